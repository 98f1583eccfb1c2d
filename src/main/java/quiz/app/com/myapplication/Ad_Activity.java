/*
 * Shows the ad_activity layout and closes itself three seconds after creation: onCreate posts a
 * delayed finish() through a Handler bound to the main thread, so nothing else ends this screen.
 */
package quiz.app.com.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

public class Ad_Activity extends AppCompatActivity {

    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);

    }

}
