/*
 * Shows the signed-in player's profile and the next quiz, and starts that quiz when Play is
 * pressed. onCreate wires the buttons, applies the stored language, sends a lifeline request and
 * loads a rewarded video ad. Every onResume hides Play and runs JSONParse, which fills the views,
 * saves UserID and sets playnowQuizId and current_quiz_timeout; Play becomes visible only once a
 * live quiz is found, so the quiz id is set before Play can be pressed. Pressing Play, or closing
 * the ad after a reward, runs JSONParseForQuestion, which stores the questions in default
 * preferences under indexed keys and opens QuizAgreement. The tasks and callbacks share the
 * activity fields, including the single pDialog.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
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
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RewardedVideoAdListener lets the activity itself receive the load, reward, close
 * and failure callbacks of the ad that onCreate registers it on.
 */
public class CurrentGame extends Activity implements
        RewardedVideoAdListener {
    /**
     * Seconds allowed per question for the live quiz; it stays "10" unless JSONParse reads
     * seconds_to_timeout from an active current quiz, and JSONParseForQuestion parses it with
     * Integer.parseInt, so it must hold a decimal integer.
     */
    String current_quiz_timeout = "10";
    /**
     * Quiz whose questions JSONParseForQuestion requests; it is empty until JSONParse sees an
     * active current quiz, which is also the only time Play is made visible.
     */
    String playnowQuizId = "";
    /**
     * Server-side user id, first read from the default preference "UserID" in onCreate and then
     * replaced by JSONParse; it goes to the withdrawal screen and into the invite link.
     */
    String mUserId = "";
    /**
     * One progress dialog shared by JSONParse and JSONParseForQuestion: each creates a new one in
     * onPreExecute and dismisses it in onPostExecute, and onDestroy dismisses whichever one is
     * still showing.
     */
    private ProgressDialog pDialog;
    TextView nextgame, user_winning_amount, next_game_prize_ammount, next_play_time, next_game_text, name_text, lifeline;
    TextView withdraw_cash, game_language, next_game_day, total_winnings;
    RelativeLayout topbox, nextgame_box, leader_board_box, invite_box;
    LinearLayout bottom_box;
    RippleView playnow;
    ImageView review_button, hand_click, help_button;
    /**
     * Read in onCreate from the "GameShow" preferences, where onRewardedVideoAdFailedToLoad
     * records a failure; it therefore reflects an earlier load, not the one started in this
     * onCreate.
     */
    boolean ad_failed;
    /**
     * Account number sent as mobile_number by JSONParse; read from default preferences in
     * onCreate.
     */
    String LoggedInUserAccount = "";
    ImageView profile_icon;
    /**
     * Stays null until JSONParse parses current_balance, which is why the withdraw handler checks
     * for null before comparing.
     */
    Integer current_balance;
    /**
     * Null means the preference has not been read yet; after the first isFirstTime call it caches
     * that call's answer.
     */
    private Boolean firstTime = null;
    String app_name = "", app_description = "", app_logo = "", link = "", app_logo_small = "";
    Boolean hindi_selected = false;
    Boolean str_toast = false;
    String user_name_text;
    /**
     * Set only by onRewarded; onRewardedVideoAdClosed uses it to choose between loading the
     * questions and offering the ad again.
     */
    boolean rewarded_true = false;

    /**
     * Checks whether the app is running in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        // Returns true only when some running process has the same name as this package and
        // IMPORTANCE_FOREGROUND; a null process list counts as not in the foreground.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first call in an app install reads true, at once writes false and caches true in the
     * field, so this instance keeps answering true while later instances and later launches read
     * false.
     */
    private boolean isFirstTime() {
        if (firstTime == null) {
            // commit writes synchronously, so the false flag is on disk before the method returns.
            SharedPreferences mPreferences = this.getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = mPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.commit();
            }
        }
        return firstTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.profile);

        // These flags are written by onRewardedVideoAdLoaded and onRewardedVideoAdFailedToLoad;
        // here restored_ad is only logged, while ad_failed is kept in the field.
        SharedPreferences prefss_ad = getSharedPreferences("GameShow", Context.MODE_PRIVATE);
        boolean restored_ad = prefss_ad.getBoolean("ad_loaded", false);
        ad_failed = prefss_ad.getBoolean("ad_failed", false);
        Log.e("reward_boolean", "" + restored_ad);
        Log.e("reward_boolean_failed", "" + ad_failed);

        // getPreferences is a file private to this activity; play_clicked is reset to false on
        // each creation, set to true by Play, and copied into the play_clicked field when the ad
        // loads.
        SharedPreferences preferences_rate = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor_rate = preferences_rate.edit();
        editor_rate.putBoolean("play_clicked", false);
        editor_rate.commit();

        // The "upi_activity" flag marks an arrival from the withdrawal screen with a "value" extra
        // to show; it is cleared after the toast so a later launch does not repeat it, and while
        // it is set the intent is expected to carry extras.
        SharedPreferences prefss_toast = getSharedPreferences("Upi_Activity", Context.MODE_PRIVATE);
        boolean restoredText = prefss_toast.getBoolean("upi_activity", false);

        Log.e("df1", "" + restoredText);

        if (restoredText) {
            String toast_value = getIntent().getExtras().getString("value");
            Toast.makeText(CurrentGame.this, toast_value, Toast.LENGTH_LONG).show();
            prefss_toast.edit().putBoolean("upi_activity", false).commit();
        }

        playnow = findViewById(R.id.agreeripple);
        profile_icon = findViewById(R.id.profile_icon);

        // Joda-Time is initialised before JSONParse parses quiz times with DateTimeFormat and new
        // DateTime().
        JodaTimeAndroid.init(this);

        topbox = findViewById(R.id.top_box);
        nextgame_box = findViewById(R.id.nextgame_box);
        bottom_box = findViewById(R.id.bottom_box);

        withdraw_cash = findViewById(R.id.withdraw_cash);
        next_game_text = findViewById(R.id.next_game_text);

        total_winnings = findViewById(R.id.total_winnings);
        lifeline = findViewById(R.id.lifeline);
        hand_click = findViewById(R.id.hand_click);

        review_button = findViewById(R.id.review_button);
        help_button = findViewById(R.id.help_button);

        // Opens the store listing for this package; any exception, such as no app handling the
        // VIEW intent, is swallowed so the tap does nothing.
        review_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        // Shows a dialog with fixed withdrawal rules text; the OK button only dismisses it.
        help_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CurrentGame.this);
                dialog.setContentView(R.layout.help_layout); // xml layout for dialog
                AppCompatButton help_button_ok = dialog.findViewById(R.id.help_button_2);
                TextView help_message = dialog.findViewById(R.id.help_message);

                help_message.setText("Money withRaw Rules for Country Based.\n" +
                        "\n" +
                        "UK\n" +
                        "Minimum 20 Pound\n" +
                        "Money will be transfer to your Google Wallet or Snapcash\n" +
                        "\n" +
                        "INDIA\n" +
                        "Minimum 200 INR\n" +
                        "Minimum withdrawal limit for India is 200 INR\n" +
                        "as per Indian Government Rule\n" +
                        "Payement method - PayTm, Tez, UPI ID");
                help_button_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
        user_winning_amount = findViewById(R.id.user_winning_amount);
        next_game_prize_ammount = findViewById(R.id.next_game_prize_ammount);
        next_play_time = findViewById(R.id.next_play_time);
        name_text = findViewById(R.id.name_text);

        next_game_day = findViewById(R.id.next_game_day);
        total_winnings = findViewById(R.id.total_winnings);

        leader_board_box = findViewById(R.id.leader_board_box);
        invite_box = findViewById(R.id.invite_box);
        game_language = findViewById(R.id.game_language);

        // Withdrawal needs a known balance of at least 200: a balance of 150 or a null balance
        // makes the tap do nothing, while 250 opens Upi_Activity with the balance and user id and
        // finishes this screen. JSONParse uses the same 200 threshold to turn the label black.
        withdraw_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_balance != null && current_balance >= 200) {
                    Intent ints = new Intent(CurrentGame.this, Upi_Activity.class);
                    ints.putExtra("current_balance", current_balance);
                    ints.putExtra("user_id", mUserId);
                    // Calling overridePendingTransition(0, 0) around startActivity suppresses the
                    // switch animation; the same pattern is used wherever this activity opens
                    // another screen.
                    overridePendingTransition(0, 0);
                    startActivity(ints);
                    overridePendingTransition(0, 0);

                    finish();
                }
            }
        });

        // The locale is applied from "Hindi_Selected" before any task runs, so the strings
        // JSONParse later reads from resources come from the chosen language.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        mUserId = prefs.getString("UserID", "");
        hindi_selected = prefs.getBoolean("Hindi_Selected", false);
        if (hindi_selected) {
            setLocale("hi");
        } else {
            setLocale("en");
        }
        LoggedInUserAccount = prefs.getString("LoggedInUserAccount", "");
        // Finishes this screen before opening WinnerList, so the leaderboard replaces it on the
        // back stack.
        leader_board_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CurrentGame.this, WinnerList.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });
        // Builds a short dynamic link whose target carries mUserId and the device ANDROID_ID; on
        // success it shares the resource greeting plus the short link as plain text through
        // ACTION_SEND.
        invite_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                Task<ShortDynamicLink> shortLinkTask = FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(Uri.parse("http://" + getResources().getString(R.string.server_ip) + "/quiz/earn_money_by_quiz.php?id=" + mUserId + "&android_id=" + android_id))
                        .setDynamicLinkDomain("js84v.app.goo.gl")
                        .buildShortDynamicLink()
                        .addOnCompleteListener(CurrentGame.this, new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                if (task.isSuccessful()) {
                                    Uri shortLink = task.getResult().getShortLink();
                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT,
                                            getResources().getString(R.string.hey_earn_money_by_quiz) + shortLink.toString());
                                    startActivity(intent);
                                }
                            }

                        });

                // Failures of the same link task are only logged, so a failed link creation opens
                // no share sheet.
                shortLinkTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("shortlinkerror", "error came" + e.toString());
                    }
                });

            }
        });
        // Records that Play was pressed, then fetches the questions for playnowQuizId; Play is
        // visible only after JSONParse has set that id.
        playnow.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                SharedPreferences preferences_rate = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor_rate = preferences_rate.edit();
                editor_rate.putBoolean("play_clicked", true);
                editor_rate.commit();

                new JSONParseForQuestion().execute("");
            }

        });
        // Hidden until JSONParse finds an active current quiz; onResume hides it again before each
        // refresh.
        playnow.setVisibility(View.GONE);
        // Requests a lifeline for this device without a progress dialog; the reply is only logged.
        new JSONParseForPromotion().execute("");
        // A new rewarded ad load starts on each creation, with this activity as listener.
        RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so each display, including the first, fetches fresh
        // profile and quiz data, and returning from another screen refreshes the balance and Play
        // state.
        super.onResume();
        playnow.setVisibility(View.GONE);

        new JSONParse().execute("");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("reward_load", "load");
        SharedPreferences prefss_ad = getSharedPreferences("GameShow", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefss_ad.edit();
        editor.putBoolean("ad_loaded", true);
        editor.commit();

        SharedPreferences preferences_rate = getPreferences(MODE_PRIVATE);
        play_clicked = preferences_rate.getBoolean("play_clicked", false);
    }

    boolean play_clicked;

    @Override
    public void onRewardedVideoAdOpened() {


    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Without a reward, the dialog offers the ad again: yes starts a new CurrentGame after 1500
     * ms, whose onCreate loads another ad, and close just dismisses. After a reward, the questions
     * for playnowQuizId are fetched at once.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        if (rewarded_true == false) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.watch_again_ad);

            RippleView yes = dialog.findViewById(R.id.app_exit_yes);
            ImageView close = dialog.findViewById(R.id.close1);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            yes.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(CurrentGame.this, CurrentGame.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }, 1500);

                }
            });
            dialog.show();
            // The window background is made transparent after show; requireNonNull throws if the
            // dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            new JSONParseForQuestion().execute("");
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded_true = true;

        SharedPreferences prefs_play = getSharedPreferences("SystemUpdate", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor_play = prefs_play.edit();
        editor_play.putBoolean("boolean_play", true);
        editor_play.commit();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("reward_left", "left");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("reward_f", "failed");

        SharedPreferences prefss_ad = getSharedPreferences("GameShow", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefss_ad.edit();
        editor.putBoolean("ad_failed", true);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Fetches the login data array and fills the profile and next-game views. The reply's outer
     * array holds later quizzes at index 0, the user at 1 and the current quiz at 2, each wrapped
     * in an array whose first object is used.
     */
    private class JSONParse extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CurrentGame.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... args) {

            JSONParser jParser = new JSONParser();

            // Without a stored account, a fixed account number is sent, so the request always
            // carries a mobile_number.
            if (LoggedInUserAccount == null || LoggedInUserAccount.contentEquals("")) {
                LoggedInUserAccount = "5550100100";
            }
            String accountNumber = "";
            try {
                // If encoding throws, accountNumber stays "" and the request goes out with an
                // empty mobile_number.
                accountNumber = URLEncoder.encode((LoggedInUserAccount), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Getting JSON from URL
            String url = "http://" + getResources().getString(R.string.server_ip) + "quiz/picker/login_data.php?mobile_number=" + accountNumber;
            // The account number is removed from the logged URL.
            Log.e("the url is", url.replace(accountNumber, ""));
            JSONArray json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            // The dialog is dismissed first so it closes even when parsing fails; a null reply is
            // only logged and the views keep their earlier values.
            pDialog.dismiss();
            try {
                if (json == null) {
                    Log.e("Reached", "jsonArray without null value");
                } else {
                    Log.e("Reached", "jsonArray without any errors" + json);

                    JSONObject quiz_later = json.getJSONArray(0).getJSONObject(0);

                    JSONObject quiz_current = json.getJSONArray(2).getJSONObject(0);

                    JSONObject quiz_user = json.getJSONArray(1).getJSONObject(0);

                    Log.e("quiz_later", "" + quiz_later);
                    Log.e("quiz_current", "" + quiz_current);
                    Log.e("quiz_user", "" + quiz_user);

                    // Every user field is a JSON array, and only its first element is read.
                    String UserId = quiz_user.getJSONArray("id").get(0).toString();
                    String profile_pic_id = quiz_user.getJSONArray("profile_pic_id").get(0).toString();

                    // Ids 1 to 5 select the five bundled avatars; any other number leaves the
                    // current icon unchanged.
                    if (Integer.parseInt(profile_pic_id) == 1) {
                        Picasso.with(CurrentGame.this).load(R.drawable.av1).into(profile_icon);
                    } else if (Integer.parseInt(profile_pic_id) == 2) {
                        Picasso.with(CurrentGame.this).load(R.drawable.av2).into(profile_icon);
                    } else if (Integer.parseInt(profile_pic_id) == 3) {
                        Picasso.with(CurrentGame.this).load(R.drawable.av3).into(profile_icon);
                    } else if (Integer.parseInt(profile_pic_id) == 4) {
                        Picasso.with(CurrentGame.this).load(R.drawable.av4).into(profile_icon);
                    } else if (Integer.parseInt(profile_pic_id) == 5) {
                        Picasso.with(CurrentGame.this).load(R.drawable.av5).into(profile_icon);
                    }

                    // Saving UserID lets the next onCreate start with the server id before this
                    // task finishes again.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CurrentGame.this).edit();
                    editor.putString("UserID", UserId);
                    editor.commit();
                    mUserId = UserId;

                    String lifeLines = quiz_user.getJSONArray("lifelines").get(0).toString();
                    String name = quiz_user.getJSONArray("name").get(0).toString();
                    name_text.setText(name);
                    String winning_amount = quiz_user.getJSONArray("current_balance").get(0).toString();
                    // Sets the balance checked by the withdraw handler; at 200 or more the
                    // withdraw label is drawn black.
                    current_balance = Integer.parseInt(winning_amount);

                    if (current_balance >= 200) {
                        withdraw_cash.setTextColor(Color.parseColor("#000000"));
                    }
                    String last_win = quiz_user.getJSONArray("num_of_won").get(0).toString();

                    total_winnings.setText(last_win);

                    user_winning_amount.setText("Rs." + winning_amount);
                    //region current_quiz
                    String current_quiz_active;
                    // A status containing "1" maps to flag "1", and Play stays hidden; any other
                    // status maps to "0" and reads seconds_to_timeout. A missing status throws
                    // JSONException, which also gives "0" but leaves current_quiz_timeout at its
                    // previous value.
                    try {
                        current_quiz_active = quiz_current.getString("status");
                        if (current_quiz_active.contains("1")) {
                            current_quiz_active = "1";
                            Log.e("current_quiz", "not active");
                        } else {
                            current_quiz_active = "0";
                            Log.e("current_quiz", "active");
                            current_quiz_timeout = quiz_current.getJSONArray("seconds_to_timeout").get(0).toString();
                        }
                    } catch (JSONException e) {
                        current_quiz_active = "0";

                        Log.e("current_quiz", "active");
                    }

                    String later_quiz_active;

                    // Later-quiz status is mapped the same way, and a missing status also gives
                    // "0"; no timeout is read here.
                    try {
                        later_quiz_active = quiz_later.getString("status");
                        if (later_quiz_active.contains("1")) {
                            later_quiz_active = "1";
                            Log.e("later_quiz", "not active");

                        } else {
                            later_quiz_active = "0";

                            Log.e("later_quiz", "active");
                        }
                    } catch (JSONException e) {
                        later_quiz_active = "0";

                        Log.e("later_quiz", "active");
                    }
                    //endregion

                    if (current_quiz_active.contentEquals("0")) {
                        // When the current-quiz flag is "0", a live quiz is shown: its id is kept
                        // for Play, Play is shown, and the day is always "today".
                        next_game_text.setText(getResources().getText(R.string.live_game_text));
                        playnowQuizId = quiz_current.getJSONArray("quizid").get(0).toString();
                        playnow.setVisibility(View.VISIBLE);
                        String display_prize_money = quiz_current.getJSONArray("display_prize_money").get(0).toString();
                        String startTime = quiz_current.getJSONArray("quiz_date_time_start").get(0).toString();
                        String endTime = quiz_current.getJSONArray("quiz_date_time_end").get(0).toString();
                        game_language.setText(quiz_current.getJSONArray("quiz_language").get(0).toString());

                        // The parse results are discarded; a badly formed time throws
                        // ParseException, which is caught at the end of this method and skips
                        // every view update after this point.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf.parse(startTime);
                        sdf.parse(endTime);

                        DateTimeFormatter formatDT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                        DateTime d_start = formatDT.parseDateTime(startTime);
                        DateTime d_end = formatDT.parseDateTime(endTime);
                        next_game_day.setText(getResources().getText(R.string.today_text));
                        // Only the hour is shown: a start of 18:00:00 and an end of 20:30:00
                        // display as "18 hrs to 20 hrs".
                        next_play_time.setText(d_start.getHourOfDay() + " hrs to " + d_end.getHourOfDay() + " hrs");
                        next_game_prize_ammount.setText("Rs. " + display_prize_money);
                    } else {
                        next_game_text.setText(getResources().getText(R.string.next_game_text));
                        playnow.setVisibility(View.GONE);
                    }
                    Log.e("user_id", UserId);

                    // The lifelines resource is a format string that receives the lifeline count
                    // as a String argument.
                    final String format = getResources().getString(R.string.lifelines);

                    lifeline.setText(String.format(format, lifeLines));

                    // Later quizzes are shown only when there is no live quiz and the later flag
                    // is "0". The loop reads parallel arrays by index, so each field array must be
                    // at least as long as quiz_date_time_start.
                    if (later_quiz_active.contains("0") & current_quiz_active.contentEquals("1")) {
                        Log.e("length of later quiz is", quiz_later.getJSONArray("quiz_date_time_start").length() + "");
                        for (int i = 0; i < quiz_later.getJSONArray("quiz_date_time_start").length(); i++) {
                            String startTime = quiz_later.getJSONArray("quiz_date_time_start").get(i).toString();
                            String endTime = quiz_later.getJSONArray("quiz_date_time_end").get(i).toString();
                            String quizLanguage = quiz_later.getJSONArray("quiz_language").get(i).toString();
                            String display_prize_money = quiz_later.getJSONArray("display_prize_money").get(i).toString();
                            String secondsToTimeOut = quiz_later.getJSONArray("seconds_to_timeout").get(i).toString();


                            Log.e("startTime", startTime);
                            // The language label always comes from element 0, whatever i is.
                            game_language.setText(quiz_later.getJSONArray("quiz_language").get(0).toString());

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

                            // only the first upcoming quiz is shown
                            if (i == 0) {
                                // Only entry 0 updates the views. Comparing local dates in the
                                // device's zone gives "today" for a start dated today, "tomorrow"
                                // for a start dated the next day, and otherwise the date as
                                // dd-MM-yyyy.
                                if (d_start.toLocalDate().equals(timenow.toLocalDate())) {

                                    next_game_day.setText(getResources().getText(R.string.today_text));
                                    next_play_time.setText(d_start.getHourOfDay() + " hrs to " + d_end.getHourOfDay() + " hrs");

                                } else {

                                    next_game_day.setText(d_start.toLocalDate().equals(timenow.plusDays(1).toLocalDate()) ? getResources().getText(R.string.tomorrow_text) : d_start.toString("dd-MM-yyyy"));
                                    next_play_time.setText(d_start.getHourOfDay() + " hrs to " + d_end.getHourOfDay() + " hrs");

                                }
                                next_game_prize_ammount.setText("Rs. " + display_prize_money);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // After either exception, views set before the failing step keep their new values
                // and the rest keep their old ones.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends add_life_line_to_user with the device ANDROID_ID; it shows no dialog and only logs the
     * reply.
     */
    private class JSONParseForPromotion extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected JSONObject doInBackground(String... args) {

            JSONObjectParser jParser = new JSONObjectParser();
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            String url = "http://" + getResources().getString(R.string.server_ip) + "/quiz/picker/call.php?call_type=add_life_line_to_user&android_id=" + android_id;

            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                Log.e("Reached", "jsonArray without any errors");
            } else {
                Log.e("Reached", "jsonArray without any errors" + json);
            }
        }

    }

    private class JSONParseForQuestion extends AsyncTask<String, String, JSONObject> {

        /**
         * Before starting background thread Show Progress Dialog
         * */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CurrentGame.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {

            JSONObjectParser jParser = new JSONObjectParser();

            // If no live quiz has been seen yet, playnowQuizId is "" and the request goes out with
            // an empty quiz_id.
            String url = "http://" + getResources().getString(R.string.server_ip) + "quiz/picker/call.php?call_type=select_questions_from_quiz&quiz_id=" + playnowQuizId;

            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/

        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            // A null reply ends the task with no navigation, so the player stays on this screen.
            if (json == null) {
                Log.e("Reached", "jsonArray without any errors");
                return;
            } else {
                Log.e("Reached", "jsonArray without any errors" + json);
            }
            try {
                // questions_json's first element is a string that itself holds a JSON array of
                // rows: question, four options and the answer.
                String json_questions = json.getJSONArray("questions_json").get(0).toString();
                // the questions field holds a JSON array encoded as a string
                Log.e("json_questions", "json questions is" + json_questions);

                JSONArray jrr = null;

                try {
                    // Errors in the inner string are logged under "JSON Parser" by this nested
                    // catch, apart from errors in the outer reply.
                    jrr = new JSONArray(json_questions);

                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(CurrentGame.this);
                    Integer current_q_timeout = Integer.parseInt(current_quiz_timeout);

                    SharedPreferences.Editor editor = prefs.edit();
                    // question_count is the number of rows, stored together with the per-question
                    // timeout before the rows are written.
                    editor.putInt("question_count", jrr.length());
                    editor.putInt("current_q_timeout", current_q_timeout);

                    editor.commit();

                    for (int i = 0; i < jrr.length(); i++) {
                        Log.e("first item array", jrr.get(0).toString());

                        Log.e("question", "" + jrr.getJSONArray(i).get(0));
                        Log.e("option1", "" + jrr.getJSONArray(i).get(1));
                        Log.e("option2", "" + jrr.getJSONArray(i).get(2));
                        Log.e("option3", "" + jrr.getJSONArray(i).get(3));
                        Log.e("option4", "" + jrr.getJSONArray(i).get(4));

                        // Each row i is committed under its own keys: qT0, oneOP0 to fourOP0 and
                        // ans0 for the first row, qT1 and so on for the second. A row with fewer
                        // than six elements throws, and the rows committed before it stay stored.
                        SharedPreferences.Editor editorn = prefs.edit();

                        editorn.putString("qT" + i, "" + jrr.getJSONArray(i).get(0));
                        editorn.putString("oneOP" + i, "" + jrr.getJSONArray(i).get(1));
                        editorn.putString("twoOP" + i, "" + jrr.getJSONArray(i).get(2));
                        editorn.putString("threeOP" + i, "" + jrr.getJSONArray(i).get(3));
                        editorn.putString("fourOP" + i, "" + jrr.getJSONArray(i).get(4));
                        editorn.putString("ans" + i, "" + jrr.getJSONArray(i).get(5));

                        editorn.commit();

                    }
                    // The quiz screen opens only if at least one question arrived; an empty array
                    // leaves the player on this screen.
                    if (jrr.length() > 0) {
                        Intent intent = new Intent(CurrentGame.this, QuizAgreement.class);
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        finish();
                    }
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the locale in this activity's Resources configuration, so strings read from
     * resources afterwards use the chosen language.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventProcessed;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                eventProcessed = true;
                break;
            default:
                eventProcessed = super.onKeyDown(keyCode, event);
                break;
        }
        return eventProcessed;
    }

    /**
     * Yes opens Ad_Activity and finishes this screen, with the dialog dismissed 100 ms later. No
     * dismisses it after 100 ms, and the close icon dismisses it at once.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);

        RippleView yes = dialog.findViewById(R.id.app_exit_yes);
        RippleView no = dialog.findViewById(R.id.app_exit_no);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        yes.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            public void onComplete(RippleView rippleView) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 100);

                Intent intent = new Intent(CurrentGame.this, Ad_Activity.class);
                startActivity(intent);
                finish();
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 5000);
            }

        });
        no.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 100);
            }
        });
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


}
