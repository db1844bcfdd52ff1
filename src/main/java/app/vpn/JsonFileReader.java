/*
 * Fetches params[0] with GET on a background thread, joins the lines of the response body and
 * parses them as a JSONObject. A success reaches callback.onSuccess through onPostExecute on the
 * main thread. A failure returns null after calling onFailure, so onSuccess and onFailure run on
 * different threads.
 */
package app.vpn;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFileReader extends AsyncTask<String, Void, JSONObject> {
    public final ConfigCallback callback;

    public JsonFileReader(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public final JSONObject doInBackground(String... params) {
        // execute must be given the URL first; with no arguments this line throws outside the
        // IOException catch.
        String urlString = params[0];
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            int responseCode = connection.getResponseCode();
            // Only 200 counts, so any other status, such as 201 or 204, takes the failure branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder jsonStringBuilder = new StringBuilder();
                String line;
                // readLine drops the line breaks, which does no harm to JSON because breaks
                // between tokens are only whitespace.
                while ((line = reader.readLine()) != null) {
                    jsonStringBuilder.append(line);
                }
                reader.close();

                try {
                    // The text must be a JSON object, so a top-level array or malformed text
                    // throws JSONException.
                    return new JSONObject(jsonStringBuilder.toString());
                } catch (JSONException e) {
                    Log.e("JsonFileReader", "Error parsing JSON: " + e.getMessage());
                    callback.onFailure();
                }
            } else {
                Log.e("JsonFileReader", "HTTP request failed with response code: " + responseCode);
                callback.onFailure();
            }
        } catch (IOException e) {
            // Every failure calls onFailure, and it does so from the background thread.
            Log.e("JsonFileReader", "Error reading JSON from URL: " + e.getMessage());
            // เพิ่มการจัดการเมื่อไม่สามารถดึงข้อมูล JSON ได้
            callback.onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after every failure path, including the fall-through from the JSONException
        // catch.
        return null;
    }

    @Override
    public final void onPostExecute(JSONObject result) {
        // A null result from a non-200 status, bad JSON or an I/O error has already had
        // onFailure called in doInBackground.
        if (result != null) {
            callback.onSuccess(result);
        }
    }
}
