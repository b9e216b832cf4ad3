/*
 * Builds the side menu entries once, in a fixed order: menu, sales, order history and basket, with
 * an about entry appended only when the about text is neither null nor empty. Each entry pairs a
 * localized title with an icon.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.text.TextUtils;

import com.norneno.R;
import com.norneno.data.dto.leftmenu.LeftMenuItem;
import com.norneno.data.dto.leftmenu.TYPE_ITEM;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuManager {

    private ArrayList<LeftMenuItem> items;


    /**
     * The context is used only to read titles during construction and is not kept.
     */
    public LeftMenuManager(Context context,String about) {
        this.items = new ArrayList<LeftMenuItem>();

        LeftMenuItem leftMenuItem = new LeftMenuItem(TYPE_ITEM.MENU,
                context.getString(R.string.title_menu),
                R.drawable.side_menu);
        items.add(leftMenuItem);

        leftMenuItem = new LeftMenuItem(TYPE_ITEM.STOCK,
                context.getString(R.string.title_sales),
                R.drawable.side_sale);
        items.add(leftMenuItem);

        leftMenuItem = new LeftMenuItem(TYPE_ITEM.ORDER_HISTORY,
                context.getString(R.string.title_order_history),
                R.drawable.side_history);
        items.add(leftMenuItem);

        leftMenuItem = new LeftMenuItem(TYPE_ITEM.BASKET,
                context.getString(R.string.title_basket),
                R.drawable.side_cart_vec);
        items.add(leftMenuItem);

        if (!TextUtils.isEmpty(about)){
            leftMenuItem = new LeftMenuItem(TYPE_ITEM.ABOUT,
                    context.getString(R.string.title_about),
                    R.drawable.side_about);
            items.add(leftMenuItem);
        }



    }



    /**
     * Returns the internal list itself, so changes made by the caller show up in this manager.
     */
    public List<LeftMenuItem> getItems() {
        return items;
    }

}
