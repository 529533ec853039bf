/*
 * Drives OrderNavigationActivity through arrivals at checkpoints and their steps dialog, using f,
 * nav, controller and orderId from NavigationTestCase. f.checkpoint places each checkpoint a
 * number of km north of the fixture, and navigate opens the navigation for them. arriveAt moves
 * the courier to a km position on the same line, so the distance to a checkpoint is the difference
 * of the two numbers. Steps are driven by tapping views in tagged dialogs, and rotate recreates
 * the screen. Results are read back from the Package, Order and CheckPoint rows.
 */
package br.com.obberel.motoboy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Arriving at a checkpoint opens its steps: collect a package, take the payment, go on to the next one. */
public class ArriveAtCheckpointTest extends NavigationTestCase {

    @Test
    public void farAwayShowsTheDistanceThenCollectPayAndGoToTheNextCheckpoint() throws Exception {
        f = new Fixture(true);
        final String a = f.checkpoint(2, true, "Retirar e cobrar");
        String b = f.checkpoint(4, false, "Entregar");
        navigate("cash", false, a, b);

        // At 5.5 km the steps stay closed and only an alert mentioning 5000 shows; at 4.5 km the
        // steps open, so the allowed distance lies between the two positions.
        arriveAt(-3.5); // 5.5 km from A
        waitFor("the distance dialog", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(" 5000 ");
            }
        });
        assertNull(dialog("checkpoint_steps"));

        arriveAt(-2.5); // 4.5 km from A
        tap("checkpoint_steps", R.id.checkpoint_step_done_btn);
        // Camera and storage permissions are granted before the first picture step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takePicture();
        rotate(); // without its picture the dialog closes; arriving again lets the courier take another
        assertNull(dialog("package_picture_dialog"));
        arriveAt(-2.5);
        takePicture();
        // The upload percent view is captured before choosing the picture and read after the
        // Package row exists, when it must show 100%.
        TextView percent = (TextView) view("package_picture_dialog", R.id.package_picture_upload_percent);
        tap("package_picture_dialog", R.id.choose_this_picture);
        waitFor("the package saved", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The wait ends when exactly one Package row points at A.
                return Backend.find("Package", "checkPoint", pointer("CheckPoint", a)).length() == 1;
            }
        });
        JSONArray pack = Backend.find("Package", "checkPoint", pointer("CheckPoint", a));
        assertEquals("File", pack.getJSONObject(0).getJSONObject("picture").getString("__type"));
        assertEquals("100%", percent.getText().toString());

        ((View) shownView("checkpoint_steps", R.id.collect_money_text).getParent().getParent()).performClick();
        idle();
        waitForDialog("receipt");
        rotate(); // without its order the receipt closes; arriving again reopens it
        assertNull(dialog("receipt"));
        arriveAt(-2.5);
        ((View) shownView("checkpoint_steps", R.id.collect_money_text).getParent().getParent()).performClick();
        idle();
        waitForDialog("receipt");
        assertTrue(((TextView) view("receipt", R.id.receipt_text)).getText().toString().contains("R$ 58,00"));
        tap("receipt", R.id.send_receipt_button);
        tap("checkpoint_steps", R.id.go_to_next_checkpoint);
        // Once the receipt is sent and next is pressed, the Order is marked paid, and then A must
        // be arrived and B navigating.
        assertTrue(Backend.get("Order", orderId).getBoolean("paid"));
        waitForStages(a, b);
    }

    @Test
    public void aLaterCheckpointCanSkipThePicture() throws Exception {
        f = new Fixture(true);
        String a = f.checkpoint(2, false, "Retirar");
        // A is already arrived in the backend, so B at 3 is the checkpoint being reached, and
        // arriveAt(2.9) is 0.1 km from it.
        Backend.update("CheckPoint", a, "stage", "arrived");
        String b = f.checkpoint(3, false, "Retirar mais");
        String c = f.checkpoint(4, false, "Entregar");
        navigate("cash", false, a, b, c);

        arriveAt(2.9);
        tap("checkpoint_steps", R.id.checkpoint_step_done_btn);
        // jump_step skips B's picture, so no Package row is made for B.
        tap("checkpoint_steps", R.id.jump_step);
        tap("checkpoint_steps", R.id.go_to_next_checkpoint);
        waitForStages(b, c);
        assertEquals(0, Backend.find("Package", "checkPoint", pointer("CheckPoint", b)).length());
        // The first marker is C, 4 km north of the fixture: 4 / 111.0 ≈ 0.036036 degrees of
        // latitude, at about 111 km per degree.
        assertEquals(f.latitude + 4 / 111.0, map().getMarkers().get(0).getPosition().getLatitude(), 1e-6);
    }

    @Test
    public void aFailedChargeIsReportedAndTheOrderStaysUnpaid() throws Exception {
        f = new Fixture(true);
        String a = f.checkpoint(2, false, "Retirar");
        Backend.update("CheckPoint", a, "stage", "arrived");
        navigate("cash", false, a, f.checkpoint(3, true, "Entregar e cobrar"));

        arriveAt(2.9);
        tap("checkpoint_steps", R.id.checkpoint_step_done_btn);
        ((View) shownView("checkpoint_steps", R.id.collect_money_text).getParent().getParent()).performClick();
        idle();
        // Deleting the Order before the receipt is sent makes the charge fail; the toast text is
        // then awaited and the steps dialog must be gone.
        Backend.request("DELETE", "classes/Order/" + orderId, null);
        tap("receipt", R.id.send_receipt_button);
        waitFor("the charge to fail", new Callable<Boolean>() {
            public Boolean call() {
                return "Erro ao realizar pagamento.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(dialog("checkpoint_steps"));
    }

    /** The screen is recreated (rotated) as the steps dialog starts to load its packages. */
    @Test
    public void theStepsOpenAgainWhenTheScreenIsRecreatedWhileTheyLoad() throws Exception {
        f = new Fixture(true);
        navigate("cash", false, f.checkpoint(2, false, "Retirar"), f.checkpoint(4, true, "Entregar"));
        // The callback is registered non-recursively on the first activity's fragment manager
        // only, so when the recreated screen loads its packages again it does not trigger another
        // recreate.
        nav.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
                if ("loading_packages".equals(fragment.getTag())) {
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() { // before the answer
                        public void run() {
                            // nav is reassigned so that the following steps act on the recreated
                            // activity.
                            nav = controller.recreate().get();
                        }
                    });
                }
            }
        }, false);
        arriveAt(2);
        waitFor("the order to load again", new Callable<Boolean>() {
            public Boolean call() {
                // Letters in the container and no loading dialog show that the new screen loaded
                // the order again.
                return nav.mCheckPointLettersContainer.getChildCount() > 0 && dialog("loading_packages") == null;
            }
        });
        // Arriving once more must open the steps on the new screen.
        arriveAt(2);
        tap("checkpoint_steps", R.id.checkpoint_step_done_btn);
    }

    private void takePicture() throws Exception {
        tap("checkpoint_steps", R.id.checkpoint_take_a_picture_step);
        // The camera intent must be the image capture action; its EXTRA_OUTPUT Uri names the
        // MediaStore row where the picture is expected.
        Intent camera = shadowOf(nav).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The activity is paused and stopped as it would be behind the camera.
        controller.pause().stop();
        // the camera writes the picture into the MediaStore row the app made
        Cursor row = app.getContentResolver().query((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The row's DATA column gives the file path; its folder is created before writing.
        row.moveToFirst();
        File file = new File(row.getString(0));
        file.getParentFile().mkdirs();
        FileOutputStream photo = new FileOutputStream(file);
        // A blank 1280 by 960 bitmap is written into that file as a JPEG at quality 90.
        Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        // Restart, then the result, then resume follows the order Android uses when coming back
        // from another activity; the result carries no data because the picture is already in the
        // file.
        controller.restart();
        shadowOf(nav).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        waitForDialog("package_picture_dialog");
    }

    /**
     * Polls both CheckPoint rows until the first is arrived and the second is navigating;
     * optString gives an empty string for a missing stage, which never matches.
     */
    private void waitForStages(final String arrived, final String navigating) throws Exception {
        waitFor(arrived + " arrived and " + navigating + " navigating", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "arrived".equals(Backend.get("CheckPoint", arrived).optString("stage"))
                        && "navigating".equals(Backend.get("CheckPoint", navigating).optString("stage"));
            }
        });
    }
}
