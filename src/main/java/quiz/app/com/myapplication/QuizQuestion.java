/*
 * Shows one quiz question read from the default SharedPreferences, runs a per-question countdown
 * and sends the player on according to the answer. onCreate loads the question stored at index
 * current_question minus one. JSONParserForCheckLifeline then fetches the user's remaining
 * lifelines, and only after that starts the timer. Each answer tap, and the timer running out,
 * applies one rule: a right answer before the last question stores current_question plus one and
 * restarts this activity, a right answer on the last question opens QuizWinner, and a wrong or
 * missing answer either ends the game or, with lifelines left, runs JSONParserForSubLifeline to
 * spend one and move on. The handlers, the timer and both tasks share current_lifeline,
 * selected_answer and countDownTimer.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each move to the next question finishes this instance and starts a new one, so every field here
 * holds state for a single question.
 */
public class QuizQuestion extends Activity {
    CircleProgressView mCircleView;
    TextView quiz_question,answer1,answer2;
    /**
     * 1-based position of the shown question, read from "current_question"; the stored question
     * data is keyed by this value minus one.
     */
    Integer qnumber;
    TextView question_number, question_sequence;
    TextView answer3, answer4;
    /**
     * current_lifeline holds the server's lifeline count as text and stays "0" until the lifeline
     * check succeeds; only the exact string "0" means none are left.
     */
    String question = "", option1 = "", option2 = "", option3 = "", option4 = "", LoggedInUserID = "", current_lifeline = "0";
    TextView select1, select2, select3, select4;
    /**
     * Captured from the first option before any background change and reapplied to all four after
     * each swap, since setting a background drawable can replace a view's padding with the
     * drawable's own.
     */
    int paddingBottom, paddingLeft, paddingTop, paddingRight;
    RippleView rippleView;
    /**
     * Number of the correct option, kept as text; every decision runs Integer.parseInt on it, so
     * the stored value must be a decimal integer, expected from 1 to 4 to match selected_answer.
     */
    String canswer = "";
    /**
     * Number of the last question; qnumber < question_count means more questions follow.
     */
    Integer question_count = 1;
    /**
     * Stays 0 until an option is tapped, so a timeout with no tap never matches a stored answer of
     * 1 to 4 and counts as wrong.
     */
    Integer selected_answer = 0;
    /**
     * Null until the lifeline check has finished, which is why every cancel call is guarded.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Seconds allowed per question, taken from preferences with a default of 10.
     */
    Integer current_q_timeout = 10;
    TextView current_lifeline_textview;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_question);
        current_lifeline_textview = findViewById(R.id.current_lifeline);

        question_number = findViewById(R.id.question_number);
        question_sequence=findViewById(R.id.question_sequence);
        quiz_question = findViewById(R.id.quiz_question);
        answer1 = findViewById(R.id.answer1);
        answer2 = findViewById(R.id.answer2);
        answer3 = findViewById(R.id.answer3);
        answer4 = findViewById(R.id.answer4);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 1 when no question position has been stored.
        qnumber =prefs.getInt("current_question", 1);
        String format = getResources().getString(R.string.question_number);
        String title = String.format(format, ""+qnumber);
        question_number.setText(title);

        final ImageView backarrow=findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The on-screen back arrow leaves at once, unlike the hardware back key, which
                // asks for confirmation first.
                Intent i=new Intent(QuizQuestion.this,CurrentGame.class);
                startActivity(i);
                finish();
            }


        });

        question_count =prefs.getInt("question_count", 1);
        current_q_timeout  =prefs.getInt("current_q_timeout", 10);
        LoggedInUserID=prefs.getString("UserID", "");
        // Zero-based key index: with qnumber 3 the text, options and answer come from "qT2",
        // "oneOP2" to "fourOP2" and "ans2"; a missing key gives an empty string.
        Integer cnum=qnumber-1;
        question =prefs.getString("qT"+cnum, "");
        quiz_question.setText(question);

        option1 = prefs.getString("oneOP"+cnum, "");
        answer1.setText(option1);
        option2 = prefs.getString("twoOP"+cnum, "");
        answer2.setText(option2);
        option3 = prefs.getString("threeOP"+cnum, "");
        answer3.setText(option3);
        option4 = prefs.getString("fourOP"+cnum, "");
        answer4.setText(option4);
        canswer =prefs.getString("ans"+cnum, "");
        // Shows current position against the total, for example "3 - 10".
        question_sequence.setText(qnumber+" - "+question_count);
        mCircleView = findViewById(R.id.circleView);
        mCircleView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float value) {
                Log.d("ContentValues", "Progress Changed: " + value);
            }
        });


        // These look up the same view IDs as answer1 to answer4, so they refer to the same
        // widgets, here used for selection styling and clicks.
        select1 = findViewById(R.id.answer1);
        select2 = findViewById(R.id.answer2);
        select3 = findViewById(R.id.answer3);
        select4 = findViewById(R.id.answer4);

        paddingLeft = select1.getPaddingLeft();
        paddingTop = select1.getPaddingTop();
        paddingRight = select1.getPaddingRight();
        paddingBottom = select1.getPaddingBottom();

        mCircleView.setUnitVisible(false);
        // The progress ring is drawn as a gradient across the three colours.
        mCircleView.setBarColor(getResources().getColor(R.color.pink2), getResources().getColor(R.color.orange), getResources().getColor(R.color.pink2));



        select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped option is highlighted and the other three are greyed, so only one
                // ever looks selected.
                select1.setBackgroundResource(R.drawable.gradientborder2);
                select1.setTextColor(getResources().getColor(R.color.purpletext));
                select2.setBackgroundResource(R.drawable.greyborder);
                select2.setTextColor(getResources().getColor(R.color.greytext));
                select3.setBackgroundResource(R.drawable.greyborder);
                select3.setTextColor(getResources().getColor(R.color.greytext));

                select4.setBackgroundResource(R.drawable.greyborder);
                select4.setTextColor(getResources().getColor(R.color.greytext));


                // Restores the padding captured in onCreate, which the background swaps above may
                // have changed.
                select1.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select3.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select4.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                selected_answer=1;
                // Stopping the timer keeps its onFinish from running the same decision again and
                // navigating a second time.
                if(countDownTimer != null) countDownTimer.cancel();
                // Freezes the ring at zero with the text "00" while the next screen loads.
                mCircleView.setValue(0f);
                mCircleView.setText("00");
                mCircleView.setTextMode(TextMode.TEXT);
                // Worked cases with question_count 5 and canswer "1": tapping option 1 on question
                // 4 advances to 5, tapping it on question 5 fails this test and opens QuizWinner,
                // and tapping any other option on any question goes to the wrong-answer branch.
                if(qnumber<question_count || Integer.parseInt(canswer)!=selected_answer){
                if(Integer.parseInt(canswer)==selected_answer) {

                    // Stores the next position before restarting; commit writes synchronously, so
                    // the new value is in place when the restarted instance reads it in onCreate.
                    Integer next_number=qnumber+1;
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(QuizQuestion.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("current_question", next_number);
                    editor.commit();


                    // Restarts this activity with its own launching intent; the no-animation flag
                    // and both overridePendingTransition(0, 0) calls around finish and start make
                    // the swap to the next question happen without a transition.
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);



                }
                else {
                    // Without lifelines a wrong answer ends the game at once.
                    if (current_lifeline.contentEquals("0")) {


                        Intent i = new Intent(QuizQuestion.this, BetterLuckNextTime.class);
                        startActivity(i);
                        finish();

                    } else {
                        // The request runs in the background; the next screen is chosen in its
                        // onPostExecute, not here.
                        new JSONParserForSubLifeline().execute("");
                    }
                }

                }
                else{

                    // Reached only when the last question is answered correctly.
                    Intent i = new Intent(QuizQuestion.this, QuizWinner.class);
                    startActivity(i);
                    finish();
                }
            }


        });

        // Same flow as the first option's handler, with 2 as the chosen answer.
        select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select2.setBackgroundResource(R.drawable.gradientborder2);
                select2.setTextColor(getResources().getColor(R.color.purpletext));
                select1.setBackgroundResource(R.drawable.greyborder);
                select1.setTextColor(getResources().getColor(R.color.greytext));
                select3.setBackgroundResource(R.drawable.greyborder);
                select3.setTextColor(getResources().getColor(R.color.greytext));

                select4.setBackgroundResource(R.drawable.greyborder);
                select4.setTextColor(getResources().getColor(R.color.greytext));



                select1.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select3.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select4.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                selected_answer=2;
                if(countDownTimer != null) countDownTimer.cancel();
                mCircleView.setValue(0f);
                mCircleView.setText("00");
                mCircleView.setTextMode(TextMode.TEXT);
                if(qnumber<question_count || Integer.parseInt(canswer)!=selected_answer){
                if(Integer.parseInt(canswer)==selected_answer) {

                    Integer next_number=qnumber+1;
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(QuizQuestion.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("current_question", next_number);
                    editor.commit();

                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);


                }
                else {
                    if (current_lifeline.contentEquals("0")) {



                        Intent i = new Intent(QuizQuestion.this, BetterLuckNextTime.class);
                        startActivity(i);
                        finish();

                    } else {
                        new JSONParserForSubLifeline().execute("");
                    }

                }
                }
                else{

                    Intent i = new Intent(QuizQuestion.this, QuizWinner.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        // Same flow as the first option's handler, with 3 as the chosen answer.
        select3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select3.setBackgroundResource(R.drawable.gradientborder2);
                select3.setTextColor(getResources().getColor(R.color.purpletext));
                select2.setBackgroundResource(R.drawable.greyborder);
                select2.setTextColor(getResources().getColor(R.color.greytext));
                select1.setBackgroundResource(R.drawable.greyborder);
                select1.setTextColor(getResources().getColor(R.color.greytext));

                select4.setBackgroundResource(R.drawable.greyborder);
                select4.setTextColor(getResources().getColor(R.color.greytext));
                select1.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select3.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select4.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                selected_answer=3;
                if(countDownTimer != null) countDownTimer.cancel();
                mCircleView.setValue(0f);
                mCircleView.setText("00");
                mCircleView.setTextMode(TextMode.TEXT);
                if(qnumber<question_count || Integer.parseInt(canswer)!=selected_answer){
                if(Integer.parseInt(canswer)==selected_answer) {

                    Integer next_number=qnumber+1;
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(QuizQuestion.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("current_question", next_number);
                    editor.commit();

                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);


                }
                else {
                    if (current_lifeline.contentEquals("0")) {


                        Intent i = new Intent(QuizQuestion.this, BetterLuckNextTime.class);
                        startActivity(i);
                        finish();

                    } else {

                        new JSONParserForSubLifeline().execute("");
                    }
                }
                }
                else{

                    Intent i = new Intent(QuizQuestion.this, QuizWinner.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        // Same flow as the first option's handler, with 4 as the chosen answer.
        select4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select4.setBackgroundResource(R.drawable.gradientborder2);
                select4.setTextColor(getResources().getColor(R.color.purpletext));
                select2.setBackgroundResource(R.drawable.greyborder);
                select2.setTextColor(getResources().getColor(R.color.greytext));
                select3.setBackgroundResource(R.drawable.greyborder);
                select3.setTextColor(getResources().getColor(R.color.greytext));

                select1.setBackgroundResource(R.drawable.greyborder);
                select1.setTextColor(getResources().getColor(R.color.greytext));
                select1.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select3.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                select4.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                selected_answer=4;
                if(countDownTimer != null) countDownTimer.cancel();
                mCircleView.setValue(0f);
                mCircleView.setText("00");
                mCircleView.setTextMode(TextMode.TEXT);
                if(qnumber<question_count || Integer.parseInt(canswer)!=selected_answer){
                if(Integer.parseInt(canswer)==selected_answer) {

                    Integer next_number=qnumber+1;
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(QuizQuestion.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("current_question", next_number);
                    editor.commit();

                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);


                }
                else {
                    if (current_lifeline.contentEquals("0")) {
                        Intent i = new Intent(QuizQuestion.this, BetterLuckNextTime.class);
                        startActivity(i);
                        finish();

                    } else {

                        new JSONParserForSubLifeline().execute("");
                    }
                }
                }else{

                    Intent i = new Intent(QuizQuestion.this, QuizWinner.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        new JSONParserForCheckLifeline().execute("");

    }
    /**
     * Counts down the given seconds, redrawing the ring once a second, and when time runs out
     * applies the same answer rule as the tap handlers to whatever selected_answer holds.
     */
    private void startTimer(int seconds) {
        // Total length is seconds times 1000 ms with a tick every 1000 ms; the timer is stored so
        // taps and onDestroy can cancel it.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {



            public void onTick(long leftTimeInMilliseconds) {
                // Sets the ring's scale to the full duration, so the value set below fills it in
                // proportion to the time left.
                mCircleView.setMaxValue(seconds);
                // Integer division rounds down, so 9,980 ms left shows as 9.
                Long secondsLeft = leftTimeInMilliseconds / 1000;

                System.out.println("secondsLeft " + secondsLeft + " " + leftTimeInMilliseconds);
                mCircleView.setValue(secondsLeft);
                // Pad single-digit seconds with a leading zero
                if (secondsLeft.toString().length() == 1) {
                    // A single digit gets a leading zero, so 7 seconds reads "07" while 12 reads
                    // "12".
                    mCircleView.setText("0" + secondsLeft);
                    mCircleView.setTextMode(TextMode.TEXT);
                } else {
                    mCircleView.setText("" + secondsLeft);
                    mCircleView.setTextMode(TextMode.TEXT);
                }


            }

            // Only reached when no option was tapped, since a tap cancels the timer first.
            public void onFinish() {
                mCircleView.setValue(0f);
                mCircleView.setText("00");
                mCircleView.setTextMode(TextMode.TEXT);
                // selected_answer is still 0 here, so with a stored answer from 1 to 4 this always
                // takes the wrong-answer path: game over, or a lifeline spent to move on.
                if(qnumber<question_count || Integer.parseInt(canswer)!=selected_answer) {
                    if (Integer.parseInt(canswer) == selected_answer) {

                        Integer next_number=qnumber+1;
                        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(QuizQuestion.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("current_question", next_number);
                        editor.commit();

                        Intent intent = getIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        overridePendingTransition(0, 0);


                    } else {
                        if (current_lifeline.contentEquals("0")) {


                            Intent i = new Intent(QuizQuestion.this, BetterLuckNextTime.class);
                            startActivity(i);
                            finish();

                        } else {
                            new JSONParserForSubLifeline().execute("");
                        }
                    }
                }
                else{

                    Intent i = new Intent(QuizQuestion.this, QuizWinner.class);
                    startActivity(i);
                    finish();
                }

            }
        }.start();


    }
    /**
     * Created by JSONParserForCheckLifeline before its request; null until then.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onDestroy() {
        super.onDestroy();


        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        /** cancel timer anyway we need to cancel else will cause leak **/
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Intercepts the hardware back key to ask before quitting; the countdown keeps running while
     * the dialog is open.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            new SweetAlertDialog(QuizQuestion.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getText(R.string.are_you_sure).toString())
                    .setContentText(getResources().getText(R.string.do_you_want_quit_game).toString())
                    .setConfirmText(getResources().getText(R.string.yes_text).toString())
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Confirming closes the dialog and returns to CurrentGame without
                            // animation, ending this question.
                            sDialog.dismiss();
                            Intent i=new Intent(QuizQuestion.this,CurrentGame.class);
                            overridePendingTransition( 0, 0);
                            startActivity(i);
                            overridePendingTransition( 0, 0);
                            finish();
                        }
                    })
                    .show();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity.
            return true;
        }

        // All other keys keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Takes one lifeline from the user on the server, then goes on to the next question
     * (the winner screen after the last) or ends the game when the server could not take it.
     * */
    private class JSONParserForSubLifeline extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Asks the server to take one lifeline from the logged-in user and returns the parsed
         * reply.
         */
        protected JSONObject doInBackground(String... args) {
            JSONObjectParser jParser = new JSONObjectParser();

            // The user ID from preferences is appended as a query parameter; an empty ID is sent
            // as is.
            String subtract_lifeline_to_user = "http://"+getResources().getString(R.string.server_ip)+"quiz/picker/call.php?call_type=subract_lifeline_to_user&user_id="+ LoggedInUserID;
            // getting JSON string from URL
            JSONObject json = jParser.getJSONFromUrl(subtract_lifeline_to_user);
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            // A null reply is treated as a refused deduction, so the lifeline count is forced to
            // "0" and the game ends below.
            if(json==null){

                Log.e("Reached", "jsonArray without any errors" );
                current_lifeline = "0";

            }else {
                // Any non-null reply is taken as success; its contents are not read.
                Log.e("Reached","jsonArray without any errors"+json );
            }
            // Callers only start this task when current_lifeline is not "0", so this branch is
            // reached only after a null reply.
            if (current_lifeline.contentEquals("0")){


                Intent i=new Intent(QuizQuestion.this,BetterLuckNextTime.class);
                startActivity(i);
                finish();

            }else{

                // The lifeline stands in for a correct answer, so the position is advanced exactly
                // as for a right tap.
                Integer next_number=qnumber+1;
                SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(QuizQuestion.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("current_question", next_number);
                editor.commit();


                // With question_count 5, question 4 restarts this screen showing question 5, while
                // question 5 opens QuizWinner.
                Intent intent = qnumber<question_count ? getIntent() : new Intent(QuizQuestion.this, QuizWinner.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);


            }


        }

    }

    /**
     * Loads the user's remaining lifelines from the server, then starts the question timer.
     * */
    private class JSONParserForCheckLifeline extends AsyncTask<String, String, JSONObject> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the pDialog field so onDestroy can dismiss it if the activity goes away
            // first.
            pDialog = new ProgressDialog(QuizQuestion.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            // The player can dismiss the dialog; the request keeps running either way.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Requests the logged-in user's remaining lifelines from the server.
         */
        protected JSONObject doInBackground(String... args) {
            JSONObjectParser jParser = new JSONObjectParser();

            String url = "http://"+getResources().getString(R.string.server_ip)+"quiz/picker/call.php?call_type=check_lifeline_of_user&user_id="+ LoggedInUserID;
            Log.e("passing_url",url);
            // getting JSON string from URL
            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(JSONObject json) {
            // Dismissed before the destroyed check so the dialog is closed in every case.
            pDialog.dismiss();
            // If the activity was already destroyed, for example after the back arrow was tapped
            // during loading, no timer is started whose onFinish could open further screens.
            if (isDestroyed()) return;
            // The timer starts whether or not the request succeeded, so the question can still be
            // played, with no lifelines, after a failure.
            startTimer(current_q_timeout);

            if(json==null){

                Log.e("Reached lifeline", "jsonArray without any errors" );
                // Leaves current_lifeline at "0", so a wrong answer ends the game.
                return;

            }else{
                Log.e("Reached lifeline","jsonArray without any errors"+json );
            }

          try {

              // Reads the first element of the "lifelines" array as text, so a reply of [2] or
              // ["2"] both give "2"; a missing key or empty array throws and is caught below.
              String lifelines_left = json.getJSONArray("lifelines").get(0).toString();


              current_lifeline_textview.setText(lifelines_left);
              // Any value other than "0" lets a wrong answer spend a lifeline instead of ending
              // the game.
              current_lifeline=lifelines_left;

          }catch (JSONException e) {
              // On a malformed reply the label and current_lifeline keep their earlier values.
              e.printStackTrace();
          }




        }

    }

}
