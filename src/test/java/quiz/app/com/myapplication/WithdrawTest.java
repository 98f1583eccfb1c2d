/*
 * Checks the withdraw flow. Home opens the UPI screen only for a loaded balance of at least 200. A
 * valid UPI id sends one withdraw request, and home shows the success toast only once. The app's
 * own log lines of the request URL are used to see what was sent.
 */
package quiz.app.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WithdrawTest extends AppTest {

    /** The withdraw requests that the app sent, as it logs them. */
    static List<String> withdrawUrls() {
        List<String> urls = new ArrayList<>();
        // The app logs each request URL under the tag "the url is"; only withdraw calls are kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("the url is")) {
            if (item.msg.contains("call_type=withdraw_request")) urls.add(item.msg);
        }
        return urls;
    }

    @Test
    public void aValidUpiIdSendsTheRequestAndHomeShowsTheMessage() throws Exception {
        CurrentGame home = signIn("5550100100");
        home.withdraw_cash.performClick();
        Upi_Activity upi = next(home, Upi_Activity.class);
        // The balance passed from home is shown as "Rs." plus the amount.
        assertEquals("Rs.250", upi.current_balance_tv.getText().toString());

        upi.email.setText("player@upi");
        ripple(upi.rippleView);
        // The request carries user_id 1 and the id URL-encoded, so "@" becomes "%40".
        assertTrue(withdrawUrls().get(0).endsWith("call_type=withdraw_request&user_id=1&email=player%40upi"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof SweetAlertDialog && done.isShowing());
        upi.email.setText("playerupi");
        // A second, malformed id while the done dialog is showing must set an error and send
        // nothing: the count stays at 1.
        ripple(upi.rippleView);
        assertNotNull(upi.email.getError());
        assertEquals(1, withdrawUrls().size());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        next(upi, CurrentGame.class);
        // Confirming the dialog returns to home, which shows the success toast.
        assertEquals("Your Withdrawal request has been sent successfully. ", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A fresh home after resetting toasts shows none, so the message appears only once.
        CurrentGame again = start(CurrentGame.class);
        assertEquals("Asha", again.name_text.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idsTheCodeRefusesShowTheErrorAndSendNothing() throws Exception {
        // Each id here must be refused, including the empty one.
        for (String id : new String[] {"ab@upi", "a.b@upi", "player@u", "playerupi", ""}) {
            // The extras stand in for what home passes: a balance of 250 and user id "1".
            Intent intent = new Intent().putExtra("current_balance", 250).putExtra("user_id", "1");
            Upi_Activity upi = start(Upi_Activity.class, intent.setClassName("quiz.app.com.myapplication", Upi_Activity.class.getName()));
            upi.email.setText(id);
            ripple(upi.rippleView);
            assertNotNull(id, upi.email.getError());
            assertTrue(id, withdrawUrls().isEmpty());
        }
    }

    @Test
    public void withdrawNeedsALoadedBalanceOf200() throws Exception {
        CurrentGame home = signIn("5550100102");
        home.withdraw_cash.performClick();
        // This player's balance is Rs.120, below 200, so nothing opens.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The screen is only created, not fully set up, so no balance has loaded and the click
        // opens nothing.
        CurrentGame loading = Robolectric.buildActivity(CurrentGame.class).create().get();
        loading.withdraw_cash.performClick();
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
