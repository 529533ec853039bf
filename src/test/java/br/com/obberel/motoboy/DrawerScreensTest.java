/*
 * Checks MainActivity's drawer screens against backend data built by Fixture: profile, favourite
 * invites, order history, payments, support, share and the map item. Each test launches
 * MainActivity through its Fixture into main. open() then clicks a drawer item and records the
 * fragment now in content_frame in screen. The test asserts on that screen's views and ends with
 * backLeaves(), which checks the recorded fragment, so open must come first. Whatever the app
 * writes is confirmed by polling the backend or the views with waitFor.
 */
package br.com.obberel.motoboy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.create;
import static br.com.obberel.motoboy.Backend.date;
import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's screens show the courier's own data, and the back key leaves each of them. */
public class DrawerScreensTest extends AppTestCase {

    /**
     * Both are set per test: main by the launch and screen by the latest open call.
     */
    private MainActivity main;
    private Fragment screen;

    /**
     * Returns the root view of whichever fragment sits in content_frame after the click and the
     * idle; each call replaces screen.
     */
    private View open(int item) {
        main.findViewById(item).performClick();
        idle();
        screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return screen.getView();
    }

    /** Back leaves the screen, then one more back leaves the app. */
    private void backLeaves() {
        // The first back must remove only the screen's fragment; the second then finishes the
        // activity, so the screen has to be the single step above the main view.
        main.onBackPressed();
        idle();
        assertFalse(screen.isAdded());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Formats now plus the offset as dd/MM/yyyy in the default time zone; for example,
     * -Fixture.DAY gives yesterday's date.
     */
    private static String day(long millisFromNow) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + millisFromNow));
    }

    @Test
    public void theProfileShowsTheCourierAndSavesItsAvailability() throws Exception {
        // f is final because the polling Callable reads f.courierId.
        final Fixture f = new Fixture(true);
        main = f.launch(this);
        View profile = open(R.id.profile_menu);
        assertEquals("Joana Lima", text(profile, R.id.profile_name));
        assertEquals("123.456.789-09", text(profile, R.id.profile_cpf));
        // Fixture stores the account's phone as "+55 " followed by the username.
        assertEquals("+55 " + f.username, text(profile, R.id.profile_phone));
        assertEquals("Pacote pequeno", text(profile, R.id.profile_vehicle_cargo_type));
        // The ".*" accepts anything between number 10 and the " - Centro - Cidade" tail.
        assertTrue(text(profile, R.id.profile_address).matches("Rua do Motoboy, 10.* - Centro - Cidade"));

        // The courier is created available, so one click flips it; the Callable polls the backend
        // until the field reads false.
        profile.findViewById(R.id.profile_available).performClick();
        waitFor("the courier saved as unavailable", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !Backend.get("Courier", f.courierId).getBoolean("available");
            }
        });
        backLeaves();
    }

    @Test
    public void aFavouriteIsInvitedBySmsAndEmailOnceAndNeedsAName() throws Exception {
        Fixture f = new Fixture(true);
        main = f.launch(this);
        final View invite = open(R.id.client_list_menu);
        // Sending with every field empty must show the mandatory-name notice.
        invite.findViewById(R.id.sendFavoriteInviteBtn).performClick();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.contactNameMandatory).getVisibility());

        // A fresh phone ensures the first send cannot already count as invited.
        String phone = Backend.uniqueDigits();
        // The same name, phone and email are sent twice. The first pass waits for both success
        // marks, the second for both already-invited marks. result is final because the Callable
        // reads it.
        for (final int[] result : new int[][]{{R.id.contactPhoneInviteSuccess, R.id.contactEmailInviteSuccess},
                {R.id.contactPhoneAlreadyInvited, R.id.contactEmailAlreadyInvited}}) {
            ((EditText) invite.findViewById(R.id.contactName)).setText("Carlos");
            ((EditText) invite.findViewById(R.id.contactPhone)).setText(phone);
            ((EditText) invite.findViewById(R.id.contactEmail)).setText("amigo" + phone + "@example.com");
            invite.findViewById(R.id.sendFavoriteInviteBtn).performClick();
            waitFor("the invite results", new Callable<Boolean>() {
                public Boolean call() {
                    return invite.findViewById(result[0]).getVisibility() == View.VISIBLE
                            && invite.findViewById(result[1]).getVisibility() == View.VISIBLE;
                }
            });
            // Once a name is given, the mandatory-name notice is hidden on both passes.
            assertEquals(View.GONE, invite.findViewById(R.id.contactNameMandatory).getVisibility());
        }
        // After the two passes, exactly two FavoriteInvite rows point to this courier.
        assertEquals(2, Backend.find("FavoriteInvite", "courier", pointer("Courier", f.courierId)).length());
        backLeaves();
    }

    @Test
    public void theHistoryListsOnlyFinishedOrdersWithTheirCheckpoints() throws Exception {
        Fixture f = new Fixture(true);
        // Only the finished order may appear; the canceled one, also assigned to this courier,
        // must be left out, so the list should reach a count of 1.
        String finished = f.order("cash", f.checkpoint(1, false, "Retirar caixa"), f.checkpoint(2, true, "Entregar caixa"));
        // Fixture.order creates orders unassigned in stage "created", so courier and stage are set
        // afterwards.
        Backend.update("Order", finished, "courier", pointer("Courier", f.courierId), "stage", "finished");
        String canceled = f.order("cash", f.checkpoint(1, false, "Cancelado"));
        Backend.update("Order", canceled, "courier", pointer("Courier", f.courierId), "stage", "canceled");
        main = f.launch(this);

        final ListView list = (ListView) open(R.id.menuHistory).findViewById(R.id.orderHistoryListView);
        waitFor("the history", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // getView with a null convertView builds the row straight from the adapter, without any
        // ListView layout pass.
        View row = list.getAdapter().getView(0, null, list);
        // The order was created during this test, so its date is today's.
        assertEquals(day(0), text(row, R.id.orderDate));
        ListView checkpoints = (ListView) row.findViewById(R.id.historyCheckPointListView);
        assertEquals(2, checkpoints.getAdapter().getCount());
        // Position 1 is the second checkpoint, lettered B; Fixture names its street "Rua " plus
        // the info and gives it number 100.
        View b = checkpoints.getAdapter().getView(1, null, checkpoints);
        assertEquals("B", text(b, R.id.checkPointLetter));
        assertEquals("Entregar caixa", text(b, R.id.checkPointInfo));
        assertTrue(text(b, R.id.checkPointAddress).startsWith("Rua Entregar caixa, 100"));
        backLeaves();
    }

    @Test
    public void thePaymentsTabsListTheCouriersPaymentsNewestFirst() throws Exception {
        Fixture f = new Fixture(true);
        // Done payments are 3 days and 1 day old and the received one is 2 days old. Newest first
        // puts the 1-day, value-80 payment at position 0 of the done list.
        create("CourierPaymentsDone", "courier", pointer("Courier", f.courierId), "paidAt", date(-3 * Fixture.DAY), "value", 40);
        create("CourierPaymentsDone", "courier", pointer("Courier", f.courierId), "paidAt", date(-Fixture.DAY), "value", 80);
        create("CourierPaymentsReceived", "courier", pointer("Courier", f.courierId), "receivedAt", date(-2 * Fixture.DAY), "value", 60);
        main = f.launch(this);

        final View payments = open(R.id.menuPayments);
        final ListView done = (ListView) payments.findViewById(R.id.donePaymentsListView);
        final ListView received = (ListView) payments.findViewById(R.id.receivedPaymentsListView);
        waitFor("both payment lists", new Callable<Boolean>() {
            public Boolean call() {
                return done.getAdapter().getCount() == 2 && received.getAdapter().getCount() == 1;
            }
        });
        View newest = done.getAdapter().getView(0, null, done);
        assertEquals(day(-Fixture.DAY), text(newest, R.id.paymentsBillDate));
        // The value is shown as "R$ " followed by the whole number, here 80.
        assertEquals("R$ 80", text(newest, R.id.paymentsValue));
        assertEquals(day(-2 * Fixture.DAY), text(received.getAdapter().getView(0, null, received), R.id.paymentsBillDate));
        // With rows in both lists, both empty-list placeholders stay hidden.
        assertEquals(View.GONE, payments.findViewById(R.id.payments_empty_done).getVisibility());
        assertEquals(View.GONE, payments.findViewById(R.id.payments_empty_received).getVisibility());

        // The received tab shows child 1 and the done tab child 0 of the flipper.
        ViewFlipper tabs = (ViewFlipper) payments.findViewById(R.id.paymentsViewFlipper);
        payments.findViewById(R.id.paymentsReceivedBtn).performClick();
        assertEquals(1, tabs.getDisplayedChild());
        payments.findViewById(R.id.paymentsDoneBtn).performClick();
        assertEquals(0, tabs.getDisplayedChild());
        backLeaves();
    }

    @Test
    public void supportPagesAndMailsTheMapItemClosesScreensAndShareSendsTheText() throws Exception {
        // Only the drawer behaviour is checked here, so the Fixture is not kept.
        main = new Fixture(true).launch(this);
        open(R.id.profile_menu);
        // The map item removes the open screen and leaves the back stack empty.
        main.findViewById(R.id.menu_map).performClick();
        idle();
        assertFalse(screen.isAdded());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        main.findViewById(R.id.share_menu).performClick();
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser intent
        // does; the mail below is read the same way.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        View support = open(R.id.support_menu);
        final ViewPager pages = (ViewPager) support.findViewById(R.id.supportViewPager);
        // The support pager moves to its second page by itself; waitFor polls until it does.
        waitFor("the next support page", new Callable<Boolean>() {
            public Boolean call() {
                return pages.getCurrentItem() == 1;
            }
        });
        support.findViewById(R.id.contactSupportBtn).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@support-desk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        backLeaves();
    }
}
