/*
 * Shows the balance passed in by the launching intent, checks a UPI-style id typed into one text
 * field, and sends a withdrawal request to the server. A TextWatcher recomputes three flags
 * (str_dot, email_text, domain_text) after every edit. Tapping the ripple button sets a fourth
 * flag (str_afterchar), and the request is sent only when all four are true. The request runs in
 * JSONParse off the main thread, with user_id and the entered id as query values. On a non-null
 * reply a success dialog appears; confirming it stores a preference flag and returns to
 * CurrentGame.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Upi_Activity extends Activity {

    private ProgressDialog pDialog;
    RippleView rippleView;
    String  user_id = "";
    String email_id = "";

    TextView email;
    boolean str_dot ;
    String upi_text;
    TextView current_balance_tv;
    boolean email_text,domain_text;
    boolean str_afterchar;


    Pattern EMAIL_ADDRESS = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upi);
        rippleView = findViewById(R.id.withdrawripple);
        final Intent ints = getIntent();
        email = findViewById(R.id.withdraw_upi);

        current_balance_tv = findViewById(R.id.current_balance);
        // When the extra is absent the balance defaults to 0. It is shown with a "Rs." prefix, so
        // 150 becomes "Rs.150".
        Integer current_balance = ints.getIntExtra("current_balance", 0);
        user_id= ints.getStringExtra("user_id");
         current_balance_tv.setText("Rs."+current_balance);

        ImageView backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Upi_Activity.this,CurrentGame.class);
                // The zero-animation overrides around startActivity stop the switch from
                // animating, and finish() drops this screen from the back stack.
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

               // Reads the field itself rather than the Editable argument, trimmed, so edge spaces
               // don't count toward length.
               String str = email.getText().toString().trim();

                // The limit of 2 splits only at the first "@": "abc@okbank" gives "abc", and text
                // with no "@" stays whole. Either way index 0 exists.
                String[] arrOfStr = str.split("@", 2);
                upi_text=arrOfStr[0];

                // A dot anywhere, including after the "@", clears str_dot.
                if(str.contains("."))
                {
                    str_dot = false;
                    email.setError("upi id should not have special character.");
                }
                else
                {
                    str_dot =true;
                }

                // The part before "@" must be 3 to 25 characters, both ends included. For "ab@x"
                // the length is 2, so email_text becomes false.
                if(upi_text.length()>=3&&(upi_text.length()<=25)){
                    email_text = true;
                }
                else if(upi_text.length()<3){
                    email_text = false;
                    email.setError("upi id length should be more than 2");

                }

                else if(upi_text.length()>25){
                    email_text = false;
                    email.setError("upi id length should be less than 25");

                }


                // checkEmailValidity only tests that the whole text is non-empty, so domain_text
                // is true for any typed text.
                if(checkEmailValidity())
                {
                    domain_text = true;
                }
                else
                    {
                        domain_text = false;
                }

            }
        });
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String edit_upi =email.getText().toString().trim();

                if(edit_upi.contains("@"))
                {
                    // Unlike the watcher, this split has no limit. For "a@b@ccc" the second part
                    // is just "b", which fails the length test. For "abc@okbank" it is "okbank" (6
                    // characters) and passes.
                    String[] str=edit_upi.split("@");
                    String one=str[0];
                    // A trailing "@" yields no second part
                    String two=str.length>1?str[1]:"";
                    if(two.length()<3)
                    {
                        email.setError("Please use valid upi id.");
                        str_afterchar = false;
                    }
                    else
                    {
                        str_afterchar = true;

                    }


                }
                else
                {
                    email.setError("Please use valid upi id username@upi");
                    str_afterchar = false;
                }

                // The three watcher flags reflect the last edit. If nothing was typed they are
                // still false, so nothing is sent.
                if((email_text)&&(domain_text)&&(str_dot)&&(str_afterchar)) {


                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
                    // Copied to a field because the background task reads it from there when it
                    // builds the URL.
                    email_id = edit_upi;
                    new JSONParse().execute("");
                }
                else
                {
                    // Replaces any more specific error set above, since setError keeps only the
                    // latest message.
                    email.setError("Please check the format username@upi");

                }
            }
        });
    }

    /**
     * True whenever the untrimmed text is non-empty, so text made only of spaces also passes.
     */
    public boolean checkEmailValidity() {
        boolean getResult;
        String getEmail = email.getText().toString();

        if (!TextUtils.isEmpty(getEmail)) {
            getResult = true;
        } else {
            getResult = false;
        }

        return getResult;
    }

    /**
     * String.valueOf turns a null user_id into the text "null". UTF-8 is always available on the
     * platform, so the catch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private class JSONParse extends AsyncTask<String, String, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field so onPostExecute can dismiss the same
            // instance.
            pDialog = new ProgressDialog(Upi_Activity.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // The server_ip resource is joined directly to the path, so it must end with a slash
            // for the URL to be well formed.
            String url="http://"+getResources().getString(R.string.server_ip)+"quiz/picker/call.php?call_type=withdraw_request&user_id="+encodeQueryValue(user_id)+"&email="+encodeQueryValue(email_id);
            Log.e("the url is",url);
            JSONArray json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            pDialog.dismiss();
            try {
                // A null reply is only logged. The user sees the progress dialog close and stays
                // on this screen with no message.
                if(json==null)
                {
                    Log.e("Reached","jsonArray without null value");
                }
                else {
                    Log.e("Reached","jsonArray without any errors"+json);
                    // Any non-null array, even an empty one, counts as success; its contents are
                    // never read.
                    new SweetAlertDialog(Upi_Activity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getResources().getText(R.string.submited_text).toString())
                            .setContentText(getResources().getText(R.string.withdraw_submited).toString())
                            .setConfirmText(getResources().getText(R.string.ok_text).toString())
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // commit() writes synchronously, so the flag is saved before
                                    // CurrentGame starts.
                                    SharedPreferences pref = getSharedPreferences("Upi_Activity", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("upi_activity", true); // Storing boolean - true/false
                                    editor.commit(); // commit changes
                                    Bundle bundle = new Bundle();
                                    // Passed to CurrentGame under the key "value".
                                    bundle.putString("value", "Your Withdrawal request has been sent successfully. ");
                                    overridePendingTransition(0, 0);
                                    startActivity(new Intent(Upi_Activity.this, CurrentGame.class).putExtras(bundle));
                                    overridePendingTransition(0, 0);
                                    finish();

                                }
                            })
                            .show();

                }
            }
            catch (Exception e)
            {

            }
        }
    }


}
