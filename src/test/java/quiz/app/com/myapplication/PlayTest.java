/*
 * Plays the live quiz through the screens: home, agreement, questions, then the winner, lost or
 * second-chance screen. It checks the question numbering, the countdown circle, lifeline use on
 * timeout or wrong answers, and back-key quitting. Each test signs in with its own number, and the
 * server decides that player's lifelines.
 */
package quiz.app.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;
import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PlayTest extends AppTest {

    /** From home, plays the live quiz up to its first question. */
    static QuizQuestion play(CurrentGame home) throws Exception {
        // The play button acts on ripple completion, not on a plain click.
        ripple(home.playnow);
        QuizAgreement agreement = next(home, QuizAgreement.class);
        agreement.agree.performClick();
        return next(agreement, QuizQuestion.class);
    }

    /** Answers the live quiz's first two questions right. */
    static QuizQuestion lastQuestion(CurrentGame home) throws Exception {
        QuizQuestion quiz = play(home);
        quiz.answer2.performClick();
        quiz = next(quiz, QuizQuestion.class);
        quiz.answer3.performClick();
        return next(quiz, QuizQuestion.class);
    }

    @Test
    public void playingTheLiveQuizShowsItsFirstQuestionEveryGame() throws Exception {
        QuizQuestion quiz = play(signIn("5550500001"));
        assertEquals("Question 1", quiz.question_number.getText().toString());
        assertEquals("1 - 3", quiz.question_sequence.getText().toString());
        assertEquals("Which planet is known as the Red Planet?", quiz.quiz_question.getText().toString());
        assertEquals("Mars", quiz.answer2.getText().toString());

        quiz.answer2.performClick();
        assertEquals("Question 2", next(quiz, QuizQuestion.class).question_number.getText().toString());

        // A second game starts again at question 1, because agreeing resets the stored counter.
        assertEquals("Question 1", play(signIn("5550500001")).question_number.getText().toString());
    }

    @Test
    public void theCircleCountsDownTheQuizsSecondsAndTimeOutTakesALifeline() throws Exception {
        QuizQuestion quiz = play(signIn("5550500002"));
        // This player starts the quiz with 2 lifelines.
        assertEquals("2", quiz.current_lifeline_textview.getText().toString());
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float left = quiz.mCircleView.getValue();
        // After 1 s of looper time, between 10 and 15 seconds remain.
        assertTrue(left > 10 && left < 15);
        // The circle's text is the integer part of its value, e.g. 14.6 shows "14".
        assertEquals(String.valueOf((int) left), quiz.mCircleView.getText());

        // Letting the countdown run out opens the next question and uses a lifeline, so the count
        // drops from 2 to 1.
        shadowOf(quiz.getMainLooper()).idleFor(Duration.ofSeconds(15));
        QuizQuestion second = next(quiz, QuizQuestion.class);
        assertEquals("Question 2", second.question_number.getText().toString());
        assertEquals("1", second.current_lifeline_textview.getText().toString());
    }

    @Test
    public void aWrongAnswerWithoutLifelinesEndsTheGame() throws Exception {
        QuizQuestion quiz = play(signIn("5550100101"));
        // This player has no lifelines, so one wrong answer ends the game.
        assertEquals("0", quiz.current_lifeline_textview.getText().toString());
        quiz.answer1.performClick();
        BetterLuckNextTime lost = next(quiz, BetterLuckNextTime.class);
        assertEquals("Lifelines 0", lost.lifeline.getText().toString());
        assertEquals("Rs. 300", lost.next_game_prize_1.getText().toString());
        assertEquals("Rs. 500", lost.next_game_prize_2.getText().toString());
        assertEquals("Rs. 700", lost.next_game_prize_3.getText().toString());

        // Each share icon must have a width and end within the screen width, then share a link.
        int[] at = new int[2];
        for (int icon : new int[] {R.id.what_app, R.id.fb_app, R.id.soc_app}) {
            lost.findViewById(icon).getLocationOnScreen(at);
            int width = lost.findViewById(icon).getWidth();
            assertTrue(width > 0 && at[0] + width <= lost.getResources().getDisplayMetrics().widthPixels);
            lost.findViewById(icon).performClick();
            idle();
            Intent share = shadowOf(lost).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(".*: https://quiz-links\\.example/\\w+"));
        }
    }

    @Test
    public void backKeyAsksBeforeQuittingTheQuiz() throws Exception {
        QuizQuestion quiz = play(signIn("5550500003"));
        // Both key down and key up are dispatched, so back handling on either event is exercised.
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SweetAlertDialog && ask.isShowing());
        assertFalse(quiz.isFinishing());
        // Confirming the SweetAlert dialog quits to home.
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        next(quiz, CurrentGame.class);
    }

    @Test
    public void answeringTheLastQuestionWinsAndIsRecorded() throws Exception {
        QuizQuestion quiz = lastQuestion(signIn("5550500004"));
        quiz.answer1.performClick();
        QuizWinner winner = next(quiz, QuizWinner.class);

        assertEquals("INR 300", winner.prize_disp.getText().toString());
        String hours = winner.quiz_time_disp.getText().toString();
        assertTrue(hours, hours.matches("\\d+ hrs to \\d+ hrs"));
        // The next quiz is "Today" when its start hour is not yet past the current hour, otherwise
        // "Tomorrow".
        boolean today = Integer.parseInt(hours.split(" ")[0]) >= LocalTime.now().getHour();
        assertEquals(today ? "Today" : "Tomorrow", winner.day_of_next_quiz.getText().toString());

        winner.rippleView.performClick();
        Intent share = shadowOf(winner).getNextStartedActivity();
        // The share text must end with the player's stored UserID.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("earn_money_by_quiz.php?id=" + pref("UserID")));

        // After the win, home shows Rs.200 and 1 win for this player.
        CurrentGame home = signIn("5550500004");
        assertEquals("Rs.200", home.user_winning_amount.getText().toString());
        assertEquals("1", home.total_winnings.getText().toString());
    }

    @Test
    public void aWrongLastAnswerTakesALifelineOrEndsTheGame() throws Exception {
        QuizQuestion last = lastQuestion(signIn("5550500005"));
        // This player has a lifeline, so a wrong last answer still reaches the winner screen, and
        // home then shows 1 lifeline.
        last.answer4.performClick();
        idle();
        next(last, QuizWinner.class);
        assertEquals("Lifelines: 1", signIn("5550500005").lifeline.getText().toString());

        // The 0-lifeline player answering the last question wrongly ends on the lost screen.
        last = lastQuestion(signIn("5550100101"));
        last.answer4.performClick();
        next(last, BetterLuckNextTime.class);
    }

    @Test
    public void leavingOrAnsweringBeforeTheLifelinesLoadStartsNoTimerLater() throws Exception {
        CurrentGame home = signIn("5550500006");
        ripple(home.playnow);
        next(home, QuizAgreement.class).agree.performClick();
        // The QuizQuestion start is drained so that the later null check sees only new starts.
        shadowOf(home).getNextStartedActivity();
        ActivityController<QuizQuestion> left = Robolectric.buildActivity(QuizQuestion.class).create();
        // Destroying a question screen right after create, before lifelines load, must hide its
        // dialog.
        left.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After 20 s of looper time nothing has started, so no countdown timer outlived the
        // screen.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(home).getNextStartedActivity());

        QuizQuestion early = Robolectric.buildActivity(QuizQuestion.class).create().get();
        // Answering before the lifelines load still moves on to the next question.
        early.answer2.performClick();
        next(early, QuizQuestion.class);
    }

    @Test
    public void secondChanceLeadsToTheLostScreen() {
        SecondChance chance = start(SecondChance.class);
        // Share-now must lead to the lost screen exactly once.
        ShadowDialog.getLatestDialog().findViewById(R.id.sharenow).performClick();
        next(chance, BetterLuckNextTime.class);
        assertNull(shadowOf(chance).getNextStartedActivity());

        chance = start(SecondChance.class);
        // Cancelling the dialog must also lead to the lost screen.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        next(chance, BetterLuckNextTime.class);
    }
}
