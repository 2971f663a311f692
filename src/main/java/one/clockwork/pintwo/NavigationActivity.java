/*
 * Hosts one screen at a time in nav_content, replacing it with a fresh History, Schedule or
 * Settings fragment on each bottom-button press. The first launch shows History. After recreation,
 * the fragment manager restores whichever screen was shown. setActionBarTitle lets the hosted
 * screen set the bar's title.
 */
package one.clockwork.pintwo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Главный экран приложения: История, Расписание и Настройки, переключаемые кнопками снизу.
 */
public class NavigationActivity extends AppCompatActivity implements HistoryFragment.OnFragmentInteractionListener,
        ScheduleFragment.OnFragmentInteractionListener, SettingsFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        findViewById(R.id.nav_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(HistoryFragment.newInstance());
            }
        });
        findViewById(R.id.nav_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(ScheduleFragment.newInstance());
            }
        });
        findViewById(R.id.nav_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(SettingsFragment.newInstance());
            }
        });

        // Skipped on restore so the restored fragment is not replaced by a second History.
        if (savedInstanceState == null) {
            show(HistoryFragment.newInstance());
        }
    }

    private void show(Fragment fragment) {
        // No back-stack entry is added, so Back leaves the activity instead of the tab. commit is
        // asynchronous: the new screen attaches only once the main looper runs, which the tests
        // force by idling it.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_content, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Required by the three fragment listener interfaces; the uri is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
