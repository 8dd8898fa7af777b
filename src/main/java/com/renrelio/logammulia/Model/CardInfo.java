/*
 * Groups a title, a colour string and a list of Card for one PerPcsAdapter row. The colour must be
 * accepted by Color.parseColor, and the list feeds a CardAdapter.
 */
package com.renrelio.logammulia.Model;

import java.util.List;

public class CardInfo {
    private String title;
    private String color;
    private List<Card> list;

    public CardInfo(String title, String color, List<Card> list) {
        this.title = title;
        this.color = color;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public List<Card> getList() {
        return list;
    }
}
