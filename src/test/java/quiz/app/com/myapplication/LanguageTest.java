/*
 * Checks the language picker and sign-in screens. Picking a language swaps the tick and border
 * drawables and stores the Hindi_Selected flag, and the choice carries through to Hindi text on
 * home. The rate button follows the server's answer. Sign-in refuses an empty number and trims and
 * stores a given one.
 */
package quiz.app.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LanguageTest extends AppTest {

    /**
     * Robolectric records the resource id a drawable was built from, which lets the tests compare
     * which image is shown.
     */
    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static boolean hindiSelected() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("Hindi_Selected", false);
    }

    @Test
    public void choosingHindiSwapsTheTicksAndTheHomeScreenReadsInHindi() throws Exception {
        SelectLanguage select = start(SelectLanguage.class);
        // Selecting Hindi must give Hindi the tick and the gradient border and reset English to
        // the plain circle and transparent border.
        select.hindiselect.performClick();
        assertEquals(R.drawable.tick_mark_circle, resId(select.hinditick.getDrawable()));
        assertEquals(R.drawable.whitecircle, resId(select.englishtick.getDrawable()));
        assertEquals(R.drawable.gradientborder, resId(select.hindiselect.getBackground()));
        assertEquals(R.drawable.roundedcornertransparent, resId(select.englishselect.getBackground()));
        assertTrue(hindiSelected());

        ripple(select.rippleView);
        SignIn signIn = next(select, SignIn.class);
        signIn.mobile_number.setText("5550300001");
        signIn.sign_in.performClick();
        CurrentGame home = next(signIn, CurrentGame.class);
        // The home card must read in Hindi because the flag set above persists through sign-in.
        assertEquals("लाइव गेम", home.next_game_text.getText().toString());
        assertEquals("आज", home.next_game_day.getText().toString());
    }

    @Test
    public void choosingEnglishAgainStoresIt() {
        SelectLanguage select = start(SelectLanguage.class);
        select.hindiselect.performClick();
        select.englishselect.performClick();
        assertEquals(R.drawable.tick_mark_circle, resId(select.englishtick.getDrawable()));
        assertEquals(R.drawable.whitecircle, resId(select.hinditick.getDrawable()));
        assertFalse(hindiSelected());
        // After switching back, the English format string "Question %s" is in effect.
        assertEquals("Question %s", select.getString(R.string.question_number));
    }

    @Test
    public void rateButtonFollowsTheServerAndOpensTheStore() {
        SelectLanguage select = start(SelectLanguage.class);
        // The live server answers so the button is shown.
        assertEquals(View.VISIBLE, select.rate_button.getVisibility());
        select.rate_button.performClick();
        Intent store = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        // An inner-class instance of the task is made with select.new. Setting rate_boolean and
        // calling onPostExecute directly simulates a server answer of "false", which hides the
        // button.
        SelectLanguage.RateButtonCheck answer = select.new RateButtonCheck();
        answer.rate_boolean = "false";
        answer.onPostExecute("");
        assertEquals(View.GONE, select.rate_button.getVisibility());
    }

    @Test
    public void signInRefusesAnEmptyNumberAndStoresAGivenOne() {
        SignIn signIn = start(SignIn.class);
        // Clicking with an empty field must set an error and start nothing.
        signIn.sign_in.performClick();
        assertNotNull(signIn.mobile_number.getError());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        // The padded number checks trimming: it is stored without the spaces.
        signIn.mobile_number.setText(" 5550300002 ");
        signIn.sign_in.performClick();
        assertEquals("5550300002", pref("LoggedInUserAccount"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(signIn).getBoolean("LoggedInUser", false));
        assertEquals(CurrentGame.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }
}
