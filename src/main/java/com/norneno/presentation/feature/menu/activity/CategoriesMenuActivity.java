/*
 * Hosts a categories menu fragment for a parent category passed in the launch intent, and is meant
 * to be started for a result. When the fragment's listener fires, the activity returns RESULT_OK
 * and closes. If the intent has no category, it closes at once without setting a result.
 */
package com.norneno.presentation.feature.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norneno.R;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.presentation.base.activity.NorneNoBaseActivity;
import com.norneno.presentation.feature.menu.fragment.CategoriesMenuFragment;

public class CategoriesMenuActivity extends NorneNoBaseActivity {

    /**
     * Used both to write the extra in startActivityForResult and to read it in onCreate, so the
     * two must stay equal.
     */
    private static final String KEY_CATEGORY = "KEY_CATEGORY";

    /**
     * The caller gets requestCode back in onActivityResult; the category goes into the intent as a
     * Serializable extra.
     */
    public static void startActivityForResult(Activity activity, CategoryFood category,
                                              int requestCode) {
        Intent intent = new Intent(activity, CategoriesMenuActivity.class);
        intent.putExtra(KEY_CATEGORY, category);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);

        // Null when the activity was launched without this extra, for example not through
        // startActivityForResult above.
        CategoryFood category = (CategoryFood) getIntent().getSerializableExtra(KEY_CATEGORY);
        if (category == null) {
            // No result is set here, so the caller receives the default RESULT_CANCELED.
            finish();
        } else {
            addCategoriesMenu(category);
        }
    }

    private void addCategoriesMenu(CategoryFood category) {
        CategoriesMenuFragment categoriesMenuFragment = (CategoriesMenuFragment)
                getFragmentManager().findFragmentByTag(CategoriesMenuFragment.TAG);
        // After recreation the fragment manager may already hold the tagged fragment, so no second
        // copy is added; the category and listener are set on that restored instance too.
        if (categoriesMenuFragment == null) {
            categoriesMenuFragment = CategoriesMenuFragment.getInstance();
            // commitAllowingStateLoss does not throw if state was already saved, though the
            // transaction can then be lost if the activity is recreated.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, categoriesMenuFragment, CategoriesMenuFragment.TAG)
                    .commitAllowingStateLoss();
        }
        // Setting these on each onCreate points the listener's lambda at the current activity
        // instance, not one destroyed by recreation.
        categoriesMenuFragment.setParentCategory(category);
        categoriesMenuFragment.setListener(() -> {
            // RESULT_OK is returned with no data intent.
            setResult(RESULT_OK);
            finish();
        });
    }
}
