/*
 * An ingredient sub-row of the order details, built like the food row. Once inflation finishes it
 * holds its name, cost and divider children, and populate fills them from an Ingredient.
 * hideDivider lets the caller drop the line under this row while the row keeps its space.
 */
package com.norneno.presentation.feature.history.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.presentation.base.view.CostTextView;

/**
 * Order-details sub-row of one ingredient of an ordered food: name and "cost x count = total".
 */
public class HistoryDetailsIngredientView extends LinearLayout {

    /**
     * These stay null until onFinishInflate runs, so populate and hideDivider need an inflated
     * row.
     */
    private TextView nameTextView;
    private CostTextView costTextView;
    private View dividerView;

    /**
     * The constructors only pass through; no child lookup happens here.
     */
    public HistoryDetailsIngredientView(Context context) {
        super(context);
    }

    public HistoryDetailsIngredientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryDetailsIngredientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HistoryDetailsIngredientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The ids must belong to the inflated ingredient layout; a missing id leaves its field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = (TextView) findViewById(R.id.history_details_ingredient_name);
        costTextView = (CostTextView) findViewById(R.id.history_details_ingredient_cost);
        dividerView = findViewById(R.id.history_details_ingredient_divider);
    }

    /**
     * The ingredient carries its own cost and count, separate from the food it belongs to, and
     * both go unchanged to the cost view.
     */
    public void populate(Ingredient ingredient) {
        nameTextView.setText(ingredient.getName());
        costTextView.setFullCost(ingredient.getCost(), ingredient.getCount());
    }

    /**
     * Invisible rather than gone, like the info rows' last divider, so the row keeps its height.
     */
    public void hideDivider() {
        dividerView.setVisibility(INVISIBLE);
    }
}
