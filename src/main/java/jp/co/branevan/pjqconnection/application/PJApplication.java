/*
 * Holds app-wide state for a projector-connection app. In onCreate it becomes the default
 * uncaught-exception handler, starts a background HandlerThread, loads the singleton configuration
 * and registers a listener with the PresentationManager singleton, whose presenter-mode callback
 * writes back into that configuration. Discovered devices live in one list whose entries' status
 * codes are rewritten by the two refreshDeviceList overloads, while curConnectDevice and the
 * curSettingDevice index sit alongside it. Screen images flow from takeScreenShot through
 * sendBitmap to the PresentationManager, and capture is started by StartScreenShotTimer and
 * stopped by cleanScreenShotTimerTask. Static helpers keep at most one shared toast and one shared
 * dialog at a time.
 */
package jp.co.branevan.pjqconnection.application;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.talvilor.lib.application.CustomApplication;
import cn.com.talvilor.lib.task.CustomTaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.util.Utility;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;

/**
 * Because onCreate installs this instance as the default handler, an unhandled throwable from any
 * thread without its own handler ends up in uncaughtException below.
 */
public class PJApplication extends CustomApplication implements Thread.UncaughtExceptionHandler{
    private static final String TAG = "PJApplication";
    /**
     * Shared task queue, created on the first getAppQueue call rather than when the class loads.
     */
    public static CustomTaskQueue appQueue;

    // 全局Handler
    private static Handler hand = new Handler();
    
    public static boolean End_App_Flag = false;

    // Activity.
    private ArrayList<Activity> list = new ArrayList<Activity>();

    private int headBarHight;
    private int screenWidth;
    private int screenHeight;
    private boolean showDisConnectDailog;
    /**
     * Only one toast is tracked, so CustomToastShow can cancel the previous one before showing a
     * new one.
     */
    private static Toast CustomToast = null;
    /**
     * Shared by CustomDialog and createTwoButtonDialog, so opening either kind of dialog dismisses
     * whichever dialog was opened last.
     */
    private static AlertDialog m_dlg = null;


    public static CustomTaskQueue getAppQueue() {
        if (appQueue == null) {
            appQueue = new CustomTaskQueue();
        }
        return appQueue;
    }

    // setting
    private PJConfiguration mConfiguration;
    private DisplayMetrics displayMetrics;
    private CustomProjectorListener pjlistener;

    /**
     * StartScreenShotTimer runs its capture setup only while this is null;
     * cleanScreenShotTimerTask cancels, purges and resets it.
     */
    private Timer screenShotTimer;
    private TimerTask mTimerTask;

    // cloudflg
    public boolean iscloud = false;

    private DeviceInfo curConnectDevice;

    /**
     * Index into deviceDataList rather than a device reference; it defaults to 0, and
     * getCurSettingDevice turns out-of-range values into null.
     */
    private int curSettingDevice;
    public boolean addDeviceFlg = false;
    
    private Bitmap drawBitmap = null;
    /**
     * When true, capture runs on the caller's thread. A null bitmap or any exception sets it to
     * false, and later captures then go through hand until something sets it back.
     */
    public boolean isRunInThread = true;

    public int mPPI;

    private int mainAction = -1;

    private boolean isCapture = true;

    private boolean isRunInBackground = false;
    public boolean isBackToTop = false;
    public boolean isSendImg = false;

    public boolean isNeedInstall() {
        return needInstall;
    }

    public void setNeedInstall(boolean needInstall) {
        this.needInstall = needInstall;
    }

    private boolean needInstall;

    public boolean isRunInBackground() {
        return isRunInBackground;
    }

    public boolean isCapture() {
        return isCapture;
    }

    public void setCapture(boolean capture) {
        isCapture = capture;
    }

    public PJConfiguration getConfiguration() {
        return mConfiguration;
    }

    private View mActivityView;
    public View getActivityView() {
        return mActivityView;
    }

    /**
     * With isSend false it only re-enables capture and sends nothing. isSendImg is true only while
     * this method runs, so in the posted branch it is cleared before the posted capture executes.
     */
    public void takeScreenShot(final View view , boolean isSend) throws Exception {

        if(!isSend){
            setCapture(true);
            return;
        }

        isSendImg = true;
        try {
            if (isRunInThread) {
                // Direct path. A null result switches later calls to the handler path and does not
                // retry this frame.
                drawBitmap = Utility.loadBitmapFromView(view);

                if(drawBitmap !=null){
                    sendBitmap(drawBitmap);
                }else{
                    isRunInThread = false;
                }
            }else{
                // Handler path: capture and send run later on hand's thread, and a null bitmap
                // there is simply skipped.
                hand.post(new Runnable() {
                    public void run() {
                        drawBitmap = Utility.loadBitmapFromView(view);
                        if(drawBitmap !=null){
                            sendBitmap(drawBitmap);
                        }
                    }
                });
            }
        }catch (Exception e){
            // A failure in capture or send also moves later calls onto the handler path, and the
            // exception is not rethrown.
            isRunInThread = false;
            e.printStackTrace();
        }finally {
            isSendImg = false;
        }
    }

    /**
     * Skips null or recycled bitmaps. The second sendImage argument is true unless the current
     * configuration is landscape.
     */
    public void sendBitmap(final Bitmap mBitmap) {

        boolean isLandActivity = false;

        // Any orientation other than landscape, including undefined, is treated as portrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            isLandActivity = true;
        }

        if(mBitmap != null && !mBitmap.isRecycled()) {
            PresentationManager.getPresentationManager().sendImage(mBitmap, !isLandActivity);
        }
    }

    public void setScreenWidth(int width){
        this.screenWidth = width;
    }
    public void setScreenHeight(int height){
        this.screenHeight = height;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before anything else in onCreate, so failures during the remaining setup
        // already reach uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);

        needInstall = true;
        showDisConnectDailog = false;
        headBarHight = 0;
        displayMetrics = new DisplayMetrics();

        // background handler thread
        myHandlerThread = new HandlerThread("AsyncThread");
        // Started once and exposed through getMyHandlerThread; its Looper is usable only after
        // start().
        myHandlerThread.start();
        
        // The configuration has to be loaded before the listener is registered, because the
        // listener's callback writes into mConfiguration.
        mConfiguration = PJConfiguration.getInstance();

        // load configuration file
        mConfiguration.loadConfiguration(this);

        // presentInit creates pjlistener, so it must run before presentResume registers it; in the
        // reverse order a null listener would be added.
        presentInit();
        presentResume();
    }

    private static HandlerThread myHandlerThread;
    public static HandlerThread getMyHandlerThread(){
        return myHandlerThread;
    }
  
    private ArrayList<DeviceInfo> deviceDataList = new ArrayList<>();

    /**
     * return the current connected device info
     */
    public DeviceInfo getCurConnectDevice() {
        return curConnectDevice;
    }
    public void setCurConnectDevice(DeviceInfo device) {
        this.curConnectDevice = device;
    }

    /**
     * @return deviceList
     */

    public ArrayList<DeviceInfo> getDeviceList() {
        return deviceDataList;
    }

    /**
     * save the list of devices searched.
     * 
     * @param devices
     */
    public void setDeviceList(ArrayList<DeviceInfo> devices) {
        // The reference is stored without copying, so the status changes made by refreshDeviceList
        // also appear in the caller's list.
        deviceDataList = devices;
    }

    /**
     * Stops at the first selected entry. An empty list gives false.
     */
    public boolean hasCheckedDevice() {

        boolean flag = false;
        for (DeviceInfo deviceInfo : deviceDataList) {

            if (deviceInfo.isSelected()) {

                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * return the current selected device for setting screen
     */
    public DeviceInfo getCurSettingDevice() {
        DeviceInfo mDevice = null;
        // Accepts indices from 0 to size-1. For example, with three devices, index 2 returns the
        // third device, while index 3 or -1 returns null.
        if (curSettingDevice >= 0 && deviceDataList.size() >= curSettingDevice + 1) {
            mDevice = deviceDataList.get(curSettingDevice);
        }
        return mDevice;
    }
    public int getCurSettingPosision(){
        return  this.curSettingDevice;
    }
    public void setCurSettingDevice(int device) {
        this.curSettingDevice = device;
    }


    private int testDeviceVolume = 0;

    public int getTestDeviceVolume() {
        return testDeviceVolume;
    }
    public void setTestDeviceVolume(int testDeviceVolume) {
        this.testDeviceVolume = testDeviceVolume;
    }

    /**
     * Get Server IP
     * @return
     */
    public String getIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Throws NullPointerException if the Wi-Fi service is unavailable.
        int i = Objects.requireNonNull(wifiManager).getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d",
                (i & 0xff),
                (i >> 8 & 0xff),
                (i >> 16 & 0xff),
                (i >> 24 & 0xff));
    }

    public void getPresenterMode() {
        PresentationManager.getPresentationManager().getPresenterMode();
    }

    public void setMainAction(int busyThreads) {
        this.mainAction = busyThreads;
    }

    private PresentationManager presentationManager;

    private void presentInit() {
        // Add ProjectorListener, you can manage presenter.
        presentationManager = PresentationManager.getPresentationManager();
        pjlistener = new CustomProjectorListener();
    }
    
    private void presentResume() {
        presentationManager.addProjectorListener(pjlistener);
    }
    
    private void presentDestory() {
        presentationManager.removeProjectorListener(pjlistener);
    }

    /**
     * Only updatePresenterMode acts; the other callbacks do nothing.
     */
    private class CustomProjectorListener extends ProjectorListener{
        public void projectorConnectionEstablished(String ip) {
        }

        public void projectorConnectionFailed(String ip) {
        }

        public void projectorNotice(String ip, ProjectorNoticeCode ppc) {
        }

        public void startCaptureResult(int result) {
        }

        public void updatePortionMode(int mode) {
        }

        public void updatePresenterMode(boolean isPresenter) {
            //if false = turn off : True = turn on
            mConfiguration.setIllustrateMode(isPresenter);
        }
    }

    /**
     * Matches by IP. A stored device found in the scan keeps status 2 or otherwise becomes 0, and
     * one missing from the scan becomes 1. A missing test-IP device changes only outside test
     * mode. For example, stored A=2, B=1, C=0 with a scan of A and B gives A=2, B=0, C=1. Scanned
     * devices that are not yet stored are not added.
     */
    public void refreshDeviceList(List<DeviceInfo> devices) {
        List<DeviceInfo> deviceList = getDeviceList();
        boolean result;

        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfo mDevice = deviceList.get(i);
            result = false;
            for (DeviceInfo device : devices) {
                if (device.getIp().equals(mDevice.getIp())) {
                    result = true;
                    break;
                }
            }

            if (result) {

                if (mDevice.getStatus() == 2) {

                    continue;
                } else {

                    mDevice.setStatus(0);
                }
            } else {

                if (mDevice.getIp().equals(Constants.TEST_DEVICE_IP)) {

                        if (!PJConfiguration.getInstance().isTestMode()) {
                            mDevice.setStatus(1);
                        }
                        continue;
                } else {

                    mDevice.setStatus(1);
                }
            }
        }
    }


    public void refreshDeviceList(String ip, int status) {

        // A null or empty ip falls back to the connected device's IP. If there is no connected
        // device, a null ip matches nothing, because equals(null) is false.
        if (getCurConnectDevice() != null && (ip == null || ip.equals(""))) {
            ip = getCurConnectDevice().getIp();
        }
        List<DeviceInfo> deviceslist = getDeviceList();

        if (deviceslist != null && deviceslist.size() > 0) {

            for (int i = 0; i < deviceslist.size(); i++) {

                if (deviceslist.get(i) != null) {

                    // Every entry with this IP is updated, not only the first.
                    if (deviceslist.get(i).getIp().equals(ip)) {

                        deviceslist.get(i).setStatus(status);
                    }
                }
            }
        }
    }

    /**
     * Projector RFB start capture
     */
    public boolean projectorPWDRFBAuth() {

        // Returns false when not connected or when any call throws; otherwise it returns
        // ChangePortion's result for the translated display mode.
        boolean startCaptureResult = false;

        PJConfiguration mConfiguration = PJConfiguration.getInstance();

        int displayMode = mConfiguration.getDisplayMode();
        int transferDisplayMode = transDisplayMode(displayMode);

        int OKRemoteType = 1;

        boolean modeSel = mConfiguration.isIllustrateMode();

        try {
            boolean isConnect = PresentationManager.getPresentationManager().isConnected();
            startCaptureResult = isConnect;
            if(isConnect) {
                startCaptureResult = PresentationManager.getPresentationManager().ChangePortion(transferDisplayMode, getIp(), OKRemoteType);
                // With isDebug false, AppLog writes nothing, but the message string is still
                // built, including a second getIp call.
                AppLog(50, "投写Process(ChangePortion): mode: " + transferDisplayMode + "IP: " + getIp() + " / Res = " + startCaptureResult, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return startCaptureResult;

    }

    /**
     * Runs its steps in order: start capture, change portion, then set option service. An
     * exception skips the remaining steps and is only printed. It returns whatever screenShotTimer
     * holds.
     */
    public synchronized Timer StartScreenShotTimer(boolean msgStatus){

        if (screenShotTimer == null) {

            PJConfiguration mConfiguration = PJConfiguration.getInstance();

            int displayMode = mConfiguration.getDisplayMode();
            int transferDisplayMode = transDisplayMode(displayMode);

            int OKRemoteType = 1;

            String userName = mConfiguration.getUserName();

            boolean modeSel = mConfiguration.isIllustrateMode();

            try {

                PresentationManager.getPresentationManager().startCaptureForSendImage();

                PresentationManager.getPresentationManager().ChangePortion(transferDisplayMode, getIp(), OKRemoteType);

                PresentationManager.getPresentationManager().SetOptionService(modeSel, userName, getIp());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return screenShotTimer;
    }

    /**
     * Synchronized on this instance along with StartScreenShotTimer, so starting and stopping
     * capture cannot interleave.
     */
    public synchronized void cleanScreenShotTimerTask() {

        int transferDisplayMode =  transDisplayMode(PJConfiguration.getInstance().getDisplayMode());

        try {
            // The black image goes only to a current device whose status is 2 and whose IP is not
            // the test IP.
            if(getCurConnectDevice() !=null && getCurConnectDevice().getStatus() == 2  && !getCurConnectDevice().getIp().equals(Constants.TEST_DEVICE_IP)){
                // The cast requires R.drawable.black to be a BitmapDrawable. A failure here or in
                // sendImage is caught, so the timer cleanup below still runs.
                BitmapDrawable bitmapDra = (BitmapDrawable) getResources().getDrawable(R.drawable.black);
                PresentationManager.getPresentationManager().sendImage(bitmapDra.getBitmap(), true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (screenShotTimer != null) {
            screenShotTimer.cancel();
            // purge after cancel drops cancelled tasks from the timer's queue before the reference
            // is cleared.
            screenShotTimer.purge();
            screenShotTimer = null;
        }

    }

    /**
     * Does not check for duplicates, so adding the same activity twice stores it twice. The whole
     * list is logged on each call.
     */
    public void addSomeActivity(Activity activity) {
        Log.i(TAG, "addActivity======");
        list.add(activity);
        for (int i = 0; i < list.size(); i++) {
            Log.i(TAG, list.get(i).toString());
        }
    }

    public void removeActivity(Activity activity) {
        Log.i(TAG, "removeActivity===========");
        list.remove(activity);
    }

    /**
     * Cancels this app's notifications, finishes every listed activity and then kills its own
     * process, so the list is never cleared.
     */
    public void finishActivity() {
        Log.i(TAG, "finishActivity======");

        NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Objects.requireNonNull(mManager).cancelAll();

        for (Activity activity : list) {
            if (activity != null)
                activity.finish();
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for any non-null throwable. The 3-second sleep lets the
        // toast thread run before finishActivity kills the process.
        if (handleException(ex)) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.i(TAG, "error is " + e);
            }

            System.out.println("uncaughtException");
            System.out.println("exception is " + ex);

            finishActivity();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        Log.i(TAG, "handleException===========");
        // Toast needs a Looper on the thread that shows it, so a new thread prepares its own.
        // Looper.loop() does not return, so the thread lasts until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "thread run");
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "Unfortunately, LiveViewer has stopped.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        return true;
    }
    
    public static int convertPxToDp(Context ctx, int px) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for non-negative input. For example, 100
        // px at density 3.0 gives 33.33+0.5, which becomes 33.
        return (int)((px / density) + 0.5);
    }

    public static int convertDpToPx(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // For example, 7 dp at density 1.5 gives 10.5+0.5=11.0, which becomes 11.
        return (int)((dp * density) + 0.5);
    }

    /***  for projector  isillustrate   */
    public void sendUserName_PJA(String userName){
        // Relies on presentationManager having been set by presentInit in onCreate. The mode and
        // name are always stored on the manager, but they are sent only when connected and the
        // device IP is non-empty.
        boolean isModel = PJConfiguration.getInstance().isIllustrateMode();

        presentationManager.isIllustrateMode = isModel;
        presentationManager.userName = userName;
        if (PresentationManager.getPresentationManager().isConnected() && !PresentationManager.getDeviceIPAddress().equals(""))
        {
            PresentationManager.getPresentationManager().SetOptionService(isModel, userName, PresentationManager.getDeviceIPAddress());
        }

    }

    /**
     * Null or empty input returns false before the pattern is compiled.
     */
    public boolean checkIP(String ip) {
        if(ip == null || ip.isEmpty()) {
            return false;
        }

        String reg = "^(([1-9]?[0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}" +
                "([1-9]?[0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(ip);
        return m.find();
    }

    public static void AppLog(int no, String outStr, boolean isDebug)
    {
        // Logs only when isDebug is true, at error level, under a tag built from no.
        if (isDebug) {
            Log.e("-->(v"+ no + "):", outStr);
        }
    }

    public static void CustomToastShow(Context context, String msg, int len) {
        if (CustomToast != null)
            CustomToast.cancel();

        int mLength = len;
        // Any length other than the two Toast constants, for example 3000, falls back to
        // LENGTH_SHORT.
        if (len != Toast.LENGTH_SHORT && len != Toast.LENGTH_LONG)
            mLength = Toast.LENGTH_SHORT;

        CustomToast = Toast.makeText(context, msg, mLength);
        CustomToast.show();
    }

    public static void CustomDialog(Context context, String title, String msg, int iconRes) {

        if (m_dlg != null) {
            m_dlg.dismiss();
            m_dlg = null;
        }

        // The single OK button is the negative button with a null listener, so tapping it just
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Set title
        builder.setTitle(title)
                .setIcon(iconRes)
                .setMessage(msg)
                .setNegativeButton(context.getString(R.string.dailog_ok_btn), null);

        // Show AlertDialog
        m_dlg = builder.show();
    }

    public static void createTwoButtonDialog(Context context, String titile, String message,
                                     final DialogInterface.OnClickListener positiveListener,
                                     final DialogInterface.OnClickListener negativeListener) {

        if (m_dlg != null) {
            m_dlg.dismiss();
            m_dlg = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titile)
                .setMessage(message)
                .setPositiveButton(R.string.yes, positiveListener)
                .setNegativeButton(R.string.no, negativeListener);

        m_dlg = builder.create();
        // Touching outside does not dismiss the dialog, so it has to be closed with one of its two
        // buttons or a cancel action.
        m_dlg.setCanceledOnTouchOutside(false);
        m_dlg.show();
    }

    /**
     * Maps 1 to 4, 2 to 5, 3 to 6 and 4 to 7. Any other value, including 0 or a negative one,
     * gives 1.
     */
    public int transDisplayMode(int cmd){
        int mode = 1;
        switch (cmd){
            case 1:
                mode = 4;
                break;
            case 2:
                mode = 5;
                break;
            case 3:
                mode = 6;
                break;
            case 4:
                mode = 7;
                break;
        }
        return mode;
    }
}
