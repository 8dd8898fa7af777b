/*
 * Immutable record of one market listing, built through its constructor with all eight values at
 * once and read through getters. Its fields match the keys AddMarketActivity writes, except that
 * status is absent and id is extra. timestamp is a boxed Long and may be null.
 */
package com.renrelio.logammulia.Model;

public class Market {
    private String id;
    private String userid;
    private String name;
    private Long timestamp;
    private String contact;
    private String province;
    private String desc;
    private String imageUrl;

    public Market(String id, String userid, String name, Long timestamp, String contact, String province, String desc, String imageUrl) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.timestamp = timestamp;
        this.contact = contact;
        this.province = province;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getContact() {
        return contact;
    }

    public String getProvince() {
        return province;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
