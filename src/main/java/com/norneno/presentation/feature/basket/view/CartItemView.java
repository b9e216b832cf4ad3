/*
 * A basket row view that finds its children once inflation finishes and is then reused through
 * populate. populate stores the item and the listener that the click handlers read later. The
 * price line comes from the food parameter's cost and count. The text of the ingredients link
 * depends on how many ingredients SumManager counts for that parameter.
 */
package com.norneno.presentation.feature.basket.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.foods.FoodParameter;
import com.norneno.domain.managers.SumManager;
import com.norneno.presentation.base.view.CostTextView;

/**
 * Basket row for one CartItem: name, "cost x count = total", a plus/minus counter and, for foods
 * with ingredients, a link to them. Clicks are forwarded to the Listener passed to populate.
 */
public class CartItemView extends LinearLayout {

    /**
     * Empty until populate is called, so clicks before the first bind do nothing.
     */
    private Optional<Listener> listenerOptional = Optional.empty();
    /**
     * Each row has its own instance, used only to count the chosen ingredients.
     */
    private SumManager sumManager = new SumManager();

    private TextView nameTextView;
    private CostTextView costTextView;
    private TextView ingredientsTextView;
    private TextView countTextView;

    /**
     * The item from the latest populate call; the click handlers pass it to the listener.
     */
    private CartItem cartItem;

    /**
     * The constructors only pass through. The child views are looked up in onFinishInflate, which
     * runs only when the row is inflated from a layout.
     */
    public CartItemView(Context context) {
        super(context);
    }

    public CartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop on, which is why this
     * one carries TargetApi.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The layout must contain every one of these ids. A missing counter button makes findViewById
     * return null, and the setOnClickListener call then throws.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = (TextView) findViewById(R.id.basket_item_name);
        costTextView = (CostTextView) findViewById(R.id.basket_item_cost);
        ingredientsTextView = (TextView) findViewById(R.id.basket_item_ingredients);
        countTextView = (TextView) findViewById(R.id.counter_count);
        // The handlers read cartItem when clicked, so a recycled row acts on the item it now
        // shows.
        findViewById(R.id.counter_plus).setOnClickListener(v -> listenerOptional.ifPresent(value -> value.onPlusClick(cartItem)));
        findViewById(R.id.counter_minus).setOnClickListener(v -> listenerOptional.ifPresent(value -> value.onMinusClick(cartItem)));
        ingredientsTextView.setOnClickListener(v -> listenerOptional.ifPresent(value -> value.onClickShowingIngredients(cartItem)));
    }

    /**
     * Must be called after inflation. It replaces both the item and the listener, so passing a
     * null listener turns off all three click handlers.
     */
    public void populate(CartItem cartItem, Listener listener) {
        this.cartItem = cartItem;
        this.listenerOptional = Optional.ofNullable(listener);

        // Cost, count and the ingredient flag all come from the food parameter, not from the food
        // itself.
        FoodParameter parameter = cartItem.getParameter();
        nameTextView.setText(cartItem.getFood().getName());
        costTextView.setFullCost(parameter.getCost(), parameter.getCount());
        countTextView.setText(String.valueOf(parameter.getCount()));
        updateIngredientsField(parameter);
    }

    /**
     * Foods without ingredients have the link hidden. For the others, a count of 0 shows the plain
     * label, and a count of 2 fills menu_ingredients_count with 2.
     */
    private void updateIngredientsField(FoodParameter parameter) {
        if (!parameter.isHaveIngredients()) {
            ingredientsTextView.setVisibility(GONE);
        } else {
            ingredientsTextView.setVisibility(VISIBLE);
            int count = sumManager.getIngredientsCount(parameter);
            // The number of chosen ingredients is shown only when there are some; the texts are
            // rendered as HTML, as in the menu rows.
            if (count == 0) {
                setIngredientsText(getContext().getString(R.string.menu_ingredients));
            } else {
                setIngredientsText(String.format(getContext().getString(R.string.menu_ingredients_count), count));
            }
        }
    }

    /**
     * Html.fromHtml(String) is deprecated from Nougat on, where the flag overload was added.
     * Legacy mode keeps the older parsing, so both branches render the same markup.
     */
    private void setIngredientsText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ingredientsTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ingredientsTextView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Implemented by the owner of the basket. Each callback receives the CartItem from the row's
     * latest populate call.
     */
    public interface Listener {

        void onPlusClick(CartItem cartItem);

        void onMinusClick(CartItem cartItem);

        void onClickShowingIngredients(CartItem cartItem);
    }
}
