/*
 * Lets the user edit the network and PJ control passwords passed in through the launching intent,
 * and returns them as the activity result. initialization copies the intent extras into the two
 * password fields and fills each input with a fixed-length row of asterisks when a password is
 * set. The text watchers are attached only afterwards; they copy every later edit back into those
 * fields and mark the device settings as changed. Leaving through the back button or the back key
 * packs the current field values into a result intent with code 16 before finishing.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Objects;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;

public class PasswordSettingActivity extends LiveViewerCustomActivity implements View.OnClickListener {
    private EditText networkEdit;
    private EditText pjcontrolEdit;

    /**
     * The plain password values that are returned to the caller. They start as the intent extras
     * and are rewritten by the text watchers, while the inputs may show only the asterisk mask.
     */
    private String networkPassword = "";
    private String pjcontrolPassword = "";

    private ImageButton backBtn = null;
    private TextView titleTxt = null;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PJApplication.AppLog(101, "Password: onCreate", false);

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setContentView(R.layout.password_setting);

        // Order matters here. Views must be bound before initialization writes to them, and
        // listeners are attached last so that the masking setText calls do not reach the watchers
        // or flag a settings change.
        this.bindViews();

        this.initialization();

        this.initlistener();
    }

    @Override
    protected void onResume() {
        PJApplication.AppLog(101, "Password: onResume", false);
        super.onResume();
        // When the application reports that it is running in the background, the screen closes on
        // resume instead of showing again.
        if (mPjApplication.isRunInBackground()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        PJApplication.AppLog(101, "Password: onPause", false);
        super.onPause();

        // Pairs with the slide_up entry transition in onCreate, so the screen slides down as it
        // leaves.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    protected void onDestroy() {
        PJApplication.AppLog(101, "Password: onDestroy", false);
        backBtn.setOnClickListener(null);
        networkEdit.addTextChangedListener(null);
        networkEdit.setOnClickListener(null);
        networkEdit.setOnKeyListener(null);
        pjcontrolEdit.addTextChangedListener(null);
        pjcontrolEdit.setOnKeyListener(null);

        super.onDestroy();
    }


    /**
     * Bind views.
     */
    private void bindViews() {
        networkEdit = findViewById(R.id.network_password_content);
        pjcontrolEdit = findViewById(R.id.pjcontrol_password_content);

        backBtn = findViewById(R.id.back);
        titleTxt = findViewById(R.id.title);
    }

    /**
     * Initialization.
     */
    private void initialization() {
        final Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        boolean authError = intent.getBooleanExtra("AuthError", false);

        // Both extras are expected to be present. A missing network password fails on equals below
        // unless authError replaced it, and a missing PJ control password makes requireNonNull
        // throw.
        networkPassword = intent.getStringExtra("networkPassword");
        pjcontrolPassword = intent.getStringExtra("pjcontrolPassword");
        // after an authentication error the network password has to be entered again
        if (authError) {
            networkPassword = "";
            networkEdit.requestFocus();
        }

        // a set password is shown masked, never in plain text
        if (!networkPassword.equals("")) {
            // The mask is 15 asterisks. NetworkPasswordEditListener treats the 14-asterisk text
            // left after one deletion as a request to clear the password.
            networkEdit.setText("***************");
        }

        if (!Objects.requireNonNull(pjcontrolPassword).equals("")) {
            // The mask is 32 asterisks. PjcontrolPasswordEditListener reacts to the 31-asterisk
            // text left after one deletion.
            pjcontrolEdit.setText("********************************");
        }

        titleTxt.setText(R.string.pass_word);
    }

    /**
     * Initlistener.
     */
    private void initlistener() {
        backBtn.setOnClickListener(this);

        networkEdit.addTextChangedListener(new NetworkPasswordEditListener());

        networkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field empties it. The clear fires NetworkPasswordEditListener with
                // empty text, so networkPassword becomes empty as well and the settings are
                // flagged as changed.
                networkEdit.getEditableText().clear();
            }
        });

        networkEdit.setOnKeyListener(new FocusClear());

        pjcontrolEdit.addTextChangedListener(new PjcontrolPasswordEditListener());

        pjcontrolEdit.setOnKeyListener(new FocusClear());
    }

    /**
     * On key down.
     *
     * @param keyCode the key code
     * @param event   the event
     * @return true, if successful
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the back button. The event is still passed on to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultForActivity();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * On click.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            setResultForActivity();
            finish();
        }
    }

    /**
     * Sets the result for activity.
     */
    private void setResultForActivity() {
        Intent data = new Intent();
        data.putExtra("networkPassword", networkPassword);
        data.putExtra("pjcontrolPassword", pjcontrolPassword);

        // The caller receives result code 16. The extras carry the plain passwords, or the
        // unchanged intent values if nothing was edited; the network one is empty after an
        // authentication error.
        setResult(16, data);
    }

    /**
     * Keeps the PJ control password in sync with its input field.
     */
    private class PjcontrolPasswordEditListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable temp) {
            // deleting one character from the mask clears the whole password
            if (temp.toString().equals("*******************************")) {
                // Clearing the editable re-enters this watcher with empty text, which takes the
                // else branch and stores an empty password again.
                pjcontrolEdit.getEditableText().clear();
                pjcontrolPassword = "";
                temp.clear();
            } else {
                // Any other text, including asterisks the user typed, becomes the password as it
                // stands.
                pjcontrolPassword = temp.toString();
            }
            // Every edit made after the listeners are attached, including the clears above, marks
            // the device settings as changed.
            if (!DevicesPJSettingActivity.ChangeSettingFlag) {
                DevicesPJSettingActivity.ChangeSettingFlag = true;
            }
        }

    }

    /**
     * Keeps the network password in sync with its input field.
     */
    private class NetworkPasswordEditListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable temp) {

            // deleting one character from the mask clears the whole password
            if (temp.toString().equals("**************")) {
                networkEdit.getEditableText().clear();
                networkPassword = "";
                temp.clear();
            } else {
                // For example, typing "abc" into an empty field stores "abc". Deleting one
                // character from the 15-asterisk mask leaves 14 asterisks and takes the branch
                // above instead.
                networkPassword = temp.toString();
            }

            if (!DevicesPJSettingActivity.ChangeSettingFlag) {
                DevicesPJSettingActivity.ChangeSettingFlag = true;
            }
        }

    }

    /**
     * The Class FocusClear.
     */
    private static class FocusClear implements View.OnKeyListener {

        /**
         * On key.
         *
         * @param v       the view
         * @param keyCode the key code
         * @param event   the event
         * @return true, if successful
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Any event carrying the Enter key code, down or up, removes focus from the field,
            // hides the soft keyboard, and is consumed by returning true. Other keys return false,
            // so the field handles them normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                v.clearFocus();
                InputMethodManager in = (InputMethodManager) v.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (Objects.requireNonNull(in).isActive()) {
                    in.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //隐藏软键盘
                }

                return true;
            }

            return false;
        }

    }

}
