/*
 * Shows one drawer entry's icon and title, in a row whose children are looked up by id once
 * inflation finishes.
 */
package com.norneno.presentation.feature.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.leftmenu.LeftMenuItem;

/**
 * Row of the drawer with the item's icon and title; the activated state marks the chosen row.
 */
public class LeftMenuItemView extends LinearLayout {

    private ImageView iconImageView;
    private TextView titleTextView;

    public LeftMenuItemView(Context context) {
        super(context);
    }

    public LeftMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout has this constructor only from API 21, hence the target annotation; the other
     * three constructors serve inflation and code on any level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeftMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after inflation, so calling populate before this point would hit
        // null fields.
        super.onFinishInflate();
        iconImageView = (ImageView) findViewById(R.id.left_menu_icon);
        titleTextView = (TextView) findViewById(R.id.left_menu_title);
    }

    public void populate(LeftMenuItem item) {
        iconImageView.setImageResource(item.getIconResId());
        titleTextView.setText(item.getTitle());
    }
}
