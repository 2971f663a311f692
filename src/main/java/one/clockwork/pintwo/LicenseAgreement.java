/*
 * Shows the agreement layout under a fixed title and, when accept is pressed, starts
 * NavigationActivity.
 */
package one.clockwork.pintwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Лицензионное соглашение после регистрации; принятие открывает главный экран приложения.
 */
public class LicenseAgreement extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        getSupportActionBar().setTitle("Лицензионное соглашение");

        findViewById(R.id.license_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is not called, so the agreement stays on the back stack under the main
                // screen.
                startActivity(new Intent(LicenseAgreement.this, NavigationActivity.class));
            }
        });
    }
}
