/*
 * Builds a spinner progress dialog through a static factory, which is the only way to get one
 * because the constructor is private. The message comes from a string resource, and neither Back
 * nor a touch outside dismisses the dialog.
 */
package jp.co.branevan.pjqconnection.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

import jp.co.branevan.pjqconnection.R;


public class MyProgressDialog extends ProgressDialog {

    private MyProgressDialog(Context context) {
        super(context);
    }

    public static MyProgressDialog createDialog(Context context) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialog.setMessage(context.getResources().getString(R.string.progress_msg));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
