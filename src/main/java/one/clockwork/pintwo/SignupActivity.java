/*
 * Collects registration details, checks them locally, and if they pass sends them through
 * API.signUp on a background thread. A successful reply opens a dialog that either logs in
 * straight away with the same e-mail and password, leading to LicenseAgreement, or returns to
 * MainActivity. The submit button stays disabled while a request is pending and is re-enabled only
 * on error. Screen views, new accounts and signup errors are reported to YandexMetrica.
 */
package one.clockwork.pintwo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.yandex.metrica.YandexMetrica;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {

    /**
     * Bound in onCreate and read only when the submit button is tapped.
     */
    EditText user, mail, city, equipment, password, passwordAgain;
    Spinner tz;
    Button signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        getSupportActionBar().setTitle("Регистрация");

        YandexMetrica.reportEvent("Viewed Screens", "{\"screen\":\"Регистрация\"}");

        // Текстовые поля для заполнения
        user = findViewById(R.id.user_name);
        mail = findViewById(R.id.user_mail);
        city = findViewById(R.id.user_city);
        tz = findViewById(R.id.user_tz);
        equipment = findViewById(R.id.user_equipment);
        password = findViewById(R.id.user_password);
        passwordAgain = findViewById(R.id.user_password_again);

        // Читаем таймзону устройства для Spinner
        String current_tz = TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT);
        ArrayAdapter myAdap = (ArrayAdapter) tz.getAdapter();
        // ArrayAdapter.getPosition returns -1 when no item matches the name.
        int spinnerPosition = myAdap.getPosition(current_tz);
        tz.setSelection(spinnerPosition);

        signUp = findViewById(R.id.signup);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure: password length,
                // then name length, then e-mail format, then password match. A 4-character
                // password is rejected before the name is looked at, and a 2-letter name such as
                // "Al" counts as missing.
                if (password.getText().toString().length() < 5) {
                    Toast toast = Toast.makeText(SignupActivity.this, "Пароль не может быть меньше 5 символов", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (user.getText().toString().length() < 3) {
                    Toast toast = Toast.makeText(SignupActivity.this, "Пожалуйста, укажите Ваше имя", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (validateEmail(mail.getText().toString())) {
                    // Проверка совпадения паролей
                    if (password.getText().toString().equals(passwordAgain.getText().toString())) {
                        // Index order matters: 0 name, 1 e-mail, 2 city, 3 time zone text, 4
                        // equipment, 5 password. login reads indices 1 and 5, and the metrics
                        // event reads 0, 1, 2 and 4.
                        final String[] data = {user.getText().toString(), mail.getText().toString(), city.getText().toString(), tz.getSelectedItem().toString(), equipment.getText().toString(), password.getText().toString()};
                        // Disabled before the thread starts so repeated taps cannot send a second
                        // request; only onError turns it back on.
                        signUp.setEnabled(false);
                        // Запрос выполняется в отдельном потоке
                        final Runnable runnable = new Runnable() {
                            public void run() {
                                // Посылаем данные на сервер API для дальнейшей обработки
                                API api = new API(SignupActivity.this);
                                try {
                                    api.signUp(data, new VolleyCallback(){
                                        @Override
                                        public void onSuccess(String result) {
                                            // Only a String reply counts as a created account; the
                                            // other success variants do nothing.
                                            AlertDialog.Builder ad;
                                            ad = new AlertDialog.Builder(SignupActivity.this);
                                            ad.setTitle("Аккаунт успешно создан");
                                            ad.setMessage("Перейти в аккаунт?"); // сообщение
                                            ad.setPositiveButton("Перейти", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Logs in with the e-mail and password that were
                                                    // just submitted.
                                                    login(data[1], data[5]);
                                                }
                                            });
                                            ad.setNegativeButton("Отказаться", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Возвращаем на Главный экран
                                                    Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                                                    // This activity is not finished, so it stays on the
                                                    // back stack beneath MainActivity.
                                                    startActivity(intent);
                                                }
                                            });
                                            ad.show();
                                            // JSONObject.quote wraps each value as an escaped JSON
                                            // string, so quotes or backslashes typed by the user
                                            // keep the payload valid. The time zone and the
                                            // password are left out.
                                            YandexMetrica.reportEvent("New Users", "{\"name\":"+JSONObject.quote(data[0])+", \"E-mail\":"+JSONObject.quote(data[1])+", \"Город\":"+JSONObject.quote(data[2])+", \"Котёл\":"+JSONObject.quote(data[4])+"}");
                                        }
                                        @Override
                                        public void onSuccess(JSONArray result) {
                                        }
                                        @Override
                                        public void onSuccess(JSONObject result) {
                                        }
                                        @Override
                                        public void onError(String result) {
                                            Toast toast = Toast.makeText(SignupActivity.this, result, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            // Re-enabling lets the user correct the fields and
                                            // submit again.
                                            signUp.setEnabled(true);
                                            YandexMetrica.reportEvent("Signup Errors", "{\"error\":"+JSONObject.quote(result)+"}");
                                        }

                                        @Override
                                        public void onSuccess(JSONObject result1, JSONObject result2) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A JSONException leaves the button disabled, since only
                                    // onError re-enables it.
                                    YandexMetrica.reportError("JSONException", e);
                                }
                            }
                        };
                        new Thread(runnable).start();
                    } else {
                        Toast toast = Toast.makeText(SignupActivity.this, "Пароли не совпадают", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(SignupActivity.this, "Пожалуйста, укажите Ваш e-mail адрес", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }
        });
    }

    /**
     * Авторизация после регистрации и переход к лицензионному соглашению
     */
    private void login(final String username, final String password) {
        // Посылаем данные на сервер API для дальнейшей авторизации
        final API api = new API(this, this);
        // Handler() binds to the calling thread's Looper. Called from the dialog button, that is
        // the main thread, so auth starts there after a 300 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    api.auth(username, password, new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONArray result) {
                        }
                        @Override
                        public void onSuccess(JSONObject result) {
                            // Only a JSONObject reply counts as logged in; the other success
                            // variants are ignored.
                            Intent intent = new Intent(SignupActivity.this, LicenseAgreement.class);
                            startActivity(intent);
                        }
                        @Override
                        public void onError(String result) {
                            // A failed login leaves the user on this screen with the account
                            // already created.
                            Toast toast = Toast.makeText(SignupActivity.this, result, Toast.LENGTH_SHORT);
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
                // Only printed; unlike the signup path, nothing is reported to metrics.
                e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Валидация e-mail
     */
    private Boolean validateEmail(String email) {
        // The address must have a local part, then one or more dot-separated domain labels of
        // letters, digits and hyphens, and an ending of two or more letters.
        Pattern pattern = Pattern.compile("^[(a-zA-Z-0-9-\\_\\+\\.)]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$");
        // The pattern is compiled again on each call. A domain with no dot fails, as does an
        // ending of a single letter.
        Matcher matcher = pattern.matcher(email);
        // matches() needs the whole string to fit the pattern, so surrounding spaces make the
        // address invalid.
        return matcher.matches();
    }

}
