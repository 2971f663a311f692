/*
 * Robolectric tests of the sign-up form. Each test fills the fields, clicks the sign-up button and
 * reads the latest toast, dialog or started activity. setUp calls Server.start and fixes the
 * default time zone before the activity is built, and tearDown puts back the zone the instance
 * held before. Tests whose click reaches the server pass a condition to Server.await before
 * asserting. signUp registers a fresh account and checks the success dialog; two tests then answer
 * that dialog.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    SignupActivity activity;
    /**
     * Read when JUnit creates the test instance, which is before setUp changes the default, so
     * tearDown restores the zone the run had.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Server.start();
        // This must come before the activity is built, because the zone spinner's first selection,
        // "MSK" in the first test, follows this default.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        activity = Robolectric.setupActivity(SignupActivity.class);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private void fill(String name, String mail, String password, String again) {
        ((EditText) activity.findViewById(R.id.user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.user_mail)).setText(mail);
        ((EditText) activity.findViewById(R.id.user_city)).setText("Томск");
        ((EditText) activity.findViewById(R.id.user_equipment)).setText("Котёл");
        ((EditText) activity.findViewById(R.id.user_password)).setText(password);
        ((EditText) activity.findViewById(R.id.user_password_again)).setText(again);
    }

    private String toastAfterSignUp() {
        activity.findViewById(R.id.signup).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs a new user up through the form; the dialog that follows. */
    private AlertDialog signUp() throws Exception {
        // nanoTime gives a new address on each call, so the address is not one registered earlier.
        fill("Иван", "u" + System.nanoTime() + "@mail.ru", "12345", "12345");
        activity.findViewById(R.id.signup).performClick();
        Server.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Аккаунт успешно создан", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void localChecksRunInOrderAndTheZoneIsTheDevicesOwn() {
        assertEquals("MSK", ((Spinner) activity.findViewById(R.id.user_tz)).getSelectedItem());

        fill("Ив", "mail", "1234", "other");
        assertEquals("Пароль не может быть меньше 5 символов", toastAfterSignUp());
        fill("Ив", "mail", "12345", "other");
        assertEquals("Пожалуйста, укажите Ваше имя", toastAfterSignUp());
        fill("Иван", "a@b_c.ru", "12345", "other");
        assertEquals("Пожалуйста, укажите Ваш e-mail адрес", toastAfterSignUp());
        fill("Иван", "a.b+c@mail2.spb.info", "12345", "other");
        assertEquals("Пароли не совпадают", toastAfterSignUp());
        // Local refusals leave the button enabled, unlike a sent sign-up, which the next test sees
        // disable it.
        assertTrue(activity.findViewById(R.id.signup).isEnabled());
    }

    @Test
    public void goLogsInWithTheNewAccountAndOpensTheLicence() throws Exception {
        AlertDialog dialog = signUp();
        assertFalse(activity.findViewById(R.id.signup).isEnabled());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Robolectric keeps the main looper paused, so it is advanced 300 ms to run work posted
        // with a delay after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Server.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LicenseAgreement.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("60", new Config(activity, "preferences").get("equipment_temperature"));
    }

    @Test
    public void declineReturnsToTheMainScreen() throws Exception {
        signUp().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-thread tasks so the start of MainActivity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMailTheServerRefusesShowsItsTextAndEnablesTheButtonAgain() throws Exception {
        // The mail comes from Server.signUp and is entered again, so the toast must show the
        // server's refusal text.
        String mail = Server.signUp(activity);
        fill("Иван", mail, "12345", "12345");
        activity.findViewById(R.id.signup).performClick();
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Этот e-mail уже зарегистрирован", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.signup).isEnabled());
    }
}
