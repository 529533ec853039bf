package br.com.obberel.motoboy;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens an order of this courier as the app does from its start: the order is accepted on the backend,
 * MainActivity finds it and starts OrderNavigationActivity, which loads it.
 */
abstract class NavigationTestCase extends AppTestCase {

    Fixture f;
    String orderId;
    ActivityController<OrderNavigationActivity> controller;
    OrderNavigationActivity nav;

    void navigate(String paymentMethod, boolean firstTime, String... checkpoints) throws Exception {
        orderId = f.order(paymentMethod, checkpoints);
        Backend.update("Order", orderId, "courier", pointer("Courier", f.courierId), "stage", "accepted");
        final MainActivity main = f.launch(this);
        final Intent[] started = new Intent[1];
        waitFor("the navigation screen to start", new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(main).getNextStartedActivity();
                return started[0].getComponent().getClassName().equals(OrderNavigationActivity.class.getName());
            }
        });
        if (firstTime) {
            started[0].putExtra("firstTime", true); // as MainActivity.startOrderNavigation(true) sends it
        }
        controller = Robolectric.buildActivity(OrderNavigationActivity.class, started[0]).setup();
        loaded();
    }

    /** The screen rotates: the activity is made again, with the dialogs it showed, and loads the order. */
    void rotate() throws Exception {
        controller.recreate();
        loaded();
    }

    private void loaded() throws Exception {
        nav = controller.get();
        waitFor("the order to load", new Callable<Boolean>() {
            public Boolean call() {
                return nav.mCheckPointLettersContainer.getChildCount() > 0;
            }
        });
    }

    /** The screen's map, a private field of it. */
    MapboxMap map() throws Exception {
        Field field = OrderNavigationActivity.class.getDeclaredField("mapboxMap");
        field.setAccessible(true);
        return (MapboxMap) field.get(nav);
    }

    DialogFragment dialog(String tag) {
        return (DialogFragment) nav.getSupportFragmentManager().findFragmentByTag(tag);
    }

    View view(String tag, int id) {
        return dialog(tag).getDialog().findViewById(id);
    }

    View shownView(final String tag, final int id) throws Exception {
        waitFor(tag + " to show " + id, new Callable<Boolean>() {
            public Boolean call() {
                return view(tag, id).isShown();
            }
        });
        return view(tag, id);
    }

    /** Waits for the view in the dialog to be on screen and taps it. */
    void tap(String tag, int id) throws Exception {
        shownView(tag, id).performClick();
        idle();
    }

    void waitForDialog(String tag) throws Exception {
        dialog(nav, tag);
    }

    /** Waits for the activity's dialog with this tag to show, and returns it. */
    static DialogFragment dialog(final FragmentActivity activity, final String tag) throws Exception {
        waitFor(tag, new Callable<Boolean>() {
            public Boolean call() {
                return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().isShowing();
            }
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps "arrived" and answers the app's location request with a fix kmNorth of the courier's place. */
    void arriveAt(double kmNorth) throws Exception {
        nav.findViewById(R.id.arrived_button).performClick();
        idle();
        giveLocation(f.latitude + kmNorth / 111.0, f.longitude);
    }
}
