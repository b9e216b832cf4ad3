/*
 * Shows one food row in the menu: picture, name, description, price, portion, label, ingredients
 * and a quantity counter. Views are looked up and click handlers attached once in onFinishInflate.
 * populate can then be called again and again to bind a different Food and listener. The handlers
 * read the child field when a click happens, so each click acts on the food bound most recently.
 * Counter, portion, ingredient and image clicks go to the Listener, and picture clicks open a
 * full-size picture dialog.
 */
package com.norneno.presentation.feature.menu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.norneno.R;
import com.norneno.analytics.eventprovider.FoodItemEvents;
import com.norneno.data.dto.foods.Food;
import com.norneno.domain.managers.SumManager;
import com.norneno.presentation.base.view.CostTextView;
import com.norneno.presentation.base.view.WebImageView;
import com.norneno.presentation.feature.menu.dialog.FoodPictureDialog;

public class FoodItemView extends LinearLayout {

    /**
     * Empty until populate is called. A null listener also leaves it empty, so clicks on the
     * counter, portion and ingredients do nothing.
     */
    private Optional<Listener> listenerOptional = Optional.empty();
    private SumManager sumManager = new SumManager();

    private WebImageView imageView;
    private TextView nameTextView;
    private TextView descriptionTextView;
    private TextView countTextView;
    private CostTextView priceTextView;
    private TextView weightTextView;
    private TextView labelTextView;
    private View plusView;
    private View addButton;
    private View minusView;
    private TextView ingredientsTextView;

    private Food child;
    /**
     * Stays 0 in the layout editor, where resources are not read.
     */
    private int paddingWeight;
    /**
     * Kept in a field so updateWeightField can attach it or remove it on each bind, depending on
     * how many portion options the food has.
     */
    private View.OnClickListener weightTextClickListener;

    public FoodItemView(Context context) {
        super(context);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoodItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            paddingWeight = getResources().getDimensionPixelSize(R.dimen.weight_text_padding);
        }
        nameTextView = findViewById(R.id.food_item_menu_name);
        descriptionTextView = findViewById(R.id.food_item_menu_description);
        imageView = findViewById(R.id.food_item_menu_image);
        countTextView = findViewById(R.id.counter_count);
        priceTextView = findViewById(R.id.food_item_menu_price);
        weightTextView = findViewById(R.id.food_item_menu_weight);
        labelTextView = findViewById(R.id.food_item_menu_label);
        plusView = findViewById(R.id.counter_plus);
        addButton = findViewById(R.id.food_item_add);
        minusView = findViewById(R.id.counter_minus);
        ingredientsTextView = findViewById(R.id.food_item_menu_ingredients);
        setListeners();
    }

    private void setListeners() {
        // A picture click opens the dialog only when the bound food has a non-empty image URL, and
        // logs an analytics event first.
        imageView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(child.getImage())) {
                FoodItemEvents.showFullFoodImage(getContext());
                FoodPictureDialog dialog = new FoodPictureDialog(v.getContext(),child.getImage());
                dialog.show();
            }
        });
        // The add button and the plus control both report onPlusClick. The add button shows only
        // while the count is 0.
        addButton.setOnClickListener(v -> {
            listenerOptional.ifPresent(value -> value.onPlusClick(child));
        });
        plusView.setOnClickListener(v -> {
            listenerOptional.ifPresent(value -> value.onPlusClick(child));
        });
        minusView.setOnClickListener(v -> {
            listenerOptional.ifPresent(value -> value.onMinusClick(child));
        });
        weightTextClickListener = v -> {
            listenerOptional.ifPresent(value -> value.onClickShowingParameters(child));
        };
        ingredientsTextView.setOnClickListener(v -> {
            listenerOptional.ifPresent(value -> value.onClickShowingIngredients(child));
        });
    }

    /**
     * Must run after inflation. Every field is rewritten on each call, so a reused view shows
     * nothing left over from the food bound before.
     */
    public void populate(Food child, Listener listener) {
        this.child = child;
        this.listenerOptional = Optional.ofNullable(listener);
        descriptionTextView.setText(child.getDescription());
        nameTextView.setText(child.getName());
        priceTextView.setCost(child.getChosenParameter().getCost());
        updateCounterField();
        updateWeightField();
        updateLabelField();
        updateImage();
        updateIngredientField();
    }

    private void updateCounterField() {
        int count = child.getChosenParameter().getCount();
        // A count of 0 shows the add button in place of the counter. Only a non-zero count writes
        // its value into the counter text.
        if (count == 0) {
            addButton.setVisibility(VISIBLE);
        } else {
            addButton.setVisibility(GONE);
            countTextView.setText(String.valueOf(child.getChosenParameter().getCount()));
        }
    }

    private void updateWeightField() {
        // With more than one portion option, the portion text looks like a dropdown and opens the
        // chooser on click. With only one option, the click is removed and the background is
        // cleared.
        if (child.getParameters().size() > 1) {
            weightTextView.setOnClickListener(weightTextClickListener);
            weightTextView.setBackgroundResource(R.drawable.bg_gray_dropdown);
            weightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            weightTextView.setPadding(paddingWeight, paddingWeight, paddingWeight, paddingWeight);
        } else {
            weightTextView.setOnClickListener(null);
            weightTextView.setBackgroundColor(Color.TRANSPARENT);
            weightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // With no dropdown background, the left padding is 0 and the other sides keep
            // paddingWeight.
            weightTextView.setPadding(0, paddingWeight, paddingWeight, paddingWeight);
        }
        weightTextView.setText(child.getChosenParameter().getDescription());
    }

    private void updateLabelField() {
        if (child.isHaveLabel()) {
            labelTextView.setVisibility(VISIBLE);
            labelTextView.setText(child.getLabel().getName());
            labelTextView.setTextColor(child.getLabel().getTextColor());
            // MULTIPLY tints the label's background drawable with the label's colour, so its shape
            // stays and only its colour changes.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(child.getLabel().getBgColor(), PorterDuff.Mode.MULTIPLY);
            labelTextView.getBackground().setColorFilter(filter);
        } else {
            labelTextView.setVisibility(GONE);
        }
    }

    private void updateImage() {
        if (TextUtils.isEmpty(child.getImage())) {
            // A null URL clears the picture, so a reused row does not keep the previous food's
            // image.
            imageView.setImageUrl(null, false);
        } else {
            imageView.setImageUrl(child.getImage(), ImageView.ScaleType.CENTER_CROP, false);
        }
    }

    private void updateIngredientField() {
        if (!child.isHaveIngredient()) {
            ingredientsTextView.setVisibility(GONE);
        } else {
            ingredientsTextView.setVisibility(VISIBLE);
            // The ingredient count comes from SumManager for the chosen portion. A count of 0, or
            // a portion that has not been ordered, gives the plain caption. Otherwise the count
            // goes into the format string: for example, 3 fills menu_ingredients_count with 3.
            int count = sumManager.getIngredientsCount(child.getChosenParameter());
            if (count == 0 || child.getChosenParameter().getCount() == 0) {
                setIngredientsText(getContext().getString(R.string.menu_ingredients));
            } else {
                setIngredientsText(String.format(getContext().getString(R.string.menu_ingredients_count), count));
            }
        }
    }

    private void setIngredientsText(String text) {
        // Parses the string as HTML. API 24 and later use the call that takes a mode flag, and
        // older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ingredientsTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ingredientsTextView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Callbacks from the row. Each one receives the Food bound at the moment of the click.
     */
    public interface Listener {

        void onPlusClick(Food food);

        void onMinusClick(Food food);

        void onClickShowingParameters(Food food);

        void onClickShowingIngredients(Food food);
    }
}
