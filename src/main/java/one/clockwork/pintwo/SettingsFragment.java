/*
 * Shows two temperature dials, one per tab, each paired with a switch between manual and schedule
 * control, and passes changes to API.setPreferences. The dial values and switch states come from
 * the "preferences" Config when the view is built. makeEnabled then either lets a dial take
 * touches and installs its change listener, or swallows its touches. Releasing a dial sends its
 * temperature from a new thread, while flipping a switch sends the schedule flag from
 * onCheckedChanged. The two temperature fields are written by the dial listeners and read by those
 * request threads.
 */
package one.clockwork.pintwo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.triggertrap.seekarc.SeekArc;
import com.yandex.metrica.YandexMetrica;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set only by the arcs' change listeners. The 45 floor is applied to them on release, before
     * the temperature request's thread starts.
     */
    private int equipment_temperature;
    /**
     * Counterpart of equipment_temperature for the hws dial: written by its progress listener and
     * read by the thread that sends "boiler_temperature".
     */
    private int boiler_temperature;

    /**
     * Created in onCreate, so it is null until then; every request in this class goes through it.
     */
    API api;

    /**
     * Looked up in setupSeekArc_ch and setupSeekArc_hws and used inside makeEnabled's listeners,
     * so a setup must run before makeEnabled touches the matching arc.
     */
    private SeekArc mSeekArcCh;
    private SeekArc mSeekArcHws;
    private TextView mSeekArcProgressCh;
    private TextView mSeekArcProgressHws;
    TabHost tabHost;
    /**
     * Both switches use this fragment as their checked-change listener; onCheckedChanged tells
     * them apart by view id.
     */
    Switch switch_ch;
    Switch switch_hws;

    private OnFragmentInteractionListener mListener;
    Config config_pref;
    Config config_tel;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; everything shown comes from Config once the fragment is
     * created.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because getActivity() is available once the fragment is attached;
        // onCreateView reads config_pref, so it relies on this having run.
        config_pref = new Config(getActivity(), "preferences");
        config_tel = new Config(getActivity(), "telemetry");
        api = new API(getActivity(), getContext());
    }

    @Override
    public void onResume() {
        // The cast needs the host to be a NavigationActivity; any other host throws
        // ClassCastException here.
        super.onResume();
        ((NavigationActivity)getActivity()).setActionBarTitle(getString(R.string.title_settings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Both setups read config_pref and register their switch listener before calling
        // setChecked, so restoring the saved state can itself fire onCheckedChanged.
        view = setupSeekArc_ch(view);
        view = setupSeekArc_hws(view);

        tabHost=view.findViewById(R.id.tabHost);
        // setup() must come before addTab for a TabHost that is found by id.
        tabHost.setup();

        TabHost.TabSpec mSpec = tabHost.newTabSpec("tag1");
        mSpec.setContent(R.id.tab1);
        mSpec.setIndicator("ЦО");
        tabHost.addTab(mSpec);

        mSpec = tabHost.newTabSpec("tag2");
        mSpec.setContent(R.id.tab2);
        mSpec.setIndicator("ГВС");
        tabHost.addTab(mSpec);

        // Tab 0, the ЦО tab, is selected each time the view is built.
        tabHost.setCurrentTab(0);

        YandexMetrica.reportEvent("Viewed Screens", "{\"screen\":\"Настройки\"}");

        return view;
    }

    /**
     * is_channel: true = отопление, false = ГВС
     */
    private void makeEnabled(boolean is_channel, boolean is_manual) {
        // The four branches cover every combination of the two flags. Manual branches let touches
        // through and install a change listener; schedule branches only block touches.
        if (is_channel && is_manual) {//Включить обработчики при ручном управлении ЦО
            // Returning false leaves the event unconsumed, so the arc still handles the drag
            // itself.
            mSeekArcCh.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    }
            );
            switch_ch.setText(R.string.settings_manual_control);

            // A new listener object is installed on each manual call. It keeps the label and field
            // in step while dragging and sends the value on release.
            mSeekArcCh.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                @Override
                public void onProgressChanged(SeekArc seekArc, int progress,
                                              boolean fromUser) {
                    // Runs whether or not fromUser is set, so the label and field follow every
                    // progress change the listener is told about.
                    mSeekArcProgressCh.setText(String.valueOf(progress) + "°C");
                    equipment_temperature = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekArc seekArc) {
                    // Clears the label's padding when a drag starts; nothing in this class
                    // restores it.
                    mSeekArcProgressCh.setPadding(0, 0, 0, 0);
                }

                @Override
                public void onStopTrackingTouch(SeekArc seekArc) {
                    // Releasing below 45 moves the arc back to 45 before the request is sent.
                    if (equipment_temperature < 45) {
                        seekArc.setProgress(45);
                    }
                    // The request runs on a new thread, one per release.
                    Runnable runnable = new Runnable() {
                        // equipment_temperature is read when the thread runs, not when the finger
                        // lifts, so a progress change in between is what gets sent.
                        public void run(){
                            try {
                                // Only onError acts. Every success variant is ignored, so a
                                // successful write gives the user no feedback.
                                api.setPreferences("equipment_temperature", String.valueOf(equipment_temperature), new VolleyCallback() {
                                    @Override
                                    public void onSuccess(JSONArray result) {
                                    }
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                    }
                                    @Override
                                    public void onError(String result) {
                                        // A reply arriving after detach has no activity to show
                                        // its toast in.
                                        if (getActivity() == null) return;
                                        Toast toast = Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                    @Override
                                    public void onSuccess(String result) {

                                    }

                                    @Override
                                    public void onSuccess(JSONObject result1, JSONObject result2) {

                                    }
                                });
                            } catch (JSONException e) {
                                // A JSONException from building the request is logged and reported
                                // to metrics, and the dial is not moved back.
                                e.printStackTrace();
                                YandexMetrica.reportError("JSONException", e);
                            }
                        }
                    };
                    new Thread(runnable).start();
                }
            });
        } else if (is_channel && !is_manual) { // Отключить обработчики при управлении ЦО по расписанию
            // Returning true consumes every touch, so the arc cannot be dragged. A change listener
            // left from an earlier manual call stays registered but gets no drags.
            mSeekArcCh.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    }
            );
            switch_ch.setText(R.string.settings_schedule_control);
        } else if (!is_channel && is_manual) { // Включить обработчики при ручном управлении ГВС
            mSeekArcHws.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    }
            );
            switch_hws.setText(R.string.settings_manual_control);

            // Mirrors the ch branch but is bound to the hws arc, its label and boiler_temperature;
            // onStartTrackingTouch here leaves the padding alone.
            mSeekArcHws.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                @Override
                public void onProgressChanged(SeekArc seekArc, int progress,
                                              boolean fromUser) {
                    mSeekArcProgressHws.setText(String.valueOf(progress) + "°C");
                    boiler_temperature = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekArc seekArc) {
                }

                @Override
                public void onStopTrackingTouch(SeekArc seekArc) {
                    if (boiler_temperature < 45) {
                        seekArc.setProgress(45);
                    }
                    Runnable runnable = new Runnable() {
                        public void run(){
                            try {
                                // Same flow as the ch arc, but it writes boiler_temperature. The
                                // 45 floor above applies here too.
                                api.setPreferences("boiler_temperature", String.valueOf(boiler_temperature), new VolleyCallback() {
                                    @Override
                                    public void onSuccess(JSONArray result) {
                                    }
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                    }
                                    @Override
                                    public void onError(String result) {
                                        // Same detach guard as the ch request.
                                        if (getActivity() == null) return;
                                        Toast toast = Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                    @Override
                                    public void onSuccess(String result) {

                                    }

                                    @Override
                                    public void onSuccess(JSONObject result1, JSONObject result2) {

                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                YandexMetrica.reportError("JSONException", e);
                            }
                        }
                    };
                    new Thread(runnable).start();
                }
            });
        } else if (!is_channel && !is_manual) { // Отключить обработчики при управлении ГВС по расписанию
            mSeekArcHws.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    }
            );
            switch_hws.setText(R.string.settings_schedule_control);
        }
    }
    private View setupSeekArc_ch(View view) {
        mSeekArcCh = view.findViewById(R.id.seekArc_ch);
        mSeekArcProgressCh = view.findViewById(R.id.seekArcProgress_ch);

        // Integer.parseInt throws NumberFormatException unless the stored "equipment_temperature"
        // is an integer string such as "60".
        mSeekArcCh.setProgress(Integer.parseInt(config_pref.get("equipment_temperature")));
        // For a stored "60" the label reads "60°C" followed by a line break, unlike the hws label,
        // which has none.
        mSeekArcProgressCh.setText(config_pref.get("equipment_temperature").concat("°C\n"));

        switch_ch = view.findViewById(R.id.switch_ch);
        if (null != switch_ch) {
            // Registered before setChecked below. If the saved state differs from the switch's
            // current state, onCheckedChanged also fires, which calls makeEnabled again and sends
            // is_schedule_ch back through API.setPreferences.
            switch_ch.setOnCheckedChangeListener(this);
        }

        // Управление по расписанию = 1, иначе 0
        if (config_pref.get("is_schedule_ch").equals("0")) { // Ручное управление!
            switch_ch.setChecked(true);
            switch_ch.setText(R.string.settings_manual_control);
            // Called directly because setChecked notifies only on a change of state; this
            // configures the arc even when the switch already matched.
            makeEnabled(true, true);
        } else {
            // Any stored value other than "0" lands here, not only "1".
            switch_ch.setChecked(false);
            switch_ch.setText(R.string.settings_schedule_control);
            makeEnabled(true, false);
        }
        return view;
    }
    private View setupSeekArc_hws(View view) {
        mSeekArcHws = view.findViewById(R.id.seekArc_hws);
        mSeekArcProgressHws = view.findViewById(R.id.seekArcProgress_hws);

        // Same flow as setupSeekArc_ch with the hws keys: "boiler_temperature" must parse as an
        // integer, and "is_schedule_hws" decides the switch.
        mSeekArcHws.setProgress(Integer.parseInt(config_pref.get("boiler_temperature")));
        mSeekArcProgressHws.setText(config_pref.get("boiler_temperature").concat("°C"));

        switch_hws = view.findViewById(R.id.switch_hws);
        if (null != switch_hws) {
            switch_hws.setOnCheckedChangeListener(this);
        }

        // Управление по расписанию = 1, иначе 0
        if (config_pref.get("is_schedule_hws").equals("0")) { // Ручное управление!
            switch_hws.setChecked(true);
            switch_hws.setText(R.string.settings_manual_control);
            makeEnabled(false, true);
        } else {
            switch_hws.setChecked(false);
            switch_hws.setText(R.string.settings_schedule_control);
            makeEnabled(false, false);
        }
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Any other context makes
        // attachment fail with a RuntimeException that names it.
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
        // Cleared on detach so the fragment keeps no reference to the departed host.
        mListener = null;
    }

    @Override
    public void onCheckedChanged (CompoundButton compoundButton, boolean isChecked) {
        // One handler serves both switches by dispatching on view id; any other button falls
        // through untouched.
        switch (compoundButton.getId()) {
            case R.id.switch_ch:
                if (isChecked) {
                    // Управление ЦО ручное, включаем обработчики
                    makeEnabled(true, true);
                    YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Включил ручное управление ЦО\"}");
                } else {
                    YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Выключил ручное управление ЦО\"}");
                    // Управление ЦО по расписанию, отключаем обработчики
                    makeEnabled(true, false);
                }
                try {
                    // Checked means manual, stored as "0"; unchecked sends "1". Unlike a dial
                    // release, this request is made directly on the calling thread.
                    api.setPreferences("is_schedule_ch", isChecked ? "0" : "1", new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONArray result) {
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                        }

                        @Override
                        public void onError(String result) {
                            // Any NullPointerException while building or showing the toast is
                            // caught, logged and reported to metrics rather than propagated.
                            try {
                                Toast toast = Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                YandexMetrica.reportError("NullPointerException", e);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onSuccess(JSONObject result1, JSONObject result2) {

                        }
                    });
                } catch (JSONException e) {
                    // Logged and reported only; the switch and arc keep their new state even
                    // though nothing confirmed the change.
                    e.printStackTrace();
                    YandexMetrica.reportError("JSONException", e);
                }
                break;

            case R.id.switch_hws:
                if (isChecked) {
                    // Управление ГВС ручное, включаем обработчики
                    makeEnabled(false, true);
                    YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Включил ручное управление ГВС\"}");
                } else {
                    // Управление ГВС по расписанию, отключаем обработчики
                    makeEnabled(false, false);
                    YandexMetrica.reportEvent("Committed Actions", "{\"action\":\"Выключил ручное управление ГВС\"}");
                }
                try {
                    // Same as the ch case, using the is_schedule_hws key and the hws event names.
                    api.setPreferences("is_schedule_hws", isChecked ? "0" : "1", new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONArray result) {
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                        }

                        @Override
                        public void onError(String result) {
                            try {
                                Toast toast = Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                YandexMetrica.reportError("NullPointerException", e);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onSuccess(JSONObject result1, JSONObject result2) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    YandexMetrica.reportError("JSONException", e);
                }
                break;

        }
    }

    /**
     * The contract onAttach demands of the host activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
