/*
 * Immutable holder of the three display strings for one pager page, which CardAdapter copies into
 * its text views.
 */
package com.renrelio.logammulia.Model;

public class Card {
    private String nama;
    private String harga;
    private String perGr;

    public Card(String nama, String harga, String perGr) {
        this.nama = nama;
        this.harga = harga;
        this.perGr = perGr;
    }

    public String getNama() {
        return nama;
    }

    public String getHarga() {
        return harga;
    }

    public String getPerGr() {
        return perGr;
    }
}
