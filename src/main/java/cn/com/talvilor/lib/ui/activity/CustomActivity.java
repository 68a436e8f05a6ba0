/*
 * Registers each instance with CustomApplication in onCreate and removes it in onDestroy. The
 * application must therefore be a CustomApplication, or both casts throw ClassCastException.
 */
package cn.com.talvilor.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.talvilor.lib.application.CustomApplication;

/**
 * Base activity: it is kept in the application's activity stack from onCreate to onDestroy.
 */
public class CustomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CustomApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CustomApplication) getApplication()).removeActivityFromStack(this);
    }

    /**
     * @return false once the activity is finishing or destroyed
     */
    public boolean isVaild() {
        // isFinishing turns true after finish() while the activity still exists, and isDestroyed
        // turns true after onDestroy; either one makes the result false.
        return !isFinishing() && !isDestroyed();
    }
}
