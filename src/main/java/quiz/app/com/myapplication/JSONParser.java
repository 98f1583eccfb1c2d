package quiz.app.com.myapplication;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class JSONParser {

    /**
     * Makes a plain HTTP GET to the url and parses the answer as a JSON array;
     * null when the call or the parse fails.
     */
    public JSONArray getJSONFromUrl(String url) {
        try {
            return new JSONArray(getTextFromUrl(url));
        } catch (IOException e) {
            Log.e("JSON Parser", "Error reading " + url + " " + e.toString());
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        return null;
    }

    static String getTextFromUrl(String url) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
        InputStream inputStream = httpResponse.getEntity().getContent();
        return SelectLanguage.convertInputStreamToString(inputStream);
    }
}
