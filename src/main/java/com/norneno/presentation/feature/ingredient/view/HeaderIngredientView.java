/*
 * Row for one ingredient category: a header showing the category name above a nested list of that
 * category's ingredients. onFinishInflate sets up the nested list once. populate then fills in the
 * name and attaches an adapter built from the category and the tap listener that comes down from
 * the fragment.
 */
package com.norneno.presentation.feature.ingredient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.presentation.feature.ingredient.adapter.IngredientsAdapter;
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView;

public class HeaderIngredientView extends LinearLayout {

    private TextView nameHeaderTextView;

    private RecyclerView recyclerView;

    public HeaderIngredientView(Context context) {
        super(context);
    }

    public HeaderIngredientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderIngredientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderIngredientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nameHeaderTextView = (TextView) findViewById(R.id.header_ingredient_text);
        // The layout view with this id must be a NorneNoRecyclerView, or the cast throws. Setting
        // the animator to null keeps nested rows from fading when they redraw.
        recyclerView = (NorneNoRecyclerView) findViewById(R.id.header_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
    }

    /**
     * A new adapter is built on every call, so a reused header drops the previous category's
     * adapter rather than reusing it.
     */
    public void populate(CategoryIngredient category, AbsIngredientView.Listener listener) {
        nameHeaderTextView.setText(category.getName());

        IngredientsAdapter adapter = new IngredientsAdapter(category, listener);
        recyclerView.setAdapter(adapter);
    }

}
