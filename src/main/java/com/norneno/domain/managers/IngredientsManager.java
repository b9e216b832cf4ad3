/*
 * Applies add and remove taps to ingredient counts according to the category's selection rule,
 * then notifies the optional listener.
 */
package com.norneno.domain.managers;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.presentation.feature.ingredient.view.AbsIngredientView;

public class IngredientsManager {

    //returns the error string resource id, or 0 if there is no error
    public int addIngredient(CategoryIngredient category, Ingredient ingredient,
                             AbsIngredientView.NotifyListener notifyListener) {

        int errorResId = 0;

        switch (category.getSelectType()) {
            // Any number of ingredients, each with any count.
            case ALL_UNLIMITED:
                ingredient.incCount();
                break;
            case ONE_UNLIMITED:
                // Only one ingredient may be chosen, at any count: this one may grow if it already
                // has a count or nothing is chosen yet; otherwise its count is left alone and an
                // error id is returned.
                if (ingredient.getCount() > 0 || isNotExistIngredients(category)) {
                    ingredient.incCount();
                } else {
                    errorResId = R.string.error_choose_one_unlimited;
                }

                break;
            case ALL_ONE:
                // Each ingredient at most once; a repeat tap is ignored without an error.
                if (ingredient.getCount() == 0) {
                    ingredient.incCount();
                }
                break;
            case ONE_ONE:
                // Choosing one clears every other, so the chosen ingredient ends with count 1 when
                // it belongs to this category.
                for (Ingredient i : category.getIngredients()) {
                    i.setCount(0);
                }
                ingredient.incCount();
                break;
            default:
        }
        // The listener runs even when an error id is returned.
        if (notifyListener != null) {
            notifyListener.onNotifyItemChanged();
        }
        return errorResId;
    }

    public void removeIngredient(Ingredient ingredient, AbsIngredientView.NotifyListener notifyListener) {
        ingredient.decCount();
        if (notifyListener != null) {
            notifyListener.onNotifyItemChanged();
        }
    }

    private boolean isNotExistIngredients(CategoryIngredient category) {
        boolean result = true;
        for (Ingredient ingredient : category.getIngredients()) {
            if (ingredient.getCount() > 0) {
                result = false;
                break;
            }
        }
        return result;
    }
}
