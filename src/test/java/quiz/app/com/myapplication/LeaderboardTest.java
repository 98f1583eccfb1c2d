/*
 * Opens the leaderboard from home and checks both tabs against the same server the app uses.
 * Expected names, wins and amounts are fetched here with JSONObjectParser, not written into the
 * test. It also checks that back and the back arrow return to CurrentGame.
 */
package quiz.app.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

public class LeaderboardTest extends AppTest {

    /**
     * Passing null for both the recycled view and the parent makes Adapter inflate a fresh row,
     * because it inflates with attachToRoot false.
     */
    static String row(ListAdapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void bothTabsListWhatTheServerAnswers() throws Exception {
        CurrentGame home = signIn("5550600001");
        home.leader_board_box.performClick();
        WinnerList board = next(home, WinnerList.class);

        // The local server on port 8089 answers a JSON object of parallel arrays such as name and
        // number_of_wins.
        JSONObject allTime = new JSONObjectParser().getJSONFromUrl("http://127.0.0.1:8089/quiz/picker/call.php?call_type=a_all_time_winners");
        assertEquals(allTime.getJSONArray("name").getString(0), board.first_cup_name.getText().toString());
        // The podium shows the win count followed by " wins", e.g. "4" becomes "4 wins".
        assertEquals(allTime.getJSONArray("number_of_wins").getString(1) + " wins", board.second_cup_wins.getText().toString());
        assertEquals(allTime.getJSONArray("name").getString(2), board.third_cup_name.getText().toString());
        ListAdapter rows = board.list.getAdapter();
        assertEquals(allTime.getJSONArray("name").length(), rows.getCount());
        assertEquals(allTime.getJSONArray("name").getString(0), row(rows, 0, R.id.winner_name));

        board.last_game.performClick();
        // The last-game tab hides the podium layout.
        assertEquals(View.GONE, board.winnerlayout.getVisibility());
        JSONObject last = new JSONObjectParser().getJSONFromUrl("http://127.0.0.1:8089/quiz/picker/call.php?call_type=retrive_winners_of_last_quiz");
        rows = board.list.getAdapter();
        assertEquals(last.getJSONArray("name").length(), rows.getCount());
        assertEquals(last.getJSONArray("name").getString(0), row(rows, 0, R.id.winner_name));
        // Amounts in this tab are shown as "Rs. " plus the server value.
        assertEquals("Rs. " + last.getJSONArray("winning_amount").getString(0), row(rows, 0, R.id.winner_amount));

        board.all_time.performClick();
        assertEquals(View.VISIBLE, board.winnerlayout.getVisibility());
        // Back on the all-time tab, the podium returns and the rows show win counts instead of
        // amounts.
        assertTrue(row(board.list.getAdapter(), 0, R.id.winner_amount).endsWith(" wins"));

        board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key must start CurrentGame; the back arrow must do the same.
        next(board, CurrentGame.class);
        board.findViewById(R.id.backarrow).performClick();
        assertEquals(CurrentGame.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }
}
