package com.norneno.presentation.feature.ingredient.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.norneno.R;
import com.norneno.data.dto.foods.Food;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.feature.ingredient.fragment.IngredientsFragment;

/**
 * Hosts the ingredient editor for the food passed in the intent; the fragment writes the changes
 * to the shared basket and closes this activity from its toolbar.
 */
public class IngredientsActivity extends NorneNoBaseActivity {

    /**
     * The food is read back with getSerializableExtra, so it has to be put into the intent as a
     * Serializable.
     */
    private static final String KEY_FOOD = "KEY_FOOD";

    /**
     * Started through the fragment, and not for a result; the changes reach the caller through the
     * basket.
     */
    public static void startActivity(Fragment fragment, Food food) {
        Intent intent = new Intent(fragment.getActivity(), IngredientsActivity.class);
        intent.putExtra(KEY_FOOD, food);
        fragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.frame_layout, which holds the fragment.
        setContentView(R.layout.activity_frame_layout);
        // A missing food is handled by the fragment, which then finishes this activity.
        addIngredientsFragment((Food) getIntent().getSerializableExtra(KEY_FOOD));
    }

    private void addIngredientsFragment(Food food) {
        IngredientsFragment ingredientsFragment = (IngredientsFragment)
                getFragmentManager().findFragmentByTag(IngredientsFragment.TAG);
        // A fragment restored under the same tag is reused as is.
        if (ingredientsFragment == null) {
            ingredientsFragment = IngredientsFragment.getInstance(food);
            // Does not throw if state has already been saved; the transaction may then be lost.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, ingredientsFragment, IngredientsFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
