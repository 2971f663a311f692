/*
 * Drives the history screen inside NavigationActivity against the local server after a fresh
 * sign-up and login. Charts are checked by rendering them to bitmaps and searching for a line
 * colour, and the cache is checked through Config "charts". One test walks the day, week and month
 * periods with their axis labels. The other seeds cached entries with timestamps to check which
 * period is reused and which is fetched again.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.github.mikephil.charting.charts.LineChart;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryFragmentTest {

    NavigationActivity activity;
    Config charts;

    @Before
    public void setUp() throws Exception {
        Server.logIn();
        activity = Robolectric.setupActivity(NavigationActivity.class);
        charts = new Config(activity, "charts");
    }

    /** Whether the chart shows a line of this colour. */
    private boolean draws(int id, int colour) {
        LineChart chart = activity.findViewById(id);
        // A chart not yet laid out has zero size and createBitmap throws; one pixel of exactly
        // this colour is enough to pass.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bothChartsDrawTheDayEachWeekButtonLoadsTheWeekAndAxesLabelTheirPeriod() throws Exception {
        // Lets the first fragment attach and send its day requests.
        shadowOf(Looper.getMainLooper()).idle();
        Server.await(() -> draws(R.id.chart, Color.RED) && draws(R.id.chart_fuel, Color.BLUE));
        // The day period is stored with one entry per hour.
        assertEquals(24, new JSONArray(charts.get("day_data")).length());
        LineChart chart = activity.findViewById(R.id.chart);
        Calendar now = Calendar.getInstance();
        // The first x label is the current hour plus three, wrapping at 24: at 22:xx, index 0 must
        // read "01:00".
        assertEquals(String.format("%02d:00", (now.get(Calendar.HOUR_OF_DAY) + 3) % 24), chart.getXAxis().formatter.getFormattedValue(0, chart.getXAxis()));

        activity.findViewById(R.id.week_temperature_button).performClick();
        // The test expects the red line to vanish right after the click and return only once the
        // week reply arrives.
        assertFalse(draws(R.id.chart, Color.RED));
        Server.await(() -> draws(R.id.chart, Color.RED));
        assertEquals(7, new JSONArray(charts.get("week_data")).length());
        String[] weekdays = {"вс", "пн", "вт", "ср", "чт", "пт", "сб"};
        // Index 6, the last of seven days, is today; the labels start at Sunday because
        // DAY_OF_WEEK counts Sunday as 1.
        assertEquals(weekdays[now.get(Calendar.DAY_OF_WEEK) - 1], chart.getXAxis().formatter.getFormattedValue(6, chart.getXAxis()));
        activity.findViewById(R.id.month_temperature_button).performClick();
        // Checked before the month reply arrives, so the labels follow from the date alone, with
        // today's day number at index 28.
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), chart.getXAxis().formatter.getFormattedValue(28, chart.getXAxis()));
        Server.await(() -> charts.get("month_data").startsWith("["));

        activity.findViewById(R.id.week_fuel_button).performClick();
        // The pressed period button is disabled, and the week was fetched moments ago, so the fuel
        // line is drawn with no wait.
        assertFalse(activity.findViewById(R.id.week_fuel_button).isEnabled());
        assertTrue(draws(R.id.chart_fuel, Color.BLUE));
    }

    @Test
    public void aPeriodFetchedWithinSevenMinutesIsDrawnFromTheCache() throws Exception {
        // One point with all three values at 90 is enough to draw a line.
        String cached = "[{\"equipment_temperature\": 90, \"boiler_temperature\": 90, \"fuel\": 90}]";
        charts.set("month_data", cached);
        // Six minutes old is inside the seven-minute window, so month must come from this entry;
        // week, at eight minutes, is outside it and must be fetched again.
        charts.set("month_time", String.valueOf(new Date().getTime() - 6 * 60 * 1000));
        charts.set("week_data", cached);
        charts.set("week_time", String.valueOf(new Date().getTime() - 8 * 60 * 1000));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.month_temperature_button).performClick();
        // No await: a cached period is drawn at once.
        assertTrue(draws(R.id.chart, Color.RED));
        activity.findViewById(R.id.week_fuel_button).performClick();
        // The week entry is replaced by the server's reply while month keeps its seeded text,
        // showing month was not fetched.
        Server.await(() -> !charts.get("week_data").equals(cached));
        assertEquals(cached, charts.get("month_data"));
    }
}
