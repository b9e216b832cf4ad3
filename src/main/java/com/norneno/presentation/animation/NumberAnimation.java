/*
 * Animates a CostTextView from its last shown cost to a new one over 300 ms at a linear rate,
 * using the view's tag to hold the current value. Whole costs animate as ints and others as
 * floats, and each frame writes both the text and the tag, so the next call starts where the
 * previous animation reached.
 */
package com.norneno.presentation.animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.norneno.presentation.base.view.CostTextView;

public class NumberAnimation {
    private static final int ANIMATION_DURATION = 300;

    public static void animationNumber(CostTextView costTextView, double cost) {
        // 15.0 takes the int path, while 12.5 animates in floats from the tagged value, for
        // example from 10.0 up to 12.5.
        if (Math.floor(cost) == cost) {
            animationNumber(costTextView, (int) cost);
        } else {
            double currentValue = getCurrentDouble(costTextView);
            // An unchanged value starts no animator and leaves the view as it is.
            if (cost != currentValue) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat((float) currentValue, (float) cost);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(animation -> {
                    double value = (Float) animation.getAnimatedValue();
                    costTextView.setCost(value);
                    costTextView.setTag(value);
                });
                valueAnimator.setDuration(ANIMATION_DURATION);
                valueAnimator.start();
            }
        }
    }

    private static void animationNumber(CostTextView costTextView, int cost) {
        double currentValue = getCurrentDouble(costTextView);
        if (cost != currentValue) {
            // A fractional start value such as 10.7 is truncated to 10 here.
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) currentValue, cost);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                int value = (Integer) animation.getAnimatedValue();
                costTextView.setCost(value);
                // Stored as a Double because getCurrentDouble reads no other tag type.
                costTextView.setTag((double) value);
            });
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.start();
        }
    }

    private static double getCurrentDouble(TextView textView) {
        Object tag = textView.getTag();
        if (tag != null && tag instanceof Double) {
            return (double) textView.getTag();
        }
        // With no tag yet, the first animation starts from 0.
        return 0;
    }
}
