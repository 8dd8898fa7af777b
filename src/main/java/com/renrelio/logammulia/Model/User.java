/*
 * Mutable bean for a user profile, with a no-argument constructor and a getter and setter for each
 * field. Every field is a String that stays null until it is set. wa and telegram are kept as
 * separate contact strings beside phone.
 */
package com.renrelio.logammulia.Model;

public class User {
    private String id;
    private String name;
    private String email;
    private String imageURL;
    private String phone;
    private String wa;
    private String telegram;
    private String address;
    private String province;
    /**
     * Held as text rather than a boolean, so any check on it must compare strings, and null means
     * it was never set.
     */
    private String is_admin;

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public String getTelegram() {
        return telegram;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }
}
