/*
 * Builds the JSON body of an order from the basket, the chosen payment, an optional pre-order
 * time, the pickup flag and the personal-info field views. getOrder puts three parts under "info",
 * "cart" and "fields". Branch and district come from preferences, cart lines come from the basket
 * items, and fields follow the regional settings list, plus a change field for cash payments. A
 * body looks like
 * {"info":{"branch_id":5,"district_id":12,"delivery_method":"courier","payment_method":1},"cart":[{"id":40,"count":2}],"fields":{"name":"Ann"}}.
 * Empty field values and zero-count ingredients are left out.
 */
package com.norneno.domain.managers;

import android.content.Context;
import android.text.TextUtils;

import com.norneno.data.SharedPrefUtil;
import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.TextData;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Ingredient;
import com.norneno.domain.Basket;
import com.norneno.presentation.feature.personalinfo.model.TextDataModelName;
import com.norneno.presentation.feature.personalinfo.view.PersonalTextFieldView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager extends BaseManager {

    /**
     * Held by reference, so getOrder serialises the items the basket holds at call time.
     */
    private Basket basket;

    /**
     * One formatter is reused for every order built by this instance.
     */
    private SimpleDateFormat simpleDateFormatPreOrder;

    public OrderManager(Basket aBasket) {
        simpleDateFormatPreOrder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        basket = aBasket;
    }

    /**
     * Returns null when any JSON step throws, or a regional field has no matching field name;
     * callers must handle a missing order body.
     */
    public String getOrder(
            Context aContext,
            Map<TextDataModelName, PersonalTextFieldView> aFieldsView,
            Payment aPayment,
            Calendar aPreOrder,
            boolean aIsPickupMode) {

        // The regional settings provide the list and order of the personal fields that are sent.
        RegionalSettings regionalSettings = getInstanceRegionalSettings(aContext);

        try {
            JSONObject orderJsonObject = new JSONObject();
            orderJsonObject.put("info", buildInfoObject(aContext, aPayment, aPreOrder, aIsPickupMode));
            orderJsonObject.put("cart", buildCartItemsArray(basket.getItems()));
            orderJsonObject.put("fields", buildFieldsObject(aFieldsView, regionalSettings.getFields(), aPayment.isCash()));

            return orderJsonObject.toString();
        } catch (JSONException | IllegalArgumentException e) {
            CrashlyticsManager.logThrowable(e);
        }

        return null;
    }

    private JSONObject buildInfoObject(Context aContext, Payment aPayment, Calendar aPreOrder, boolean aIsPickupMode) throws JSONException {
        // Both ids are read from preferences on each call, so they reflect the last values saved
        // through SharedPrefUtil.
        final int branchId = SharedPrefUtil.getBranchId(aContext);
        final int districtId = SharedPrefUtil.getDistrictId(aContext);

        final JSONObject infoJsonObject = new JSONObject();
        infoJsonObject.put("branch_id", branchId);
        infoJsonObject.put("district_id", districtId);
        if (aPreOrder != null) {
            // Formatting uses the US locale set in the constructor, so a preorder becomes
            // "2024-05-01 18:30:00" with Western digits in any device language.
            final String preOrderDateTime = simpleDateFormatPreOrder.format(aPreOrder.getTime());
            infoJsonObject.put("date_preorder", preOrderDateTime);
        }
        // A pickup order sends "pickup" and any other order sends "courier"; no address field is
        // chosen here.
        infoJsonObject.put("delivery_method", aIsPickupMode ? "pickup" : "courier");
        // The same id goes under a different key depending on the payment kind. For id 3, a web
        // payment gives "payment_id":3 and any other gives "payment_method":3.
        if (aPayment.isWeb()) infoJsonObject.put("payment_id", aPayment.getId());
        else infoJsonObject.put("payment_method", aPayment.getId());
        return infoJsonObject;
    }

    private JSONArray buildCartItemsArray(List<CartItem> aItems) throws JSONException {
        final JSONArray itemsJsonArray = new JSONArray();

        SumManager sumManager = new SumManager();

        for (CartItem cartItem : aItems) {
            final JSONObject jsonObject = new JSONObject();
            // The line id is the food parameter id, and count is the cart item's count.
            jsonObject.put("id", cartItem.getFoodParameterId());
            jsonObject.put("count", cartItem.getCount());
            // The ingredients key is added only when the parameter has ingredients and their
            // summed count is above zero. An item whose ingredients all have count 0 gets no key,
            // not an empty array.
            if (cartItem.getParameter().isHaveIngredients() && sumManager.getIngredientsCount(cartItem.getParameter()) > 0) {
                final JSONArray ingredientsJsonArray = buildIngredientsArray(cartItem);
                jsonObject.put("ingredients", ingredientsJsonArray);
            }
            itemsJsonArray.put(jsonObject);
        }

        return itemsJsonArray;
    }

    private JSONArray buildIngredientsArray(CartItem cartItem) throws JSONException {
        final JSONArray ingredientsArray;
        // From buildCartItemsArray this branch is not reached, because the caller has already
        // checked isHaveIngredients.
        if (!cartItem.getParameter().isHaveIngredients()) {
            return null;
        } else {
            ingredientsArray = new JSONArray();
            for (CategoryIngredient categoryIngredient : cartItem.getParameter().getCategories()) {
                for (Ingredient ingredient : categoryIngredient.getIngredients()) {
                    // Every ingredient with a non-zero count becomes {id, count}, and ingredients
                    // are flattened across all categories.
                    if (ingredient.getCount() != 0) {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", ingredient.getId());
                        jsonObject.put("count", ingredient.getCount());
                        ingredientsArray.put(jsonObject);
                    }
                }
            }
            return ingredientsArray;
        }
    }

    private JSONObject buildFieldsObject(
            Map<TextDataModelName, PersonalTextFieldView> aTextFields,
            List<TextData> aRegionalsFields,
            boolean aIsCash
    ) throws JSONException {

        JSONObject fieldJsonObject = new JSONObject();

        // Fields are visited in the order of the regional list. A regional name whose view is
        // absent from the map is skipped.
        for (TextData regionalField : aRegionalsFields) {
            // valueOf throws IllegalArgumentException if a regional field name has no matching
            // enum constant after upper-casing; getOrder then returns null.
            TextDataModelName currKey = TextDataModelName.valueOf(regionalField.getName().toUpperCase());

            if (aTextFields.get(currKey) != null) {
                putFieldJsonObject(aTextFields, fieldJsonObject, currKey);
            }
        }

        // Change is added only for cash payments, even when the regional list does not name it. If
        // the list also names CHANGE, the key is written again with the same value.
        if (aTextFields.get(TextDataModelName.CHANGE) != null && aIsCash) {
            putFieldJsonObject(aTextFields, fieldJsonObject, TextDataModelName.CHANGE);
        }

        return fieldJsonObject;
    }

    private void putFieldJsonObject(
            Map<TextDataModelName, PersonalTextFieldView> aTextFields,
            JSONObject aFieldJsonObject,
            TextDataModelName currKey
    ) throws JSONException {
        // The map must hold a view for currKey, which both callers check first.
        String value = aTextFields.get(currKey).getTextValue();
        if (!TextUtils.isEmpty(value)) {
            // The key is the lower-cased enum name, so EMAIL becomes "email". An empty value adds
            // no key.
            aFieldJsonObject.put(currKey.name().toLowerCase(), value);
        }
    }

}
