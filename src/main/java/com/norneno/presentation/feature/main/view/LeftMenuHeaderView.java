/*
 * Header row of the left menu that shows an item's title in a child text view. The text view is
 * looked up only when inflation finishes, so this view must come from a layout containing
 * left_drawer_district before populate is called.
 */
package com.norneno.presentation.feature.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.leftmenu.LeftMenuItem;

public class LeftMenuHeaderView extends RelativeLayout {

    private TextView districtNameTextView;

    public LeftMenuHeaderView(Context context) {
        super(context);
    }

    public LeftMenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftMenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeftMenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A view made in code and never inflated keeps this field null, and populate then throws
        // NullPointerException.
        this.districtNameTextView = findViewById(R.id.left_drawer_district);
    }

    public void populate(LeftMenuItem item) {
        // Only the title is used; other fields of the item are ignored.
        districtNameTextView.setText(item.getTitle());
    }

}
