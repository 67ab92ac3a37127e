/*
 * A titled, dated Item that holds other items, so groups can nest; getItems returns the live list.
 */
package com.midevan.vkfastmessenger.messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Group extends Item {
    String title;
    Date date;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    List<Item> items = new ArrayList<>();

    public Date getDate() { return date; }
}
