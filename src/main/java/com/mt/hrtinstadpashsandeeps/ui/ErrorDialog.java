/*
 * Shows a modal error dialog with a title, a message and a dismiss button, built new on each call.
 */
package com.mt.hrtinstadpashsandeeps.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mt.hrtinstadpashsandeeps.R;

public class ErrorDialog {

    Dialog dialog;
    TextView messageText,titleText, dismissButton;

    public void showErrorDialog(Context context, String title, String message) {
        dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; only the dismiss button
        // closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_dialog_error);
        dialog.show();

        messageText = dialog.findViewById(R.id.textview);
        titleText = dialog.findViewById(R.id.cdd);
        dismissButton = dialog.findViewById(R.id.DismissDialogButton);

        // Concatenating with "" turns a null message or title into the text "null".
        messageText.setText(""+ message);
        titleText.setText("" + title);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
