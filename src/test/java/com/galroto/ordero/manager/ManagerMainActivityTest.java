/*
 * Drives ManagerMainActivity through Robolectric against the seeded backend. It covers logging in
 * from the form, the pending order rows, the order dialog with confirm and decline, recreation,
 * the update-user dialog's checks, and logout after a forbidden answer. Assertions read views by
 * id, dialogs by fragment tag, and the server's JSON state to see what the app sent.
 */
package com.galroto.ordero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.ordero.core.database.OrderDatabase;
import com.galroto.ordero.manager.activity.ManagerMainActivity;
import com.galroto.ordero.manager.helper.DialogManager;
import com.galroto.ordero.manager.helper.ManagerSession;
import com.galroto.ordero.manager.helper.PreferencesManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ManagerMainActivityTest extends AppTest {

    /**
     * Kept so tests can recreate the activity or hand it a new intent.
     */
    private ActivityController<ManagerMainActivity> controller;
    private ManagerMainActivity activity;
    private ListView list;

    @Before
    public void openScreen() {
        // setup takes the activity through create, start and resume, so the login form is on
        // screen.
        controller = Robolectric.buildActivity(ManagerMainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.order_list);
    }

    private void logInOnScreen() {
        typeLogin(activity, "manager", "secret");
        // The seed holds four pending orders, so a count of 4 means the list has loaded.
        waitFor("the pending orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no fragment has that tag, as after a dismiss.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View openOrder(int row) {
        // getView builds a fresh row view to pass as the clicked view.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The fragment can be found before its view exists, so both are awaited.
        waitFor("the order dialog", () -> dialog("ManagerOrderDialogFragment") != null
                && dialog("ManagerOrderDialogFragment").getView() != null);
        return dialog("ManagerOrderDialogFragment").getView();
    }

    private JsonObject serverOrder(String id) {
        for (JsonElement order : backend.state().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return order.getAsJsonObject();
            }
        }
        // An unknown id fails the test with the id as the message.
        throw new AssertionError(id);
    }

    @Test
    public void loginWithTheRightPasswordShowsTheOrders() {
        assertTrue(shown(activity.findViewById(R.id.login_form)));
        logInOnScreen();
        assertFalse(shown(activity.findViewById(R.id.login_form)));
        assertTrue(shown(list));
        // "m1" and "Ana" come from the seeded manager record.
        assertEquals("m1", PreferencesManager.getInstance().getManagerUniqueId());
        assertEquals("Ana", ManagerSession.getInstance().getManager().getFirstName());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() {
        typeLogin(activity, "manager", "wrong");
        waitFor("the error", () -> !text(activity.getWindow().getDecorView(), R.id.login_error).isEmpty());
        assertEquals("Wrong user name or password", text(activity.getWindow().getDecorView(), R.id.login_error));
        assertTrue(shown(activity.findViewById(R.id.login_form)));
        // hasRestaurant staying false shows no session was stored.
        assertFalse(ManagerSession.getInstance().hasRestaurant());
    }

    @Test
    public void pendingRowsShowCodeItemsPriceAndStatus() {
        logInOnScreen();
        View delivery = list.getAdapter().getView(0, null, list);
        assertEquals("Order: A101", text(delivery, R.id.textId));
        assertEquals("Margherita; ", text(delivery, R.id.textFood));
        // 8.50 and 1.00 for the extra cheese stay below the minimum of 10, so the fee of 2 is added.
        assertEquals("11.50 din", text(delivery, R.id.textOrderPrice));
        assertEquals("Delivery address", text(delivery, R.id.textAddress));
        assertEquals("Pending", text(delivery, R.id.textStatus));
        View pickup = list.getAdapter().getView(1, null, list);
        assertEquals("18.00 din", text(pickup, R.id.textOrderPrice));
        // A pickup row has no address to show, so that view holds "Order type".
        assertEquals("Order type", text(pickup, R.id.textAddress));
        View reservation = list.getAdapter().getView(2, null, list);
        assertEquals("Reservation", text(reservation, R.id.textFood));
        // A reservation shows the word Reservation in place of food, and an empty price.
        assertEquals("", text(reservation, R.id.textOrderPrice));
        View bigDelivery = list.getAdapter().getView(3, null, list);
        assertEquals("Margherita; Greek salad; ", text(bigDelivery, R.id.textFood));
        assertEquals("14.50 din", text(bigDelivery, R.id.textOrderPrice));
    }

    @Test
    public void anOpenedOrderShowsItsCustomerAndArticles() {
        logInOnScreen();
        View order = openOrder(0);
        // The customer fields fill in after a separate lookup answers, so the test waits for the
        // name view to become visible.
        waitFor("the customer", () -> shown(order.findViewById(R.id.dialog_customer_info_name_txt)));
        assertEquals("Marko Jovanovic", text(order, R.id.dialog_customer_info_name_txt));
        assertEquals("+381601112223", text(order, R.id.dialog_customer_info_phone_txt));
        assertEquals("marko@example.com", text(order, R.id.dialog_customer_info_email_txt));
        assertEquals("Knez Mihailova 10", text(order, R.id.txt_order_detail));
        assertEquals("Total price:11.50 din", text(order, R.id.textCurrentTotalPrice));
        ListView articles = order.findViewById(R.id.listArticles);
        View article = articles.getAdapter().getView(0, null, articles);
        assertEquals("Margherita\nExtra cheese; ", text(article, R.id.textName));
        // 9.50 is the Margherita's 8.50 plus the cheese's 1.00; the delivery fee counts only in
        // the order's total.
        assertEquals("9.50 din", text(article, R.id.textPrice));
    }

    @Test
    public void confirmingAnOrderTakesItOffTheList() {
        logInOnScreen();
        openOrder(0).findViewById(R.id.button_confirm_confirm).performClick();
        waitFor("the list without it", () -> list.getAdapter().getCount() == 3);
        OrderDatabase cache = OrderDatabase.getInstance();
        // Status 1 after confirming, both in the local cache and on the server, whose record also
        // gets the fixed reply text.
        assertEquals(1, cache.getOrder(cache.countOrders("o1")).getStatus());
        assertEquals(1, serverOrder("o1").get("status").getAsInt());
        assertEquals("Order confirmed", serverOrder("o1").get("responseText").getAsString());
    }

    @Test
    public void decliningAnOrderTakesItOffTheList() {
        logInOnScreen();
        View order = openOrder(1);
        ((EditText) order.findViewById(R.id.editText_responde)).setText("Out of dough");
        order.findViewById(R.id.button_confirm_no).performClick();
        waitFor("the list without it", () -> list.getAdapter().getCount() == 3);
        OrderDatabase cache = OrderDatabase.getInstance();
        assertEquals(0, cache.getOrder(cache.countOrders("o2")).getStatus());
        assertEquals(0, serverOrder("o2").get("status").getAsInt());
        assertEquals("Out of dough", serverOrder("o2").get("responseText").getAsString());
    }

    @Test
    public void theOrderDialogOpensOnARecreatedScreenAndWithoutAnOrder() {
        logInOnScreen();
        openOrder(0);
        dialog("ManagerOrderDialogFragment").dismiss();
        // Recreation builds a new activity, so activity and list are fetched again and the
        // reloaded list is awaited before row 1 is opened.
        controller.recreate();
        activity = controller.get();
        list = activity.findViewById(R.id.order_list);
        waitFor("the pending orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("Total price: 18.00 din", text(openOrder(1), R.id.textCurrentTotalPrice));

        dialog("ManagerOrderDialogFragment").dismiss();
        // With no current order, showOrderDialog must still produce a dialog with a view.
        ManagerSession.getInstance().setCurrentOrder(null);
        DialogManager.getInstance(activity).showOrderDialog();
        // Runs the pending fragment transaction now so the dialog can be found by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(dialog("ManagerOrderDialogFragment").getView());
    }

    @Test
    public void aCustomerLookupFailingAfterTheDialogClosedOnlySaysSo() {
        logInOnScreen();
        // Removing the first seeded customer makes the lookup for order 0 fail.
        backend.state().getAsJsonArray("customers").remove(0);
        // shown and closed before the main looper runs again, where the lookup's answer comes
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog("ManagerOrderDialogFragment").dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The failure is reported by a toast even though the dialog it was started for is gone.
        waitFor("the toast", () -> "No user data available...".equals(ShadowToast.getTextOfLatestToast()));
    }

    private View openUpdateDialog() {
        // Clicks the update menu item, which opens the update dialog.
        shadowOf(activity).clickMenuItem(R.id.action_update_user);
        waitFor("the update dialog", () -> dialog("ManagerUpdateDialogFragment") != null
                && dialog("ManagerUpdateDialogFragment").getView() != null);
        return dialog("ManagerUpdateDialogFragment").getView();
    }

    @Test
    public void updateUserWithNothingChangedSaysSo() {
        logInOnScreen();
        View form = openUpdateDialog();
        assertEquals("Ana", text(form, R.id.firstNameWrite));
        form.findViewById(R.id.userUpdateButton).performClick();
        // The toast is checked right after the click, with no wait.
        assertEquals(activity.getString(R.string.text_user_update_not_change), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateUserRejectsABadPhoneNumber() {
        logInOnScreen();
        View form = openUpdateDialog();
        EditText phone = form.findViewById(R.id.phoneWrite);
        // a number validated once, then edited to text that does not parse
        phone.setText("+381647654321");
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.setText("abc");
        form.findViewById(R.id.userUpdateButton).performClick();
        assertEquals(activity.getString(R.string.text_not_valid_update), ShadowToast.getTextOfLatestToast());
        // Clears the latest toast so the next assertion cannot pass on the first toast's text.
        ShadowToast.reset();
        phone.setText("123");
        form.findViewById(R.id.userUpdateButton).performClick();
        assertEquals(activity.getString(R.string.text_not_valid_update), ShadowToast.getTextOfLatestToast());
        // The seeded phone is unchanged, so neither rejected value reached the server.
        assertEquals("+381641234567", backend.state().getAsJsonArray("managers").get(0)
                .getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void updateUserSendsAGoodChange() {
        logInOnScreen();
        View form = openUpdateDialog();
        ((EditText) form.findViewById(R.id.firstNameWrite)).setText("Jelena");
        ((EditText) form.findViewById(R.id.phoneWrite)).setText("+381647654321");
        form.findViewById(R.id.userUpdateButton).performClick();
        // Once the dialog is gone, the change is checked on both the server and the session's
        // manager.
        waitFor("the dialog to close", () -> dialog("ManagerUpdateDialogFragment") == null);
        JsonObject manager = backend.state().getAsJsonArray("managers").get(0).getAsJsonObject();
        assertEquals("Jelena", manager.get("firstName").getAsString());
        assertEquals("+381647654321", manager.get("phone").getAsString());
        assertEquals("Jelena", ManagerSession.getInstance().getManager().getFirstName());
        assertEquals("+381647654321", ManagerSession.getInstance().getManager().getPhone());
    }

    @Test
    public void aForbiddenAnswerLogsOutToTheLoginForm() {
        logInOnScreen();
        // the push token's update is done, so the dialog's call is the one that is refused
        waitFor("the push token", () -> backend.state().getAsJsonArray("managers").get(0).getAsJsonObject().has("token"));
        // Later calls send this token, which the server refuses.
        PreferencesManager.getInstance().setAccessToken("expired");
        openOrder(0);
        waitFor("the logout", () -> !ManagerSession.getInstance().hasRestaurant());
        // Logging out starts an activity; its intent is handed to the same controller, which then
        // shows the login form again.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(shown(activity.findViewById(R.id.login_form)));
        assertFalse(shown(list));
    }
}
