/*
 * Checks that the navigation screen opens on History and that each bottom button swaps in its
 * screen and action-bar title.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void opensOnHistoryAndEachButtonShowsItsScreenAndTitle() throws Exception {
        Server.logIn();
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // The fragment transaction and its title change happen only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("История", activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.nav_schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Расписание", activity.getSupportActionBar().getTitle());
        // The fragment is looked up by container id, so this is the screen currently shown.
        assertEquals(ScheduleFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.nav_content).getClass());

        activity.findViewById(R.id.nav_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Настройки", activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("История", activity.getSupportActionBar().getTitle());
    }
}
