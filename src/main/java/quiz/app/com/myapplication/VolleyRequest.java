/*
 * Holds one lazily created Volley RequestQueue that callers share through getInstance. Requests
 * are handed straight to that queue.
 */
package quiz.app.com.myapplication;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley RequestQueue.
 */
public class VolleyRequest {
    private static VolleyRequest mInstance;
    private RequestQueue mRequestQueue;

    private VolleyRequest(Context context) {
        // The application context is kept rather than the caller's, so the queue does not hold on
        // to an activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot build two queues. The context passed on any later
     * call is ignored.
     */
    public static synchronized VolleyRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
