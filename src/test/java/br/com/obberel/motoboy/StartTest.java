/*
 * Builds the main activity twice in one test, with no preference set beforehand. The first build
 * is checked for the map, toolbar, drawer, login item and tutorial. The second must find no
 * tutorial fragment, so what the first launch records outlives its activity.
 */
package br.com.obberel.motoboy;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app opens on the map with its drawer and toolbar; only the first launch shows the tutorial. */
public class StartTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheTutorialPagingOnItsOwnAndLaterLaunchesDoNot() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shown(first, R.id.mapBoxView));
        assertTrue(shown(first, R.id.toolbar));
        assertTrue(first.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals(View.VISIBLE, first.findViewById(R.id.login_menu).getVisibility());
        final TutoDialog tutorial = (TutoDialog) first.getSupportFragmentManager().findFragmentByTag("tuto");
        assertNotNull(tutorial);
        final ViewPager pages = (ViewPager) tutorial.getDialog().findViewById(R.id.tutoStepsViewPager);
        assertEquals(0, pages.getCurrentItem());
        // No input is given here: the tutorial pager has to move from page 0 to page 1 by itself.
        waitFor("the tutorial's next page", new Callable<Boolean>() {
            public Boolean call() {
                return pages.getCurrentItem() == 1;
            }
        });

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("tuto"));
    }
}
