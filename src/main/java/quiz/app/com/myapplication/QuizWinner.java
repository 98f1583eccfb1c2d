/*
 * Loads the signed-in player's login data from the quiz server, fills a "next quiz" panel from it,
 * and then reports the player against the current quiz. onCreate reads the stored account number
 * and user id, wires the share button and starts JSONParse. That task's result is an outer JSON
 * array holding three inner arrays: the later quiz at index 0, the user at index 1 and the current
 * quiz at index 2. Parsing it stores the user id, sets the shared quizid field and shows the next
 * quiz's prize, day and hours. Only after quizid is set does it start UpdateGameAudit and
 * UpdateGameWinner, which read quizid and the account number from this activity's fields.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizWinner extends Activity {

    TextView quiz_time_disp, prize_disp;
    TextView day_of_next_quiz;
    LinearLayout l;
    /**
     * Filled from default shared preferences in onCreate and empty when a key is absent; the
     * account is URL-encoded into every request and mUserId goes into the shared link.
     */
    String LoggedInUserID = "", LoggedInUserAccount = "", mUserId = "";
    /**
     * Empty until JSONParse.onPostExecute sets it; the two update tasks read it when they build
     * their URLs, so they must be started after that point.
     */
    String quizid = "";
    LinearLayout nextgame_block;
    /**
     * Created in JSONParse.onPreExecute and dismissed either in onPostExecute or in onDestroy if
     * the activity goes away while loading.
     */
    private ProgressDialog pDialog;
    RippleView rippleView;
    private Bitmap mBitmap;
    private Resources mResources;
    private Context mContext;
    private ImageView mImageView;
    private Button mBTN;
    private RelativeLayout mRelativeLayout;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_winner);
        l = findViewById(R.id.cup);

        // Corner radius in pixels for the rounded background drawable built below.
        float cornerRadius = 50f;
        mContext = this.getApplicationContext();

        // Get the application resources
        mResources = getResources();

        mBitmap = BitmapFactory.decodeResource(
                mResources,
                R.drawable.background
        );

        // Create a rounded drawable
        RoundedBitmapDrawable mRoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                mResources,
                mBitmap
        );

        // Set the rounded drawable corner radius
        mRoundedBitmapDrawable.setCornerRadius(cornerRadius);

        // Enable the antialiasing
        mRoundedBitmapDrawable.setAntiAlias(true);
        // Both user id fields take the same stored "UserID" value as it stands at creation time.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(QuizWinner.this);
        LoggedInUserAccount = prefs.getString("LoggedInUserAccount", "");
        LoggedInUserID = prefs.getString("UserID", "");
        mUserId = prefs.getString("UserID", "");
        rippleView = findViewById(R.id.shareripple);

        quiz_time_disp = findViewById(R.id.quiz_time_disp);
        day_of_next_quiz = findViewById(R.id.day_of_next_quiz);
        prize_disp = findViewById(R.id.prize_disp);
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet gets plain text with a link built from the server address
                // resource and mUserId; NEW_TASK starts the chosen app in its own task.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Earn money from quiz. Click here: http://" + getResources().getString( R.string.server_ip) + "quiz/earn_money_by_quiz.php?id="+mUserId);
                startActivity(shareIntent);
            }
        });

        nextgame_block = findViewById(R.id.nextgame_block);
        // The string argument is ignored; doInBackground builds its own URL from the account
        // field.
        new JSONParse().execute("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(QuizWinner.this,CurrentGame.class);
                startActivity(intent);
                handled = true;
                finish();

                break;
        }

        if(handled)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends a GET with call_type add_winner_to_game, the encoded account as mobile_num and the
     * current quizid; the reply is only logged and checked for shape.
     */
    private class UpdateGameWinner extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONArray doInBackground(String... args) {



            JSONParser jParser = new JSONParser();


            String accountNumber = "";
            // UTF-8 is a charset every Java platform must support, so the catch branch leaves
            // accountNumber empty only in theory.
            try {
                accountNumber = URLEncoder.encode(LoggedInUserAccount, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url= "http://" + getResources().getString( R.string.server_ip) + "quiz/picker/call.php?call_type=add_winner_to_game&mobile_num=" + accountNumber + "&quizid=" + quizid;
            // The logged URL has the encoded account number cut out of it.
            Log.e("the url is", url.replace(accountNumber, ""));
            JSONArray json = jParser.getJSONFromUrl(url);//specify where to get the json

            return json;
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {

            try {
                if (jsonArray == null) {
                    Log.e("Reached", "jsonArray without null value");


                } else {

                    Log.e("Reached", "jsonArray without any errors" + jsonArray);
                    // Reading element [0][0] throws JSONException when the reply lacks a non-empty
                    // first inner array; that is caught below and only printed.
                    jsonArray.getJSONArray(0).getJSONObject(0);



                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

        }

    }

    /**
     * Same flow as UpdateGameWinner, but with call_type insert_game_audit and the account sent
     * under the mobile_number parameter.
     */
    private class UpdateGameAudit extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONArray doInBackground(String... args) {



            JSONParser jParser = new JSONParser();


            String accountNumber = "";
            try {
                accountNumber = URLEncoder.encode(LoggedInUserAccount, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url= "http://" + getResources().getString( R.string.server_ip) + "quiz/picker/call.php?call_type=insert_game_audit&mobile_number="+accountNumber+"&quizid="+quizid;
            Log.e("the url is", url.replace(accountNumber, ""));
            JSONArray json = jParser.getJSONFromUrl(url);//specify where to get the json

            return json;
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {

            try {
                if (jsonArray == null) {
                    Log.e("Reached", "jsonArray without null value");


                } else {

                    Log.e("Reached", "jsonArray without any errors" + jsonArray);
                    jsonArray.getJSONArray(0).getJSONObject(0);



                }

            } catch (JSONException e) {
                e.printStackTrace();


            }

        }

    }
    /**
     * Fetches the player's login data, shows a progress dialog meanwhile, and drives the panel
     * update and the two follow-up requests.
     */
    private class JSONParse extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = new ProgressDialog(QuizWinner.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            // Back can close the dialog, but nothing cancels the task, so onPostExecute still
            // runs.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected JSONArray doInBackground(String... args) {



            JSONParser jParser = new JSONParser();


            String accountNumber = "";
            try {
                accountNumber = URLEncoder.encode(LoggedInUserAccount, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The only parameter is the encoded account number.
            String url= "http://" + getResources().getString( R.string.server_ip) + "quiz/picker/login_data.php?mobile_number=" + accountNumber;
            Log.e("the url is", url.replace(accountNumber, ""));
            JSONArray json = jParser.getJSONFromUrl(url);//specify where to get the json

            return json;
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {

            // Dismissed first so the dialog closes even when the result is null or parsing throws.
            pDialog.dismiss();

            try {

                if (jsonArray == null) {
                    Log.e("Reached", "jsonArray without null value");






                } else {

                    Log.e("Reached", "jsonArray without any errors" + jsonArray);
                    // An outer array with fewer than three inner arrays, or an empty one, throws
                    // here; the catch at the end then skips the panel and both follow-up requests.
                    JSONObject quiz_later = jsonArray.getJSONArray(0).getJSONObject(0);
                    JSONObject quiz_current = jsonArray.getJSONArray(2).getJSONObject(0);
                    JSONObject quiz_user = jsonArray.getJSONArray(1).getJSONObject(0);
                    Log.e("quiz_later", ""+quiz_later);
                    Log.e("quiz_current",""+ quiz_current);
                    Log.e("quiz_user",""+ quiz_user);
                    String later_quiz_active = "0";
                    String current_quiz_active = "0";
                    // Each user field is an array whose first element is used; the id is written
                    // back under "UserID" with a synchronous commit.
                    String UserId = quiz_user.getJSONArray("id").get(0).toString();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(QuizWinner.this).edit();
                    editor.putString("UserID", UserId);// Storing string
                    editor.commit(); // commit changes
                    String lifeLines = quiz_user.getJSONArray("lifelines").get(0).toString();
                    String name = quiz_user.getJSONArray("name").get(0).toString();
                    String currentBalance = quiz_user.getJSONArray("current_balance").get(0).toString();
                    String lastwin = quiz_user.getJSONArray("last_win").get(0).toString();




                    try {
                        // A status containing "1" means inactive; otherwise, or when "status" is
                        // missing and getString throws, quizid becomes the first element of the
                        // current quiz's quizid array.
                        current_quiz_active = quiz_current.getString("status");
                        if (current_quiz_active.contains("1")) {
                            Log.e("current_quiz", "not active");

                        } else {
                            Log.e("current_quiz", "active");

                            quizid = quiz_current.getJSONArray("quizid").get(0).toString();
                        }
                    } catch (JSONException e) {
                        Log.e("current_quiz", "active");

                        quizid = quiz_current.getJSONArray("quizid").get(0).toString();
                    }

                    try {
                        // If "status" is missing, later_quiz_active keeps its default "0", so the
                        // panel below is still shown.
                        later_quiz_active = quiz_later.getString("status");

                        if (later_quiz_active.contains("1")) {
                            Log.e("later_quiz", "not active");

                        } else {
                            Log.e("later_quiz", "active");


                        }
                    } catch (JSONException e) {
                        Log.e("later_quiz", "active");
                    }
                    Log.e("user_id",UserId);



                    // The panel is made visible only here; with status "1" it keeps its visibility
                    // from the layout.
                    if (later_quiz_active.contains("0")) {
                        nextgame_block.setVisibility(View.VISIBLE);
                        Log.e("length of later quiz is", "" + quiz_later.getJSONArray("quiz_date_time_start").length());
                        // The start, end, language, prize and timeout arrays are read by the same
                        // index i, so each must be at least as long as the start-time array or
                        // get(i) throws.
                        for (int i = 0; i < quiz_later.getJSONArray("quiz_date_time_start").length(); i++) {
                            String startTime = quiz_later.getJSONArray("quiz_date_time_start").get(i).toString();
                            String endTime = quiz_later.getJSONArray("quiz_date_time_end").get(i).toString();

                            String quizLanguage = quiz_later.getJSONArray("quiz_language").get(i).toString();
                            String display_prize_money = quiz_later.getJSONArray("display_prize_money").get(i).toString();
                            String secondsToTimeOut = quiz_later.getJSONArray("seconds_to_timeout").get(i).toString();

                            Log.e("startTime", startTime);

                            // These two parses check both strings against the pattern, so a
                            // malformed time raises ParseException, handled at the end, before the
                            // Joda parsing.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sdf.parse(startTime);
                            sdf.parse(endTime);
                            DateTimeFormatter formatDT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                            DateTime timenow = new DateTime();
                            DateTime d_start = formatDT.parseDateTime(startTime);
                            DateTime d_end = formatDT.parseDateTime(endTime);
                            Log.e("report", d_start.getDayOfMonth() + "-" + d_start.getMonthOfYear() + "-" + d_start.getYear() + " " + d_start.getHourOfDay() + " Hrs to " + d_end.getHourOfDay() + "Hrs");
                            Log.e("endTime", endTime);
                            Log.e("quizLanguage", quizLanguage);
                            Log.e("display_prize_money", display_prize_money);
                            Log.e("secondsToTimeOut", secondsToTimeOut);

                            quizid = quiz_current.getJSONArray("quizid").get(0).toString();
                            // Only the first entry fills the panel; later entries are just logged.
                            if (i==0) {
                                prize_disp.setText("INR "+display_prize_money);
                                // Matching calendar dates give "Today", the next date gives
                                // "Tomorrow", and any other date is shown as dd-MM-yyyy.
                                if (d_start.toLocalDate().equals(timenow.toLocalDate())) {
                                    day_of_next_quiz.setText("Today");
                                    // Only whole hours appear: a start at 18:30 and an end at
                                    // 20:00 show "18 hrs to 20 hrs".
                                    quiz_time_disp.setText(d_start.getHourOfDay() + " hrs to " + d_end.getHourOfDay() + " hrs");
                                } else {
                                    day_of_next_quiz.setText(d_start.toLocalDate().equals(timenow.plusDays(1).toLocalDate()) ? "Tomorrow" : d_start.toString("dd-MM-yyyy"));
                                    quiz_time_disp.setText(d_start.getHourOfDay() + " hrs to " + d_end.getHourOfDay() + " hrs");


                                }
                            }






                        }
                    }
                    // Started only when the reply parsed this far, after quizid was set above,
                    // whether or not the panel was shown.
                    new UpdateGameAudit().execute("");
                    new UpdateGameWinner().execute("");

                }

            } catch (JSONException e) {
                e.printStackTrace();


            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps it from outliving its window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
