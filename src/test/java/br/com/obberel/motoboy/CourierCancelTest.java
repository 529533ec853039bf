/*
 * Covers the courier cancelling the order on OrderNavigationActivity: the cancel button, a
 * confirmation alert, then courier_cancel_dialog with its reason buttons. reasons opens that
 * dialog by confirming with the positive button, and answer presses a button on the latest alert
 * and idles. A cancel shows up as the Order's stage becoming canceled with its cancelMessage and
 * cancelReason. The screen then finishes back to MainActivity and App loses the current order. A
 * refused cancel leaves the stage accepted.
 */
package br.com.obberel.motoboy;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courier cancels the order under way, giving a reason. */
public class CourierCancelTest extends JobTestCase {

    /**
     * Needs an open navigation screen in nav; pressing positive on the confirmation alert is what
     * brings up the reasons dialog.
     */
    DialogFragment reasons() throws Exception {
        nav.findViewById(R.id.order_details_cancel_order).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        return dialog(nav, "courier_cancel_dialog");
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void eachReasonCancelsTheOrderWithItsLabelAndGoesBackToTheMainScreen() throws Exception {
        f = new Fixture(true);
        // Each reason runs on a fresh order, since navigate is called inside the loop and every
        // cancel finishes the screen.
        for (int id : new int[]{R.id.cancelReasonNotInPlace, R.id.cancelReasonRefuse, R.id.cancelReasonWaitMore,
                R.id.cancelReasonUnforeseen, R.id.cancelReasonCanceledBecause}) {
            navigate();
            // orderId is copied per iteration so the callable checks this iteration's order.
            final String order = orderId;
            Button button = (Button) reasons().getDialog().findViewById(id);
            String label = button.getText().toString();
            // Only the typed reason fills cancelReason; every other reason leaves it empty and
            // uses the button's label as cancelMessage.
            String reason = "";
            button.performClick();
            idle();
            if (id == R.id.cancelReasonUnforeseen) {
                answer(DialogInterface.BUTTON_POSITIVE); // an emergency: dial the fire department
            }
            if (id == R.id.cancelReasonCanceledBecause) {
                DialogFragment other = dialog(nav, "courier_cancel_reason_dialog");
                EditText text = (EditText) other.getDialog().findViewById(R.id.courierCancelReason);
                Button ok = (Button) other.getDialog().findViewById(R.id.courierCancelOkBtn);
                // ok follows the text: disabled when empty, enabled with x, disabled again after
                // clearing.
                assertFalse(ok.isEnabled());
                text.setText("x");
                assertTrue(ok.isEnabled());
                text.setText("");
                assertFalse(ok.isEnabled());
                text.setText(reason = "Pneu furou");
                ok.performClick();
                // For the typed reason, cancelMessage is the canceled_because string, not the
                // button text.
                label = nav.getString(R.string.canceled_because);
            }
            waitFor("the order canceled", new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return Backend.get("Order", order).getString("stage").equals("canceled");
                }
            });
            JSONObject canceled = Backend.get("Order", order);
            assertEquals(label, canceled.getString("cancelMessage"));
            assertEquals(reason, canceled.getString("cancelReason"));
            started(MainActivity.class);
            assertTrue(nav.isFinishing());
            assertNull(App.getInstance().getCurrentOrderId());
            if (id == R.id.cancelReasonUnforeseen) {
                // The dial intent is read after the cancel checks, so it must still be the next
                // activity started by the app.
                assertEquals("tel:193", shadowOf(app).getNextStartedActivity().getDataString());
            }
        }
    }

    @Test
    public void notCancellingKeepsTheOrderAndACollectedPackageStopsTheCancel() throws Exception {
        f = new Fixture(true);
        String pickup = f.checkpoint(2, false, "Retirar caixa");
        navigate("cash", false, pickup, f.checkpoint(4, true, "Entregar"));
        String order = orderId;
        nav.findViewById(R.id.order_details_cancel_order).performClick();
        // Negative on the confirmation leaves no reasons dialog; dontCancel below closes one that
        // is open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(nav.getSupportFragmentManager().findFragmentByTag("courier_cancel_dialog"));
        reasons().getDialog().findViewById(R.id.dontCancel).performClick();
        idle();
        assertNull(nav.getSupportFragmentManager().findFragmentByTag("courier_cancel_dialog"));

        // An undelivered Package at the pickup is what turns the next reason into the has-package
        // alert.
        Backend.create("Package", "checkPoint", pointer("CheckPoint", pickup), "delivered", false);
        reasons().getDialog().findViewById(R.id.cancelReasonWaitMore).performClick();
        final String hasPackage = nav.getString(R.string.order_cancel_with_package_not_allowed);
        waitFor("the has-a-package dialog", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(hasPackage);
            }
        });
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining there starts an intent that wraps the email in EXTRA_INTENT, as a chooser
        // does; its subject names the order.
        Intent email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Pedido " + order + " Não pôde ser cancelado.", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The order keeps stage accepted and stays the current one.
        assertEquals("accepted", Backend.get("Order", order).getString("stage"));
        assertEquals(order, App.getInstance().getCurrentOrderId());
    }
}
