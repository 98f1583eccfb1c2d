/*
 * Lets the user choose between English and Hindi before signing in. Each option swaps the
 * highlight and tick images, changes the app's resource locale and stores the boolean
 * "Hindi_Selected" in default shared preferences. A background request asks the server whether the
 * rate button should appear; that button opens the app's store listing. Finishing the confirm
 * ripple replaces this screen with SignIn.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SelectLanguage extends Activity {
    TextView englishselect;
    ImageView englishtick;
    TextView hindiselect;
    ImageView hinditick;
    /**
     * Padding of englishselect, captured once before any background swap, is put back on both
     * options after each swap, since a new background drawable can replace a view's padding.
     */
    int pL,pT,pR,pB;
    ImageView rate_button;
    RippleView rippleView;

    /**
     * Context.getDrawable(int), used throughout, needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_language);
         rippleView = findViewById(R.id.confirmrippleselect);
         englishselect = findViewById(R.id.englishselect);
         hindiselect = findViewById(R.id.hindiselect);
         englishtick = findViewById(R.id.englishtick);
         hinditick = findViewById(R.id.hinditick);
         rate_button = findViewById(R.id.rate_button);
         // The rate button keeps its layout visibility until this request's reply arrives.
         new RateButtonCheck().execute("");



        pL =  englishselect.getPaddingLeft();
        pT = englishselect.getPaddingTop();
        pR = englishselect.getPaddingRight();
        pB = englishselect.getPaddingBottom();
        // English starts ticked, whatever language was stored earlier.
        englishtick.setBackground(getDrawable(R.drawable.tick_mark_circle));
        hinditick.setBackground(getDrawable(R.drawable.whitecircle));
        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=game.show.gameshow.moneygame.realmoney.live.quiz.game");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store opens in a separate task and is not kept in the back stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=game.show.gameshow.moneygame.realmoney.live.quiz.game")));
                }
            }
        });
        englishselect.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                englishselect.setBackground(getDrawable(R.drawable.gradientborder));
                hindiselect.setBackground(getDrawable(R.drawable.roundedcornertransparent));

                englishtick.setImageDrawable(getDrawable(R.drawable.tick_mark_circle));
                hinditick.setImageDrawable(getDrawable(R.drawable.whitecircle));
                englishselect.setPadding(pL,pT,pR,pB);
                hindiselect.setPadding(pL,pT,pR,pB);
                // Sets the locale first, then saves the choice as false with a synchronous commit.
                setLocale("en");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectLanguage.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Hindi_Selected",false);
                editor.commit(); // commit changes
            }
        });
        hindiselect.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

                hindiselect.setBackground(getDrawable(R.drawable.gradientborder));
                englishselect.setBackground(getDrawable(R.drawable.roundedcornertransparent));
                englishselect.setPadding(pL,pT,pR,pB);
                hindiselect.setPadding(pL,pT,pR,pB);
                hinditick.setImageDrawable(getDrawable(R.drawable.tick_mark_circle));
                englishtick.setImageDrawable(getDrawable(R.drawable.whitecircle));
                setLocale("hi");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectLanguage.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Hindi_Selected",true);
                editor.commit(); // commit changes


            }
        });
        // Runs after the ripple animation ends; both transition overrides turn off the switch
        // animation, and finishing first keeps this screen out of the back stack.
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(SelectLanguage.this, SignIn.class);
                overridePendingTransition(0, 0);
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);


            }
        });


    }
    /**
     * Changes the locale in this activity's Resources configuration; resources loaded later use
     * it, but views already on screen are not refreshed.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }
    public class RateButtonCheck extends AsyncTask<String, String, String> {
        /**
         * Null until a reply is read; after an IOException it stays null and onPostExecute leaves
         * the button as it is.
         */
        String rate_boolean;
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            Log.e("before adrequest", " to server");
            InputStream inputStream = null;

            String url = "http://" + getResources().getString(R.string.server_ip) + "pie/rate_moneygame.php";
            String result = "";
            try {
                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // make GET request to the given URL
                HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();


                // convert inputstream to string
                if(inputStream != null) {
                    result = convertInputStreamToString(inputStream);
                }

                Log.e("result", result);

                rate_boolean = result;
                Log.e("rate", rate_boolean+"");
            } catch(IOException e) {
            }

            // The returned string is unused; the reply reaches onPostExecute through rate_boolean.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e(" adrequest", "post execute");
            //when the post does not work

            if(rate_boolean!=null) {
                // Only the exact text "false" hides the button, and any other reply, even an empty
                // one, shows it; a reply of "false" plus a newline still matches, because line
                // breaks are dropped when reading.
                if (rate_boolean.contentEquals("false")) {
                    rate_button.setVisibility(View.GONE);
                } else {
                    rate_button.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Joins all lines with no separator, so "a\nb" becomes "ab", decoding with the platform
     * default charset and closing the stream even when reading fails.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }
}
