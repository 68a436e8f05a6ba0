/*
 * Reads two static fields set before it starts: License_Key picks the title and text, and
 * First_Flag picks between the agree/disagree buttons and a back button. Every click ends in
 * finish(). Only agree first records the first start as done, clears First_Flag and opens
 * MainViewGroupActivity.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.co.branevan.pjqconnection.R;

/**
 * The licence agreement ("license_Agree") or the open-source licences ("License"), as License_Key
 * says. On the first start (First_Flag) the agreement must be agreed to: agreeing is remembered and
 * opens the main screen; declining or back ends the app, so the next start asks again. Opened from
 * the settings, it only shows the text.
 */
public class LicenseActivity extends LiveViewerCustomActivity implements View.OnClickListener {
    /**
     * Static, so it must be set before the activity starts, and it stays set for later starts in
     * the same process.
     */
    public static boolean First_Flag = false;
    public static String License_Key = "license_Agree";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setContentView(R.layout.license);

        // Any key other than exactly "License", including the default, shows the agreement.
        boolean isAgreement = !"License".equals(License_Key);
        ((TextView) findViewById(R.id.title)).setText(isAgreement ? R.string.license_Agree : R.string.open_source_license);
        ((TextView) findViewById(R.id.license_text)).setText(isAgreement ? R.string.license_text : R.string.open_source_text);

        ImageButton backBtn = (ImageButton) findViewById(R.id.back_rect);
        if (First_Flag) {
            findViewById(R.id.agree_btn).setOnClickListener(this);
            findViewById(R.id.disagree_btn).setOnClickListener(this);
        } else {
            findViewById(R.id.license_buttons).setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agree_btn) {
            mPjApplication.getConfiguration().setInitial_Startup(true);
            // Cleared so that a later open shows only the text; disagree and back skip this block
            // and just finish.
            First_Flag = false;
            startActivity(new Intent(this, MainViewGroupActivity.class));
        }
        finish();
    }
}
