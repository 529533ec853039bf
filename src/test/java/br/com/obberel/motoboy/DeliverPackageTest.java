/*
 * Drives one delivery from start to end under Robolectric. A pickup checkpoint already marked
 * arrived gets a package with an uploaded picture. The courier then arrives near the delivery
 * checkpoint, opens that package's dialog, types the receiver's name and signs in
 * SignatureActivity. NavigationTestCase's navigate fills the shared f, orderId, controller and
 * nav, so it must run before arriveAt, tap, rotate or dialog. The signing result is handed back to
 * the navigation screen by hand. The backend is then polled until the package is delivered and a
 * PackageReceiver row holds the name and signature.
 */
package br.com.obberel.motoboy;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import it.sephiroth.android.library.widget.HListView;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package collected earlier is delivered at a later checkpoint with the receiver's name and signature. */
public class DeliverPackageTest extends NavigationTestCase {

    @Test
    public void aCollectedPackageIsDeliveredWithTheReceiversNameAndSignature() throws Exception {
        // f must be set before navigate, which reads it for the order, the launch and the
        // courier's place.
        f = new Fixture(true);
        String a = f.checkpoint(2, false, "Retirar");
        // With the pickup already arrived on the backend, the arrival below counts at the delivery
        // checkpoint, which is what the package list assertions expect.
        Backend.update("CheckPoint", a, "stage", "arrived");
        // The upload response supplies the name and url that the package's picture field stores as
        // a File-typed value.
        JSONObject picture = Backend.request("POST", "files/package.jpg", Backend.fields("foto", 1));
        // pack is final because the polling Callable near the end reads it.
        final String pack = Backend.create("Package", "checkPoint", pointer("CheckPoint", a), "picture",
                Backend.fields("__type", "File", "name", picture.getString("name"), "url", picture.getString("url")));
        navigate("cash", false, a, f.checkpoint(4, false, "Entregar"));

        // 3.9 km north is 0.1 km short of the 4 km checkpoint: 3.9 / 111 adds about 0.0351 degrees
        // of latitude to the courier's place.
        arriveAt(3.9);
        HListView packages = (HListView) shownView("checkpoint_steps", R.id.packages_listview);
        // Exactly the one package created above waits at this checkpoint.
        assertEquals(1, packages.getAdapter().getCount());
        packages.performItemClick(null, 0, 0);
        idle();
        waitForDialog("package_to_deliver");
        rotate(); // without its package the dialog closes; arriving again offers the package again
        // After recreation the fragment manager holds no dialog under that tag.
        assertNull(dialog("package_to_deliver"));
        arriveAt(3.9);
        ((HListView) shownView("checkpoint_steps", R.id.packages_listview)).performItemClick(null, 0, 0);
        idle();
        EditText name = (EditText) shownView("package_to_deliver", R.id.package_receiver_name);
        // A single word with a trailing space must not open the signature screen; the next line
        // checks that nothing was started.
        name.setText("Ana ");
        tap("package_to_deliver", R.id.collect_signature_button);
        assertNull(shadowOf(nav).getNextStartedActivity());
        // The padded two-word name reaches the packageReceiverName extra with its outer spaces
        // trimmed.
        name.setText(" Ana Souza ");
        tap("package_to_deliver", R.id.collect_signature_button);
        Intent signing = shadowOf(nav).getNextStartedActivity();
        assertEquals("Ana Souza", signing.getStringExtra("packageReceiverName"));
        // The navigation screen is paused and stopped as if covered by the signing screen; restart
        // and resume below bring it back.
        controller.pause().stop();

        // A first SignatureActivity built from the same intent only checks cancel: it finishes
        // with RESULT_CANCELED.
        SignatureActivity cancelled = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        cancelled.findViewById(R.id.cancel_signature_btn).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        SignatureActivity sig = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
        idle();
        String text = ((TextView) sig.findViewById(R.id.signature_text)).getText().toString();
        // The signing text names both the receiver and the courier, whose name comes from the
        // Fixture.
        assertTrue(text.contains("Ana Souza") && text.contains("Joana Lima"));
        sign(sig);
        // Erasing after a stroke empties the pad again, so saving shows the empty_signature alert
        // and the activity stays open.
        sig.findViewById(R.id.erase_signature_btn).performClick();
        idle();
        sig.findViewById(R.id.save_signature_btn).performClick();
        assertEquals(sig.getString(R.string.empty_signature),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(sig.isFinishing());
        sign(sig);
        sig.findViewById(R.id.save_signature_btn).performClick();
        assertTrue(sig.isFinishing());

        controller.restart();
        // The second signing screen's result code and data go to nav by hand, between restart and
        // resume, as they would on return.
        shadowOf(nav).receiveResult(signing, shadowOf(sig).getResultCode(), shadowOf(sig).getResultIntent());
        controller.resume();
        // optBoolean reads false while the field is still missing, so the loop keeps polling until
        // the save lands.
        waitFor("the package delivered", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Backend.get("Package", pack).optBoolean("delivered");
            }
        });
        JSONArray receiver = Backend.find("PackageReceiver", "package", pointer("Package", pack));
        assertEquals("Ana Souza", receiver.getJSONObject(0).getString("name"));
        assertEquals("File", receiver.getJSONObject(0).getJSONObject("signature").getString("__type"));
        waitForDialog("customer_review"); // nothing left to deliver at the last checkpoint
    }

    /** A finger stroke across the signature pad. */
    private static void sign(Activity sig) {
        // One stroke: down at (10,10), a move to (60,40) 10 ms later, and up there at 20 ms, all
        // with metaState 0.
        View pad = sig.findViewById(R.id.signature_view);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }
}
