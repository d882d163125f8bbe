/*
 * Shows and hides a non-cancelable dialog that holds a progress bar; showDialog must run before
 * dismissDialog, which uses the dialog showDialog created.
 */
package com.mt.hrtinstadpashsandeeps.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.mt.hrtinstadpashsandeeps.R;

public class LoadingDialog {

    Dialog dialog;
    ProgressBar progressBar;

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Each call makes a new dialog and replaces the field, so dismissDialog closes only the latest
     * one.
     */
    public void showDialog(Context context) {
        dialog = new Dialog(context,R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing title bar.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.show();
        progressBar = dialog.findViewById(R.id.main_progress);
        progressBar.setVisibility(View.VISIBLE);
    }
}
