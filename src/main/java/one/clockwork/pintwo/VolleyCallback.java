/*
 * The set of callbacks API requests report through; implementers must supply every method, and may
 * leave the unused ones empty.
 */
package one.clockwork.pintwo;

import org.json.JSONArray;
import org.json.JSONObject;

public interface VolleyCallback {
    void onSuccess(JSONObject result);
    void onSuccess(JSONArray result);
    void onSuccess(String result);
    void onSuccess(JSONObject result1, JSONObject result2);
    void onError(String result);
}
