/*
 * Shows one menu category row: the category name and an arrow that marks whether the category is
 * expanded. Views and the two arrow animations are built once in onFinishInflate, so populate and
 * the arrow methods may only be called after inflation. setRotationArrow sets the arrow's resting
 * angle, and startAnimationArrow plays a 200 ms turn drawn on top of that angle.
 */
package com.norneno.presentation.feature.menu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryFood;

public class FoodCategoryItemView extends LinearLayout {

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 90.0f;
    private static final int DURATION = 200;

    private TextView nameTextView;
    private ImageView arrowImageView;
    private RotateAnimation animationArrow;
    private RotateAnimation animationArrowReverse;

    public FoodCategoryItemView(Context context) {
        super(context);
    }

    public FoodCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoodCategoryItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = findViewById(R.id.category_name);
        arrowImageView = findViewById(R.id.category_arrow);

        // Turns from 90 to 0 degrees about the arrow's centre (pivot 0.5 of its own width and
        // height). A view animation adds to the view's own rotation, so the visible angle is the
        // set rotation plus this offset.
        animationArrow = new RotateAnimation(ROTATED_POSITION, INITIAL_POSITION, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationArrow.setDuration(DURATION);
        // Keeps the final offset of 0 after the animation ends, so the arrow stays at the angle
        // set by setRotationArrow.
        animationArrow.setFillAfter(true);

        // Mirror of animationArrow, from -90 back to 0. For example, with the resting rotation at
        // 90 the arrow is seen turning from 0 to 90.
        animationArrowReverse = new RotateAnimation(-ROTATED_POSITION, INITIAL_POSITION, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationArrowReverse.setDuration(DURATION);
        animationArrowReverse.setFillAfter(true);
    }

    public void populate(CategoryFood categoryFood) {
        nameTextView.setText(categoryFood.getName());
    }

    public void setRotationArrow(boolean expanded) {
        // Snaps the arrow with no animation: 90 degrees when expanded, 0 when collapsed.
        arrowImageView.setRotation(expanded ? ROTATED_POSITION : INITIAL_POSITION);
    }

    public void startAnimationArrow(boolean expanded) {
        // Chooses the 90→0 turn when expanded and the -90→0 turn otherwise. Each one ends at the
        // rotation set through setRotationArrow.
        arrowImageView.startAnimation(expanded ? animationArrow : animationArrowReverse);
    }
}
