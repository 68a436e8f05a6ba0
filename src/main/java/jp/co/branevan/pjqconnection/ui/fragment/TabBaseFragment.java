/*
 * Shared logic for tabs that open a presentation or a remote-control screen on the connected
 * projector after checking its password. showView picks the path: 0 authenticates the presentation
 * through PJApplication and expects the result later as a projector notice, while any other value
 * runs a PJRemoteControl password check on a background Handler. Results come back as
 * CONNECT_AUTH_* messages on mHandler, which a subclass must assign, and creatAsyncHandler must
 * run before the remote-control path posts work. mShowView and mProjectorPWD keep the pending
 * request so the result handler can save the password and open the right screen.
 */
package jp.co.branevan.pjqconnection.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.pjqconnection.ui.activity.UtilRemoteControlActivity;
import jp.co.branevan.pjqconnection.ui.widget.ProjectorPasswordAuth;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projectorcommand.PJRemoteControl;

public class TabBaseFragment extends Fragment {

    /**
     * Password and view kind of the latest auth attempt; the subclass's result handler reads them
     * after the answer arrives.
     */
    String mProjectorPWD = null;
    int mShowView = 0;

    /**
     * Message codes for mHandler; the auth code here sends CONNECT_AUTH_OK, CONNECT_AUTH_ERR and
     * CONNECT_AUTH_NONE.
     */
    static final int CONNECT_OVER = 0;
    static final int CONNECT_ERROR = 1;
    static final int CONNECT_EXCEED_MAX_LIMITS = 2;
    static final int CONNECT_DISABLE = 3;
    static final int CONNECT_AUTH_OK = 4;          // PROJECTOR AUTH OK, Start projection
    static final int CONNECT_AUTH_ERR = 5;         // PROJECTOR AUTH ERR, Show AUTH Error Dialog
    static final int CONNECT_AUTH_NONE = 6;        // PROJECTOR AUTH failed otherwise, show error dialog
    static final int MODERATOR_RUN = 7;
    static final int MODERATOR_EXIT = 8;
    private PJRemoteControl mRemoteControl = null;
    private AlertDialog mAuthDialog = null;
    /**
     * True while an auth is pending; it stops a second remote-control check from being queued and
     * tells the notice handler that a presentation result is awaited.
     */
    boolean isMetuxLockedAuth = false;
    /**
     * Assigned by a subclass; authPWDRun posts its result here, so it must be set before that
     * runnable runs.
     */
    Handler mHandler;
    private Handler mAsyncHand = null;
    private String TAG = "TabDevicesFragment";

    static Handler Status_Handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void creatAsyncHandler() {
        Log.i(this.TAG, "creatAsyncHandler");
        // Binds to the application's shared HandlerThread looper, so the blocking password command
        // in authPWDRun stays off the UI thread.
        this.mAsyncHand = new Handler(PJApplication.getMyHandlerThread().getLooper()); // Asynchronous processing Handler
    }

    /**
     * startPresent or RemoteControl
     *
     * @param mainActivity mainActivity
     */
    void startViewActivity(MainViewGroupActivity mainActivity, final PJApplication pjApplication, final Context context, final String projectorPWD, final int showView) {
        // Only 0 and 2 open anything: 0 starts the presentation in the activity, and 2 opens the
        // remote control for the current device's IP, not full screen.
        if (showView == 0) {
            mainActivity.presentStart();
        } else if (showView == 2) {
            Intent intent = new Intent(context, UtilRemoteControlActivity.class);
            intent.putExtra("IP Address", pjApplication.getCurConnectDevice().getIp());
            intent.putExtra("full_screen", false);
            context.startActivity(intent);
        }
    }

    /**
     * Projector Auth(presentation or RemoteControl)
     *
     * @return presentation auth result, true for RemoteControl
     */
    boolean startAuthView(MainViewGroupActivity mainActivity, final PJApplication pjApplication, final Context context, DeviceInfo pjDevice, int showView) {
        String pjpassword;
        // The presentation view (0) checks the network password; every other view checks the
        // control password stored on the device.
        if (showView == 0) {
            pjpassword = pjDevice.getNetworkPassword();
        } else {
            pjpassword = pjDevice.getPJControlPassword();
        }
        return startAuth(mainActivity, pjApplication, pjDevice.getIp(), pjpassword, showView);
    }

    private boolean startAuth(MainViewGroupActivity mainActivity, final PJApplication pjApplication, String address, String password, int showView) {
        // Stored before branching so the result handler knows what was requested and which
        // password to save.
        mShowView = showView;
        mProjectorPWD = password;
        // The remote-control path returns true right away, because its real outcome arrives later
        // through mHandler.
        boolean srMac = true;
        if (showView == 0) {                                       //execute presentation
            // The presentation result arrives as a projector notice, which consumes this flag; it
            // may come on the SDK's thread before projectorPWDRFBAuth returns, so set it first.
            isMetuxLockedAuth = true;
            srMac = pjApplication.projectorPWDRFBAuth();
        } else {
            // A new PJRemoteControl is made for each attempt, bound to this address and password.
            mRemoteControl = new PJRemoteControl(address, password);
            // A request made while another auth is pending posts nothing and shows no progress.
            if (!isMetuxLockedAuth) {
                startProgressDialog(mainActivity);
                // Removing any queued copy before posting keeps at most one pending authPWDRun.
                mAsyncHand.removeCallbacks(authPWDRun);
                mAsyncHand.post(authPWDRun);
            }
        }
        return srMac;
    }

    /**
     * Auth of PJ
     */
    private Runnable authPWDRun = new Runnable() {

        @Override
        public void run() {
            // Set on the background thread so requests arriving during the blocking command are
            // skipped by startAuth.
            isMetuxLockedAuth = true;

            int ret = -1;
            if (mShowView != 0) {
                Log.i(TAG, "commandAuthPassword start");
                // Result codes map as follows: 1 and 3 mean success, 2 means wrong password (the
                // password dialog reopens), and anything else means failure; for example, ret 3
                // sends CONNECT_AUTH_OK.
                ret = mRemoteControl.commandAuthPassword();//commandAuthPassword

                if (ret == 1) {                               //AUTH OK
                    mHandler.sendEmptyMessage(CONNECT_AUTH_OK);
                } else if (ret == 2) {                        //AUTH ERR
                    if (mHandler == null) {
                        Log.i(TAG, "authPWDRun");
                    }
                    mHandler.sendEmptyMessage(CONNECT_AUTH_ERR);
                } else if (ret == 3) {
                    mHandler.sendEmptyMessage(CONNECT_AUTH_OK);
                } else {
                    mHandler.sendEmptyMessage(CONNECT_AUTH_NONE);
                }
            } else {
                // For the presentation view no command is sent, and success is reported directly.
                mHandler.sendEmptyMessage(CONNECT_AUTH_OK);
            }
            // Cleared only after the result message has been posted.
            isMetuxLockedAuth = false;
        }
    };

    /**
     * close Auth Dialog
     *
     * @param context context
     */
    void closeAuthDialog(Context context) {
        if (null != mAuthDialog) {
            // Hides the soft keyboard before dismissing the dialog.
            ProjectorPasswordAuth.closeInputMethod(context);
            mAuthDialog.dismiss();
            mAuthDialog = null;
        }
    }

    /**
     * show the projector password dialog
     *
     * @param context context
     * @param showView showView
     */
    void createAuthDialog(final MainViewGroupActivity mainActivity, final PJApplication pjApplication, final Context context, final int showView,
                          PresentationManager presentationManager) {
        DialogInterface.OnClickListener posiClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                closeAuthDialog(context);                                                             // close Auth input dialog
                // Surrounding whitespace is trimmed from the typed password before it is used or
                // stored.
                String projectorPWD = ProjectorPasswordAuth.getPasswordText().getText().toString().trim(); // get password

                mShowView = showView;
                mProjectorPWD = projectorPWD;

                // For the presentation view, the flag is set before ChangePresenPsWd so the
                // projector notice that follows is read as the auth result; other views re-enter
                // startAuth with the typed password.
                if (mShowView == 0) {
                    isMetuxLockedAuth = true;
                    presentationManager.ChangePresenPsWd(0, projectorPWD, 16, pjApplication.getCurConnectDevice().getIp());   //execute presentation
                } else {
                    startAuth(mainActivity, pjApplication, pjApplication.getCurConnectDevice().getIp(), projectorPWD, showView);
                }
            }
        };

        DialogInterface.OnClickListener negaClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling clears the pending flag so the next request is not blocked.
                mAuthDialog.cancel();
                mAuthDialog = null;
                if (isMetuxLockedAuth) {
                    isMetuxLockedAuth = false;
                }
            }
        };

        // Any earlier dialog is cancelled first so only one password dialog is open, and its
        // pending flag is cleared with it.
        if (mAuthDialog != null) {
            mAuthDialog.cancel();
            mAuthDialog = null;

            if (isMetuxLockedAuth) {
                isMetuxLockedAuth = false;
            }
        }
        mAuthDialog = ProjectorPasswordAuth.createAuthDialog(context, posiClickListener, negaClickListener, showView);
        mAuthDialog.show();
    }

    /**
     * call the startProgressDialog of the parent activity
     *
     * @param mainActivity mainActivity
     */
    void startProgressDialog(MainViewGroupActivity mainActivity) {
        if (mainActivity != null) {
            mainActivity.showProgressDialog();
        }
    }

    /**
     * call the stopProgressDialog of the parent activity
     *
     * @param mainActivity mainActivity
     */
    void stopProgressDialog(MainViewGroupActivity mainActivity) {
        if (mainActivity != null) {
            mainActivity.closeDialog();
        }
    }

    /**
     * show message dialog
     *
     * @param context  Context
     * @param msg      dialog message
     * @param listener The callback that will run
     */
    void createAlertDialog(Context context, String title, String msg,
                           DialogInterface.OnClickListener listener) {
        AlertDialogManager.MessageDialogArgs messageDialogArgs = new AlertDialogManager.MessageDialogArgs();
        // The title is set only when it is non-empty; the message, the OK label and the
        // no-outside-touch setting are always applied.
        if (!StringUtility.isEmpty(title)) {
            messageDialogArgs.setTitle(title);
        }
        messageDialogArgs.setMessage(msg);
        messageDialogArgs.setCanceledOnTouchOutside(false);
        messageDialogArgs.setPositiveListener(listener);
        messageDialogArgs.setPositiveText(R.string.dailog_ok_btn);
        AlertDialogManager.showOneButtonMessageDialog(context, messageDialogArgs);
    }

}
