/*
 * Hosts a food menu fragment for a category passed in the launch intent, and is meant to be
 * started for a result. The fragment's listener makes the activity return RESULT_OK and close.
 * Without a category in the intent it closes at once, leaving the default cancelled result.
 */
package com.norneno.presentation.feature.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.feature.menu.fragment.FoodMenuFragment;

public class FoodsMenuActivity extends NorneNoBaseActivity {

    /**
     * Shared by the launcher and onCreate, so both sides must use this same key.
     */
    private static final String KEY_CATEGORY = "KEY_CATEGORY";

    /**
     * The category travels as a Serializable extra and requestCode comes back to the caller's
     * onActivityResult.
     */
    public static void startActivityForResult(Activity activity, CategoryFood category,
                                              int requestCode) {
        Intent intent = new Intent(activity, FoodsMenuActivity.class);
        intent.putExtra(KEY_CATEGORY, category);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);

        // Null when the extra is absent, which ends in finish below.
        CategoryFood category = (CategoryFood) getIntent().getSerializableExtra(KEY_CATEGORY);
        if (category == null) {
            // The caller sees RESULT_CANCELED because no result was set.
            finish();
        } else {
            addFoodMenuFragment(category);
        }
    }

    private void addFoodMenuFragment(CategoryFood category) {
        FoodMenuFragment foodMenuFragment = (FoodMenuFragment)
                getFragmentManager().findFragmentByTag(FoodMenuFragment.TAG);
        // A fragment restored under the same tag is reused; its category and listener are set on
        // it as on a new one.
        if (foodMenuFragment == null) {
            foodMenuFragment = FoodMenuFragment.getInstance();
            // The commit does not throw after state is saved, but the added fragment can then be
            // lost.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, foodMenuFragment, FoodMenuFragment.TAG)
                    .commitAllowingStateLoss();
        }
        // Called even on a restored fragment so it always shows the category from the current
        // intent.
        foodMenuFragment.setFoods(category);
        foodMenuFragment.setListener(() -> {
            // No data intent is attached, so the caller only learns that the fragment's listener
            // fired.
            setResult(RESULT_OK);
            finish();
        });
    }
}
