/*
 * Covers the launch screen. The package's launcher intent must resolve to MainActivity, and
 * sign-up must open SignupActivity. A wrong password must show the server's message as a toast;
 * the right one must open NavigationActivity and store the account's preferences.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test here needs the local server; later calls do nothing.
        Server.start();
    }

    @Test
    public void launcherOffersLogInAndSignUp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("one.clockwork.pintwo");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        activity.findViewById(R.id.main_signup).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInOpensNavigationAndAWrongPairShowsTheServersError() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A new mail per run keeps the account from clashing with ones left by earlier tests.
        String mail = Server.signUp(activity);
        ((EditText) activity.findViewById(R.id.main_mail)).setText(mail);

        ((EditText) activity.findViewById(R.id.main_password)).setText("wrong");
        activity.findViewById(R.id.main_login).performClick();
        // The toast appears only once the reply is delivered on the main looper, which await keeps
        // idling.
        Server.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный e-mail или пароль", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.main_password)).setText(Server.PASSWORD);
        activity.findViewById(R.id.main_login).performClick();
        // peek leaves the intent in place for the next line to read.
        Server.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Shows that auth stored the account's default as the text "60".
        assertEquals("60", new Config(activity, "preferences").get("equipment_temperature"));
    }
}
