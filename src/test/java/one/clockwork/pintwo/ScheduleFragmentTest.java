/*
 * Tests the schedule screen in three ways: loading a week from the server into range bars, day
 * labels and Config "schedule"; dragging a bar and saving the heating week along with the screen's
 * temperatures; and the economy temperature picker. Each test logs in a new account. server()
 * reads the account back through a second login and a schedule request, so the assertions compare
 * against what the server now holds.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.appyvet.rangebar.RangeBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    NavigationActivity activity;
    String mail;

    @Before
    public void setUp() throws Exception {
        // The mail is kept so server() can log in again as the same user.
        mail = Server.logIn();
        activity = Robolectric.setupActivity(NavigationActivity.class);
    }

    private void open() {
        activity.findViewById(R.id.nav_schedule).performClick();
        // The schedule fragment replaces History only after the looper runs the transaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's view of the account: its preferences and its week of the given type. */
    private JSONObject[] server(String type) throws Exception {
        Server.Reply login = new Server.Reply(), week = new Server.Reply();
        API api = new API(activity);
        // Logging in again also rewrites the stored token and preferences with the server's
        // values.
        api.auth(mail, Server.PASSWORD, login);
        api.schedule(type, week);
        // Both requests are in flight together; await idles the main looper so their listeners
        // run.
        Server.await(() -> login.done() && week.done());
        return new JSONObject[]{((JSONObject) login.result).getJSONObject("preferences"), (JSONObject) week.result};
    }

    @Test
    public void theWeekLoadsFromTheServerIntoBarsLabelsAndStoreAndAnEarlySaveSendsIt() throws Exception {
        // Monday differs from the other days, so its label shows each day is read on its own.
        JSONObject week = new JSONObject().put("mon", new JSONObject().put("from", 7).put("to", 21).put("is_eco", "true"));
        for (String day : new String[]{"tue", "wed", "thu", "fri", "sat", "sun"}) {
            week.put(day, new JSONObject().put("from", 8).put("to", 20).put("is_eco", "true"));
        }
        Server.Reply reply = new Server.Reply();
        // The week goes under a "schedule" key in the body.
        new API(activity).setSchedule("hws", new JSONObject().put("schedule", week), reply);
        Server.await(reply::done);

        open();
        // Sunday's label is awaited because it is the last day filled; labels give mode, from hour
        // and to hour.
        Server.await(() -> text(R.id.sch_hws_sun_data).equals("Эконом с 8:00 до 20:00"));
        assertEquals("Эконом с 7:00 до 21:00", text(R.id.sch_hws_mon_data));
        // Heating days were not set here and show the new account's 6 to 22.
        assertEquals("Эконом с 6:00 до 22:00", text(R.id.sch_ch_mon_data));
        Config schedule = new Config(activity, "schedule");
        // Store keys combine day, type and from or to, such as mon_hws_from.
        assertEquals("7", schedule.get("mon_hws_from"));
        assertEquals("22", schedule.get("sun_ch_to"));

        // Reopened, a hot-water save made before the week's reply sends the stored hot-water week.
        activity.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.nav_schedule).performClick();
        // executePendingTransactions attaches the new fragment without idling the looper, so its
        // schedule request has no reply yet and the labels already shown come from the store.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Эконом с 8:00 до 20:00", text(R.id.sch_hws_sun_data));
        activity.findViewById(R.id.saveButtonHws).performClick();
        Server.await(() -> "Расписание обновлено".equals(ShadowToast.getTextOfLatestToast()));
        // Reading back "20" shows the early save sent the stored week.
        assertEquals("20", server("hws")[1].getJSONObject("sun").getString("to"));
    }

    @Test
    public void movingABarRelabelsItsDayAndSaveSendsTheWeekAndTemperatures() throws Exception {
        open();
        Server.await(() -> !text(R.id.sch_ch_sun_data).isEmpty());
        RangeBar wednesday = activity.findViewById(R.id.schedule_ch_wed);
        // A press at the right edge moves the right thumb to 24; the press at 0 that follows moves
        // the left thumb to 0.
        Server.touch(wednesday, MotionEvent.ACTION_DOWN, wednesday.getWidth(), 1);
        assertEquals("Эконом с 6:00 до 24:00", text(R.id.sch_ch_wed_data));
        Server.touch(wednesday, MotionEvent.ACTION_DOWN, 0, 1);
        assertEquals("Эконом с 0:00 до 24:00", text(R.id.sch_ch_wed_data));

        // The server's temperature changes behind the screen; save sends the screen's own.
        Server.Reply reply = new Server.Reply();
        // Changed on the server only; the screen still holds its old value.
        new API(activity).setPreferences("econom_equipment_temperature", "77", reply);
        Server.await(reply::done);

        activity.findViewById(R.id.saveButtonCh).performClick();
        Server.await(() -> "Расписание обновлено".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject[] server = server("ch");
        assertEquals("0", server[1].getJSONObject("wed").getString("from"));
        assertEquals("24", server[1].getJSONObject("wed").getString("to"));
        // The save pushed the screen's 50 back over the server's 77.
        awaitServer("econom_equipment_temperature", "50");
    }

    @Test
    public void theEconomyPickerStoresSendsAndRelabels() throws Exception {
        open();
        activity.findViewById(R.id.economHwsButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView());
        // The picker opens at the current hot-water economy value, 45, and tops out at 85.
        assertEquals(45, picker.getValue());
        assertEquals(85, picker.getMaxValue());
        picker.setValue(60);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the label update and the request start before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Эконом 60°C", text(R.id.economHwsButton));
        // The hot-water economy value is stored under econom_boiler_temperature.
        assertEquals("60", new Config(activity, "preferences").get("econom_boiler_temperature"));
        awaitServer("econom_boiler_temperature", "60");
    }

    /** The screen's own request may still be on its way. */
    private void awaitServer(String key, String value) throws Exception {
        // Polls up to 50 times at 20 ms, about one second; each poll is itself a fresh login and
        // schedule request.
        for (int i = 0; i < 50 && !server("ch")[0].getString(key).equals(value); i++) {
            Thread.sleep(20);
        }
        assertEquals(value, server("ch")[0].getString(key));
    }

    /**
     * Depth-first search of the dialog's view tree for the first NumberPicker; null when there is
     * none.
     */
    private static NumberPicker find(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
