/*
 * Shows a two-tab weekly schedule screen, one tab for "ch" and one for "hws". Each tab has a range
 * slider for each of seven days and buttons for the econom and comfort temperatures. When the view
 * is built, the sliders start from the locally stored "schedule" config; both schedules are then
 * requested from the API, and each reply moves the pins, writes the hours back to config and
 * records them in dataCh or dataHws. Moving a slider relabels its day and replaces that day's
 * entry in the matching map. A save button sends a seven-day JSON built from config, overlaid with
 * the map entries, and then pushes both temperatures; the temperature buttons open a picker whose
 * value is stored locally, sent and shown on the button.
 */
package one.clockwork.pintwo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.appyvet.rangebar.RangeBar;
import com.yandex.metrica.YandexMetrica;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws. It must also
 * be a NavigationActivity, because onResume casts to it. onCreate must run before onCreateView,
 * since it creates the maps, configs and API object that the view code uses.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Set in onAttach and reset to null in onDetach, so it only refers to the activity while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    TabHost tabHost;

    /**
     * Parallel arrays of length 7, filled in setupSlider; index i always refers to days[i].
     */
    RangeBar[] schedule_ch, schedule_hws;
    TextView[] schedule_ch_data, schedule_hws_data;
    /**
     * Monday-first order shared by the id arrays, the config keys such as "mon_ch_from" and
     * "mon_hws_to", and the day keys of the JSON sent in saveSchedule.
     */
    private String[] days = new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    /**
     * Holds only days whose range was moved or loaded from the server. Each value is a SparseArray
     * with key 0 = from-hour and key 1 = to-hour, as strings. A later put for the same day
     * replaces the earlier one, and the maps are never cleared.
     */
    private ArrayMap<String, SparseArray> dataCh, dataHws;

    private API api;

    Button economChButton, comfortChButton, economHwsButton, comfortHwsButton, saveButtonCh, saveButtonHws;

    /**
     * Current temperatures, read from preferences in onCreate and replaced by the picker dialog;
     * saveSchedule sends these field values.
     */
    private int economCh, comfortCh, economHws, comfortHws;

    /**
     * Key/value store for the per-day hours, with keys of the form day_type_from and day_type_to.
     */
    private Config config_sch;
    private Config config_pref;

    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle; the fragment reads no arguments from it.
     */
    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance rather than per view, so entries survive if the view
        // is rebuilt.
        dataCh = new ArrayMap<String, SparseArray>();
        dataHws = new ArrayMap<String, SparseArray>();

        config_pref = new Config(getActivity(),"preferences");
        config_sch = new Config(getActivity(),"schedule");
        api = new API(getActivity(), getContext());

        // Integer.valueOf throws NumberFormatException if a stored temperature is not an integer
        // string.
        economCh = Integer.valueOf(config_pref.get("econom_equipment_temperature"));
        comfortCh = Integer.valueOf(config_pref.get("comfort_equipment_temperature"));

        economHws = Integer.valueOf(config_pref.get("econom_boiler_temperature"));
        comfortHws = Integer.valueOf(config_pref.get("comfort_boiler_temperature"));
    }

    @Override
    public void onResume() {
        // Throws ClassCastException if the host is not a NavigationActivity.
        super.onResume();
        ((NavigationActivity) getActivity()).setActionBarTitle(getString(R.string.title_schedule));
    }

    /**
     * Writes the value locally first and then sends it. The server reply is ignored, so the local
     * value stays even if the request fails.
     */
    private void updateTemperature(final String key, String value) {
        config_pref.set(key, value);

        try {
            // A JSONException while building the request is printed and reported; the local write
            // above is kept.
            api.setPreferences(key, value, new VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onSuccess(JSONObject result, JSONObject other) {

                }

                @Override
                public void onError(String result) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            YandexMetrica.reportError("JSONException", e);
        }
    }

    /**
     * Builds the dialog but does not show it, so callers chain show(). The picker allows 45 to 85
     * inclusive and starts at the given stored value.
     */
    private Dialog showAlert(final String fieldKey, int start) {

        final NumberPicker numberPicker = new NumberPicker(getActivity());
        numberPicker.setMaxValue(85);
        numberPicker.setMinValue(45);
        numberPicker.setValue(start);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.choose_temp));
        builder.setView(numberPicker);

        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // fieldKey picks which field, preference key and button change. For example,
                // choosing 60 for "econom_ch" sets economCh to 60, stores and sends "60" under
                // econom_equipment_temperature, and sets the button text to the eco label, a
                // space, "60" and the cl string. Any other key changes nothing, and the dialog
                // just closes.
                switch (fieldKey) {
                    case "econom_ch":
                        economCh = numberPicker.getValue();
                        updateTemperature("econom_equipment_temperature", String.valueOf(economCh));
                        economChButton.setText(getString(R.string.schedule_eco).concat(" ").concat(String.valueOf(economCh)).concat(getString(R.string.cl)));
                        break;
                    case "comfort_ch":
                        comfortCh = numberPicker.getValue();
                        updateTemperature("comfort_equipment_temperature", String.valueOf(comfortCh));
                        comfortChButton.setText(getString(R.string.schedule_cmf).concat(" ").concat(String.valueOf(comfortCh)).concat(getString(R.string.cl)));
                        break;
                    case "econom_hws":
                        economHws = numberPicker.getValue();
                        updateTemperature("econom_boiler_temperature", String.valueOf(economHws));
                        economHwsButton.setText(getString(R.string.schedule_eco).concat(" ").concat(String.valueOf(economHws)).concat(getString(R.string.cl)));
                        break;
                    case "comfort_hws":
                        comfortHws = numberPicker.getValue();
                        updateTemperature("comfort_boiler_temperature", String.valueOf(comfortHws));
                        comfortHwsButton.setText(getString(R.string.schedule_cmf).concat(" ").concat(String.valueOf(comfortHws)).concat(getString(R.string.cl)));
                        break;
                }
            }
        });

        // The negative button only dismisses; no field or preference changes.
        builder.setNegativeButton("Отменить", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Each call creates a new picker and dialog, so every open starts from the value stored at
        // click time.
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        tabHost = view.findViewById(R.id.tab_host_schedule);
        // setup() must be called before addTab for a TabHost found by id; without it, addTab
        // fails.
        tabHost.setup();

        // The tab content ids must be views inside this TabHost in the inflated layout.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tag3");
        tabSpec.setContent(R.id.tab_schedule_ch);
        tabSpec.setIndicator("ЦО");
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tag4");
        tabSpec.setContent(R.id.tab_schedule_hws);
        tabSpec.setIndicator("ГВС");
        tabHost.addTab(tabSpec);

        // Opens on the first tab, the "ch" schedule.
        tabHost.setCurrentTab(0);

        YandexMetrica.reportEvent("Viewed Screens", "{\"screen\":\"Расписание\"}");

        economChButton = view.findViewById(R.id.economChButton);
        comfortChButton = view.findViewById(R.id.comfortChButton);

        // Labels are built from the stored strings, which match the int fields right after
        // onCreate.
        economChButton.setText(getString(R.string.schedule_eco).concat(" ").concat(config_pref.get("econom_equipment_temperature")).concat(getString(R.string.cl)));
        comfortChButton.setText(getString(R.string.schedule_cmf).concat(" ").concat(config_pref.get("comfort_equipment_temperature")).concat(getString(R.string.cl)));
        economChButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Starts the picker from the stored preference, which updateTemperature keeps
                // equal to the field after every save in the dialog.
                showAlert("econom_ch", Integer.valueOf(config_pref.get("econom_equipment_temperature"))).show();
            }
        });
        comfortChButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                showAlert("comfort_ch", Integer.valueOf(config_pref.get("comfort_equipment_temperature"))).show();
            }
        });

        economHwsButton = view.findViewById(R.id.economHwsButton);
        comfortHwsButton = view.findViewById(R.id.comfortHwsButton);

        economHwsButton.setText(getString(R.string.schedule_eco).concat(" ").concat(config_pref.get("econom_boiler_temperature")).concat(getString(R.string.cl)));
        comfortHwsButton.setText(getString(R.string.schedule_cmf).concat(" ").concat(config_pref.get("comfort_boiler_temperature")).concat(getString(R.string.cl)));
        economHwsButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                showAlert("econom_hws", Integer.valueOf(config_pref.get("econom_boiler_temperature"))).show();
            }
        });
        comfortHwsButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                showAlert("comfort_hws", Integer.valueOf(config_pref.get("comfort_boiler_temperature"))).show();

            }
        });

        saveButtonCh = view.findViewById(R.id.saveButtonCh);
        saveButtonCh.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Sends the "ch" map together with the current temperature fields as strings.
                saveSchedule("ch", dataCh, String.valueOf(economCh), String.valueOf(comfortCh));
                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Сохранил расписание для ЦО\"}");
            }
        });

        saveButtonHws = view.findViewById(R.id.saveButtonHws);
        saveButtonHws.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                saveSchedule("hws", dataHws, String.valueOf(economHws), String.valueOf(comfortHws));
                YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Сохранил расписание для ГВС\"}");
            }
        });

        // Wires the sliders and starts the network loads, then returns the same view.
        return setupSlider(view);
    }

    /**
     * Builds {"schedule": {"mon": {"from", "to", "is_eco"}, ...}} for one type and sends it, then
     * sends the two temperatures for that type. For example, if config holds mon ch 6 to 22 and
     * the user dragged Monday to 8 to 20, dataCh has mon → {0:"8", 1:"20"}, and the JSON gets from
     * "8" and to "20" for Monday while the other days come from config.
     */
    private void saveSchedule(String type, ArrayMap<String, SparseArray> dataSchedule, String economTemperature, String comfortTemperature) {

        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        // Start from the stored schedule of this type; changed days are overwritten below
        for (int i = 0; i < 7; i++) {
            JSONObject day = new JSONObject();
            try {
                // Only JSONException is caught here, so a non-numeric stored hour throws
                // NumberFormatException out of the click handler.
                day.put("from", Integer.valueOf(config_sch.get(days[i] + "_" + type + "_from")));
                day.put("to", Integer.valueOf(config_sch.get(days[i] + "_" + type + "_to")));
                // is_eco is the string "true" for every day, both here and in the overlay below.
                day.put("is_eco", "true");
                data.put(days[i], day);
            } catch (JSONException e) {
                e.printStackTrace();
                YandexMetrica.reportError("JSONException", e);
            }
        }

        // JSONObject.put with an existing day key replaces the config-based entry, so map entries
        // take priority over stored hours.
        for (Map.Entry<String, SparseArray> pair : dataSchedule.entrySet()) {

            JSONObject day = new JSONObject();
            try {
                day.put("from", pair.getValue().get(0));
                day.put("to", pair.getValue().get(1));
                day.put("is_eco", "true");
                data.put(pair.getKey(), day);
            } catch (JSONException e) {
                e.printStackTrace();
                YandexMetrica.reportError("JSONException", e);
            }
        }

        try {
            object.put("schedule", data);

            // The request is asynchronous. Only a reply equal to "ok" produces the toast; other
            // replies and errors are ignored.
            api.setSchedule(type, object, new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    if (result.equals("ok")) {
                        // The reply can arrive after the fragment is detached, when getActivity()
                        // is null and no toast can be made.
                        if (getActivity() == null) return;
                        try {
                            Toast toast = Toast.makeText(getActivity(),
                                    "Расписание обновлено", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            YandexMetrica.reportError("NullPointerException", e);
                        }
                    }
                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onSuccess(JSONObject result, JSONObject other) {

                }

                @Override
                public void onError(String result) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            YandexMetrica.reportError("JSONException", e);
        }

        // The temperatures are sent whatever the result of the schedule request, and no reply is
        // awaited. A type other than "ch" or "hws" sends no temperatures.
        if (type.equals("ch")) {
            try {
                // Both calls share one try, so a JSONException on the first skips the second.
                api.setPreferences("econom_equipment_temperature", economTemperature, new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result, JSONObject other) {

                    }

                    @Override
                    public void onError(String result) {

                    }
                });
                api.setPreferences("comfort_equipment_temperature", comfortTemperature, new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result, JSONObject other) {

                    }

                    @Override
                    public void onError(String result) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                YandexMetrica.reportError("JSONException", e);
            }
        } else if (type.equals("hws")) {
            try {
                api.setPreferences("econom_boiler_temperature", economTemperature, new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result, JSONObject other) {

                    }

                    @Override
                    public void onError(String result) {

                    }
                });
                api.setPreferences("comfort_boiler_temperature", comfortTemperature, new VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result, JSONObject other) {

                    }

                    @Override
                    public void onError(String result) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                YandexMetrica.reportError("JSONException", e);
            }
        }
    }

    /**
     * Binds the 14 sliders and labels, starts them from config, installs change listeners and
     * requests both schedules from the server.
     */
    private View setupSlider(View view) {

        // All four id arrays follow the order of days, so index i links a slider, its label and
        // its config keys.
        int[] schedule_ch_id = new int[]{R.id.schedule_ch_mon, R.id.schedule_ch_tue, R.id.schedule_ch_wed,
                R.id.schedule_ch_thu, R.id.schedule_ch_fri, R.id.schedule_ch_sat, R.id.schedule_ch_sun};

        int[] schedule_hws_id = new int[]{R.id.schedule_hws_mon, R.id.schedule_hws_tue, R.id.schedule_hws_wed,
                R.id.schedule_hws_thu, R.id.schedule_hws_fri, R.id.schedule_hws_sat, R.id.schedule_hws_sun};

        int[] schedule_ch_data_id = new int[]{R.id.sch_ch_mon_data, R.id.sch_ch_tue_data, R.id.sch_ch_wed_data,
                R.id.sch_ch_thu_data, R.id.sch_ch_fri_data, R.id.sch_ch_sat_data, R.id.sch_ch_sun_data};

        int[] schedule_hws_data_id = new int[]{R.id.sch_hws_mon_data, R.id.sch_hws_tue_data, R.id.sch_hws_wed_data,
                R.id.sch_hws_thu_data, R.id.sch_hws_fri_data, R.id.sch_hws_sat_data, R.id.sch_hws_sun_data};

        // The eco label is the prefix of every day's text on both tabs.
        final String mode = getString(R.string.schedule_eco);

        schedule_ch = new RangeBar[7];
        schedule_ch_data = new TextView[7];

        schedule_hws = new RangeBar[7];
        schedule_hws_data = new TextView[7];

        for (int i = 0; i < 7; i++) {

            schedule_ch[i] = view.findViewById(schedule_ch_id[i]);
            schedule_ch_data[i] = view.findViewById(schedule_ch_data_id[i]);

            schedule_hws[i] = view.findViewById(schedule_hws_id[i]);
            schedule_hws_data[i] = view.findViewById(schedule_hws_data_id[i]);

            // NumberFormatException from Float.valueOf is a subclass of IllegalArgumentException,
            // so the catch covers bad stored text as well as values the RangeBar rejects. A
            // failure on the ch slider also skips the hws slider for that day, but its listeners
            // below are still installed.
            try {
                schedule_ch[i].setRangePinsByValue(Float.valueOf(config_sch.get(days[i] + "_ch_from")), Float.valueOf(config_sch.get(days[i] + "_ch_to")));
                // For example, stored hours 6 and 22 give the text: eco label + " с 6:00 до
                // 22:00".
                schedule_ch_data[i].setText(mode + " с " + config_sch.get(days[i] + "_ch_from") + ":00 до " + config_sch.get(days[i] + "_ch_to") + ":00");

                schedule_hws[i].setRangePinsByValue(Float.valueOf(config_sch.get(days[i] + "_hws_from")), Float.valueOf(config_sch.get(days[i] + "_hws_to")));
                schedule_hws_data[i].setText(mode + " с " + config_sch.get(days[i] + "_hws_from") + ":00 до " + config_sch.get(days[i] + "_hws_to") + ":00");

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                YandexMetrica.reportError("IllegalArgumentException", e);
            }

            // Final copy of i for the anonymous listeners, which run later when i has moved on.
            final int j = i;
            schedule_ch[i].setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                    schedule_ch_data[j].setText(mode + " с "  + leftPinValue + ":00 до " + rightPinValue + ":00");

                    // Clamp the right pin to 24:00
                    if (rightPinIndex>24){
                        rangeBar.setRight(24);
                        rangeBar.setRangePinsByValue(leftPinIndex, 24);
                        // Stores "24" in the map instead of the pin's value.
                        rightPinValue = "24";
                    }

                    try{
                        // A new SparseArray on each change, so an entry already in the map is
                        // replaced, not changed in place.
                        SparseArray set = new SparseArray();
                        set.put(0, leftPinValue);
                        set.put(1, rightPinValue);
                        dataCh.put(days[j], set);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        YandexMetrica.reportError("NullPointerException", e);
                    }
                }
            });

            schedule_hws[i].setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                    schedule_hws_data[j].setText(mode + " с " + leftPinValue + ":00 до " + rightPinValue + ":00");
                    // Same limit of 24 as on the ch slider.
                    if (rightPinIndex>24){
                        rangeBar.setRight(24);
                        rangeBar.setRangePinsByValue(leftPinIndex, 24);
                        rightPinValue = "24";
                    }

                    try{
                        SparseArray set = new SparseArray();
                        set.put(0, leftPinValue);
                        set.put(1, rightPinValue);
                        dataHws.put(days[j], set);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        YandexMetrica.reportError("NullPointerException", e);
                    }

                }
            });
        }

        // Both requests share one try, so a JSONException while building the "ch" request also
        // skips the "hws" request.
        try {
            api.schedule("ch", new VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                    // getString returns the day's value as text, which is parsed again, so a
                    // nested object or a JSON string both work.
                    for (int i = 0; i < 7; i++) {
                        try {
                            JSONObject obj = new JSONObject(result.getString(days[i]));

                            // The pins move before config and the map are written. If the RangeBar
                            // rejects the hours, that day keeps its old stored values.
                            schedule_ch[i].setRangePinsByValue(obj.getInt("from"), obj.getInt("to"));

                            // Stored so that later saves and the next view start from the server's
                            // hours.
                            config_sch.set(days[i] + "_ch_from", obj.getString("from"));
                            config_sch.set(days[i] + "_ch_to", obj.getString("to"));

                            SparseArray set = new SparseArray();
                            set.put(0, obj.getString("from"));
                            set.put(1, obj.getString("to"));

                            // Once loaded, every day is in dataCh, so the next save sends all
                            // server hours even if no slider was touched.
                            dataCh.put(days[i], set);

                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                            YandexMetrica.reportError("JSONException | IllegalArgumentException", e);
                        }
                    }
                }

                @Override
                public void onSuccess(JSONObject result, JSONObject other) {

                }

                @Override
                public void onError(String result) {

                }
            });

            api.schedule("hws", new VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onSuccess(JSONArray result) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                    for (int i = 0; i < 7; i++) {
                        try {
                            JSONObject obj = new JSONObject(result.getString(days[i]));

                            // Same steps as the ch reply, but for the hws sliders, config keys and
                            // dataHws.
                            schedule_hws[i].setRangePinsByValue(obj.getInt("from"), obj.getInt("to"));

                            config_sch.set(days[i] + "_hws_from", obj.getString("from"));
                            config_sch.set(days[i] + "_hws_to", obj.getString("to"));

                            SparseArray set = new SparseArray();
                            set.put(0, obj.getString("from"));
                            set.put(1, obj.getString("to"));

                            dataHws.put(days[i], set);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            YandexMetrica.reportError("JSONException", e);
                        }
                    }
                }

                @Override
                public void onSuccess(JSONObject result, JSONObject other) {

                }

                @Override
                public void onError(String result) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            YandexMetrica.reportError("JSONException", e);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host does not implement the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once the fragment leaves it.
        mListener = null;
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
