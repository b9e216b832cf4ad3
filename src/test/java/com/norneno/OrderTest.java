/*
 * Drives checkout from a filled basket to the order form and on to the server's answer. checkout
 * puts two 30 cm Margheritas in the basket through the Pizza sub-menu, checks the footer total,
 * optionally switches to pickup, and opens the personal-info form. The form is read as a map from
 * each visible field's hint to its view, and the type, error and fill helpers use that map. Tests
 * cover the shown fields and their checks, pickup, a cash order that lands in the history, a card
 * payment page, a resend after the host is stopped, and a pre-order outside opening hours.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.norneno.domain.Globals;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.menu.activity.CategoriesMenuActivity;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity;
import com.norneno.presentation.feature.personalinfo.view.PersonalTextFieldView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Set by checkout, so tests can hand results back to the main screen that opened the form.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    private PersonalInfoActivity checkout(boolean pickup) {
        // Picks the Old Town district first, then fills the basket there.
        return checkout(AppHost.chooseDistrict("Northland", "North City", "Old Town"), pickup);
    }

    /**
     * Two Margherita 30 cm (900, above the 500 minimum) in the basket, then on to the order form.
     */
    private PersonalInfoActivity checkout(MainActivity district, boolean pickup) {
        main = district;
        AppHost.click(main, "Pizza");
        CategoriesMenuActivity pizzas = AppHost.next(main, CategoriesMenuActivity.class);
        AppHost.click(pizzas, "Classic pizza");
        // Add is tapped inside the Margherita row, then plus raises that row's count to 2.
        AppHost.tap(AppHost.find(AppHost.row(pizzas, "Margherita"), "Add"));
        AppHost.tap(AppHost.row(pizzas, "Margherita").findViewById(R.id.counter_plus));
        pizzas.findViewById(R.id.fab_to_basket).performClick();
        // The result is delivered by hand with RESULT_OK, so the main screen picks up the new
        // basket.
        shadowOf(main).receiveResult(pizzas.getIntent(), Activity.RESULT_OK, null);
        // 900 less 5 %, and 150 delivery.
        AppHost.waitUntil(() -> AppHost.find(main, "1005 ₽") != null);
        if (pickup) {
            AppHost.click(main, "Pick up myself");
            // 900 less the summed 5 % and 10 %, without delivery.
            AppHost.waitUntil(() -> AppHost.find(main, "765 ₽") != null);
        }
        AppHost.click(main, "Checkout");
        return AppHost.next(main, PersonalInfoActivity.class);
    }

    /**
     * The shown fields of the form by their hints.
     */
    private static Map<String, PersonalTextFieldView> fields(Activity activity) {
        // Insertion order follows the children's order, so the text of the key set can be compared
        // as an ordered list.
        Map<String, PersonalTextFieldView> fields = new LinkedHashMap<>();
        ViewGroup group = (ViewGroup) activity.findViewById(R.id.all_fields_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Hidden fields are left out; this is how the tests detect fields the form drops.
            if (child instanceof PersonalTextFieldView && child.getVisibility() == View.VISIBLE) {
                fields.put(((TextInputLayout) child.findViewById(R.id.personal_hint)).getHint().toString(),
                        (PersonalTextFieldView) child);
            }
        }
        return fields;
    }

    /**
     * Throws NullPointerException if no visible field has this hint.
     */
    private static void type(Map<String, PersonalTextFieldView> fields, String hint, String text) {
        ((EditText) fields.get(hint).findViewById(R.id.personal_value)).setText(text);
    }

    private static CharSequence error(Map<String, PersonalTextFieldView> fields, String hint) {
        // Null when the field shows no error.
        return ((TextInputLayout) fields.get(hint).findViewById(R.id.personal_hint)).getError();
    }

    private static void fillRequiredFields(Map<String, PersonalTextFieldView> fields) {
        type(fields, "Name*", "Ann");
        type(fields, "Phone*", "+100200300");
        type(fields, "E-mail*", "ann@example.org");
        type(fields, "Street*", "Elm Street");
        type(fields, "House*", "7");
    }

    @Test
    public void formShowsTheServerFieldsAndRefusesMissingOrMalformedValues() {
        PersonalInfoActivity form = checkout(false);
        Map<String, PersonalTextFieldView> fields = fields(form);
        // Delivery shows eleven fields in this order, five of them required and starred.
        assertEquals("[Name*, Phone*, E-mail*, Street*, House*, Apartment, Entrance, Floor, Comment, Promo code, "
                + "Change from]", fields.keySet().toString());
        assertNotNull(AppHost.find(form, "Pre-order"));
        assertNull(AppHost.find(form, "Pickup address"));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) fields.get("E-mail*").findViewById(R.id.personal_value)).getInputType());

        // Sending an empty form marks required fields with an error and leaves optional ones, such
        // as Comment, without one.
        AppHost.click(form, "Send order");
        assertEquals("Please fill in this field", error(fields, "Name*"));
        assertEquals("Please fill in this field", error(fields, "Street*"));
        assertNull(error(fields, "Comment"));
        fillRequiredFields(fields);
        type(fields, "E-mail*", "ann@");
        AppHost.click(form, "Send order");
        assertEquals("Incorrect e-mail", error(fields, "E-mail*"));
        // A bad e-mail keeps the form open and starts nothing.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((Spinner) form.findViewById(R.id.selected_payment_method)).setSelection(2);
        // Payment index 2, the one the card test uses, removes the Change from field. The map is
        // rebuilt on each check because it holds only what was visible when it was made.
        AppHost.waitUntil(() -> !fields(form).containsKey("Change from"));
    }

    @Test
    public void pickupFormHidesTheAddressAndShowsThePickupAddress() {
        PersonalInfoActivity form = checkout(true);
        // Pickup drops the street, house and other address fields, keeps Change from, and shows
        // the pickup address instead.
        assertEquals("[Name*, Phone*, E-mail*, Comment, Promo code, Change from]", fields(form).keySet().toString());
        assertNotNull(AppHost.find(form, "1 Market Square"));
    }

    @Test
    public void cashOrderIsSentAndOrderHistoryOpensWithItAndTheFormRemembersTheUser() {
        // The form is rotated before it is filled.
        PersonalInfoActivity form = AppHost.recreate(checkout(false));
        // Fields are read from the recreated instance, not from the one checkout returned.
        Map<String, PersonalTextFieldView> fields = fields(form);
        fillRequiredFields(fields);
        AppHost.click(form, "Send order");
        assertEquals("Thank you! Your order has been sent.", AppHost.message(AppHost.dialog()));
        // Confirming the thank-you dialog empties the basket and finishes the form.
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(((Globals) RuntimeEnvironment.getApplication()).getBasket().isEmpty());
        assertTrue(form.isFinishing());

        // The form's result code, handed to main, switches it to Order history. The new order
        // shows there with the 1005 ₽ total from checkout.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        AppHost.waitUntil(() -> AppHost.find(main, "Received") != null);
        assertEquals("Order history", main.getTitle());
        assertNotNull(AppHost.find(main, "1005 ₽"));

        // Launched with no intent, the form fills name, phone and e-mail from the previous order.
        PersonalInfoActivity again = AppHost.launch(PersonalInfoActivity.class, null);
        Map<String, PersonalTextFieldView> remembered = fields(again);
        assertEquals("Ann", remembered.get("Name*").getTextValue());
        assertEquals("+100200300", remembered.get("Phone*").getTextValue());
        assertEquals("ann@example.org", remembered.get("E-mail*").getTextValue());
    }

    @Test
    public void cardOnlineOrderOpensThePaymentPageWhichRefusesPayment() throws Exception {
        PersonalInfoActivity form = checkout(false);
        Map<String, PersonalTextFieldView> fields = fields(form);
        fillRequiredFields(fields);
        ((Spinner) form.findViewById(R.id.selected_payment_method)).setSelection(2);
        AppHost.waitUntil(() -> !fields(form).containsKey("Change from"));
        AppHost.click(form, "Send order");

        // The payment page opens in a WebView inside the latest dialog, and its URL is set after
        // the view appears, hence two waits.
        AppHost.waitUntil(() -> findWebView() != null);
        WebView webView = findWebView();
        AppHost.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The test is the browser: it asks for the page and follows the answer.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read and passed
        // on.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Calling onPageStarted with the redirect target makes the app react as if the WebView had
        // gone there. The app then shows the failure dialog and keeps the basket.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, page.getHeaderField("Location"), null);
        assertEquals("The order was not sent. Please try again.", AppHost.message(AppHost.dialog()));
        assertFalse(((Globals) RuntimeEnvironment.getApplication()).getBasket().isEmpty());
    }

    @Test
    public void withTheServerStoppedTheOrderIsOfferedForResendingAndGoesThroughOnRepeat() {
        PersonalInfoActivity form = checkout(false);
        Map<String, PersonalTextFieldView> fields = fields(form);
        fillRequiredFields(fields);
        // The host is stopped before sending, so the first attempt fails and the retry dialog
        // appears.
        AppHost.stop();
        AppHost.click(form, "Send order");
        assertEquals("The order could not be sent. Try again?", AppHost.message(AppHost.dialog()));
        // The host is started again before retry is pressed, so the second attempt goes through.
        AppHost.start();
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil(() -> AppHost.message(AppHost.dialog()).startsWith("Thank you!"));
    }

    @Test
    public void aClosedShopTakesAPreOrderAtThePresetTime() {
        // Hillside works from 10:00 to 22:00: put the clock at 09:00 there.
        TimeZone zone = AppHost.clockAt(9);
        try {
            MainActivity hillside = AppHost.chooseDistrict("Northland", "North City", "Hillside");
            // A dialog is expected once the menu has loaded, and its positive button is pressed
            // before checkout.
            AppHost.waitUntil(() -> AppHost.find(hillside, "Pizza") != null);
            AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
            PersonalInfoActivity form = checkout(hillside, false);
            fillRequiredFields(fields(form));
            // No time is chosen here; the order is expected to go through with the time the form
            // presets.
            AppHost.click(form, "Pre-order");
            AppHost.click(form, "Send order");
            assertEquals("Thank you! Your order has been sent.", AppHost.message(AppHost.dialog()));
        } finally {
            // Sets the default time zone back to the one clockAt returned, even when an assertion
            // above fails.
            TimeZone.setDefault(zone);
        }
    }

    private static WebView findWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest dialog has no payment view,
        // which lets waitUntil poll it until the page appears.
        return dialog == null ? null : (WebView) dialog.findViewById(R.id.payment_d3s_view);
    }
}
