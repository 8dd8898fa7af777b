/*
 * Mutable bean with a no-argument constructor and a getter and setter for each field. That is the
 * shape Firestore's object mapping uses, where an accessor pair such as getHarga_jual and
 * setHarga_jual corresponds to the key "harga_jual". Nothing in the class derives one field from
 * another.
 */
package com.renrelio.logammulia.Model;

public class MainCard {
    private String id;
    /**
     * A primitive int, so an unset status reads 0 rather than null.
     */
    private int status;
    private String curr;
    private String color_per_pcs;
    private String img_logo_url;
    /**
     * gradient_1 and gradient_2 are primitive ints and default to 0 when unset.
     */
    private int gradient_1;
    private int gradient_2;
    private String nama;
    /**
     * The numeric amounts are boxed Double and may be null. The parallel *_text strings are stored
     * separately and are not computed from them here.
     */
    private Double harga_jual;
    private String harga_jual_text;
    private Double harga_beli;
    private String harga_beli_text;
    /**
     * selisih and perubahan are set independently, and nothing here keeps them consistent with
     * harga_jual or harga_beli.
     */
    private Double selisih;
    private String perubahan;
    private String lokasi;
    private String img_url;
    private String img_link;
    private String text_ads;

    public MainCard() {
    }

    public String getId() {
        return id;
    }

    /**
     * id has a setter like every other field, so a caller can assign it after construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurr() {
        return curr;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    public String getColor_per_pcs() {
        return color_per_pcs;
    }

    public void setColor_per_pcs(String color_per_pcs) {
        this.color_per_pcs = color_per_pcs;
    }

    public String getImg_logo_url() {
        return img_logo_url;
    }

    public void setImg_logo_url(String img_logo_url) {
        this.img_logo_url = img_logo_url;
    }

    public int getGradient_1() {
        return gradient_1;
    }

    public void setGradient_1(int gradient_1) {
        this.gradient_1 = gradient_1;
    }

    public int getGradient_2() {
        return gradient_2;
    }

    public void setGradient_2(int gradient_2) {
        this.gradient_2 = gradient_2;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public Double getHarga_jual() {
        return harga_jual;
    }

    public void setHarga_jual(Double harga_jual) {
        this.harga_jual = harga_jual;
    }

    public String getHarga_jual_text() {
        return harga_jual_text;
    }

    public void setHarga_jual_text(String harga_jual_text) {
        this.harga_jual_text = harga_jual_text;
    }

    public Double getHarga_beli() {
        return harga_beli;
    }

    public void setHarga_beli(Double harga_beli) {
        this.harga_beli = harga_beli;
    }

    public String getHarga_beli_text() {
        return harga_beli_text;
    }

    public void setHarga_beli_text(String harga_beli_text) {
        this.harga_beli_text = harga_beli_text;
    }

    public Double getSelisih() {
        return selisih;
    }

    public void setSelisih(Double selisih) {
        this.selisih = selisih;
    }

    public String getPerubahan() {
        return perubahan;
    }

    public void setPerubahan(String perubahan) {
        this.perubahan = perubahan;
    }

    public String getLokasi() {
        return lokasi;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public String getText_ads() {
        return text_ads;
    }

    public void setText_ads(String text_ads) {
        this.text_ads = text_ads;
    }
}
