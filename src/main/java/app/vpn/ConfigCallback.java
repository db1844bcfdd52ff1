/*
 * Receives the outcome of a JSON fetch: either the parsed object or a bare failure.
 */
package app.vpn;

import org.json.JSONObject;

public interface ConfigCallback {
    void onSuccess(JSONObject result);
    void onFailure();
}
