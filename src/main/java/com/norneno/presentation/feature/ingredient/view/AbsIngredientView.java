/*
 * Base for a single ingredient row: it shows an ingredient's name and price and forwards taps to a
 * Listener supplied from above. After inflation, onFinishInflate finds the shared name and cost
 * views and then lets the subclass find its own controls through findViews. populate stores the
 * category, ingredient and listener, draws name and cost, and ends with the subclass hook
 * updateField. A separate NotifyListener, set through setListener, travels with each tap to the
 * handler.
 */
package com.norneno.presentation.feature.ingredient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.presentation.base.view.CostTextView;

public abstract class AbsIngredientView extends LinearLayout {

    /**
     * Both start empty. A tap with no Listener does nothing, but subclasses call get() on the
     * notify listener, which throws on an empty Optional, so setListener must run before a row can
     * be tapped.
     */
    protected Optional<Listener> listenerOptional = Optional.empty();
    protected Optional<NotifyListener> notifyListenerOptional = Optional.empty();

    /**
     * Replaced on each populate, so a reused row always acts on the data it was last bound to.
     */
    protected CategoryIngredient categoryIngredient;

    protected Ingredient ingredient;

    protected TextView nameTextView;
    private CostTextView costTextView;

    public AbsIngredientView(Context context) {
        super(context);
    }

    public AbsIngredientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsIngredientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsIngredientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The base views are found before findViews runs, so subclass setup can rely on them.
        nameTextView = (TextView) findViewById(R.id.ingredients_name);
        costTextView = (CostTextView) findViewById(R.id.ingredients_cost);

        findViews();
    }

    /**
     * The listener may be null, which disables tap handling. The view must already be inflated,
     * because the text views are used at once.
     */
    public void populate(CategoryIngredient categoryIngredient, Ingredient ingredient, Listener listener) {
        this.listenerOptional = Optional.ofNullable(listener);
        this.categoryIngredient = categoryIngredient;
        this.ingredient = ingredient;

        nameTextView.setText(ingredient.getName());

        updateCostField(ingredient);
        updateField();
    }

    private void updateCostField(Ingredient ingredient) {
        // A cost of 0 shows the "free" label; any other value, such as 150, is handed to setCost.
        if (ingredient.getCost() == 0) {
            costTextView.setText(getContext().getString(R.string.general_free));
        } else {
            costTextView.setCost(ingredient.getCost());
        }
    }

    /**
     * Called once from onFinishInflate, where subclasses look up their controls and attach click
     * handlers.
     */
    protected abstract void findViews();

    /**
     * Called at the end of every populate after the ingredient is stored, so implementations may
     * read it.
     */
    protected abstract void updateField();

    public void setListener(NotifyListener notifyItemListener) {
        this.notifyListenerOptional = Optional.ofNullable(notifyItemListener);
    }

    public interface Listener {

        void onPlusClick(CategoryIngredient categoryIngredient, Ingredient ingredient, NotifyListener notifyListener);

        void onMinusClick(Ingredient ingredient, NotifyListener notifyListener);
    }

    /**
     * Passed along with each tap; the fragment hands it on to the ingredients manager.
     */
    public interface NotifyListener {

        void onNotifyItemChanged();

    }

}
