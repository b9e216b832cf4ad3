/*
 * Counter-style ingredient row. While the ingredient's count is zero it shows an add button;
 * otherwise it hides the button and shows the count next to plus and minus controls. The add
 * button and plus control both send onPlusClick, and minus sends onMinusClick. Each call carries
 * the notify listener stored by the base class.
 */
package com.norneno.presentation.feature.ingredient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norneno.R;

public class IngredientItemView extends AbsIngredientView {

    private View addButton;

    private TextView countTextView;

    public IngredientItemView(Context context) {
        super(context);
    }

    public IngredientItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IngredientItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IngredientItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void findViews() {
        countTextView = (TextView) findViewById(R.id.counter_count);

        addButton = findViewById(R.id.ingredient_item_add);
        // Each handler calls get() on the notify listener, which throws if setListener was never
        // called. Taps are silently dropped while no Listener is set.
        addButton.setOnClickListener(v -> listenerOptional.ifPresent(value -> value.onPlusClick(categoryIngredient, ingredient, notifyListenerOptional.get())));

        findViewById(R.id.counter_plus).setOnClickListener(v -> listenerOptional.ifPresent(value -> value.onPlusClick(categoryIngredient, ingredient, notifyListenerOptional.get())));
        findViewById(R.id.counter_minus).setOnClickListener(v -> listenerOptional.ifPresent(value -> value.onMinusClick(ingredient, notifyListenerOptional.get())));
    }

    @Override
    protected void updateField() {
        final int count = ingredient.getCount();
        // A count of 3, for example, hides the add button and shows "3". At 0 the button reappears
        // and the count text is left untouched.
        if (count == 0) {
            addButton.setVisibility(VISIBLE);
        } else {
            addButton.setVisibility(GONE);
            countTextView.setText(String.valueOf(count));
        }
    }
}
