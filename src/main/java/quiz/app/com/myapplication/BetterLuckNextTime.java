/*
 * Shows the upcoming-quiz schedule, the user's lifeline count and three share buttons, then
 * records a game-audit entry on the server. onCreate binds the views, reads the stored account and
 * user id, wires the back and share handlers, and starts JSONParse. Its onPostExecute fills the
 * schedule from the login_data response and starts UpdateGameAudit with the quizid it picked, but
 * only if parsing reached the end without an exception. Both tasks share the pDialog field, which
 * works because the second task starts only after the first has dismissed its dialog. The back
 * arrow and the back key both replace this screen with CurrentGame.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetterLuckNextTime extends Activity {
    RippleView rippleView;
    /**
     * Read from the "UserID" preference in onCreate and put into the share and promotion links; it
     * stays "" when no id is stored.
     */
    String mUserId = "";
    TextView nextgame;
    TextView next_game_time_1;
    TextView lifeline;
    TextView next_game_time_2;
    TextView next_game_time_3;
    TextView next_game_prize_1;
    TextView next_game_prize_2;
    TextView next_game_prize_3;
    TextView nothing_to_display;
    LinearLayout nextgame2;
    /**
     * Mobile number from the "LoggedInUserAccount" preference; both tasks URL-encode it before
     * sending it to the server.
     */
    String LoggedInUserAccount;
    RelativeLayout getmoredetaillayout;
    /**
     * Set by JSONParse when the current quiz counts as active and read by UpdateGameAudit; if
     * never set, the audit request carries an empty quizid.
     */
    String quizid = "";
    /**
     * Counts promotion-request retries; nothing here resets it, so the retry cap covers the whole
     * life of this activity instance rather than each promotion tap.
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_game);
        rippleView = this.findViewById(R.id.nextgame);
        nextgame = this.findViewById(R.id.nextgametext);
        next_game_time_1 = this.findViewById(R.id.next_game_time_1);
        lifeline = this.findViewById(R.id.lifeline);
        next_game_time_2 = this.findViewById(R.id.next_game_time_2);
        next_game_time_3 = this.findViewById(R.id.next_game_time_3);

        next_game_prize_1 = this.findViewById(R.id.next_game_prize_1);
        next_game_prize_2 = this.findViewById(R.id.next_game_prize_2);
        next_game_prize_3 = this.findViewById(R.id.next_game_prize_3);

        nothing_to_display = this.findViewById(R.id.nothing_to_display);

        nextgame2 = this.findViewById(R.id.next_name_section);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LoggedInUserAccount = prefs.getString("LoggedInUserAccount", "");

        ImageView backarrow = this.findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BetterLuckNextTime.this, CurrentGame.class);
                // Passing 0, 0 around startActivity suppresses the transition animation, so
                // CurrentGame replaces this screen without a visible slide; finish removes this
                // screen from the back stack.
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        mUserId = prefs.getString("UserID", "");


        getmoredetaillayout = this.findViewById(R.id.getmoredetaillayout);
        ImageView what_app = this.findViewById(R.id.what_app);
        ImageView fb_app = this.findViewById(R.id.fb_app);
        ImageView soc_app = this.findViewById(R.id.soc_app);

        what_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The long link carries the stored user id and the device's ANDROID_ID; Firebase
                // Dynamic Links shortens it asynchronously, and only a successful result opens the
                // share sheet, so a failed shortening shows nothing to the user and is only
                // logged.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Task<ShortDynamicLink> shortLinkTask = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("http://" + getResources().getString(R.string.server_ip) + "/quiz/earn_money_by_quiz.php?id=" + mUserId + "&android_id=" + android_id))
                        .setDynamicLinkDomain("quiz-links.example")
                        .buildShortDynamicLink()
                        .addOnCompleteListener(BetterLuckNextTime.this, new OnCompleteListener<ShortDynamicLink>() {
                            // Registered with the activity, so the Tasks API drops this listener
                            // when the activity stops and a late result cannot start a share from
                            // a stopped screen.
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                if (task.isSuccessful()) {
                                    // Short link created
                                    Uri shortLink = task.getResult().getShortLink();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.setType("text/plain");
                                    // The share text is the hey_earn_money_by_quiz string followed
                                    // directly by the short link, with no separator added here.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.hey_earn_money_by_quiz) + shortLink.toString());
                                    startActivity(shareIntent);

                                }
                            }
                        });
                shortLinkTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("shortlinkerror", "error came" + e.toString());
                    }
                });

            }

        });
        // Builds and shares the same link as the first button; the three handlers differ only in
        // the ImageView they are attached to.
        fb_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Task<ShortDynamicLink> shortLinkTask = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("http://" + getResources().getString(R.string.server_ip) + "/quiz/earn_money_by_quiz.php?id=" + mUserId + "&android_id=" + android_id))
                        .setDynamicLinkDomain("quiz-links.example")
                        .buildShortDynamicLink()
                        .addOnCompleteListener(BetterLuckNextTime.this, new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                if (task.isSuccessful()) {
                                    // Short link created
                                    Uri shortLink = task.getResult().getShortLink();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.hey_earn_money_by_quiz) + shortLink.toString());
                                    startActivity(shareIntent);

                                }
                            }
                        });
                shortLinkTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("shortlinkerror", "error came" + e.toString());
                    }
                });
            }
        });
        // Same link building and sharing as the other two buttons.
        soc_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Task<ShortDynamicLink> shortLinkTask = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("http://" + getResources().getString(R.string.server_ip) + "/quiz/earn_money_by_quiz.php?id=" + mUserId + "&android_id=" + android_id))
                        .setDynamicLinkDomain("quiz-links.example")
                        .buildShortDynamicLink()
                        .addOnCompleteListener(BetterLuckNextTime.this, new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                if (task.isSuccessful()) {
                                    // Short link created
                                    Uri shortLink = task.getResult().getShortLink();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.hey_earn_money_by_quiz) + shortLink.toString());
                                    startActivity(shareIntent);

                                }
                            }
                        });
                shortLinkTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("shortlinkerror", "error came" + e.toString());
                    }
                });
            }
        });

        // The empty-string argument is ignored; doInBackground builds its request from the stored
        // account alone.
        new JSONParse().execute("");

    }

    /**
     * Shared by JSONParse and UpdateGameAudit; each onPreExecute assigns a new dialog, and each
     * onPostExecute dismisses whatever the field holds at that moment.
     */
    private ProgressDialog pDialog;

    /**
     * Fetches login data for the stored account on a background thread, then parses it on the main
     * thread into the schedule views. The response is read as an array of arrays: index 0 holds
     * the later-quiz object, index 1 the user object and index 2 the current-quiz object, each as
     * the first element of its inner array.
     */
    private class JSONParse extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BetterLuckNextTime.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            // Cancelling only closes the dialog; the task keeps running and still reaches
            // onPostExecute.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            String account = "";
            try {
                // Encoding turns characters such as '+' into "%2B" so the number survives as a
                // query value; if encoding failed, account would stay "" and the request would go
                // out without a number.
                account = URLEncoder.encode(LoggedInUserAccount, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "http://" + getResources().getString(R.string.server_ip)+"quiz/picker/login_data.php?mobile_number=" + account;
            // The encoded account is cut out of the logged URL, so the number itself is not
            // written to the log.
            Log.e("the url is", url.replace(account, ""));
            JSONArray json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            pDialog.dismiss();
            try {
                // A null result is only logged, leaving the views unchanged and the audit request
                // unsent.
                if (json == null) {
                    Log.e("Reached", "jsonArray without null value");
                } else {
                    Log.e("Reached", "jsonArray without any errors" + json);

                    // A missing index or a non-object element throws JSONException, which jumps to
                    // the outer catch and skips everything below, the audit request included.
                    JSONObject quiz_later = json.getJSONArray(0).getJSONObject(0);
                    JSONObject quiz_current = json.getJSONArray(2).getJSONObject(0);

                    JSONObject quiz_user = json.getJSONArray(1).getJSONObject(0);
                    Log.e("quiz_later", "" + quiz_later);
                    Log.e("quiz_current", "" + quiz_current);
                    Log.e("quiz_user", "" + quiz_user);
                    String UserId = "";
                    String lifeLines = "";
                    String quiz_later_active = "";
                    String current_quiz_active = "";
                    // Each user field is an array whose first element holds the value. The id is
                    // saved to "UserID" with commit, which writes synchronously; mUserId is not
                    // updated here, so links shared from this screen keep the id read in onCreate.
                    UserId = quiz_user.getJSONArray("id").get(0).toString();
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(BetterLuckNextTime.this).edit();
                    editor.putString("UserID", UserId);
                    editor.commit();
                    lifeLines = quiz_user.getJSONArray("lifelines").get(0).toString();
                    // These reads discard their values, yet a missing key still throws and ends
                    // processing before either quiz status is read.
                    quiz_user.getJSONArray("name").get(0).toString();
                    quiz_user.getJSONArray("current_balance").get(0).toString();
                    quiz_user.getJSONArray("last_win").get(0).toString();
                    try {
                        // A status containing "1" marks the current quiz as not active and leaves
                        // quizid as it was; any other status, or no status key at all (the catch),
                        // stores the first quizid element. For example, status "0" stores
                        // quizid[0], while status "1" keeps "".
                        current_quiz_active = quiz_current.getString("status");
                        if (current_quiz_active.contains("1")) {
                            Log.e("current_quiz", "not active");
                        } else {
                            Log.e("current_quiz", "active");
                            quizid = quiz_current.getJSONArray("quizid").get(0).toString();

                        }
                    } catch (JSONException ec) {
                        Log.e("current_quiz", "active");
                        // If quizid is missing too, this call throws from inside the catch and the
                        // outer handler ends processing.
                        quizid = quiz_current.getJSONArray("quizid").get(0).toString();
                    }
                    try {
                        // A missing later-quiz status is treated as "0", so the schedule is still
                        // filled in.
                        quiz_later_active = quiz_later.getString("status");
                        if (quiz_later_active.contains("1")) {
                            Log.e("later_quiz", "not active");
                        } else {
                            Log.e("later_quiz", "active");

                        }
                    } catch (JSONException el) {
                        quiz_later_active = "0";
                        Log.e("later_quiz", "active");
                    }


                    Log.e("user_id", UserId);
                    // Shows the lifeline label, a space, and the raw count string from the server.
                    lifeline.setText(getResources().getString(R.string.lifeline_text) + " " + lifeLines);

                    // Only a status containing "0" fills the schedule. The five arrays are read at
                    // the same index k, so if any of them is shorter than quiz_date_time_start,
                    // the loop throws JSONException partway through.
                    if (quiz_later_active.contains("0")) {

                        Log.e("length of later quiz is", "" + quiz_later.getJSONArray("quiz_date_time_start").length());
                        for (int k = 0; k < quiz_later.getJSONArray("quiz_date_time_start").length(); k++) {
                            String startTime = quiz_later.getJSONArray("quiz_date_time_start").get(k).toString();
                            String endTime = quiz_later.getJSONArray("quiz_date_time_end").get(k).toString();
                            String quizLanguage = quiz_later.getJSONArray("quiz_language").get(k).toString();
                            String display_prize_money = quiz_later.getJSONArray("display_prize_money").get(k).toString();
                            String secondsToTimeOut = quiz_later.getJSONArray("seconds_to_timeout").get(k).toString();
                            Log.e("startTime", startTime);

                            // The parse results are discarded, so these calls only act as a check:
                            // a malformed value throws ParseException, which ends processing
                            // before the audit request.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            sdf.parse(startTime);
                            sdf.parse(endTime);

                            DateTimeFormatter formatDT = DateTimeFormat
                                    .forPattern("yyyy-MM-dd HH:mm:ss");
                            DateTime d_start = formatDT.parseDateTime(startTime);
                            DateTime d_end = formatDT.parseDateTime(endTime);

                            Log.e("report", "" + d_start.getDayOfMonth() + "-" + d_start.getMonthOfYear() + "-" + d_start.getYear() + " " + d_start.getHourOfDay() + " Hrs to " + d_end.getHourOfDay() + "Hrs");
                            Log.e("endTime", endTime);
                            Log.e("quizLanguage", quizLanguage);
                            Log.e("display_prize_money", display_prize_money);
                            Log.e("secondsToTimeOut", secondsToTimeOut);
                            // Only the first three upcoming quizzes are shown
                            if (k == 0) {
                                // Values are printed without zero padding, and only the hours are
                                // shown: start hour 18 and end hour 20 give a second line " 18 Hrs
                                // to 20Hrs", and a quiz ending at 20:30 still shows 20. With fewer
                                // than three entries, the remaining time and prize views keep
                                // their layout text.
                                next_game_time_1.setText(d_start.getDayOfMonth() + "-" + d_start.getMonthOfYear() + "-" + d_start.getYear() + " " + "\n "
                                        + d_start.getHourOfDay() + " Hrs to " + d_end.getHourOfDay() + "Hrs");
                                // The prize string is shown exactly as received after "Rs. ", with
                                // no number formatting.
                                next_game_prize_1.setText("Rs. " + display_prize_money);
                            } else if (k == 1) {
                                next_game_time_2.setText(d_start.getDayOfMonth() + "-" + d_start.getMonthOfYear() + "-" + d_start.getYear() + " " + "\n "
                                        + d_start.getHourOfDay() + " Hrs to " + d_end.getHourOfDay() + "Hrs");
                                next_game_prize_2.setText("Rs. " + display_prize_money);
                            } else if (k == 2) {
                                next_game_time_3.setText(d_start.getDayOfMonth() + "-" + d_start.getMonthOfYear() + "-" + d_start.getYear() + " " + "\n "
                                        + d_start.getHourOfDay() + " Hrs to " + d_end.getHourOfDay() + "Hrs");
                                next_game_prize_3.setText("Rs. " + display_prize_money);
                            }

                        }
                    }
                    // Reached only when the whole response parsed without an exception, so the
                    // audit uses the quizid chosen above.
                    new UpdateGameAudit().execute("");

                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a game-audit entry for the stored account and quizid through call.php with call_type
     * insert_game_audit. The response is only checked for an object at [0][0]; its content is not
     * used, and a malformed response is only printed.
     */
    private class UpdateGameAudit extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites pDialog; JSONParse dismissed its own dialog before starting this task, so
            // no earlier dialog is left showing.
            pDialog = new ProgressDialog(BetterLuckNextTime.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            String account = "";
            try {
                account = URLEncoder.encode(LoggedInUserAccount, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "http://" + getResources().getString(R.string.server_ip) + "quiz/picker/call.php?call_type=insert_game_audit&mobile_number=" + account + "&quizid=" + quizid;
            Log.e("the url is", url.replace(account, ""));
            JSONArray json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            pDialog.dismiss();
            try {
                if (json == null) {
                    Log.e("Reached", "jsonArray without null value");
                } else {
                    Log.e("Reached", "jsonArray without any errors" + json);

                    json.getJSONArray(0).getJSONObject(0);

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Builds the promotion dialog from the app_name, app_description, app_logo and link
     * preferences, and shows it only when showPromo is true; with the default false, the dialog is
     * built but never appears.
     */
    private void showAlertDialog() {
        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String app_name_text = myPreferences.getString("app_name", "");
        String app_description_text = myPreferences.getString("app_description", "");
        String app_logo_text = myPreferences.getString("app_logo", "");
        String link_text = myPreferences.getString("link", "");
        boolean showPromo = myPreferences.getBoolean("showPromo", false);
        final Dialog dialog = new Dialog(BetterLuckNextTime.this);
        dialog.setContentView(R.layout.promotion_winido);
        ImageView app_close = dialog.findViewById(R.id.close);
        app_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView app_name = dialog.findViewById(R.id.app_name);
        TextView app_description = dialog.findViewById(R.id.app_description);
        ImageView app_logo = dialog.findViewById(R.id.app_logo);
        RippleView install = dialog.findViewById(R.id.app_install);
        final String finalLink_text = link_text;
        // Dismisses the dialog 100 ms after the ripple finishes, reports the user to the promotion
        // endpoint, and opens the stored link with ACTION_VIEW. Any exception from startActivity,
        // such as no app being able to handle an empty or unknown link, is ignored.
        install.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 100);
                addUserToWinidoPromotionTable();
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(finalLink_text));
                try {
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });

        app_name.setText(app_name_text);
        app_description.setText(app_description_text);
        // Picasso loads only when a logo URL is stored; any exception it throws is ignored, and
        // the logo view keeps its layout image.
        if (!app_logo_text.equals("")) {
            try {
                Picasso.with(this).load(app_logo_text).into(app_logo);
            } catch (Exception e) {
            }
        }
        if (showPromo) {
            dialog.show();
        }

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Sends the user id and ANDROID_ID to the promotion endpoint with a Volley GET. A new thread
     * builds and enqueues the request, Volley performs it on its own threads, and the listeners
     * run on the main thread. A successful response is ignored.
     */
    private void addUserToWinidoPromotionTable() {

        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String url = "http://" + getResources().getString(R.string.server_ip) + "/quiz/earn_money_by_winido.php?id=" + mUserId + "&android_id=" + android_id;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Retry up to five times on failure
                                if (retryCount < 5) {
                                    retryCount++;
                                    addUserToWinidoPromotionTable();
                                }
                            }
                        }) {
                };
                VolleyRequest.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
            }
        });
        thread.start();
    }

    /**
     * The back key opens CurrentGame without animation and finishes; returning true marks the
     * event as consumed, so the superclass's default back handling does not run. Every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(BetterLuckNextTime.this, CurrentGame.class);
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
