/*
 * Checks the app's business rules without going through its screens: basket totals with discounts
 * and delivery, ingredient limits per group type, how the basket merges foods, how the menu nests
 * categories, settings read back through a second database helper, the order JSON, the paged
 * list's loading row and formatting under a Persian locale. The code under test reads settings
 * from the settings DAO, so each test first stores the regional settings and delivery terms it
 * needs with saveSettings. Foods and ingredient groups are parsed from small JSON strings with the
 * Gson that the network utility provides.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.norneno.data.SharedPrefUtil;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.data.db.SettingsDao;
import com.norneno.data.db.dto.User;
import com.norneno.data.dto.CartItem;
import com.norneno.data.dto.RegionalSettings;
import com.norneno.data.dto.delivery.DeliveryInfo;
import com.norneno.data.dto.delivery.Payment;
import com.norneno.data.dto.foods.CategoryFood;
import com.norneno.data.dto.foods.CategoryIngredient;
import com.norneno.data.dto.foods.Food;
import com.norneno.data.dto.foods.MenuFood;
import com.norneno.data.dto.history.Order;
import com.norneno.data.dto.locations.District;
import com.norneno.data.ws.NetworkUtility;
import com.norneno.domain.Basket;
import com.norneno.domain.managers.ImageUrlManager;
import com.norneno.domain.managers.IngredientsManager;
import com.norneno.domain.managers.OrderManager;
import com.norneno.domain.managers.SumManager;
import com.norneno.domain.managers.menu.ReformatFoodsInCategoriesManager;
import com.norneno.presentation.feature.history.adapter.HistoryOrderAdapter;
import com.norneno.presentation.feature.personalinfo.model.TextDataModelName;
import com.norneno.presentation.feature.personalinfo.view.PersonalTextFieldView;
import com.norneno.uikit.endlesslist.EndlessAdapterWrapper;
import com.norneno.uikit.endlesslist.LoadingStatusHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Robolectric's application, used as the context for the database helper, shared preferences
     * and inflated views below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = NetworkUtility.getDefaultGson();

    /**
     * Delivery terms used by most tests: minimum order 500, free delivery from 1500, otherwise a
     * fee of 150. The totals test shows that with paid_set false no fee is charged.
     */
    private static final String DELIVERY = "{\"paid_min\":500,\"paid_free\":1500,\"paid_cost\":150,\"paid_set\":true}";

    /**
     * Replaces the stored regional settings and delivery terms with the parsed JSON. A later call
     * overrides an earlier one, which the totals test relies on when it switches the pickup
     * discount.
     */
    private void saveSettings(String regionalSettings, String deliveryInfo) {
        SettingsDao settingsDao = DataBaseHelper.getInstance(app).getSettingsDao();
        settingsDao.saveRegionalSettings(gson.fromJson(regionalSettings, RegionalSettings.class));
        settingsDao.saveDeliveryInfo(gson.fromJson(deliveryInfo, DeliveryInfo.class));
    }

    /**
     * inPrice marks whether a food counts toward the minimum order and the free-delivery mark. The
     * totals test shows that a food with false still adds to the bill.
     */
    private Food food(String json, boolean inPrice) {
        Food food = gson.fromJson(json, Food.class);
        food.setInPrice(inPrice);
        return food;
    }

    /**
     * Pizza has two sizes, 30 cm for 450 and 40 cm for 650. The first parameter is the chosen one
     * until setChosenParameters picks another, as the basket test shows.
     */
    private static final String PIZZA = "{\"name\":\"Pizza\",\"parameters\":[{\"id\":1,\"article\":\"p30\",\"description\":\"30 cm\","
            + "\"cost\":450},{\"id\":2,\"article\":\"p40\",\"description\":\"40 cm\",\"cost\":650}]}";
    private static final String COLA = "{\"name\":\"Cola\",\"parameters\":[{\"id\":3,\"article\":\"c\",\"description\":\"0.5 l\","
            + "\"cost\":90}]}";
    /**
     * %s takes the group's select_type, one of all_unlimited, one_unlimited, all_one and one_one,
     * each exercised below. Olives (71) cost 40 and Bacon (72) costs 60.
     */
    private static final String TOPPINGS = "{\"id\":7,\"name\":\"Toppings\",\"select_type\":\"%s\",\"ingredients\":["
            + "{\"id\":71,\"name\":\"Olives\",\"cost\":40},{\"id\":72,\"name\":\"Bacon\",\"cost\":60}]}";

    /**
     * basket(2, 1) totals 2 × 450 + 90 = 990, of which 900 is in price. The order test relies on a
     * zero count adding no entry, so basket(0, 1) holds only the cola.
     */
    private Basket basket(int pizzas, int colas) {
        Basket basket = new Basket();
        Food pizza = food(PIZZA, true);
        pizza.getChosenParameter().setCount(pizzas);
        basket.addFoodItem(pizza);
        Food cola = food(COLA, false);
        cola.getChosenParameter().setCount(colas);
        basket.addFoodItem(cola);
        return basket;
    }

    @Test
    public void totalsApplyDiscountsAndDeliveryAndTheMinimumCountsOnlyFoodInPrice() {
        saveSettings("{\"discount\":5,\"pickup_discount_type\":\"percent\",\"pickup_discount\":10,"
                + "\"discounts_summation\":true}", DELIVERY);
        SumManager sumManager = new SumManager();
        Basket basket = basket(2, 1);
        // getTotalPriceOnlyFood ignores discounts and delivery. For courier, 5 % comes off all
        // 990, whether in price or not: 940.5 rounds to 941. For pickup, 15 % comes off: 148.5 off
        // leaves 841.5, which rounds to 842.
        assertEquals(990, sumManager.getTotalPriceOnlyFood(basket), 0);
        // Courier: 990 less 5 %, rounded, and delivery, since the 900 in price is below 1500.
        assertEquals(941 + 150, sumManager.getTotalPriceWithDeliveryAndDiscount(app, basket, false), 0);
        // Pickup: 5 % and 10 % summed, no delivery.
        assertEquals(842, sumManager.getTotalPriceWithDeliveryAndDiscount(app, basket, true), 0);
        // 900 in price less 5 % is 855, which reaches the 500 minimum.
        assertTrue(sumManager.checkMinSum(app, basket, false));
        // 450 less 5 % is under the 500 minimum; the cola does not count.
        assertFalse(sumManager.checkMinSum(app, basket(1, 5), false));
        // Four pizzas put 1800 in price, past the 1500 free-delivery mark, so the fee is 0.
        assertEquals(0, sumManager.getDeliveryPrice(app, basket(4, 0)));

        // With a fixed pickup discount and summation on, the 5 % comes off first and then the 200:
        // 941 − 200 = 741.
        saveSettings("{\"discount\":5,\"pickup_discount_type\":\"fixed\",\"pickup_discount\":200,"
                + "\"discounts_summation\":true}", DELIVERY);
        assertEquals(941 - 200, new SumManager().getTotalPriceWithDeliveryAndDiscount(app, basket, true), 0);
        // Without discounts_summation, only the pickup discount applies and the 5 % is dropped:
        // 990 − 200 = 790.
        saveSettings("{\"discount\":5,\"pickup_discount_type\":\"fixed\",\"pickup_discount\":200}", DELIVERY);
        assertEquals(990 - 200, new SumManager().getTotalPriceWithDeliveryAndDiscount(app, basket, true), 0);
        // With no general discount and paid_set false, the courier total is the bare food price
        // with no fee, even though 900 in price is under 1500.
        saveSettings("{\"discount\":0}", "{\"paid_set\":false}");
        assertEquals(990, new SumManager().getTotalPriceWithDeliveryAndDiscount(app, basket, false), 0);
    }

    @Test
    public void ingredientLimitsFollowTheGroupsSelectType() {
        // One manager serves all four groups, and every count is read back from the ingredient
        // objects of the group under test.
        IngredientsManager manager = new IngredientsManager();
        CategoryIngredient unlimited = gson.fromJson(String.format(TOPPINGS, "all_unlimited"), CategoryIngredient.class);
        // all_unlimited: the same ingredient may be added again, so two adds give a count of 2.
        manager.addIngredient(unlimited, unlimited.getIngredients().get(0), null);
        manager.addIngredient(unlimited, unlimited.getIngredients().get(0), null);
        assertEquals(2, unlimited.getIngredients().get(0).getCount());

        CategoryIngredient oneKind = gson.fromJson(String.format(TOPPINGS, "one_unlimited"), CategoryIngredient.class);
        // one_unlimited: addIngredient returns 0 when it accepts an add and a string resource id
        // when it refuses one. Any amount of one kind is allowed, but a second kind is refused
        // with error_choose_one_unlimited and its count stays 0.
        assertEquals(0, manager.addIngredient(oneKind, oneKind.getIngredients().get(0), null));
        assertEquals(0, manager.addIngredient(oneKind, oneKind.getIngredients().get(0), null));
        assertEquals(R.string.error_choose_one_unlimited, manager.addIngredient(oneKind, oneKind.getIngredients().get(1), null));
        assertEquals(2, oneKind.getIngredients().get(0).getCount());
        assertEquals(0, oneKind.getIngredients().get(1).getCount());

        CategoryIngredient eachOnce = gson.fromJson(String.format(TOPPINGS, "all_one"), CategoryIngredient.class);
        // all_one: each ingredient at most once. A second add of Olives leaves it at 1, while
        // Bacon still gets 1.
        manager.addIngredient(eachOnce, eachOnce.getIngredients().get(0), null);
        manager.addIngredient(eachOnce, eachOnce.getIngredients().get(0), null);
        manager.addIngredient(eachOnce, eachOnce.getIngredients().get(1), null);
        assertEquals(1, eachOnce.getIngredients().get(0).getCount());
        assertEquals(1, eachOnce.getIngredients().get(1).getCount());

        CategoryIngredient single = gson.fromJson(String.format(TOPPINGS, "one_one"), CategoryIngredient.class);
        // one_one: a single ingredient with count 1. Choosing Bacon drops Olives back to 0 rather
        // than being refused, unlike one_unlimited.
        manager.addIngredient(single, single.getIngredients().get(0), null);
        manager.addIngredient(single, single.getIngredients().get(1), null);
        assertEquals(0, single.getIngredients().get(0).getCount());
        assertEquals(1, single.getIngredients().get(1).getCount());
        // removeIngredient takes Bacon back to 0 and needs no group argument.
        manager.removeIngredient(single.getIngredients().get(1), null);
        assertEquals(0, single.getIngredients().get(1).getCount());
    }

    @Test
    public void basketHoldsOneEntryPerParameterThatFollowsCountAndIngredientChanges() {
        Basket basket = new Basket();
        Food pizza = food(PIZZA, true);
        pizza.setIngredients(Arrays.asList(gson.fromJson(String.format(TOPPINGS, "all_unlimited"), CategoryIngredient.class)));
        // The chosen 30 cm parameter goes from 0 to 1 before the first add.
        pizza.getChosenParameter().incCount();
        basket.addFoodItem(pizza);
        CartItem entry = basket.getItems().get(0);
        // The entry's food is named after the food and its chosen parameter, here Pizza(30 cm).
        assertEquals("Pizza(30 cm)", entry.getFood().getName());
        assertTrue(entry.isInPrice());

        // The entry is a copy: it follows the food only when the food is handed to the basket again.
        pizza.getChosenParameter().incCount();
        pizza.getChosenParameter().getCategories().get(0).getIngredients().get(1).incCount();
        assertEquals(1, entry.getCount());
        // Adding the same food with the same parameter again updates the existing entry in place.
        // The CartItem held in entry then shows count 2 and the Bacon, and no second row appears.
        basket.addFoodItem(pizza);
        assertEquals(1, basket.getItems().size());
        assertEquals(2, entry.getCount());
        assertEquals(1, entry.getParameter().getCategories().get(0).getIngredients().get(1).getCount());

        // Switching to the 40 cm parameter and adding makes a separate entry, since the basket
        // keeps one entry per parameter.
        pizza.setChosenParameters(1);
        pizza.getChosenParameter().incCount();
        basket.addFoodItem(pizza);
        assertEquals(2, basket.getItems().size());

        // A change made on the basket's own food (the ingredients screen from the basket) keeps
        // the entry in price.
        Food own = entry.getFood();
        own.getChosenParameter().setCount(3);
        basket.addFoodItem(own);
        assertEquals(3, basket.getItems().get(0).getCount());
        assertTrue(basket.getItems().get(0).isInPrice());

        // The 40 cm count falls from 1 to 0. Adding it with count 0 removes that entry, leaving
        // only the 30 cm one with parameter id 1.
        pizza.getChosenParameter().decCount();
        basket.addFoodItem(pizza);
        assertEquals(1, basket.getItems().size());
        assertEquals(1, basket.getItems().get(0).getFoodParameterId());
    }

    @Test
    public void menuNestsChildCategoriesUnderTheirParentsInOrder() {
        // The categories come in mixed order, wrapped in an ArrayList so run gets a resizable
        // list. Classic, Empty and Special name Pizza (id 1) as their parent.
        List<CategoryFood> categories = new ArrayList<>(Arrays.asList(gson.fromJson("[{\"id\":4,\"name\":\"Drinks\"},"
                + "{\"id\":3,\"name\":\"Classic\",\"parent_id\":1},{\"id\":1,\"name\":\"Pizza\"},"
                + "{\"id\":2,\"name\":\"Empty\",\"parent_id\":1},{\"id\":5,\"name\":\"Special\",\"parent_id\":1}]",
                CategoryFood[].class)));
        List<Food> foods = Arrays.asList(gson.fromJson("[{\"name\":\"Cola\",\"category_id\":4},"
                + "{\"name\":\"Pepperoni\",\"category_id\":3},{\"name\":\"Margherita\",\"category_id\":3},"
                + "{\"name\":\"Veggie\",\"category_id\":5}]", Food[].class));
        // index orders the foods inside a category: Margherita (1) is expected before Pepperoni
        // (2) although it comes later in the list.
        foods.get(1).setIndex(2);
        foods.get(2).setIndex(1);
        MenuFood menu = new ReformatFoodsInCategoriesManager().run(foods, categories);
        // Two top-level categories remain, Pizza and then Drinks, even though Drinks is first in
        // the input.
        assertTrue(menu.isExistsParentCategories());
        assertEquals(2, menu.getCategories().size());
        assertEquals("Pizza", menu.getCategories().get(0).getName());
        List<CategoryFood> children = menu.getCategories().get(0).getSubCategories();
        // Empty has no foods and is not among Pizza's children, which leaves Classic and Special.
        assertEquals("Classic", children.get(0).getName());
        assertEquals("Special", children.get(1).getName());
        assertEquals(2, children.size());
        assertEquals("Margherita", children.get(0).getFoods().get(0).getName());
        // A category without children has null subcategories, not an empty list.
        assertNull(menu.getCategories().get(1).getSubCategories());

        // With no parent_id anywhere the menu is flat. Drinks, the category of the only food, is
        // expected first although Sides comes before it in the input.
        MenuFood flat = new ReformatFoodsInCategoriesManager().run(foods.subList(0, 1), new ArrayList<>(Arrays.asList(
                gson.fromJson("[{\"id\":9,\"name\":\"Sides\"},{\"id\":4,\"name\":\"Drinks\"}]", CategoryFood[].class))));
        assertFalse(flat.isExistsParentCategories());
        assertEquals("Drinks", flat.getCategories().get(0).getName());
    }

    @Test
    public void settingsAndTheUserOutlastANewDatabaseHelper() {
        // The settings, the district and the user's name are all written through the helper
        // obtained for app.
        saveSettings("{\"about\":\"Kitchen\"}", DELIVERY);
        DataBaseHelper.getInstance(app).getSettingsDao().saveDistrict(gson.fromJson("{\"id\":7,\"name\":\"Harbor\"}", District.class));
        User user = DataBaseHelper.getInstance(app).getUserDao().getUser(app);
        user.setData(TextDataModelName.NAME, "Ann");
        DataBaseHelper.getInstance(app).getUserDao().addUser(app, user);

        // Another application object opens the same database with a helper of its own.
        Context restarted = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        DataBaseHelper helper = DataBaseHelper.getInstance(restarted);
        assertEquals("Kitchen", helper.getSettingsDao().getRegionalSettings().getAbout());
        // getMinSumOrder returns the paid_min of 500 stored with DELIVERY.
        assertEquals(500, helper.getSettingsDao().getDeliveryInfo().getMinSumOrder());
        assertEquals("Harbor", helper.getSettingsDao().getDistrict().getName());
        assertEquals("Ann", helper.getUserDao().getUser(restarted).getData(TextDataModelName.NAME));
    }

    private PersonalTextFieldView field(String value) {
        PersonalTextFieldView view = (PersonalTextFieldView) LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)).inflate(R.layout.list_item_pers, null);
        view.setText(value);
        return view;
    }

    @Test
    public void orderJsonCarriesTheLocationTheCartAndTheFilledFields() throws Exception {
        // Branch 11 and district 101 come from shared preferences and appear as branch_id and
        // district_id in the order's info block.
        SharedPrefUtil.saveBranchId(app, 11);
        SharedPrefUtil.saveDistrictId(app, 101);
        // The settings list name and phone as order fields. Change is not listed, yet the expected
        // JSON still sends it with cash.
        saveSettings("{\"fields\":[{\"name\":\"name\"},{\"name\":\"phone\"}]}", DELIVERY);
        Basket basket = new Basket();
        Food pizza = food(PIZZA, true);
        pizza.setIngredients(Arrays.asList(gson.fromJson(String.format(TOPPINGS, "all_unlimited"), CategoryIngredient.class)));
        pizza.getChosenParameter().setCount(2);
        // Bacon is set to 1 and Olives stays at 0, so the cart lists only ingredient 72.
        pizza.getChosenParameter().getCategories().get(0).getIngredients().get(1).setCount(1);
        basket.addFoodItem(pizza);
        // The first item of basket(0, 1) is its cola (id 3). The expected cart shows the cola with
        // no ingredients key.
        basket.addFoodItem(basket(0, 1).getItems().get(0).getFood());
        Map<TextDataModelName, PersonalTextFieldView> fields = new EnumMap<>(TextDataModelName.class);
        fields.put(TextDataModelName.NAME, field("Ann"));
        // An empty phone is left out of the fields block.
        fields.put(TextDataModelName.PHONE, field(""));
        fields.put(TextDataModelName.CHANGE, field("1000"));
        Payment cash = gson.fromJson("{\"name\":\"Cash\",\"id\":\"cash\"}", Payment.class);
        Calendar preOrder = Calendar.getInstance();
        // The date is sent as year-month-day hour:minute:second. Seconds are set to 0 here so the
        // result matches the expected string.
        preOrder.set(2027, Calendar.JANUARY, 2, 18, 30, 0);

        // Pickup (true) with cash puts payment_method, delivery_method pickup and date_preorder
        // into info.
        JSONObject order = new JSONObject(new OrderManager(basket).getOrder(app, fields, cash, preOrder, true));
        assertEquals("{\"branch_id\":11,\"district_id\":101,\"date_preorder\":\"2027-01-02 18:30:00\","
                + "\"delivery_method\":\"pickup\",\"payment_method\":\"cash\"}", order.getJSONObject("info").toString());
        assertEquals("[{\"id\":1,\"count\":2,\"ingredients\":[{\"id\":72,\"count\":1}]},{\"id\":3,\"count\":1}]",
                order.getJSONArray("cart").toString());
        assertEquals("{\"name\":\"Ann\",\"change\":\"1000\"}", order.getJSONObject("fields").toString());

        // A payment with web true is sent as payment_id instead of payment_method. With a null
        // pre-order date there is no date_preorder, and false gives courier. Change is dropped
        // from the fields.
        Payment online = gson.fromJson("{\"name\":\"Visa/MasterCard(Online)\",\"id\":\"card_online\",\"web\":true}", Payment.class);
        order = new JSONObject(new OrderManager(basket).getOrder(app, fields, online, null, false));
        assertEquals("{\"branch_id\":11,\"district_id\":101,\"delivery_method\":\"courier\",\"payment_id\":\"card_online\"}",
                order.getJSONObject("info").toString());
        assertEquals("{\"name\":\"Ann\"}", order.getJSONObject("fields").toString());

        // A field that the app does not know leaves the order unbuilt.
        saveSettings("{\"fields\":[{\"name\":\"name\"},{\"name\":\"fax\"}]}", DELIVERY);
        // When a settings field has no matching TextDataModelName, the caller gets null rather
        // than an order.
        assertNull(new OrderManager(basket).getOrder(app, fields, cash, null, true));
    }

    @Test
    public void pagedListReportsTheLoadingRowWhereItStands() {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The wrapper places a loading row, inflated from list_item_loading, after the
        // HistoryOrderAdapter's orders.
        EndlessAdapterWrapper<Order, HistoryOrderAdapter.OrderHolder> pages = new EndlessAdapterWrapper<>(new HistoryOrderAdapter(),
                list, new LoadingStatusHolder(LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme))
                .inflate(R.layout.list_item_loading, list, false)));
        List<String> notices = new ArrayList<>();
        // Only inserts and removals are recorded, and only by start position. Changes notified in
        // other ways do not appear in notices.
        pages.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notices.add("+" + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notices.add("-" + positionStart);
            }
        });
        pages.setAutoLoadingEnabled(true);
        pages.addOldItems(new ArrayList<>(Collections.nCopies(20, new Order())));
        // A short page ends the list: the loading row after its 21 orders goes. A full first page
        // on refresh brings it back after its 20.
        pages.addOldItems(Collections.singletonList(new Order()));
        // clearAll removes the rows from the top, recorded as -0.
        pages.clearAll();
        pages.addFirstItems(new ArrayList<>(Collections.nCopies(20, new Order())));
        // -21 is the loading row leaving from behind 21 orders after the one-order page. The
        // closing +0 and +20 are the refreshed 20 orders and the loading row after them.
        assertEquals("[+0, +20, -21, -0, +0, +20]", notices.toString());
    }

    @Test
    public void preOrderDatesAndPictureAddressesKeepWesternDigitsInAPersianLocale() throws Exception {
        SharedPrefUtil.saveBranchId(app, 11);
        SharedPrefUtil.saveChainId(app, 1);
        saveSettings("{\"fields\":[]}", DELIVERY);
        Calendar preOrder = Calendar.getInstance();
        preOrder.set(2027, Calendar.JANUARY, 2, 18, 30, 0);
        Payment cash = gson.fromJson("{\"name\":\"Cash\",\"id\":\"cash\"}", Payment.class);
        Locale locale = Locale.getDefault();
        // Under the fa locale, default-locale number formatting writes Persian digits. The order
        // date and the image path must still come out with Western digits.
        Locale.setDefault(new Locale("fa"));
        try {
            // basket(1, 0) holds one 30 cm pizza. With an empty fields list in the settings, the
            // empty map of views is enough.
            JSONObject order = new JSONObject(new OrderManager(basket(1, 0)).getOrder(app,
                    new EnumMap<>(TextDataModelName.class), cash, preOrder, false));
            assertEquals("2027-01-02 18:30:00", order.getJSONObject("info").getString("date_preorder"));
            // resetPaths is called just before the lookup so the URL is assembled while fa is the
            // default. It is called again in finally so later tests do not get a path built here.
            ImageUrlManager.resetPaths();
            // The path joins chain 1 and branch 11, both saved above.
            assertTrue(ImageUrlManager.getFullFoodImgUrl(app).endsWith("/chains/1/images/branches/11/items/large/"));
        } finally {
            // The default locale is process-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
            ImageUrlManager.resetPaths();
        }
    }
}
