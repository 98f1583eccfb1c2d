/*
 * Sign-in screen that takes a mobile number. On a non-empty number it stores the number and a
 * signed-in flag in default shared preferences. It then opens CurrentGame and closes itself. An
 * empty entry only shows an error on the field.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SignIn extends Activity {
    EditText mobile_number;
    Button sign_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        mobile_number = findViewById(R.id.mobile_number);
        sign_in = findViewById(R.id.sign_in);
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, e.g. " 5550300002 " is stored as "5550300002".
                String number = mobile_number.getText().toString().trim();
                // A blank or whitespace-only entry trims to empty, so it gets the field error and
                // nothing is stored or started.
                if (number.isEmpty()) {
                    mobile_number.setError("Please enter your mobile number");
                    return;
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SignIn.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LoggedInUserAccount", number);
                editor.putBoolean("LoggedInUser", true);
                // commit writes before CurrentGame starts, so that screen can read both values at
                // once.
                editor.commit();

                Intent intent = new Intent(SignIn.this, CurrentGame.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
