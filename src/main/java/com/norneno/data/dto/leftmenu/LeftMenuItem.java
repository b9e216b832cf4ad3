/*
 * Row model for a side navigation list: a TYPE_ITEM kind, a display title and an icon id, all set
 * in the constructor and only read afterwards.
 */
package com.norneno.data.dto.leftmenu;

public class LeftMenuItem {

    private TYPE_ITEM type;
    private String title;
    private int iconResId;

    public LeftMenuItem(TYPE_ITEM type, String title, int iconResId) {
        this.type = type;
        this.title = title;
        this.iconResId = iconResId;
    }

    public TYPE_ITEM getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
