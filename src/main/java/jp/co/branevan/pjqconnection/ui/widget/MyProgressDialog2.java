/*
 * Shows a spinner dialog whose width is 80% of the screen's shorter side, and closes it on
 * request. onCreateDialog builds a plain Dialog instead of using the DialogFragment lifecycle and
 * keeps it in CustomDialog. onCloseDialog dismisses that dialog and clears the field. The cancel
 * button calls onCloseDialog, and so does the start of every onCreateDialog, so one instance never
 * has two of its dialogs on screen.
 */
package jp.co.branevan.pjqconnection.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import jp.co.branevan.pjqconnection.R;

public class MyProgressDialog2 extends DialogFragment {

    /**
     * Holds the dialog that is currently shown, or null when there is none. It is set in
     * onCreateDialog and reset in onCloseDialog.
     */
    private Dialog CustomDialog = null;

    /**
     * Private, so instances come only from newInstance.
     */
    private MyProgressDialog2() {}

    public static MyProgressDialog2 newInstance() {
        return new MyProgressDialog2();
    }
    /**
     * Creates and shows a new dialog on every call. showCancelButton shows the cancel button; without it,
     * only onCloseDialog can close the dialog.
     */
    public void onCreateDialog(final Context context, boolean showCancelButton) {
        // Closing first means a repeated call replaces the visible dialog instead of stacking a
        // second one.
        onCloseDialog();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int mScreenWidth  = displayMetrics.widthPixels;
        int mScreenHight = displayMetrics.heightPixels;
        int dialogWidth=0;
        // Basing the width on the shorter side makes it fit in either orientation. Example: a
        // 1920x1080 landscape screen gives (int)(1080 * 0.8) = 864 pixels.
        if(mScreenWidth >= mScreenHight) {
            dialogWidth = (int)(mScreenHight * 0.8);
        }
        else {
            dialogWidth = (int)(mScreenWidth * 0.8);
        }
        CustomDialog = new Dialog(context);
        CustomDialog.setContentView(R.layout.my_progress);
        CustomDialog.setCancelable(false);
        CustomDialog.setCanceledOnTouchOutside(false);
        TextView tv = CustomDialog.findViewById(R.id.progress_title);
        tv.setText(context.getResources().getString(R.string.progress_msg));
        Button btn = CustomDialog.findViewById(R.id.progress_cancel_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Cancel", Toast.LENGTH_LONG).show();
                onCloseDialog();
            }
        });
        if(showCancelButton) {
            btn.setVisibility(View.VISIBLE);
        }
        else {
            btn.setVisibility(View.GONE);
        }
        // requireNonNull throws NullPointerException if the dialog has no window, so the null
        // check below only guards the attributes object.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(CustomDialog.getWindow()).getAttributes();
        if (layoutParams != null) {
            layoutParams.width = dialogWidth;
            CustomDialog.getWindow().setAttributes(layoutParams);
        }
        CustomDialog.show();
    }
    public void onCloseDialog() {
        if (CustomDialog != null) {
            CustomDialog.dismiss();
            CustomDialog = null;
        }
    }
}
