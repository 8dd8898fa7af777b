/*
 * Exposes only getters and a no-argument constructor, so every getter returns null unless the
 * fields are filled reflectively. timestamp is a boxed Long kept beside a separate time string.
 */
package com.renrelio.logammulia.Model;

public class Chat {
    private String msg;
    private String sender;
    private Long timestamp;
    private String time;
    private String img_url;
    private String userid;

    public Chat() {
    }

    public String getMsg() {
        return msg;
    }

    public String getSender() {
        return sender;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTime() {
        return time;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUserid() {
        return userid;
    }
}
