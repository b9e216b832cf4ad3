/*
 * A dish label whose colors arrive as hex text without '#'; the getters prepend '#' and parse with
 * Color.parseColor, so "FF0000" becomes "#FF0000" and then an opaque red int. A missing or
 * malformed color makes parseColor throw IllegalArgumentException.
 */
package com.norneno.data.dto.foods;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Label implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("bgcolor")
    private String bgColor;
    @SerializedName("color")
    private String textColor;

    public Label() {
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return Color.parseColor("#" + textColor);
    }

    public int getBgColor() {
        return Color.parseColor("#" + bgColor);
    }
}
