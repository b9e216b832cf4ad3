/*
 * Checkbox-style ingredient row, where the ingredient is either chosen or not. Checking sends
 * onPlusClick and unchecking sends onMinusClick, and updateField derives the checked state from
 * the ingredient count.
 */
package com.norneno.presentation.feature.ingredient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.norneno.R;

public class TypeOneAllIngredientItemView extends AbsIngredientView {

    private CheckBox addCheckBox;

    public TypeOneAllIngredientItemView(Context context) {
        super(context);
    }

    public TypeOneAllIngredientItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeOneAllIngredientItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TypeOneAllIngredientItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void findViews() {
        addCheckBox = (CheckBox) findViewById(R.id.checkbox_choose_ingredient);
        // The checkbox toggles itself before the click handler runs, so isChecked already holds
        // the new state.
        addCheckBox.setOnClickListener(v -> notifyListener(addCheckBox.isChecked()));
    }

    /**
     * Like the counter row, this calls get() on the notify listener, so setListener must have run
     * first.
     */
    private void notifyListener(boolean isChecked) {
        if (isChecked) {
            listenerOptional.ifPresent(value -> value.onPlusClick(categoryIngredient, ingredient, notifyListenerOptional.get()));
        } else {
            listenerOptional.ifPresent(value -> value.onMinusClick(ingredient, notifyListenerOptional.get()));
        }
    }

    @Override
    protected void updateField() {
        final int count = ingredient.getCount();
        // Any non-zero count, such as 2, shows as checked. setChecked does not fire the click
        // listener, so redrawing sends no new tap.
        addCheckBox.setChecked(count != 0);
    }
}
