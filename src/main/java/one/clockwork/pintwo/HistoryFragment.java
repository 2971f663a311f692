/*
 * Shows history charts of boiler and equipment temperature and of fuel level for a day, week or
 * month period. onCreateView inflates one layout, and setupTemperatureChart and setupFuelChart
 * bind each chart, its axes and its three period buttons. It then loads the day period for both
 * charts. fetchTemperatureData and fetchFuelData read a cached JSON array and its save time from
 * the "charts" Config store. If that save time is newer than PAUSE_TIME, they parse the cache at
 * once; otherwise fetchData asks the server, stores the reply under the period's keys and then
 * parses it. Both charts read and write the same keys, so a reply fetched for one chart also
 * serves the other for that period. The parsers place each array element at its index on the x
 * axis, and setupDay, setupWeek or setupMonth turn those indexes into labels counted from the
 * current time.
 */
package one.clockwork.pintwo;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryFragment extends Fragment {

    /**
     * Server client used only by fetchData; created in onCreate, so no fetch may run before
     * onCreate.
     */
    API api;
    /**
     * Assigned in setupTemperatureChart and setupFuelChart; the parsers write into them, so both
     * must be set before any cached or fetched data is parsed.
     */
    LineChart temperatureChart, fuelChart;
    TabHost tabHost;
    LineData temperatureData, fuelData;
    /**
     * Each chart has its own day, week and month buttons; a click disables the clicked button and
     * enables the other two for that chart only, so the disabled one marks the active period.
     */
    Button dayTemperatureButton, weekTemperatureButton, monthTemperatureButton, dayFuelButton, weekFuelButton, monthFuelButton;

    /**
     * config is the "charts" cache holding the keys day_time, day_data, week_time, week_data,
     * month_time and month_data; pref opens the separate "config" store.
     */
    Config config, pref;

    // Время паузы между запросами данных
    // 1 000 * 60 * 7 = (милисекунды * секунды * минуты)
    private static final long PAUSE_TIME = 1000 * 60 * 7;

    /**
     * Holds the host activity between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public HistoryFragment() {}

    /**
     * Returns a fragment with an empty argument Bundle; no parameters are passed in.
     */
    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before onCreateView, which needs api and config for its first fetches, so these must
     * stay here and not move to a later lifecycle call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = new API(getActivity(), getContext());
        config = new Config(getActivity(), "charts");
        pref = new Config(getActivity(), "config");
    }

    /**
     * Casts the host to NavigationActivity on every resume, so any other host activity would fail
     * here with a ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((NavigationActivity)getActivity()).setActionBarTitle(getString(R.string.title_history));
    }

    /**
     * Метод получения данных с сервера
     */
    private void fetchData(final String period, final boolean temperature) {
        // The server reply is cached only when period is "day", "week" or "month"; any other value
        // is still parsed but not stored. The temperature flag picks the parser but not the cache
        // keys, so the stored array must carry the temperature fields and the fuel field together.
        // Only the JSONArray callback does work: the other success overloads are empty, and
        // onError only logs, so on failure the chart keeps whatever it showed before, such as its
        // no-data text after a button cleared it.
        try {
            api.history(
                    period,
                    new VolleyCallback(){
                        @Override
                        public void onSuccess(JSONArray result) {
                            Log.d("HISTORY", result.toString());

                            // The save time is stored as milliseconds since the epoch in a string,
                            // and the fetch methods read it back with Long.valueOf. Storing it
                            // before parsing starts the PAUSE_TIME window at the moment the reply
                            // arrives.
                            switch (period) {
                                case "day":
                                    config.set("day_time", String.valueOf(new Date().getTime()));
                                    config.set("day_data", result.toString());
                                    break;
                                case "week":
                                    config.set("week_time", String.valueOf(new Date().getTime()));
                                    config.set("week_data", result.toString());
                                    break;
                                case "month":
                                    config.set("month_time", String.valueOf(new Date().getTime()));
                                    config.set("month_data", result.toString());
                                    break;
                            }

                            if (temperature) {
                                parseTemperatureData(result);
                            } else {
                                parseFuelData(result);
                            }

                        }
                        @Override
                        public void onSuccess(String result){

                        }
                        @Override
                        public void onSuccess(JSONObject result, JSONObject other){

                        }
                        @Override
                        public void onSuccess(JSONObject result){

                        }
                        @Override
                        public void onError(String result) {
                            Log.d("ERROR", result);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException thrown while building the request is logged and reported to Yandex
            // Metrica. No callback follows, so the chart is not redrawn.
            YandexMetrica.reportError("JSONException", e);
        }
    }

    /**
     * Метод парсинга данных с сервера
     */
    private void parseTemperatureData(JSONArray result) {
        // Builds two parallel series from one array. Element i becomes the point at x = i, so the
        // points are spaced by array position and not by any time field. If an element fails to
        // parse, it is skipped but keeps its index, which leaves a gap. If only boiler_temperature
        // is missing, the equipment entry is added first and the two series end up with different
        // lengths.
        List<Entry> equipment_entries = new ArrayList<>();
        List<Entry> boiler_entries = new ArrayList<>();

        for (int i = 0; i < result.length(); i++){
            try {
                JSONObject object = result.getJSONObject(i);
                Collections.reverse(Arrays.asList(object));

                equipment_entries.add(new Entry(i, object.getInt("equipment_temperature")));
                boiler_entries.add(new Entry(i, object.getInt("boiler_temperature")));

            } catch (JSONException e) {
                e.printStackTrace();

                YandexMetrica.reportError("JSONException", e);
            }
        }

        // The red series comes from equipment_temperature and the blue one from
        // boiler_temperature. Both are plotted against the left axis, which setupTemperatureChart
        // fixes at 0 to 100.
        LineDataSet dataSet1 = new LineDataSet(equipment_entries, "Температура котла");
        LineDataSet dataSet2 = new LineDataSet(boiler_entries, "Температура бойлера");
        dataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);

        dataSet1.setColor(Color.RED);
        dataSet2.setColor(Color.BLUE);

        dataSet1.setHighlightEnabled(true);
        dataSet1.setDrawHighlightIndicators(true);

        dataSet1.setHighLightColor(Color.RED);
        dataSet2.setHighlightEnabled(true);
        dataSet2.setDrawHighlightIndicators(true);
        dataSet2.setHighLightColor(Color.BLUE);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet1);
        dataSets.add(dataSet2);

        // Turning off value text and point circles leaves bare lines. Tapping still highlights a
        // point in the matching series colour, as set above.
        dataSet1.setDrawValues(false);
        dataSet1.setDrawCircles(false);
        dataSet2.setDrawValues(false);
        dataSet2.setDrawCircles(false);

        // setData replaces any earlier series on the chart, and invalidate asks for a redraw so
        // the new lines appear without waiting for another layout pass.
        LineData data = new LineData(dataSets);
        temperatureChart.setData(data);
        temperatureChart.invalidate();
    }

    /**
     * Same scheme as parseTemperatureData but with a single blue series from the fuel field,
     * plotted against the left axis that setupFuelChart fixes at 0 to 100.
     */
    private void parseFuelData(JSONArray result) {
        List<Entry> fuel = new ArrayList<>();

        for (int i = 0; i < result.length(); i++){
            try {
                JSONObject object = result.getJSONObject(i);
                Collections.reverse(Arrays.asList(object));

                fuel.add(new Entry(i, object.getInt("fuel")));

            } catch (JSONException e) {
                e.printStackTrace();

                YandexMetrica.reportError("JSONException", e);
            }
        }

        LineDataSet dataSet = new LineDataSet(fuel, "Топливо, %");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.BLUE);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);

        LineData data = new LineData(dataSets);
        fuelChart.setData(data);
        fuelChart.invalidate();
    }

    /**
     * Serves a period from the cache when it is fresh and from the server otherwise; an unknown
     * period does nothing. The three cases differ only in their keys. Worked example: data saved
     * at time t and viewed at t plus 5 minutes gives 300 000 ms, which is below PAUSE_TIME of 420
     * 000 ms, so the cache is parsed; at t plus 8 minutes, 480 000 ms triggers fetchData.
     */
    private void fetchTemperatureData(String period) {
        switch (period) {
            case "day":
                long day = 0L;
                try {
                    // If the key is absent or not a number, Long.valueOf throws
                    // NumberFormatException and day stays 0. Now minus 0 is then far above
                    // PAUSE_TIME, so the first visit always goes to the server.
                    day = Long.valueOf(config.get("day_time"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if ((new Date().getTime() - day) < PAUSE_TIME) {
                    try {
                        // If the cached text is not a valid JSON array, the exception is only
                        // printed. No server fetch is made in that case and the chart stays as it
                        // was.
                        parseTemperatureData(new JSONArray(config.get("day_data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fetchData(period, true);
                }
                break;
            case "week":
                long week = 0L;
                try {
                    week = Long.valueOf(config.get("week_time"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if ((new Date().getTime() - week) < PAUSE_TIME) {
                    try {
                        parseTemperatureData(new JSONArray(config.get("week_data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fetchData(period, true);
                }
                break;
            case "month":
                long month = 0L;
                try {
                    month = Long.valueOf(config.get("month_time"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if ((new Date().getTime() - month) < PAUSE_TIME) {
                    try {
                        parseTemperatureData(new JSONArray(config.get("month_data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fetchData(period, true);
                }
                break;
        }
    }

    /**
     * Mirrors fetchTemperatureData but draws with parseFuelData and passes false to fetchData. It
     * reads and writes the same cache keys, so within PAUSE_TIME of a temperature fetch for the
     * same period it reuses that reply.
     */
    public void fetchFuelData(String period) {
        switch (period) {
            case "day":
                long day = 0L;
                try {
                    day = Long.valueOf(config.get("day_time"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if ((new Date().getTime() - day) < PAUSE_TIME) {
                    try {
                        parseFuelData(new JSONArray(config.get("day_data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fetchData(period, false);
                }
                break;
            case "week":
                long week = 0L;
                try {
                    week = Long.valueOf(config.get("week_time"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if ((new Date().getTime() - week) < PAUSE_TIME) {
                    try {
                        parseFuelData(new JSONArray(config.get("week_data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fetchData(period, false);
                }
                break;
            case "month":
                long month = 0L;
                try {
                    month = Long.valueOf(config.get("month_time"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if ((new Date().getTime() - month) < PAUSE_TIME) {
                    try {
                        parseFuelData(new JSONArray(config.get("month_data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fetchData(period, false);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout holds both charts. Each setup must run before its fetch because the parsers
        // draw into temperatureChart and fuelChart.
        View view = inflater.inflate(R.layout.tab_history_temperatures, container, false);

        // Catches only IndexOutOfBoundsException; a missing chart or button id would surface as a
        // different exception type and is not caught here.
        try {
            view = setupTemperatureChart(view);
            view = setupFuelChart(view);

            // The day period is loaded first to match the setupDay formatter installed by
            // setupTemperatureChart and setupFuelChart.
            fetchTemperatureData("day");
            // When the cache is fresh, both calls parse and draw synchronously before the view is
            // returned; otherwise the charts show the no-data text until the server replies.
            fetchFuelData("day");
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();

            YandexMetrica.reportError("IndexOutOfBoundsException", e);
        }

        // Reported each time the view is built, so returning from the back stack counts again.
        YandexMetrica.reportEvent("Viewed Screens", "{\"screen\":\"Графики\"}");

        // Both setup methods return the view they were given, so this is the inflated layout.
        return view;
    }

    /**
     * Метод возврата дня
     */
    private String setupDay(float value) {
        // Builds the 24 hour labels "00:00" to "23:00", padding single-digit hours with a leading
        // zero.
        String[] values = new String[24];
        String[] numbers = new String[24];

        for (int i = 0; i < values.length; i++) {
            values[i] = (i < 10
                    ? "0".concat(String.valueOf(i))
                    : String.valueOf(i)).concat(":00");
        }

        // Rotates the labels so that numbers[k] is the hour (hour + k) mod 24 and numbers[0] is
        // the current hour. Example at 14 o'clock: numbers[0] is "14:00", numbers[3] is "17:00"
        // and numbers[10] is "00:00".
        int iterator = 0, hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = hour; i < hour + numbers.length; i++) {
            try {
                numbers[iterator] = i < numbers.length
                        ? values[i]
                        : values[i - numbers.length];
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                YandexMetrica.reportError("ArrayIndexOutOfBoundsException", e);

                Toast toast = Toast.makeText(getContext(), getString(R.string.history_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            iterator += 1;
        }

        // The cast drops the fraction, so 3.7 matches case 3. Axis values 0, 3, 6, 9, 13, 16 and
        // 19 map to numbers[3], [6], [9], [12], [15], [18] and [21], and any other value gets
        // numbers[0], the current hour. At 14 o'clock, value 0 gives "17:00" and value 19 gives
        // numbers[21], which is "11:00".
        String label = numbers[0];
        switch ((int) value) {
            case 0:
                label = numbers[3];
                break;
            case 3:
                label = numbers[6];
                break;
            case 6:
                label = numbers[9];
                break;
            case 9:
                label = numbers[12];
                break;
            case 13:
                label = numbers[15];
                break;
            case 16:
                label = numbers[18];
                break;
            case 19:
                label = numbers[21];
                break;

        }

        return label;
    }

    /**
     * Метод возврата недели
     */
    private String setupWeek(float value) {
        // Weekday names start at Sunday at index 0. Calendar.DAY_OF_WEEK runs from 1 for Sunday to
        // 7 for Saturday, so values[today] is the day after today.
        String[] values = {"вс", "пн", "вт", "ср", "чт", "пт", "сб"};
        String[] numbers = new String[7];

        // numbers[0] is tomorrow's weekday and numbers[6] is today. i goes up to today + 6, at
        // most 13, so i - 7 never passes 6. Example on a Wednesday (4): numbers[0] is values[4],
        // Thursday, and numbers[6] is values[3], Wednesday.
        int iterator = 0, today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int i = today; i < today + 7; i++) {
            if (i < values.length) {
                numbers[iterator] = values[i];
            } else {
                numbers[iterator] = values[i - values.length];
            }

            iterator += 1;
        }

        // Values 0 to 5 pick numbers[value]. Any other value, including 6, gives numbers[6], so
        // the last point is labelled with today.
        String label = numbers[6];
        switch ((int)value) {
            case 0:
                label = numbers[0];
                break;
            case 1:
                label = numbers[1];
                break;
            case 2:
                label = numbers[2];
                break;
            case 3:
                label = numbers[3];
                break;
            case 4:
                label = numbers[4];
                break;
            case 5:
                label = numbers[5];
                break;
        }

        return label;
    }

    /**
     * Метод возврата месяца
     */
    private String setupMonth(float value) {
        // Labels are days of the current month. len is that month's day count, so the labels
        // depend on the month the chart is viewed in, not on the dates in the data.
        Calendar calendar = Calendar.getInstance();

        int len = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int[] values = new int[len];
        int[] numbers = new int[len];
        for (int i = 0; i < numbers.length; i++) {
            values[i] = i + 1;
        }

        // Because values[i] == i + 1, this rotation gives numbers[k] == (today + k) % len + 1, so
        // the days run from 1 to len and numbers[len - 1] is today. For example, in a 30-day month
        // on day 10, numbers[0] is 11, numbers[2] is 13 and numbers[29] is 10.
        int iterator = 0, today = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = today; i < today + numbers.length; i++) {
            numbers[iterator] = i < numbers.length
                    ? values[i]
                    : values[i - numbers.length];
            iterator += 1;
        }

        int number = numbers[0];
        // For 28 to 31 days, len / 8 lies between 3.5 and 3.875, so indent is always 4.
        int indent = (int) Math.ceil(len / 8d);

        // Axis values 0, 4, 8, ... 24 select numbers[len - 28 + value], and 28 selects numbers[len
        // - 1], which is today. Any other value gives numbers[0]. Example: len 30 on day 10 maps 0
        // to numbers[2], which is 13, and 28 to numbers[29], which is 10.
        switch ((int) value) {
            case 0:
                number = numbers[len - indent * 7];
                break;
            case 4:
                number = numbers[len - indent * 6];
                break;
            case 8:
                number = numbers[len - indent * 5];
                break;
            case 12:
                number = numbers[len - indent * 4];
                break;
            case 16:
                number = numbers[len - indent * 3];
                break;
            case 20:
                number = numbers[len - indent * 2];
                break;
            case 24:
                number = numbers[len - indent];
                break;
            case 28:
                number = numbers[len - 1];
                break;
        }

        Log.d("MONTH", String.valueOf(number));

        return String.valueOf(number);
    }

    /**
     * Ініцилизация LineChart
     */
    private View setupTemperatureChart(final View view) {
        // Binds the temperature chart to R.id.chart and sets up its axes and its three buttons.
        // The initial day formatter matches the day load that onCreateView makes after this call.
        temperatureChart = view.findViewById(R.id.chart);
        temperatureChart.setDragEnabled(true);

        // Ось слева и справа
        YAxis left = temperatureChart.getAxisLeft();
        // Both y axes are fixed to 0 to 100, so values outside that range fall outside the plotted
        // area and the scale does not shift between periods.
        left.setAxisMinimum(0);
        left.setAxisMaximum(100);

        YAxis right = temperatureChart.getAxisRight();
        right.setAxisMinimum(0);
        right.setAxisMaximum(100);

        // Ось снизу
        final XAxis xAxis = temperatureChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps labels on whole entry indexes, and setLabelCount with force set
        // to true draws exactly 8 evenly spaced labels across the x range. The formatters receive
        // those positions.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return setupDay(value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        temperatureChart.setHighlightPerTapEnabled(true);

        // Shown whenever the chart has no data, including right after a button clears it and
        // before a server reply arrives.
        temperatureChart.setNoDataText(getString(R.string.history_load_data));

        temperatureChart.getDescription().setEnabled(false);

        dayTemperatureButton = view.findViewById(R.id.day_temperature_button);
        // Each period button clears the chart, loads that period, updates the button states and
        // installs the matching formatter. Week uses 7 labels, one per weekday, while day and
        // month use 8. The formatter is a new object each time and replaces the one installed
        // before.
        dayTemperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temperatureChart.clearValues();
                    // Clearing first makes the no-data text show while a network fetch is pending,
                    // so the old period's lines are not left under the new labels.
                    temperatureChart.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("NullPointerException", e);
                }

                fetchTemperatureData("day");

                dayTemperatureButton.setEnabled(false);
                weekTemperatureButton.setEnabled(true);
                monthTemperatureButton.setEnabled(true);

                xAxis.setLabelCount(8, true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return setupDay(value);
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });

                // Each button reports its own action name to Yandex Metrica so that the period
                // choices can be counted separately.
                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Просмотр графика температуры за день\"}");
            }
        });

        weekTemperatureButton = view.findViewById(R.id.week_temperature_button);
        weekTemperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temperatureChart.clearValues();
                    temperatureChart.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("NullPointerException", e);
                }

                fetchTemperatureData("week");

                dayTemperatureButton.setEnabled(true);
                weekTemperatureButton.setEnabled(false);
                monthTemperatureButton.setEnabled(true);

                xAxis.setLabelCount(7, true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return setupWeek(value);
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });

                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Просмотр графика температуры за неделю\"}");
            }
        });

        monthTemperatureButton = view.findViewById(R.id.month_temperature_button);
        monthTemperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temperatureChart.clearValues();
                    temperatureChart.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("NullPointerException", e);
                }

                fetchTemperatureData("month");

                dayTemperatureButton.setEnabled(true);
                weekTemperatureButton.setEnabled(true);
                monthTemperatureButton.setEnabled(false);

                xAxis.setLabelCount(8, true);

                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return setupMonth(value);
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });

                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Просмотр графика температуры за месяц\"}");
            }
        });

        return view;
    }

    /**
     * Ініцилизация LineChart
     */
    private View setupFuelChart(View view) {
        // Sets up the fuel chart on R.id.chart_fuel exactly as setupTemperatureChart sets up its
        // chart. Its axis, formatter and button state are separate from the temperature chart's,
        // and only the cache keys are shared.
        fuelChart = view.findViewById(R.id.chart_fuel);
        fuelChart.setDragEnabled(true);

        // Ось слева и справа
        YAxis left = fuelChart.getAxisLeft();
        left.setAxisMinimum(0);
        left.setAxisMaximum(100);

        YAxis right = fuelChart.getAxisRight();
        right.setAxisMinimum(0);
        right.setAxisMaximum(100);

        // Ось снизу
        final XAxis xAxis = fuelChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return setupDay(value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        fuelChart.setHighlightPerTapEnabled(true);

        fuelChart.setNoDataText(getString(R.string.history_load_data));

        fuelChart.getDescription().setEnabled(false);

        // Same pattern as the temperature buttons, but these call fetchFuelData and switch only
        // this chart's xAxis, which was captured above.
        dayFuelButton = view.findViewById(R.id.day_fuel_button);
        dayFuelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fuelChart.clearValues();
                    fuelChart.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("NullPointerException", e);
                }

                fetchFuelData("day");

                dayFuelButton.setEnabled(false);
                weekFuelButton.setEnabled(true);
                monthFuelButton.setEnabled(true);

                xAxis.setLabelCount(8, true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return setupDay(value);
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });

                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Просмотр графика топлива за день\"}");
            }
        });

        weekFuelButton = view.findViewById(R.id.week_fuel_button);
        weekFuelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fuelChart.clearValues();
                    fuelChart.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("NullPointerException", e);
                }

                fetchFuelData("week");

                dayFuelButton.setEnabled(true);
                weekFuelButton.setEnabled(false);
                monthFuelButton.setEnabled(true);

                xAxis.setLabelCount(7, true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return setupWeek(value);
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });

                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Просмотр графика топлива за неделю\"}");
            }
        });

        monthFuelButton = view.findViewById(R.id.month_fuel_button);
        monthFuelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fuelChart.clearValues();
                    fuelChart.clear();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("NullPointerException", e);
                }

                fetchFuelData("month");

                dayFuelButton.setEnabled(true);
                weekFuelButton.setEnabled(true);
                monthFuelButton.setEnabled(false);

                xAxis.setLabelCount(8, true);

                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return setupMonth(value);
                    }

                    @Override
                    public int getDecimalDigits() {
                        return 0;
                    }
                });

                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Просмотр графика топлива за месяц\"}");
            }
        });

        return view;
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws. Together with
     * the cast in onResume, this means the host must also be a NavigationActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the reference keeps the fragment from holding the activity after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback contract that onAttach requires the host activity to implement.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
