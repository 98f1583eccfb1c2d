package quiz.app.com.myapplication;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void signedInPlayerSeesProfileAndLiveQuiz() throws Exception {
        CurrentGame home = signIn("5550100102");
        assertEquals("Meera", home.name_text.getText().toString());
        assertEquals("Rs.120", home.user_winning_amount.getText().toString());
        assertEquals(View.VISIBLE, home.playnow.getVisibility());
        assertEquals("Live game", home.next_game_text.getText().toString());
        assertEquals("Rs. 200", home.next_game_prize_ammount.getText().toString());
    }
}
