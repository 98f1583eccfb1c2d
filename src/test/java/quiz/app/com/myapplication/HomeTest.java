/*
 * Drives the home screen after a real sign-in and checks it against what the server answers. The
 * tests cover the profile, avatar and live quiz card; the inviter lifeline reward; the help and
 * store actions; the back-key exit dialog and ad screen; invite links; and rewarded-ad callbacks.
 * Each test signs in with its own number through AppTest.signIn.
 */
package quiz.app.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTest {

    @Test
    public void signedInPlayerSeesProfileAndLiveQuiz() throws Exception {
        CurrentGame home = signIn("5550100102");
        assertEquals("Meera", home.name_text.getText().toString());
        assertEquals("Rs.120", home.user_winning_amount.getText().toString());
        assertEquals("2", home.total_winnings.getText().toString());
        assertEquals("Lifelines: 1", home.lifeline.getText().toString());
        // The avatar arrives through Picasso off the main thread, so the test polls rather than
        // asserting at once.
        waitUntil(() -> home.profile_icon.getDrawable() != null);
        Bitmap avatar = ((BitmapDrawable) home.profile_icon.getDrawable()).getBitmap();
        // Sampling the centre pixel checks the decoded image itself. The expected value is an
        // opaque ARGB colour (alpha FF).
        assertEquals(0xFF43A047, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
        assertEquals(View.VISIBLE, home.playnow.getVisibility());
        assertEquals("Live game", home.next_game_text.getText().toString());
        assertEquals("Today", home.next_game_day.getText().toString());
        assertEquals("Rs. 200", home.next_game_prize_ammount.getText().toString());
        assertEquals("English", home.game_language.getText().toString());
        // The hours depend on the clock, so only the "N hrs to M hrs" shape is checked.
        assertTrue(home.next_play_time.getText().toString().matches("\\d+ hrs to \\d+ hrs"));
    }

    @Test
    public void anInvitedDeviceGivesItsInviterALifelineOnce() throws Exception {
        // Setting ANDROID_ID makes the device look like one the inviting player invited.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-invited-by-asha");
        assertEquals("Lifelines: 3", signIn("5550100100").lifeline.getText().toString());
        // Signing in a second time still shows 3, so the reward was granted only once.
        assertEquals("Lifelines: 3", signIn("5550100100").lifeline.getText().toString());
    }

    @Test
    public void helpShowsTheRulesAndReviewOpensTheStore() throws Exception {
        CurrentGame home = signIn("5550400001");
        home.help_button.performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) help.findViewById(R.id.help_message)).getText().toString().contains("Minimum 200 INR"));
        help.findViewById(R.id.help_button_2).performClick();
        // The second help button must dismiss the dialog.
        assertFalse(help.isShowing());

        home.review_button.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with this app's package id.
        assertTrue(store.getData().toString().endsWith("id=quiz.app.com.myapplication"));
    }

    @Test
    public void backKeyAsksBeforeLeavingThroughTheAd() throws Exception {
        CurrentGame home = signIn("5550400002");
        // onKeyDown is called directly, so the back press reaches the activity without going
        // through dispatch.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        ripple(exit.findViewById(R.id.app_exit_no));
        // Runs 100 ms of main-looper work so anything the "no" handler posted has happened before
        // the checks.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit = ShadowDialog.getLatestDialog();
        // The close button dismisses without any ripple callback.
        exit.findViewById(R.id.close).performClick();
        assertFalse(exit.isShowing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ripple(ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_yes));
        assertTrue(home.isFinishing());
        // Answering yes finishes home and starts Ad_Activity.
        Ad_Activity ad = next(home, Ad_Activity.class);
        assertFalse(ad.isFinishing());
        // Ad_Activity must finish on its own within 3 seconds of looper time.
        shadowOf(ad.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void inviteSharesAShortLinkThatCarriesThePlayersId() throws Exception {
        CurrentGame home = signIn("5550100101");
        // The server-side id for this number is "2".
        assertEquals("2", home.mUserId);
        home.invite_box.performClick();
        // The short link is built asynchronously, so the looper must idle before the share intent
        // exists.
        idle();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the invite string resource followed directly by a short link. The
        // regex escapes the dots in the domain.
        assertTrue(text, text.matches(home.getString(R.string.hey_earn_money_by_quiz) + "https://js84v\\.app\\.goo\\.gl/\\w+"));

        CurrentGame other = signIn("5550100102");
        other.invite_box.performClick();
        idle();
        // A different player must get a different link, which shows the link carries the player's
        // id.
        assertNotEquals(text, shadowOf(other).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rewardedAdEventsReachHome() throws Exception {
        CurrentGame home = signIn("5550400003");
        // Ads cannot load under Robolectric, so sign-in leaves ad_failed set in the GameShow
        // preferences.
        assertTrue(home.getSharedPreferences("GameShow", Context.MODE_PRIVATE).getBoolean("ad_failed", false));
        // The rewarded-ad listener callbacks are called directly to simulate ad events.
        home.onRewardedVideoAdLoaded();
        assertTrue(home.getSharedPreferences("GameShow", Context.MODE_PRIVATE).getBoolean("ad_loaded", false));

        // Closing the ad without a reward shows a retry dialog, which close1 dismisses.
        home.onRewardedVideoAdClosed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.close1).performClick();
        assertFalse(again.isShowing());

        // After onRewarded, closing the ad goes on to QuizAgreement instead.
        home.onRewarded(null);
        home.onRewardedVideoAdClosed();
        idle();
        next(home, QuizAgreement.class);
    }
}
