/*
 * Each login click reads both fields and sends them to API.auth. A successful reply starts
 * NavigationActivity; a failure shows the server's or network's text as a short, centred toast.
 * The sign-up button only opens SignupActivity.
 */
package one.clockwork.pintwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Главный экран: вход по e-mail и паролю или переход к регистрации.
 */
public class MainActivity extends AppCompatActivity {

    EditText mail, password;
    Button login, signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mail = findViewById(R.id.main_mail);
        password = findViewById(R.id.main_password);

        login = findViewById(R.id.main_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new API, and so a new request queue, is built on every click, and repeated
                    // clicks send repeated requests. By the time onSuccess runs, auth has already
                    // stored the token and preferences.
                    new API(MainActivity.this).auth(mail.getText().toString(), password.getText().toString(), new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // MainActivity is not finished, so Back returns to the login form.
                            startActivity(new Intent(MainActivity.this, NavigationActivity.class));
                        }
                        @Override
                        public void onError(String result) {
                            Toast toast = Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // auth reports only through the JSONObject success and onError, so the
                        // other overloads stay empty.
                        @Override
                        public void onSuccess(JSONArray result) {
                        }
                        @Override
                        public void onSuccess(String result) {
                        }
                        @Override
                        public void onSuccess(JSONObject result1, JSONObject result2) {
                        }
                    });
                } catch (JSONException e) {
                    // Thrown only while building the request body; the user then sees nothing.
                    e.printStackTrace();
                }
            }
        });

        signUp = findViewById(R.id.main_signup);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SignupActivity.class));
            }
        });
    }
}
