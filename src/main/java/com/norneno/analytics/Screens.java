/*
 * Maps a fragment instance to the fixed screen name used for analytics by testing it against a
 * list of known fragment classes in turn. The class holds no state and cannot be instantiated, so
 * callers use the static lookup directly. Any fragment outside the list is rejected with an
 * exception rather than given a default name.
 */
package com.norneno.analytics;

import android.support.annotation.NonNull;

import com.norneno.presentation.base.fragment.BaseFragment;
import com.norneno.presentation.feature.about.fragment.AboutFragment;
import com.norneno.presentation.feature.basket.fragment.BasketFragment;
import com.norneno.presentation.feature.history.fragment.HistoryFragment;
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment;
import com.norneno.presentation.feature.locations.fragment.CitiesFragment;
import com.norneno.presentation.feature.locations.fragment.CountriesFragment;
import com.norneno.presentation.feature.locations.fragment.DistrictsFragment;
import com.norneno.presentation.feature.menu.fragment.CategoriesMenuFragment;
import com.norneno.presentation.feature.menu.fragment.FoodMenuFragment;
import com.norneno.presentation.feature.menu.fragment.ParentCategoriesMenuFragment;
import com.norneno.presentation.feature.personalinfo.fragment.PersonalInfoFragment;
import com.norneno.presentation.feature.sale.fragment.SalesFragment;

public class Screens {

    private Screens() {
    }

    /**
     * The fragment's runtime class decides the name; for example, an AboutFragment yields "About"
     * and a HistoryFragment yields "HistoryOrder".
     */
    public static String getScreenName(@NonNull BaseFragment fragment) {

        // The checks run top to bottom and the first match wins, so a fragment that is an instance
        // of two listed classes gets the earlier name; reorder with care.
        String screenName =
                fragment instanceof AboutFragment ? "About" :
                        fragment instanceof BasketFragment ? "Basket" :
                                fragment instanceof CountriesFragment ? "ChooseCountry" :
                                        fragment instanceof CitiesFragment ? "ChooseCity" :
                                                fragment instanceof DistrictsFragment ? "ChooseDistrict" :
                                                        fragment instanceof PersonalInfoFragment ? "PersonalInfo" :
                                                                fragment instanceof SalesFragment ? "Sales" :
                                                                        fragment instanceof CategoriesMenuFragment ? "CategoriesMenu" :
                                                                                fragment instanceof ParentCategoriesMenuFragment ? "ParentCategoriesMenu" :
                                                                                        fragment instanceof FoodMenuFragment ? "FoodMenu" :
                                                                                                fragment instanceof HistoryFragment ? "HistoryOrder" :
                                                                                                        fragment instanceof HistoryOrderDetailsFragment ? "HistoryOrderDetails" :
                                                                                                                null;
        // Null marks "no match"; this also covers a null argument, since instanceof is false for
        // null, so both cases end in the exception below.
        if (screenName == null) {
            throw new IllegalArgumentException("Not support this fragment in analytics!");
        }
        return screenName;
    }
}
