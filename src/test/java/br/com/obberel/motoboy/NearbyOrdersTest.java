/*
 * Builds orders on the backend around a fixture courier, launches the main screen and polls its
 * list, pager and map until they settle, because the orders arrive asynchronously. The first test
 * mixes one order that should show with others placed too far, expired or already assigned. It
 * then adds another order after launch and waits for the list to grow with no input from the test.
 * The second test launches with no orders at all.
 */
package br.com.obberel.motoboy;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.create;
import static br.com.obberel.motoboy.Backend.date;
import static br.com.obberel.motoboy.Backend.pointer;
import static br.com.obberel.motoboy.Backend.pointers;
import static org.junit.Assert.assertEquals;

/** The orders near the courier fill the pager, the list and the map, and a Pusher update reloads them. */
public class NearbyOrdersTest extends AppTestCase {

    @Test
    public void onlyOpenOrdersWithin35KmAreShownAndAnUpdateReloadsThem() throws Exception {
        final Fixture f = new Fixture(true);
        f.nearbyOrder();
        // 34.5 sits just inside the limit named by the test and 36 just outside, so the wait
        // below, which expects exactly two rows, fails if the boundary moves either way.
        f.order("creditCard", f.checkpoint(34.5, false, "Perto do limite"));
        f.order("cash", f.checkpoint(36, false, "Longe demais"));
        String expired = f.order("cash", f.checkpoint(1, false, "Vencido"));
        // Moving expiresAt one DAY into the past and giving the next order a courier must each
        // keep that order out of the two rows.
        Backend.update("Order", expired, "expiresAt", date(-Fixture.DAY));
        String taken = f.order("cash", f.checkpoint(1, false, "Com outro motoboy"));
        Backend.update("Order", taken, "courier", pointer("Courier", f.courierId));

        final MainActivity main = f.launch(this);
        final ListView list = (ListView) main.findViewById(R.id.order_list_view);
        // The map is expected to hold one marker more than the list's two rows.
        waitFor("two nearby orders", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2 && main.mapboxMap.getMarkers().size() == 3;
            }
        });
        assertEquals(2, main.mOrderPageAdapter.getCount());
        assertEquals(View.GONE, main.findViewById(R.id.all_orders_accepted_message).getVisibility());

        // Nothing is tapped here: the list must reach three rows from the new order alone.
        f.nearbyOrder();
        waitFor("the new order after the update event", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void withNoOrderNearbyTheMessageShows() throws Exception {
        final Fixture f = new Fixture(true);
        final MainActivity main = f.launch(this);
        waitFor("the no-orders message", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.all_orders_accepted_message).getVisibility() == View.VISIBLE;
            }
        });
    }
}
