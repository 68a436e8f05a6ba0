/*
 * Provides a base screen that runs projector password authentication before opening either a
 * presentation screen or a remote-control screen. While the screen is resumed it also listens for
 * projector notices and device discovery. Authentication takes one of two routes, chosen by the
 * view code. Code 0 goes through the application's own authentication or a password change, and
 * the outcome comes back as projector notices. Any other code runs a password command on the
 * application's shared handler thread. Both routes report by sending message codes to cusHand on
 * the main thread, which closes the progress dialog and then re-prompts, saves the password and
 * opens the target screen, or shows an error. The volatile flag isMetuxLockedAuth is shared by
 * both routes and marks an authentication as in flight. Subclasses fill in startPresent,
 * doStartCaptureResult and doProjectorNotice.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.talvilor.lib.ui.activity.CustomActivity;
import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.ui.event.PJDiscoveryListener;
import jp.co.branevan.pjqconnection.ui.widget.MyProgressDialog;
import jp.co.branevan.pjqconnection.ui.widget.ProjectorPasswordAuth;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;
import jp.co.branevan.projectorcommand.PJDiscovery;
import jp.co.branevan.projectorcommand.PJRemoteControl;
import jp.co.branevan.projectorcommand.PJRemoteControlConstants;

public class LiveViewerCustomActivity extends CustomActivity implements PJDiscoveryListener.DiscoveryDevice {
    public static final String ACTIVITY_ACTION = "action from";
    /**
     * Message codes posted to cusHand. CUSTOM_OVER has no case in the handler, and
     * CUSTOM_AUTH_FORMAT_ERROR and both CUSTOM_SET_VERIFY codes only close the progress dialog.
     */
    public static final int CUSTOM_OVER = 0;
    public static final int CUSTOM_ERROR = 1;
    public static final int CUSTOM_EXCEED_MAX_LIMITS = 2;
    public static final int CUSTOM_DISABLE = 3;
    public static final int CUSTOM_AUTH_ERROR = 4;
    public static final int CUSTOM_AUTH_OK = 5;
    public static final int CUSTOM_AUTH_NONE = 6;
    public static final int CUSTOM_AUTH_FORMAT_ERROR = 7;
    public static final int CUSTOM_SET_VERIFY_SUCCESS = 8;
    public static final int CUSTOM_SET_VERIFY_FAIL = 9;
    public static final int MODERATOR_MODE_RUNNING = 10;
    public static final int MODERATOR_MODE_EXIT = 11;
    public static final int PROJECTION_AUTHORITY = 12;
    public static final int PROJECTION_AUTHORITY_EXIT = 13;
    private static final String TAG = "LiveViewerCustom";
    protected PJApplication mPjApplication;
    protected MyProgressDialog mDialog = null;
    /**
     * Builds a remote-control session to the current device with an empty password and switches
     * its input to LAN. It is kept for subclasses to post, and the current device must be non-null
     * when it runs.
     */
    protected SwitchLanRun switchLanRun = new SwitchLanRun();
    private PresentationManager customManager = null;
    private PJDiscovery customDiscovery = null;
    private CustomProjectorListener customPjListener;
    protected PJDiscoveryListener customDiscoveryListener;
    /**
     * Stops the two listeners from being added twice across repeated resumes. It is cleared again
     * in onPause.
     */
    private boolean customAddListener = false;
    private AlertDialog mAuthDialog = null;
    private String mProjectorIP = null;
    private String mProjectorPWD = null;
    private Context mContext = null;
    /**
     * mResult and mFull are the request code and full-screen flag, kept so that CUSTOM_AUTH_OK can
     * open the screen once authentication finishes later.
     */
    private int mResult = 0;
    private boolean mFull = false;
    private int mShowView = 0;
    /**
     * Bound to the application's shared handler thread so the blocking password command runs off
     * the main thread. It is set in onCreate, so startAuth must not run before that.
     */
    private Handler mAsyncHandAuth = null;
    /**
     * Volatile because authPWDRun writes it on the handler thread and the main thread reads it.
     * While it is true, startAuth posts no new password command.
     */
    protected volatile boolean isMetuxLockedAuth = false;
    private PJRemoteControl mRemoteControl = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPjApplication = (PJApplication)getApplication();
        mPjApplication.addSomeActivity(this);

        // Must run before onResume, because cusPresentResume uses the manager and discovery
        // objects created here.
        cusPresentInit();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // ReConnectOverListener sets this flag, so each screen of this kind finishes itself when
        // it resumes. Listener registration below still runs and is undone in onPause.
        if (mPjApplication.isBackToTop)
        {
            finish();
        }
        cusPresentResume();
    }


    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        super.onPause();

        PresentationManager.getPresentationManager().clearTimer();

        // Removes both listeners so a paused screen gets no notices or discovery results. onResume
        // adds them back.
        cusPresentDestory();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mPjApplication.removeActivity(this);
    }

    /**
     * Shows the password prompt and replaces any prompt already shown. OK either starts a password
     * change (view 0) or runs authentication again with the typed password. Cancel releases the
     * in-flight flag so a later startAuth can post again.
     */
    protected void createAuthDialog(final int showView)
    {
        DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                closeAuthDialog();
                // The typed text is read from ProjectorPasswordAuth's static input field and
                // trimmed before it is used.
                String projector_pwd = ProjectorPasswordAuth.getPasswordText().getText().toString().trim();
                mShowView = showView;
                mProjectorPWD = projector_pwd;
                // The result of a password change arrives as a SET_NWPASSWORD_* notice.
                // CustomProjectorListener maps that notice to a message and clears the flag set
                // here.
                if (mShowView == 0)
                {
                    isMetuxLockedAuth = true;
                    PresentationManager.getPresentationManager().ChangePresenPsWd(0,
                            projector_pwd, 16,
                            mPjApplication.getCurConnectDevice().getIp());
                }
                else
                {
                    startAuth(mPjApplication.getCurConnectDevice().getIp(), projector_pwd, showView);
                }
            }
        };

        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                mAuthDialog.cancel();
                mAuthDialog = null;
                if(isMetuxLockedAuth){
                    isMetuxLockedAuth = false;
                }
            }
        };

        if (mAuthDialog != null)
        {
            mAuthDialog.cancel();
            mAuthDialog = null;
            // Clears the flag when a prompt is replaced, so a prompt left open from an earlier
            // failure does not block the next command.
            if(isMetuxLockedAuth){
                isMetuxLockedAuth = false;
            }
        }

        mAuthDialog = ProjectorPasswordAuth.createAuthDialog(this, listenerOK, listenerCancel, showView);
        mAuthDialog.show();
    }


    protected void closeAuthDialog()
    {
        if (mAuthDialog != null)
        {
            ProjectorPasswordAuth.closeInputMethod(this);
            mAuthDialog.dismiss();
            mAuthDialog = null;
        }
    }


    /**
     * Shows the progress dialog and stores the IP, password and view code that savePassword and
     * CUSTOM_AUTH_OK use later.
     */
    protected void startAuth(String ip, String pwd, int showView)
    {
        customShowProgressDialog();
        mShowView = showView;
        mProjectorPWD = pwd;
        mProjectorIP = ip;

        // For view 0 the result is expected as a projector notice. The flag set here lets
        // projectorNotice route the SET_NWPASSWORD_* codes to the authentication messages.
        if (mShowView == 0)
        {
            isMetuxLockedAuth = true;
            mPjApplication.projectorPWDRFBAuth();
        }
        else
        {
            // A new session is built for each attempt with the current IP and password, and
            // authPWDRun reads it on the handler thread.
            mRemoteControl = new PJRemoteControl(mProjectorIP, mProjectorPWD);
            // If an authentication is already in flight, nothing is posted. The progress dialog
            // then stays open until some message or notice closes it.
            if(!isMetuxLockedAuth){
                // Removing before posting leaves at most one pending run of the command.
                mAsyncHandAuth.removeCallbacks(authPWDRun);
                mAsyncHandAuth.post(authPWDRun);
            }
        }
    }


    private void creatAsyncHandler()
    {
        mAsyncHandAuth = new Handler(PJApplication.getMyHandlerThread().getLooper());
    }


    /**
     * Runs on the handler thread. Return codes 1 and 3 map to CUSTOM_AUTH_OK, 2 to
     * CUSTOM_AUTH_ERROR, and any other value to CUSTOM_AUTH_NONE. For example, ret 2 leads to
     * createAuthDialog(mShowView) on the main thread, so the user is asked again.
     */
    Runnable authPWDRun = new Runnable()
    {
        @Override
        public void run()
        {
            isMetuxLockedAuth = true;
            if(mShowView != 0){
                int ret = mRemoteControl.commandAuthPassword();
                if (ret == 1)
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_OK);
                }
                else if (ret == 2)
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_ERROR);
                }
                else if (ret == 3)
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_OK);
                }
                else
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_NONE);
                }
            }
            // Cleared only after the message has been queued, so a startAuth call during the
            // command skips posting.
            isMetuxLockedAuth = false;
        }
    };


    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, which for
     * an activity is the main thread. That is why the background results are funnelled through it.
     */
    protected Handler cusHand = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Every message closes the progress dialog first, including the ones that only show a
            // toast.
            customCloseDialog();
            String msgContent = null;
            switch (msg.what)
            {
                // Each of these error dialogs uses ReConnectOverListener, so pressing OK ends this
                // screen and sends the screens below back to the top.
                case CUSTOM_ERROR:
                    msgContent = mPjApplication.getResources().getString(R.string.connect_error);
                {
                    createDialog("", msgContent, new ReConnectOverListener());
                }
                break;
                case CUSTOM_EXCEED_MAX_LIMITS:
                    msgContent = mPjApplication.getResources().getString(R.string.connect_exceed_max_limit);
                {
                    createDialog("", msgContent, new ReConnectOverListener());
                }
                break;
                case CUSTOM_DISABLE:
                    msgContent = mPjApplication.getResources().getString(R.string.no_connected_device);
                {
                    createDialog("", msgContent, new ReConnectOverListener());
                }
                break;
                case CUSTOM_AUTH_ERROR:
                    // Asks for the password again with the same view code, so the retry takes the
                    // same route.
                    createAuthDialog(mShowView);
                    break;
                case CUSTOM_AUTH_FORMAT_ERROR:
                    break;
                case CUSTOM_AUTH_OK:
                    // Stores the accepted password first, so the device record already holds it
                    // when the target screen opens.
                    savePassword(mShowView);
                    // mContext is set only by startAuthView. When that was never called, the
                    // password is saved but no screen opens.
                    if (mContext != null)
                    {
                        startViewActivity(mContext, mShowView, mResult, mFull);
                    }
                    break;
                case CUSTOM_AUTH_NONE:
                    msgContent = mPjApplication.getResources().getString(R.string.no_connected_device);
                    // With a null listener the button just closes the dialog, and the user stays
                    // on this screen.
                    createOneButtonDialog("", msgContent, null, false);
                    break;
                case CUSTOM_SET_VERIFY_SUCCESS:
                    break;
                case CUSTOM_SET_VERIFY_FAIL:
                    break;
                case MODERATOR_MODE_RUNNING:
                {
                    String str = getResources().getString(R.string.moderator_running);
                    PJApplication.CustomToastShow(LiveViewerCustomActivity.this, str, Toast.LENGTH_SHORT);
                }
                break;
                case MODERATOR_MODE_EXIT:
                {
                    String str = getResources().getString(R.string.moderator_exit);
                    PJApplication.CustomToastShow(getApplicationContext(), str, Toast.LENGTH_SHORT);
                }
                break;
                case PROJECTION_AUTHORITY:
                {
                    String str = getResources().getString(R.string.projection_authority);
                    PJApplication.CustomToastShow(LiveViewerCustomActivity.this, str, Toast.LENGTH_SHORT);
                }
                break;
                case PROJECTION_AUTHORITY_EXIT:
                {
                    String str = getResources().getString(R.string.projection_authority_stop);
                    PJApplication.CustomToastShow(LiveViewerCustomActivity.this, str, Toast.LENGTH_SHORT);
                }
                break;
            }
            return true;
        }
    });

    /**
     * Picks the network password for result 0 and the control password otherwise. The test device
     * IP skips authentication. This overload reuses the request code and full-screen flag from the
     * previous five-argument call.
     */
    protected void startAuthView(Context context, DeviceInfo device, int result)
    {
        mContext = context;
        String pwd = "";
        if (result == 0)
        {
            pwd = device.getNetworkPassword();
        }
        else
        {
            pwd = device.getPJControlPassword();
        }

        String ip = device.getIp();
        // Requires the device IP to be non-null, because equals is called on it.
        if (ip.equals(Constants.TEST_DEVICE_IP))
        {
            startViewActivity(context, result, mResult, mFull);
        }
        else
        {
            startAuth(device.getIp(), pwd, result);
        }
    }

    /**
     * Stores the request code and full-screen flag for use after authentication finishes, then
     * chooses the password the same way as the shorter overload.
     */
    protected void startAuthView(Context context, DeviceInfo device, int result, int requestCode, boolean full)
    {
        mContext = context;
        mResult = requestCode;
        mFull = full;
        String pwd = "";
        if (result == 0)
        {
            pwd = device.getNetworkPassword();
        }
        else
        {
            pwd = device.getPJControlPassword();
        }

        String ip = device.getIp();
        if(ip.equals(Constants.TEST_DEVICE_IP))
        {
            startViewActivity(context, result, requestCode, full);
        }
        else
        {
            startAuth(device.getIp(), pwd, result);
        }
    }


    /**
     * Result 0 hands off to startPresent and result 2 opens the remote-control screen. Any other
     * value does nothing. A request code of 0 means no result is expected, so startActivity is
     * used.
     */
    protected void startViewActivity(Context context, int result, int requestCode, boolean full)
    {
        if (result == 0)
        {
            startPresent();
        }
        else if (result == 2)
        {
            Intent intent = new Intent(context, UtilRemoteControlActivity.class);
            if (full)
            {
                intent.putExtra("full_screen", true);
            }
            if (requestCode != 0)
            {
                startActivityForResult(intent, requestCode);
            }
            else
            {
                startActivity(intent);
            }
        }
    }

    // override in sub class
    protected void startPresent()
    {
    }


    /**
     * Writes the accepted password into the current device only if it differs from the stored one
     * and is non-null. The changed record is then written to the device table and put in place of
     * each list entry with the same IP.
     */
    protected void savePassword(int result)
    {
        String item_ip = null;

        DeviceInfo device = mPjApplication.getCurConnectDevice();
        if (device == null)
        {
            return;
        }

        boolean change = false;
        // Result 0 updates the network password and any other value updates the control password,
        // the same split startAuthView uses to choose them.
        if (result == 0)
        {
            String str = device.getNetworkPassword();
            if (!str.equals(mProjectorPWD))
            {
                if (mProjectorPWD != null)
                {
                    device.setNetworkPassword(mProjectorPWD);
                    change = true;
                }
            }
        }
        else
        {
            String str = device.getPJControlPassword();
            if (!str.equals(mProjectorPWD))
            {
                if (mProjectorPWD != null)
                {
                    device.setPJControlPassword(mProjectorPWD);
                    change = true;
                }
            }
        }

        // if no change then return
        if (!change)
        {
            return;
        }

        ArrayList<DeviceInfo> list = mPjApplication.getDeviceList();

        int size = list.size();
        // Replacing an entry at the same index keeps the size fixed, so the loop goes on safely.
        // Each entry sharing the IP gets updated.
        for (int i = 0; i < size; i++)
        {
            DeviceInfo item = list.get(i);
            item_ip = item.getIp();
            if (device.getIp().equals(item_ip))
            {
                DeviceTableMgr deviceTab = null;
                try
                {
                    // If building the table manager throws, the stack trace is printed and neither
                    // the table nor the list is updated.
                    deviceTab = new DeviceTableMgr(getApplicationContext());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (deviceTab != null)
                {
                    deviceTab.updateDevice(device.getIp(), device);
                    mPjApplication.getDeviceList().remove(i);
                    mPjApplication.getDeviceList().add(i, device);
                    {
                        // The current device is replaced only if one is still set.
                        if (mPjApplication.getCurConnectDevice() != null)
                        {
                            mPjApplication.setCurConnectDevice(device);
                        }
                    }
                }
            }
        }
    }


    /**
     * A yes/no dialog that touches outside of it do not close. The title is shown only when it is
     * non-empty.
     */
    protected void createTwoButtonDialog(String title,
                                         String message,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener)
    {
        AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();

        if (!StringUtility.isEmpty(title))
        {
            args.setTitle(title);
        }

        args.setMessage(message);
        args.setCanceledOnTouchOutside(false);
        args.setPositiveListener(positiveListener);
        args.setPositiveText(R.string.yes);

        args.setNegativeText(R.string.no);
        args.setNegativeListener(negativeListener);

        AlertDialogManager.showTwoButtonMessageDialog(this, args);
    }


    /**
     * A single-OK dialog in which the caller decides whether an outside touch closes it.
     */
    protected void createOneButtonDialog(String title,
                                         String message,
                                         DialogInterface.OnClickListener positiveListener,
                                         boolean canceledOnTouchOutside)
    {
        AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();

        if (!StringUtility.isEmpty(title))
        {
            args.setTitle(title);
        }

        args.setMessage(message);
        args.setCanceledOnTouchOutside(canceledOnTouchOutside);
        args.setPositiveListener(positiveListener);
        args.setPositiveText(R.string.dailog_ok_btn);

        AlertDialogManager.showOneButtonMessageDialog(this, args);
    }


    /**
     * Same as createOneButtonDialog, except that an outside touch is always ignored, which the
     * reconnect error dialogs need.
     */
    private void createDialog(String title, String message, DialogInterface.OnClickListener positiveListener)
    {
        AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();

        if (!StringUtility.isEmpty(title))
        {
            args.setTitle(title);
        }

        args.setMessage(message);
        args.setCanceledOnTouchOutside(false);
        args.setPositiveListener(positiveListener);
        args.setPositiveText(R.string.dailog_ok_btn);

        AlertDialogManager.showOneButtonMessageDialog(this, args);
    }


    /**
     * Keeps at most one progress dialog. Further calls do nothing while one is showing.
     */
    protected void customShowProgressDialog()
    {
        if (mDialog == null)
        {
            mDialog = MyProgressDialog.createDialog(this);
            mDialog.show();
        }
    }


    protected void customCloseDialog()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            // Clearing the field lets customShowProgressDialog create a new dialog next time.
            mDialog = null;
        }
    }


    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {

    }

    /**
     * Refreshes the application's device list, then reconnects the current device with its network
     * password and panel. With no current device, or with the test IP, it only closes the progress
     * dialog.
     */
    @Override
    public void onDiscoveryFinish(List<DeviceInfo> deviceList)
    {
        mPjApplication.refreshDeviceList(deviceList);
        DeviceInfo device = mPjApplication.getCurConnectDevice();
        if (device == null || device.getIp().equals(Constants.TEST_DEVICE_IP))
        {
            customCloseDialog();
        }
        else
        {
            doReConnect(device);
        }
    }


    public void doReConnect(DeviceInfo device)
    {
        // Requires cusPresentInit to have run, because customManager is set there.
        customManager.connectProjector(device.getIp(), device.getNetworkPassword(), device.getPanel());
    }


    /**
     * Gets the presentation manager and discovery singletons, wires this screen as the discovery
     * callback, and creates the background handler.
     */
    private void cusPresentInit()
    {
        customManager = PresentationManager.getPresentationManager();
        customPjListener = new CustomProjectorListener();
        customDiscoveryListener = new PJDiscoveryListener();
        customDiscoveryListener.setOnDiscoveryListener(this);
        customDiscovery = PJDiscovery.getInstance();
        creatAsyncHandler();
    }


    /**
     * Adds both listeners once per resume cycle.
     */
    private void cusPresentResume()
    {
        if (!customAddListener)
        {
            customManager.addProjectorListener(customPjListener);
            customDiscovery.addDiscoveryListener(customDiscoveryListener);
            customAddListener = true;
        }
    }


    /**
     * Runs on every pause and always resets the guard, so the next resume adds the listeners
     * again.
     */
    private void cusPresentDestory()
    {
        customManager.removeProjectorListener(customPjListener);
        customDiscovery.removeDiscoveryListener(customDiscoveryListener);
        customAddListener = false;
    }

    /**
     * Posts through cusHand so that the flag is set and the screen finishes after the dialog click
     * has returned.
     */
    private class ReConnectOverListener implements DialogInterface.OnClickListener
    {
        @Override public void onClick(DialogInterface dialog, int which)
        {
            cusHand.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mPjApplication.isBackToTop = true;
                    finish();
                }
            });
        }
    }

    /**
     * Only capture results and notices do anything here. The connection and mode callbacks are
     * left empty.
     */
    private class CustomProjectorListener extends ProjectorListener
    {
        @Override public void projectorConnectionEstablished(String ip)
        {


        }


        @Override public void projectorConnectionFailed(String ip)
        {
        }


        @Override
        public void updatePresenterMode(boolean isPresenterMode)
        {
        }


        @Override
        public void updatePortionMode(int code)
        {

        }


        @Override
        public void startCaptureResult(int ret){
            doStartCaptureResult(ret);
        }

        @Override public void projectorNotice(String ip, ProjectorNoticeCode code)
        {
            // The subclass hook sees each notice before this class acts on it.
            doProjectorNotice(ip, code);

            customCloseDialog();

            // Only while an authentication is in flight. Any notice, even an unrelated one, clears
            // the flag here.
            if (isMetuxLockedAuth)
            {
                if (code == ProjectorNoticeCode.SET_NWPASSWORD_INVALID)
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_ERROR);
                }
                else if (code == ProjectorNoticeCode.SET_NWPASSWORD_OK)
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_OK);
                }
                else if (code == ProjectorNoticeCode.SET_NWPASSWORD_FAIL)
                {
                    cusHand.sendEmptyMessage(CUSTOM_AUTH_FORMAT_ERROR);
                }
                isMetuxLockedAuth = false;
            }

            // Moderator and projection-authority notices are turned into toasts whether or not an
            // authentication is in flight.
            if (code == ProjectorNoticeCode.MODERATOR_MODE_RUNNING)
            {
                cusHand.sendEmptyMessage(MODERATOR_MODE_RUNNING);
            }
            else if (code == ProjectorNoticeCode.MODERATOR_MODE_EXIT)
            {
                cusHand.sendEmptyMessage(MODERATOR_MODE_EXIT);
            }
            else if (code == ProjectorNoticeCode.PROJECTION_AUTHORITY)
            {
                cusHand.sendEmptyMessage(PROJECTION_AUTHORITY);
            }
            else if (code == ProjectorNoticeCode.PROJECTION_AUTHORITY_EXIT)
            {
                cusHand.sendEmptyMessage(PROJECTION_AUTHORITY_EXIT);
            }
        }
    }

    /**
     * Hooks that subclasses override. Here they do nothing.
     */
    protected void doStartCaptureResult(int ret){}
    protected void doProjectorNotice(String ip, ProjectorListener.ProjectorNoticeCode code) {}

    private class SwitchLanRun implements Runnable
    {
        @Override
        public void run()
        {
            PJRemoteControl remoteControl = new PJRemoteControl(mPjApplication.getCurConnectDevice().getIp(), "");
            remoteControl.setInputSource(PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_LAN.ordinal());
        }
    }
}
