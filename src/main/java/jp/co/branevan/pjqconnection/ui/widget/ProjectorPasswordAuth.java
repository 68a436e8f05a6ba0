/*
 * Builds the projector password prompt and keeps its input field in a static field, so other code
 * can read the entered text and hide the soft keyboard later. createAuthDialog inflates one of two
 * layouts, wires the caller's OK and Cancel listeners, and makes Enter hide the keyboard and clear
 * focus. Each call replaces the stored field, so getPasswordText and closeInputMethod act on the
 * most recently built dialog. closeInputMethod dereferences that field, so createAuthDialog must
 * have run first or it throws NullPointerException.
 */
package jp.co.branevan.pjqconnection.ui.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.co.branevan.pjqconnection.R;

public class ProjectorPasswordAuth {

    private static EditText passwordText;

    public static EditText getPasswordText() {
        return passwordText;
    }

    public static void closeInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // Hides the keyboard only while the input method reports itself active. It uses the
            // password field's window token, so it closes the keyboard opened for that field.
            if (imm.isActive())
                imm.hideSoftInputFromWindow(getPasswordText().getWindowToken(), 0);
        }
    }
    @SuppressLint("InflateParams")
    public static AlertDialog createAuthDialog(Context context,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener,
                                               int type) {
        View customLayout;
        // A type of 0 selects the pj_pwd_auth_15 layout, and any other value selects pj_pwd_auth.
        if(type == 0) {
            customLayout = LayoutInflater.from(context).inflate(R.layout.pj_pwd_auth_15, null);
        }
        else {
            customLayout = LayoutInflater.from(context).inflate(R.layout.pj_pwd_auth, null);
        }

        AlertDialog dialog = new  AlertDialog.Builder(context)
            .setTitle(R.string.auth_title)
            .setView(customLayout)
            .setPositiveButton(R.string.dailog_ok_btn, positiveListener)
            .setNegativeButton(R.string.dailog_cancel_btn,negativeListener)
            .create();

        // The field can be found before the dialog is shown because it belongs to the inflated
        // layout rather than to views the dialog creates later.
        passwordText = customLayout.findViewById(R.id.password_auth_text);
        passwordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so both the down and the up event of Enter land
                // here and are consumed.
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if(imm.isActive())
                            imm.hideSoftInputFromWindow (v.getApplicationWindowToken(), 0);
                    }
                    v.clearFocus();
                    // Returning true stops Enter from reaching the field, so it is not handled as
                    // an input key. Every other key returns false and keeps its normal handling.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
