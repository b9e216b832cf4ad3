/*
 * Six kinds of entry that a LeftMenuItem can be tagged with.
 */
package com.norneno.data.dto.leftmenu;

public enum TYPE_ITEM {
    HEADER,
    MENU,
    STOCK,
    ORDER_HISTORY,
    BASKET,
    ABOUT
}
