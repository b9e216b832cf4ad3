/*
 * Checks the order history screen against orders sent straight through the controller for district
 * 101 of branch 11. setUp picks the Old Town district on the main screen. sendOrder posts a cash
 * order built from a cart JSON and blocks until the answer carries a positive order id. The tests
 * then open the history from the side menu. One test covers paging, newest-first order and
 * pull-to-refresh; the other opens an order's details and repeats the order into the basket,
 * checking names, extras, discounts and delivery in the shown totals.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.norneno.data.ws.response.SendOrderResponse;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.background.ILoadListener;
import com.norneno.domain.controller.NorneNoController;
import com.norneno.domain.managers.SumManager;
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity;
import com.norneno.presentation.feature.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.start();
        main = AppHost.chooseDistrict("Northland", "North City", "Old Town");
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /**
     * Sends a cash order of the given cart (JSON) to the chosen district through the app's controller.
     */
    private static void sendOrder(String cart) {
        // The helper uses a controller of its own, attached and detached around this one request,
        // so it does not depend on any screen.
        NorneNoController controller = new NorneNoController();
        controller.attach(RuntimeEnvironment.getApplication());
        AtomicInteger orderId = new AtomicInteger();
        controller.sendOrder("{\"info\":{\"branch_id\":11,\"district_id\":101,\"delivery_method\":\"courier\","
                + "\"payment_method\":\"cash\"},\"cart\":" + cart + ",\"fields\":{\"name\":\"Ann\",\"phone\":\"1\","
                + "\"email\":\"ann@example.org\",\"street\":\"Elm Street\",\"home\":\"7\"}}",
                new ILoadListener<SendOrderResponse>() {
                    @Override
                    public void onSuccess(SendOrderResponse answer) {
                        orderId.set(answer.getOrderId());
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A failure answer is thrown from the listener as an AssertionError
                        // instead of being stored.
                        throw new AssertionError(exception);
                    }
                });
        // Order ids are expected to be positive, so zero means that no answer has arrived yet.
        AppHost.waitUntil(() -> orderId.get() > 0);
        controller.detach();
    }

    @Test
    public void ordersOfTheBranchNewestFirstMoreWhileScrollingAndPullToRefresh() {
        // Counts 1 to 21 make each order distinct. The last and newest order has 21 rolls, and 21
        // orders are one more than a page holds.
        for (int count = 1; count <= 21; count++) {
            sendOrder("[{\"id\":1108,\"count\":" + count + "}]");
        }
        AppHost.openDrawerItem(main, "Old Town", "Order history");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.history_order_list);
        // 20 a page: the second page is asked for once the first is shown.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertNotNull(AppHost.find(main, "Received"));
        // The newest order has 21 rolls: 6720 less 5 %, delivery free.
        assertNotNull(AppHost.find(AppHost.row(main, "Received"), "6384 ₽"));

        sendOrder("[{\"id\":1108,\"count\":1}]");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.history_swipe_refresh_layout);
        // The refresh listener is read out of the layout's mListener field and called directly,
        // because the test triggers the refresh without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // A count of 22 means the list was loaded again and now includes the newest order.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 22);
        // 320 less 5 %, and 150 delivery.
        assertNotNull(AppHost.find(AppHost.row(main, "Received"), "454 ₽"));
    }

    @Test
    public void orderDetailsShowFoodsIngredientsAndTotalsAndRepeatFillsTheBasket() {
        // The cart holds item 1102 twice with extra 501 twice and extra 512 once, item 1101 with
        // extra 502 once, and item 1112 with no extras.
        sendOrder("[{\"id\":1102,\"count\":2,\"ingredients\":[{\"id\":501,\"count\":2},{\"id\":512,\"count\":1}]},"
                + "{\"id\":1101,\"count\":1,\"ingredients\":[{\"id\":502,\"count\":1}]},{\"id\":1112,\"count\":1}]");
        AppHost.openDrawerItem(main, "Old Town", "Order history");
        AppHost.click(main, "Received");
        HistoryOrderDetailsActivity details = AppHost.next(main, HistoryOrderDetailsActivity.class);
        // Details load after the activity opens, so the first food line is awaited before the
        // other lines are checked.
        AppHost.waitUntil(() -> AppHost.find(details, "Margherita (40 cm)") != null);
        assertNotNull(AppHost.find(details, "650x2 = 1300 ₽"));
        assertNotNull(AppHost.find(details, "Mushrooms"));
        assertNotNull(AppHost.find(details, "40x2 = 80 ₽"));
        assertNotNull(AppHost.find(details, "Cheese crust"));
        assertNotNull(AppHost.find(details, "5%"));
        // 2090 less 5 %, delivery free above 1500.
        assertNotNull(AppHost.find(details, "1986 ₽"));

        AppHost.click(details, "Order again");
        AppHost.waitUntil(details::isFinishing);
        // The finished details activity's result is handed to the main activity by hand, with the
        // code that activity set, so main reacts as it would to a real return.
        shadowOf(main).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
        AppHost.waitUntil(() -> "Basket".contentEquals(main.getTitle()));
        // The basket list writes the size with no space before the bracket, unlike the details
        // screen above.
        AppHost.waitUntil(() -> AppHost.find(main, "Margherita(40 cm)") != null);
        assertNotNull(AppHost.find(main, "Cola(1 l)"));
        assertTrue(AppHost.find(main, "650x2 = 1300 ₽") != null);
        // Both sizes of Margherita come back, each with its own extras.
        Basket basket = ((Globals) RuntimeEnvironment.getApplication()).getBasket();
        assertEquals(1102, basket.getItems().get(0).getFoodParameterId());
        // getIngredientsCount is expected to add up the extra counts. Extra 501 twice plus 512
        // once gives 3; item 1101 has only 502 once, giving 1.
        assertEquals(3, new SumManager().getIngredientsCount(basket.getItems().get(0).getParameter()));
        assertEquals(1101, basket.getItems().get(1).getFoodParameterId());
        assertEquals(1, new SumManager().getIngredientsCount(basket.getItems().get(1).getParameter()));
    }
}
