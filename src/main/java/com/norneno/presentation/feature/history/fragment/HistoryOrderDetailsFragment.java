/*
 * Shows the details of a past order and lets the user repeat it. getInstance stores the Order in
 * the fragment arguments, and onViewCreated reads it back and builds four things in a fixed order:
 * info rows, food and ingredient rows, discount rows and the total. Tapping reorder first checks
 * working hours against the regional pre-order setting. If the order may go ahead, it fetches the
 * food catalogue through the inherited controller, matches it against the stored cart order, adds
 * the matches to the application-wide basket and then calls the optional Listener. The fields
 * order, basket and progressView are set in onViewCreated, before any reorder callback can read
 * them.
 */
package com.norneno.presentation.feature.history.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.norneno.R;
import com.norneno.analytics.eventprovider.OrderEvents;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.dto.DiscountType;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.data.dto.history.CartOrder;
import com.norneno.data.dto.history.CartOrderItem;
import com.norneno.data.dto.history.Order;
import com.norneno.data.ws.response.FoodItemsResponse;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.background.ErrorLoadListener;
import com.norneno.domain.managers.DeliveryManager;
import com.norneno.domain.managers.StatusOrderManager;
import com.norneno.domain.managers.menu.GetFoodsFromCartOrder;
import com.norneno.domain.utility.CostFormatUtility;
import com.norneno.presentation.base.fragment.BaseFragment;
import com.norneno.presentation.feature.history.view.HistoryDetailsFoodView;
import com.norneno.presentation.feature.history.view.HistoryDetailsInfoView;
import com.norneno.presentation.feature.history.view.HistoryDetailsIngredientView;
import com.norneno.presentation.utils.SnackBarManagers;
import com.norneno.uikit.snakbar.ExtendedSnackBar;

import java.util.List;

public class HistoryOrderDetailsFragment extends BaseFragment {
    public static final String TAG = HistoryOrderDetailsFragment.class.getCanonicalName();

    /**
     * Argument key shared by getInstance, which writes the order, and onViewCreated, which reads
     * it, so both must use this same constant.
     */
    private static final String EXTRA_ORDER = "EXTRA_ORDER";

    /**
     * Restored from arguments in onViewCreated; the cost rows and the reorder flow read it later.
     */
    private Order order;
    /**
     * Basket held by the Globals application object, so foods added on reorder land in the same
     * basket other screens use.
     */
    private Basket basket;
    /**
     * Toggled only during the food catalogue request started by the reorder button.
     */
    private View progressView;
    private DeliveryManager deliveryManager = new DeliveryManager();
    /**
     * Starts empty so setFoodsForBasket can skip the callback when no host registered a listener.
     */
    private Optional<Listener> listenerOptional = Optional.empty();

    /**
     * Passes the order as a Serializable argument, so it survives fragment recreation and is not
     * held only in a field.
     */
    public static HistoryOrderDetailsFragment getInstance(Order order) {
        HistoryOrderDetailsFragment detailsFragment = new HistoryOrderDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ORDER, order);
        detailsFragment.setArguments(args);
        return detailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.history_details_toolbar);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // Reading the order here rather than in the factory means it is taken from the restored
        // argument bundle on every view creation.
        order = (Order) getArguments().getSerializable(EXTRA_ORDER);
        // With no order the host activity closes and nothing is populated, so basket and
        // progressView stay unset.
        if (order == null) {
            getActivity().finish();
        } else {
            basket = ((Globals) getActivity().getApplication()).getBasket();
            LinearLayout infoGroup = (LinearLayout) view.findViewById(R.id.history_details_info_group);
            addingInfoItems(order, infoGroup);

            LinearLayout foodGroup = (LinearLayout) view.findViewById(R.id.history_details_food_group);
            addingFoodItems(order.getCartOrder(), foodGroup);

            progressView = view.findViewById(R.id.progress_view);
            View reorderView = view.findViewById(R.id.history_details_reorder);
            reorderView.setOnClickListener(v -> {
                OrderEvents.clickRepeatOrder(getActivity());
                checkEnabledAndOrdering();
            });
            // Runs after the info and food rows and reads the cart order's discount fields and the
            // order total.
            addingCostInfo(view);
        }
    }

    /**
     * Reorder is blocked only when the shop is outside working hours and the region disallows
     * pre-orders; for example, closed with pre-orders allowed still goes on to loadFoodItems.
     */
    private void checkEnabledAndOrdering() {
        RegionalSettings regionalSettings = DataBaseHelper
                .getInstance(getActivity())
                .getSettingsDao()
                .getRegionalSettings();
        if (deliveryManager.checkInNotWork(getActivity())
                && !regionalSettings.isPreOrder()) {

            ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(getActivity(), R.string.error_shop_closed, Snackbar.LENGTH_SHORT);
            SnackBarManagers.show(extendedSnackBar.getSnackBar());
        } else {
            loadFoodItems();
        }
    }

    /**
     * The total is rounded to the nearest whole amount before formatting, so 149.5 becomes 150 and
     * 149.4 becomes 149.
     */
    private void addingCostInfo(View view) {
        addDiscountFields(view);
        HistoryDetailsInfoView infoView = (HistoryDetailsInfoView) view.findViewById(R.id.history_details_total);
        String total = CostFormatUtility
                .getInstance(getActivity())
                .getFormattingString((int) Math.round(order.getTotal().doubleValue()));
        infoView.populate(R.string.history_details_total, total);
        // The total is the bottom row of its section, so its divider is hidden to keep a line from
        // showing under it.
        infoView.findViewById(R.id.history_details_info_divider).setVisibility(View.INVISIBLE);
    }

    /**
     * Fills two optional rows, each hidden with GONE when its source text is empty. The item
     * discount always uses discount_format, while the pickup discount is formatted by
     * DiscountType.
     */
    private void addDiscountFields(View view) {
        HistoryDetailsInfoView infoView = (HistoryDetailsInfoView) view.findViewById(R.id.history_details_discount_items);
        if (!TextUtils.isEmpty(order.getCartOrder().getDiscount())) {
            infoView.setVisibility(View.VISIBLE);
            String discount = String.format(getString(R.string.discount_format), order.getCartOrder().getDiscount());
            infoView.populate(R.string.history_details_discount, discount);
        } else {
            infoView.setVisibility(View.GONE);
        }
        infoView = (HistoryDetailsInfoView) view.findViewById(R.id.history_details_discount_pickup);
        if (TextUtils.isEmpty(order.getCartOrder().getDiscountPickup())) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            String discount;
            // Any type other than PERCENT takes the amount branch, which expects getDiscountPickup
            // to be numeric text that Double.parseDouble can read.
            DiscountType discountType = order.getCartOrder().getDiscountType();
            if (discountType == DiscountType.PERCENT) {
                discount = String.format(getString(R.string.discount_format), order.getCartOrder().getDiscountPickup());
            } else {
                double discountPrice = Double.parseDouble(order.getCartOrder().getDiscountPickup());
                // whole amounts are formatted without a fractional part
                if (discountPrice == Math.floor(discountPrice) && !Double.isInfinite(discountPrice)) {
                    discount = CostFormatUtility.getInstance(getActivity()).getFormattingString((int) discountPrice);
                } else {
                    discount = CostFormatUtility.getInstance(getActivity()).getFormattingString(discountPrice);
                }
            }
            infoView.populate(R.string.history_details_discount_pickup, discount);
        }
    }

    /**
     * Status is always added first, so infoGroup gets at least one row even when every other order
     * field is empty. The rows that follow appear in a fixed order, each only when its text is
     * non-empty.
     */
    private void addingInfoItems(Order order, LinearLayout infoGroup) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        addInfoItem(inflater, R.string.history_details_status,
                StatusOrderManager.normalizeName(getActivity(), order.getStatus()), infoGroup);
        if (!TextUtils.isEmpty(order.getPickupAddress())) {
            addInfoItem(inflater, R.string.history_details_pickup_address, order.getPickupAddress(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getName())) {
            addInfoItem(inflater, R.string.history_details_name, order.getName(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getPhone())) {
            addInfoItem(inflater, R.string.history_details_phone, order.getPhone(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getDistrictName())) {
            addInfoItem(inflater, R.string.history_details_district, order.getDistrictName(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getStreet())) {
            addInfoItem(inflater, R.string.history_details_street, order.getStreet(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getHome())) {
            addInfoItem(inflater, R.string.history_details_home, order.getHome(), infoGroup);
        }

        if (!TextUtils.isEmpty(order.getBlock())) {
            addInfoItem(inflater, R.string.history_details_block, order.getBlock(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getEntrance())) {
            addInfoItem(inflater, R.string.history_details_entrance, order.getEntrance(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getCode())) {
            addInfoItem(inflater, R.string.history_details_code, order.getCode(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getFloor())) {
            addInfoItem(inflater, R.string.history_details_floor, order.getFloor(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getApartment())) {
            addInfoItem(inflater, R.string.history_details_apartment, order.getApartment(), infoGroup);
        }

        if (!TextUtils.isEmpty(order.getChange())) {
            addInfoItem(inflater, R.string.history_details_change, order.getChange(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getPersons())) {
            addInfoItem(inflater, R.string.history_details_person, order.getPersons(), infoGroup);
        }
        if (!TextUtils.isEmpty(order.getComment())) {
            addInfoItem(inflater, R.string.history_details_comment, order.getComment(), infoGroup);
        }
        // Hides the divider of whichever row ended up last; because the status row is always
        // added, there is a child to find.
        View lastInfoView = infoGroup.getChildAt(infoGroup.getChildCount() - 1);
        lastInfoView.findViewById(R.id.history_details_info_divider).setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates with attachToRoot false so layout params come from the container, then adds the
     * view explicitly after it is populated.
     */
    private void addInfoItem(LayoutInflater inflater, int titleResId, String value, ViewGroup container) {
        HistoryDetailsInfoView itemView = (HistoryDetailsInfoView) inflater.inflate(R.layout.history_item_info,
                container, false);
        itemView.populate(titleResId, value);
        container.addView(itemView);
    }

    /**
     * Lays out all items in one flat LinearLayout, each food row followed directly by its own
     * ingredient rows.
     */
    private void addingFoodItems(CartOrder cartOrder, LinearLayout foodGroup) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (CartOrderItem item : cartOrder.getItems()) {
            HistoryDetailsFoodView foodView = (HistoryDetailsFoodView) inflater.inflate(R.layout.history_item_food,
                    foodGroup, false);
            foodView.populate(item);
            foodGroup.addView(foodView);
            addIngredientItem(item, inflater, foodGroup);
        }
        // The last child may be a food or an ingredient row, so the divider is hidden by type. An
        // empty group gives a null child, which matches neither instanceof branch.
        View lastView = foodGroup.getChildAt(foodGroup.getChildCount() - 1);
        if (lastView instanceof HistoryDetailsFoodView) {
            ((HistoryDetailsFoodView) lastView).hideDivider();
        } else if (lastView instanceof HistoryDetailsIngredientView) {
            ((HistoryDetailsIngredientView) lastView).hideDivider();
        }
    }

    /**
     * A null ingredient list simply adds no rows for that item.
     */
    private void addIngredientItem(CartOrderItem item, LayoutInflater inflater, LinearLayout foodGroup) {
        if (item.getIngredients() != null) {
            for (Ingredient ingredientItem : item.getIngredients()) {
                HistoryDetailsIngredientView infoIngredientView = (HistoryDetailsIngredientView) inflater.inflate(R.layout.history_item_ingredient,
                        foodGroup, false);
                infoIngredientView.populate(ingredientItem);
                foodGroup.addView(infoIngredientView);
            }
        }
    }

    /**
     * Progress is shown before the request, and each callback hides it before doing anything else.
     * On failure, the default ErrorLoadListener handling runs after the progress is hidden.
     */
    private void loadFoodItems() {
        showProgress();
        norneNoController.getFoodItems(new ErrorLoadListener<FoodItemsResponse>(getActivity()) {
            @Override
            public void onFailure(Exception exception) {
                hideProgress();
                super.onFailure(exception);
            }

            @Override
            public void onSuccess(FoodItemsResponse answer) {
                hideProgress();
                setFoodsForBasket(answer);
            }
        });
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Matches the stored cart order against the freshly loaded catalogue. An empty result leaves
     * the basket untouched and shows an error; otherwise the foods are added and the host is told
     * to open the basket.
     */
    private void setFoodsForBasket(FoodItemsResponse answer) {
        List<Food> foodsForBasket = GetFoodsFromCartOrder.getFoodsFromCartOrder(order.getCartOrder(), answer);
        if (foodsForBasket.isEmpty()) {
            showMessage(R.string.error_incorrect_basket);
        } else {

            // Each matched food is passed to basket.addFoodItem in list order, before the listener
            // is notified.
            Stream.of(foodsForBasket).forEach(food -> basket.addFoodItem(food));
            listenerOptional.ifPresent(listener -> listener.onGoToBasket());
        }
    }

    private void showMessage(int resId) {
        ExtendedSnackBar extendedSnackBar = new ExtendedSnackBar(getActivity(), resId, Snackbar.LENGTH_SHORT);
        SnackBarManagers.show(extendedSnackBar.getSnackBar());
    }

    /**
     * Passing null turns this into an empty Optional, which clears any earlier listener.
     */
    public void setListener(Listener listener) {
        listenerOptional = Optional.ofNullable(listener);
    }

    /**
     * Implemented by the host to navigate to the basket after a successful reorder.
     */
    public interface Listener {
        void onGoToBasket();

    }
}
