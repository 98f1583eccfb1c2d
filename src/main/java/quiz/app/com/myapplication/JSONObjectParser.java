package quiz.app.com.myapplication;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectParser {

    /**
     * Makes a plain HTTP GET to the url and parses the answer as a JSON object;
     * null when the call or the parse fails.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            return new JSONObject(JSONParser.getTextFromUrl(url));
        } catch (IOException e) {
            Log.e("JSON Parser", "Error reading " + url + " " + e.toString());
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        return null;
    }
}
