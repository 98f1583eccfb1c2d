/*
 * Shows a second-chance dialog straight over this otherwise empty activity, which never sets a
 * content view. The dialog uses a flip effect, a custom layout and a transparent background.
 * Tapping the layout's button or cancelling the dialog both lead to BetterLuckNextTime and finish
 * this activity.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

public class SecondChance extends Activity {
    Context mContext;
    SharedPreferences sp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;

            final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(mContext);
            Effectstype effect = Effectstype.Fliph;
            dialog
                    .isCancelableOnTouchOutside(true)
                    .withTitle(null)
                    .withMessage(null)
                    .withEffect(effect)
                    .withDialogColor(Color.parseColor("#00ffffff"))
                    .setCustomView(R.layout.custom_alert3, mContext)
                    .show();
        // A transparent window background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogButton = dialog.findViewById(R.id.sharenow);
        dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(SecondChance.this, BetterLuckNextTime.class);
                    startActivity(intent);
                    finish();
                }
            });
        // Cancelling by back or by a touch outside takes the same route as the button, so every
        // exit leads to BetterLuckNextTime.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                dialog.cancel();
                Intent intent = new Intent(SecondChance.this, BetterLuckNextTime.class);
                startActivity(intent);
                finish();
            }
        });
            dialog.show();

    }
}
