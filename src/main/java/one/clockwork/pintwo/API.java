/*
 * Wraps the boiler server's endpoints as Volley requests. Each public method builds a JSON body or
 * a path and hands it to send, which queues a StringRequest against url plus that path. Success
 * listeners turn the raw reply into the shape the caller gets: a JSONObject for auth and schedule,
 * a JSONArray for history, the plain string for signUp, setPreferences and setSchedule. Parse
 * failures and network failures both end in onError. auth stores the token that send later reads
 * for every header, so login must come before the other calls.
 */
package one.clockwork.pintwo;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Запросы к серверу котла. Ответ или текст ошибки приходит в VolleyCallback в главном потоке;
 * каждый запрос несёт токен, сохранённый при авторизации.
 */
public class API {
    /**
     * Config reads and writes SharedPreferences through this activity, and the token is also built
     * from it, so it must outlive the replies.
     */
    Activity activity;
    /**
     * Each API object makes its own queue; tests reach into it to watch request events.
     */
    RequestQueue queue;
    String url;

    public API (Activity activity) {
        // The activity also serves as the Context for the queue and the url resource.
        this(activity, activity);
    }

    /**
     * The context only builds the queue and reads api_url; activity is kept for the token and
     * Config stores the listeners use later.
     */
    public API (Activity activity, Context context) {
        this.activity = activity;
        queue = Volley.newRequestQueue(context);
        url = context.getString(R.string.api_url);
    }

    /**
     * data: 0 name, 1 mail, 2 city, 3 zone, 4 equipment, 5 password.
     */
    public void signUp (String[] data, final VolleyCallback callback) throws JSONException {
        // Index order maps to server keys, and index 3 goes out as "timezone". An array shorter
        // than six throws ArrayIndexOutOfBoundsException before anything is queued.
        JSONObject body = new JSONObject();
        body.put("name", data[0]);
        body.put("email", data[1]);
        body.put("city", data[2]);
        body.put("timezone", data[3]);
        body.put("equipment", data[4]);
        body.put("password", data[5]);
        send(Request.Method.POST, "signup", body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, callback);
    }

    /**
     * Saves the token and every preference as a string in Config "preferences".
     */
    public void auth (String username, String password, final VolleyCallback callback) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("password", password);
        send(Request.Method.POST, "auth", body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // The token is saved before preferences are read, so a reply without
                    // "preferences" still leaves the token stored but reports onError.
                    new Token(activity).set(result.getString("token"));
                    JSONObject preferences = result.getJSONObject("preferences");
                    Config config = new Config(activity, "preferences");
                    Iterator<String> keys = preferences.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString coerces numbers to text, so an equipment_temperature of 60 is
                        // stored as "60".
                        config.set(key, preferences.getString(key));
                    }
                    callback.onSuccess(result);
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, callback);
    }

    public void setPreferences (final String key, final String value, final VolleyCallback callback) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("key", key);
        body.put("value", value);
        send(Request.Method.POST, "preferences", body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The local copy changes only after the server answered; on failure Config keeps
                // the old value.
                new Config(activity, "preferences").set(key, value);
                callback.onSuccess(response);
            }
        }, callback);
    }

    public void schedule (String type, final VolleyCallback callback) throws JSONException {
        // type is appended unescaped, and the null body makes this a bodiless GET.
        send(Request.Method.GET, "schedule/" + type, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    callback.onSuccess(new JSONObject(response));
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, callback);
    }

    public void setSchedule (String type, JSONObject object, final VolleyCallback callback) throws JSONException {
        send(Request.Method.POST, "schedule/" + type, object, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, callback);
    }

    public void history (String period, final VolleyCallback callback) throws JSONException {
        // Unlike schedule, the reply is parsed as an array; an object reply lands in onError.
        send(Request.Method.GET, "history/" + period, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    callback.onSuccess(new JSONArray(response));
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, callback);
    }

    /**
     * The server's error text when it answered, else the failure's own text.
     */
    private void send (int method, String path, final JSONObject body, Response.Listener<String> listener, final VolleyCallback callback) {
        // The error listener and the overrides close over callback and body, so each request
        // carries its own.
        queue.add(new StringRequest(method, url + path, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, such as a refused
                // connection; the error's own text then goes through, which APITest expects to
                // contain ConnectException.
                callback.onError(error.networkResponse != null
                        ? new String(error.networkResponse.data, StandardCharsets.UTF_8)
                        : String.valueOf(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Read when Volley builds the headers rather than when the request was queued, so
                // a token saved in between is the one sent.
                headers.put("Authorization", new Token(activity).get());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Declared even for GET requests, whose body is null.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // null keeps GET bodiless; otherwise the JSON text is encoded as UTF-8 to match
                // the declared charset.
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
