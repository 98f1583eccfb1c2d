/*
 * Agreement screen before a quiz. Tapping agree stores 1 as the current question in default shared
 * preferences, opens QuizQuestion and closes this screen.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class QuizAgreement extends Activity {
    Button agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_agreement);
        agree = findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(QuizAgreement.this).edit();
                editor.putInt("current_question", 1);
                // commit writes synchronously, so the reset counter is stored before the next
                // screen starts.
                editor.commit();

                Intent intent = new Intent(QuizAgreement.this, QuizQuestion.class);
                startActivity(intent);
                // Finishing removes this screen, so back from the quiz does not return here.
                finish();
            }
        });
    }
}
