/*
 * Covers the customer review at the last checkpoint. A rating is required before anything is
 * saved. A comment can be written in its own dialog and copied back into the review. Saving stores
 * a CustomerRating and marks the order finished. The pickup is set arrived and no package is
 * created, so arriving near the delivery checkpoint goes straight to the customer_review dialog.
 * The final alert closes only through its neutral button, which returns to MainActivity and clears
 * the app's current order.
 */
package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At the last checkpoint the courier rates the customer; the order finishes and the main screen returns. */
public class FinishOrderTest extends NavigationTestCase {

    @Test
    public void aRatingIsRequiredThenSavedAndTheOrderFinishes() throws Exception {
        // f must be set before navigate and arriveAt, which read it.
        f = new Fixture(true);
        String a = f.checkpoint(2, false, "Retirar");
        Backend.update("CheckPoint", a, "stage", "arrived");
        navigate("cash", false, a, f.checkpoint(4, false, "Entregar"));

        arriveAt(3.9);
        waitForDialog("customer_review");
        assertEquals("Ana Souza", ((TextView) view("customer_review", R.id.order_rating_customer_name)).getText().toString());
        // Rating with no stars set only shows a toast mentioning the review; no CustomerRating row
        // exists for the order yet.
        tap("customer_review", R.id.order_rating_button);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("avaliação"));
        assertEquals(0, Backend.find("CustomerRating", "order", pointer("Order", orderId)).length());

        tap("customer_review", R.id.order_rating_write_comment_btn);
        waitForDialog("order_rating_comment");
        rotate(); // without their order and listeners both dialogs close; arriving again reopens the review
        assertNull(dialog("order_rating_comment"));
        assertNull(dialog("customer_review"));
        arriveAt(3.9);
        // After the rotation the comment dialog is reopened from the new review dialog.
        tap("customer_review", R.id.order_rating_write_comment_btn);
        ((EditText) shownView("order_rating_comment", R.id.order_rating_comment_text)).setText("Cliente gentil");
        tap("order_rating_comment", R.id.order_rating_comment_btn);
        // Sending the comment copies its text into the review dialog's comment field.
        assertEquals("Cliente gentil", ((TextView) shownView("customer_review", R.id.order_rating_comment)).getText().toString());
        ((RatingBar) view("customer_review", R.id.order_rating_bar)).setRating(4);
        tap("customer_review", R.id.order_rating_button);

        // The after-review alert appears only after the save, so the backend checks below can read
        // without polling.
        waitFor("the after-review message", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                        .equals(nav.getString(R.string.after_review_message));
            }
        });
        JSONArray rating = Backend.find("CustomerRating", "order", pointer("Order", orderId));
        // The four stars set above come back as 4.0, compared with a delta of 0.
        assertEquals(4, rating.getJSONObject(0).getDouble("rating"), 0);
        assertEquals("Cliente gentil", rating.getJSONObject(0).getString("comment"));
        assertEquals("finished", Backend.get("Order", orderId).getString("stage"));

        // Back leaves this alert showing; only the neutral button closes it.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The neutral button must start MainActivity, finish the navigation screen and clear the
        // current order id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent main = shadowOf(nav).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(nav.isFinishing());
        assertNull(App.getInstance().getCurrentOrderId());
    }
}
