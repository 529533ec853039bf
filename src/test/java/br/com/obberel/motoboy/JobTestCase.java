package br.com.obberel.motoboy;

import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps the apply, push, cancel and location tracking tests share. */
abstract class JobTestCase extends NavigationTestCase {

    /** The latest activity the app started, once it is one of that class. */
    Intent started(final Class<?> started) throws Exception {
        waitFor(started.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity().getComponent().getClassName().equals(started.getName());
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    ActivityController<MainActivity> mainController;

    MainActivity openWithPush(String data) {
        Intent push = new Intent(app, MainActivity.class).putExtra("com.parse.Data", data);
        mainController = Robolectric.buildActivity(MainActivity.class, push).setup();
        return mainController.get();
    }

    /** A push of an order: {"orderId": ..., "orderData": the order as the backend has it}. */
    static String orderPush(Fixture f, String order) throws Exception {
        f.signIn();
        JSONObject data = Backend.request("GET", "classes/Order/" + order + "?include=checkpoints.address,cargoType", null);
        return new JSONObject().put("orderId", order).put("orderData", data).toString();
    }

    /** The app opened by a push of an order. */
    MainActivity pushed(Fixture f, String order) throws Exception {
        MainActivity main = openWithPush(orderPush(f, order));
        waitFor("the courier", new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance().getCourier() != null;
            }
        });
        return main;
    }

    /** An order this courier took earlier, open on the navigation screen as the app opens it on launch. */
    void navigate() throws Exception {
        navigate("cash", false, f.checkpoint(2, false, "Retirar"), f.checkpoint(4, true, "Entregar"));
    }
}
