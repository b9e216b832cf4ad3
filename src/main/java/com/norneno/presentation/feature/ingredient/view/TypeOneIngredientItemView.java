/*
 * An ingredient list item whose radio button marks the ingredient as chosen and reports each
 * change to an optional listener as a plus or minus click. The click handlers are wired in
 * findViews, and updateField sets the button from the ingredient's count, so a redraw from data
 * does not itself send a listener call.
 */
package com.norneno.presentation.feature.ingredient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.norneno.R;

public class TypeOneIngredientItemView extends AbsIngredientView {

    private RadioButton addRadioButton;

    public TypeOneIngredientItemView(Context context) {
        super(context);
    }

    public TypeOneIngredientItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeOneIngredientItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TypeOneIngredientItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void findViews() {
        addRadioButton = (RadioButton) findViewById(R.id.radiobutton_choose_ingredient);
        // A RadioButton cannot be cleared by tapping it, so tapping the name is how a chosen item
        // is dropped. It unchecks the button and reports a minus. Tapping the name of an unchecked
        // item does nothing.
        nameTextView.setOnClickListener(view -> {
            if (addRadioButton.isChecked()) {
                addRadioButton.setChecked(false);
                listenerOptional.ifPresent(listener -> listener.onMinusClick(ingredient, notifyListenerOptional.get()));
            }
        });
        // The click listener runs after the button has applied the tap, so isChecked is already
        // the new state.
        addRadioButton.setOnClickListener(view -> notifyListener(addRadioButton.isChecked()));
    }

    private void notifyListener(boolean isChecked) {
        if (isChecked) {
            listenerOptional.ifPresent(listener -> listener.onPlusClick(categoryIngredient, ingredient, notifyListenerOptional.get()));
        } else {
            listenerOptional.ifPresent(listener -> listener.onMinusClick(ingredient, notifyListenerOptional.get()));
        }
    }

    @Override
    protected void updateField() {
        int count = ingredient.getCount();
        // A count of 0 clears the button; any other count, such as 1 or 3, checks it.
        addRadioButton.setChecked(count != 0);
    }
}
