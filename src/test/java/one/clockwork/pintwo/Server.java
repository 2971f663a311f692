package one.clockwork.pintwo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BoilerServer;

/** Starts the stand-in server once on api_url's port, and waits for replies on the main looper. */
final class Server {
    static final String PASSWORD = "secret1";
    private static boolean started;

    static void start() throws Exception {
        if (!started) {
            try {
                BoilerServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
            } catch (BindException e) {
                // Started by an earlier sandbox of this run.
            }
            started = true;
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    /** A touch at (x, y) in the view's own coordinates. */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A new account on the server; its mail. */
    static String signUp(Activity activity) throws Exception {
        String mail = "u" + System.nanoTime() + "@mail.ru";
        Reply reply = new Reply();
        new API(activity).signUp(new String[]{"Иван", mail, "Томск", "UTC", "Котёл", PASSWORD}, reply);
        await(reply::done);
        return mail;
    }

    /** Signs up and logs in a new user, as MainActivity does, so the token and preferences are stored. */
    static String logIn() throws Exception {
        start();
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        String mail = signUp(activity);
        Reply reply = new Reply();
        new API(activity).auth(mail, PASSWORD, reply);
        await(reply::done);
        return mail;
    }

    /** Records what came back through the callback. */
    static class Reply implements VolleyCallback {
        Object result;
        String error;

        boolean done() {
            return result != null || error != null;
        }

        @Override
        public void onSuccess(JSONObject result) {
            this.result = result;
        }

        @Override
        public void onSuccess(JSONArray result) {
            this.result = result;
        }

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onSuccess(JSONObject result1, JSONObject result2) {
            this.result = result1;
        }

        @Override
        public void onError(String result) {
            error = result;
        }
    }
}
