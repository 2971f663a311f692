/*
 * Tests the settings screen. The mode switches relabel, send the mode and store it as "0" or "1".
 * Dragging an arc sets a temperature and sends it on release, never below 45. A failed temperature
 * request answered after leaving the screen must show no toast. Arcs are driven by synthetic
 * touches in their own coordinates.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.triggertrap.seekarc.SeekArc;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    NavigationActivity activity;
    Config preferences;

    @Before
    public void setUp() throws Exception {
        Server.logIn();
        activity = Robolectric.setupActivity(NavigationActivity.class);
        activity.findViewById(R.id.nav_settings).performClick();
        // Opening sends both modes as they are; let those replies land first.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read after the opening replies settle, so it holds the values the screen sent.
        preferences = new Config(activity, "preferences");
    }

    /** Drags the arc from its top (progress 50) to its left (17) when asked, and releases. */
    private void drag(int arcId, boolean low) {
        SeekArc arc = activity.findViewById(arcId);
        // The top centre gives progress 50 and the middle of the left edge gives 17, which the
        // screen shows as 45.
        float x = low ? 0 : arc.getWidth() / 2f, y = low ? arc.getHeight() / 2f : 1;
        Server.touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, 1);
        Server.touch(arc, MotionEvent.ACTION_MOVE, x, y);
        // The temperature goes out only on release, so ACTION_UP is needed.
        Server.touch(arc, MotionEvent.ACTION_UP, x, y);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesRelabelSendTheModeAndLockTheArcOnSchedule() throws Exception {
        Switch ch = activity.findViewById(R.id.switch_ch);
        // A new account starts with heating in manual mode.
        assertEquals("Ручное управление", ch.getText().toString());

        ch.performClick();
        assertEquals("Управление по расписанию", ch.getText().toString());
        // The mode is stored as the text "1" once the server accepted it.
        Server.await(() -> preferences.get("is_schedule_ch").equals("1"));
        drag(R.id.seekArc_ch, false);
        // On schedule the arc is locked: the drag leaves it at 60, and the label gains a line
        // break.
        assertEquals("60°C\n", text(R.id.seekArcProgress_ch));

        Switch hws = activity.findViewById(R.id.switch_hws);
        hws.performClick();
        assertEquals("Управление по расписанию", hws.getText().toString());
        Server.await(() -> preferences.get("is_schedule_hws").equals("1"));
        hws.performClick();
        assertEquals("Ручное управление", hws.getText().toString());
        Server.await(() -> preferences.get("is_schedule_hws").equals("0"));
    }

    @Test
    public void manualDragSendsTheTemperatureOnReleaseAndNeverBelow45() throws Exception {
        drag(R.id.seekArc_ch, false);
        // Dragged to the top, progress 50 shows as 50°C.
        assertEquals("50°C", text(R.id.seekArcProgress_ch));
        Server.await(() -> preferences.get("equipment_temperature").equals("50"));

        drag(R.id.seekArc_hws, false);
        assertEquals("50°C", text(R.id.seekArcProgress_hws));
        Server.await(() -> preferences.get("boiler_temperature").equals("50"));

        drag(R.id.seekArc_ch, true);
        assertEquals("45°C", text(R.id.seekArcProgress_ch));
        // Awaiting a change away from 50 keeps the next assert from reading the old value.
        Server.await(() -> !preferences.get("equipment_temperature").equals("50"));
        assertEquals("45", preferences.get("equipment_temperature"));
        drag(R.id.seekArc_hws, true);
        assertEquals("45°C", text(R.id.seekArcProgress_hws));
        Server.await(() -> !preferences.get("boiler_temperature").equals("50"));
        assertEquals("45", preferences.get("boiler_temperature"));
    }

    @Test
    public void aTemperatureErrorArrivingAfterLeavingSettingsIsDropped() throws Exception {
        // api is the fragment's own field; its queue is watched to learn when the drag's request
        // finishes.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_content);
        AtomicReference<Request<?>> sent = new AtomicReference<>();
        AtomicBoolean answered = new AtomicBoolean();
        // Keeps the last queued request. Volley fires FINISHED after delivering the reply, so once
        // it fires for that request, the error has already reached the fragment's callback.
        settings.api.queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.set(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request == sent.get()) {
                answered.set(true);
            }
        });
        // An invalid token makes the drag's request fail.
        new Token(activity).set("expired");

        drag(R.id.seekArc_ch, false);
        // Leaves settings before the reply, so the error arrives after the fragment is gone.
        activity.findViewById(R.id.nav_history).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Server.await(answered::get);
        // The fragment must drop the late error rather than show it.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
