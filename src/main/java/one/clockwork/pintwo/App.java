package one.clockwork.pintwo;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

/**
 * Включает аналитику один раз при запуске: каждый экран вызывает YandexMetrica.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_key)).build());
    }
}
