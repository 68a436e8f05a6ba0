/*
 * Runs the app's main two-tab screen (a device list and a contents tab) and coordinates manual
 * projector entry, discovery results, projector notices and screen-capture projection. The
 * lifecycle drives its wiring: initDate creates the PresentationManager and listeners, onResume
 * adds the listeners once, onPause removes them, and onStart and onStop arm and cancel a one-shot
 * status reload. Manual entry goes from PJSearch to a worker thread running getConnection, then
 * through SearchHandler to AddProjector or an "undetected" dialog. ScreenRequeste arms a 7-second
 * timeout, the capture-permission answer starts the BackGroundProjection service in
 * onActivityResult, and CaptureStop tears it down. Static flags such as Capture_Flag,
 * CONNECTION_TIMEOUT_FLAG and the NavBar sizes outlive any single instance, and projector notices
 * go to whichever fragment matches savePageNum.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.device.DeviceUtility;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.service.BackGroundProjection;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.adapter.HomePagerAdaper;
import jp.co.branevan.pjqconnection.ui.event.PJDiscoveryListener;
import jp.co.branevan.pjqconnection.ui.fragment.TabContentsFragment;
import jp.co.branevan.pjqconnection.ui.fragment.TabDevicesFragment;
import jp.co.branevan.pjqconnection.ui.widget.MyProgressDialog;
import jp.co.branevan.pjqconnection.ui.widget.TabViewPager;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;
import jp.co.branevan.projectorcommand.PJDiscovery;
import jp.co.branevan.projectorcommand.ProjectorProtocol;

/**
 * Receives disconnect requests from TabContentsFragment through onDisconnect, and discovery
 * results through onDiscoveryFinish once presentInit has hooked this activity into
 * mCustomDiscoveryListener.
 */
public class MainViewGroupActivity extends FragmentActivity implements TabContentsFragment.DisconnectListener,
                                                                       PJDiscoveryListener.DiscoveryDevice {

    private static final String TAG = "MainViewGroupActivity";
    private TabViewPager mHomeViewPager;
    public HomePagerAdaper homePagerAdaper;
    private Button text_back_Button;
    /**
     * Index of the visible tab: 0 is the device list and 1 is the contents tab, matching the order
     * of the tabs added in initViewPager. It is used to route projector notices and to restore the
     * page after a configuration change.
     */
    private int savePageNum = 0;
    private EditText mainIPAddress;
    private Button mainSearchButton;
    private ImageButton text_clear_Button = null;
    /**
     * Written by getConnection on the search worker thread and read by AddProjector on the main
     * thread. SearchHandler only receives message 0 when this value is non-null and not
     * PJ_RESOLUTION_UNKNOWN, so AddProjector can call ordinal() on it.
     */
    private ProjectorProtocol.PJ_RESOLUTION_E connection_getPanel = null;
    private ImageView display_ImageView = null;
    private TabDevicesFragment devicFrgmt;
    private TabContentsFragment ContFrgmt;
    private MyProgressDialog progressDialog;
    private PJApplication mPjApplication;
    /**
     * Handler bound to the application's shared HandlerThread looper, so anything posted here,
     * such as presenterModeRun, runs off the main thread.
     */
    private Handler mAsyncHand;

    /**
     * プロジェクター通信用
     */
    private PresentationManager presentationManager;
    private CustomProjectorListener mCustomProjectorListener;
    private PJDiscovery pjDiscovery = null;
    private PJDiscoveryListener mCustomDiscoveryListener;
    /**
     * Guards presentResume so each listener is added once per resume; presentDestory clears it so
     * the next resume adds them again.
     */
    private boolean addListener = false;
    /**
     * Single-thread scheduler holding at most one pending status reload, because
     * Start_Status_Service shuts the previous one down before creating a new one.
     */
    private ScheduledExecutorService TimerScheduledService;
    /**
     * Message codes for mHandler. They are distinct from the capture-result codes 10, 11 and 12
     * that startCaptureResult sends to the same handler.
     */
    private final int CONNECT_OVER = 0;
    private final int CONNECT_ERROR = 1;
    private final int CONNECT_EXCEED_MAX_LIMITS = 2;
    private final int CONNECT_DISABLE = 3;
    /**
     * Delay in milliseconds between ScreenRequeste and the timeout check: 7000 ms is 7 seconds.
     */
    private static final int CONNECTION_TIMEOUT = 7000;
    /**
     * Set to true by ScreenRequeste and set to false by any projector notice, handler message,
     * capture-permission answer or the timeout itself. It is static, so every instance sees the
     * same value. If the flag is still true when the 7-second task fires, the current device is
     * treated as timed out.
     */
    private static boolean CONNECTION_TIMEOUT_FLAG = false;
    /**
     * Read through isCapture_Flag to decide whether ScreenRequeste stops or starts projection, and
     * whether BackGroundReceiver acts on a broadcast. CaptureStop, onDestroy and a denied capture
     * request reset it to false.
     */
    private static boolean Capture_Flag = false;
    private PJConfiguration config = null;
    /**
     * Set through setRefresh. While it is true, the next discovery result goes to
     * devicFrgmt.discoveryFinish instead of the silent connection-only update, and the flag is
     * then reset.
     */
    private boolean isRefresh = false;
    private boolean saveFlg = false;
    /**
     * Default locale recorded in onStop. onDestroy compares it with the locale current at that
     * point to choose between ending the app and letting the activity be recreated.
     */
    private Locale setLocale;
    private DeviceTableMgr tableDBMgr;

    public final int REQUEST_CODE_SCREEN_CAPTURE = 1;
    private MainViewGroupActivity instance = this;
    /**
     * Non-null only between starting BackGroundProjection in onActivityResult and stopping it in
     * CaptureStop, onDestroy or the receiver's teardown branch.
     */
    private Intent ServiceIntent = null;
    /**
     * Capture manager kept so onActivityResult can hand it to BackGroundProjection together with
     * the permission result.
     */
    public MediaProjectionManager manager;
    /**
     * Last valid IP the user typed. If the user agrees to register an undetected projector, it is
     * passed to DevicesPJSettingActivity.
     */
    private String NoSearchIPAddress = "";

    public boolean CaptureDialogViewFlag = false;                               //投写ダイアログ表示中フラグ
    public static boolean ReStartFlag = false;//アプリ再起動フラグ

    /**
     * These three values come from getRealMetrics, so they cover the full display, whereas the
     * getSize values in initDate cover the usable area. initDate, ScreenRequeste and
     * ModeratorCaputureStart refresh them before each capture request.
     */
    public static int NavBar_Width = 0;                       //画面の実幅
    public static int NavBar_Height = 0;                      //画面の実高さ
    public static int NavBar_DIP = 0;                         //dpi
    public static boolean BackDiscoveryFlag = false;

    /**
     * Last value passed to Set_Icon_Click; the UI-thread runnable applies whatever value it holds
     * when that runnable runs.
     */
    private boolean Icon_Flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PJApplication.AppLog(30, "MainView: onCreate", false);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.home_layout);
        overridePendingTransition(R.anim.slide_up,R.anim.stay);
        // The order of these calls matters. initDate sets mPjApplication, config and
        // presentationManager, which later steps use, and initLayout must look up the toolbar
        // views before initEvent attaches listeners to them.
        initDate();                             //初始化一系列数据
        initViewPager();                        //初始化加载界面ViewPager
        initLayout();                           //初始化布局
        initEvent();                            //初始化事件
        creatAsyncHandler();                    //初始化异步线程

        SetDeviceIPAddress();

        // An empty stored user name is replaced by the default "User" and not sent; a non-empty
        // name is sent through the application.
        PJConfiguration pjcon = PJConfiguration.getInstance();
        if(pjcon.getUserName().equals("")){
            pjcon.setUserName("User");
        }else{
            mPjApplication.sendUserName_PJA(pjcon.getUserName());
        }

        // This transaction contains no operations, so committing it adds or removes no fragment.
        if(devicFrgmt == null)
            getSupportFragmentManager().beginTransaction().commit();

    }

    /**
     * Returns the instance field, which was set to this when the object was constructed.
     */
    public MainViewGroupActivity getInstance(){
        return instance;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-selects the tab recorded in savePageNum, so the pager shows the same page after the
        // configuration change.
        mHomeViewPager.setCurrentItem(savePageNum);

    }

    @Override
    protected void onStart() {
        // Start_Status_Service(1000) schedules a single status reload one second after the
        // activity becomes visible; onStop cancels it if it has not run yet.
        PJApplication.AppLog(30, "MainView: onStart", false);

        super.onStart();

        //ステータスサービスの開始 : Start
        Start_Status_Service(1000);

    }

    @Override
    protected void onResume() {
        PJApplication.AppLog(30, "MainView: onResume - 言語 = " + Locale.getDefault(), false);

        super.onResume();
        // The configuration singleton is fetched again on every resume.
        config = PJConfiguration.getInstance();
        presentResume();    //プロジェクター通信用リスナーの追加

        // Both flags are only cleared here; nothing else in this method depends on their values.
        if(saveFlg || mPjApplication.addDeviceFlg){
            saveFlg = false;
            mPjApplication.addDeviceFlg = false;
        }
        // Makes the toolbar display icon clickable again on every resume.
        Set_Icon_Click(true);

    }

    @Override
    protected void onPause() {
        PJApplication.AppLog(30, "MainView: onPause", false);

        // Listeners are removed before the activity pauses, so projector and discovery callbacks
        // stop reaching it until onResume adds them back.
        presentDestory();   //プロジェクター通信用のリスナー削除
        super.onPause();

    }

    @Override
    protected void onStop() {
        PJApplication.AppLog(30, "MainView: onStop - 言語 = " + Locale.getDefault(), false);
        //ステータスサービスの停止
        Stop_Status_Service();
        // Saved here so onDestroy can tell whether the device language changed while the activity
        // was stopped.
        setLocale = Locale.getDefault();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//バックキーを押す
        // The back key is always consumed here. If the list is in delete mode it first leaves
        // delete mode; otherwise it resets the IP search bar. Every other key returns false and is
        // not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(TabDevicesFragment.Delete_mode_Flag){
                TabDevicesFragment.Delete_mode_Flag = false;
                devicFrgmt.RefreshProjectorList();
            }else{
                // Same reset as the text_back_Button click handler: the field loses focus, the
                // keyboard is hidden, the search icon is restored, the text is emptied and the
                // back button is hidden.
                mainIPAddress.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mainIPAddress.getWindowToken(), 0);
                mainSearchButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_baseline_search_24,null));
                mainIPAddress.setText("");
                text_back_Button.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        PJApplication.AppLog(30, "MainView: onDestroy", false);

        // When a moderator connection is still open, the device fragment is told that it timed out
        // and the current device is cleared before the views go away.
        if(mPjApplication.getCurConnectDevice() != null &&
           devicFrgmt != null &&
           PresentationManager.getModerator_Flag()){

            devicFrgmt.projectorNotice(
                    mPjApplication.getCurConnectDevice().getIp(),
                    ProjectorListener.ProjectorNoticeCode.CONNECTION_TIMEOUT);

            mPjApplication.setCurConnectDevice(null);
        }

        // Removes a pending presenterModeRun from the background looper so it cannot run after
        // destruction.
        mAsyncHand.removeCallbacks(presenterModeRun);

        // Drops the pager and the click, key, focus and hover listeners of the toolbar views that
        // initLayout and initEvent attached.
        mHomeViewPager.clearDisappearingChildren();
        mHomeViewPager.removeAllViews();
        mHomeViewPager = null;
        deviceBtn.setOnClickListener(null);
        contentBtn.setOnClickListener(null);
        mainIPAddress.addTextChangedListener(null);
        mainIPAddress.setOnKeyListener(null);
        mainIPAddress.setOnFocusChangeListener(null);
        mainSearchButton.setOnClickListener(null);
        mainSearchButton.setOnHoverListener(null);
        text_back_Button.setOnClickListener(null);
        // The receiver only exists after the first granted capture request, so it is unregistered
        // only when it was created.
        if (backGroundReceiver != null) {
            unregisterReceiver(backGroundReceiver);
        }

        super.onDestroy();
        //Notificationの削除
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels every notification posted by this app.
            notificationManager.cancelAll();
        }
        // If the projection service is still running, the projector connection is closed and the
        // service is stopped.
        if (ServiceIntent != null) {
            presentationManager.disconnectProjector();
            stopService(ServiceIntent);
            ServiceIntent = null;
        }
        setCapture_Flag(false);

        // If the locale differs from the one saved in onStop, the destruction is treated as a
        // recreation for a language change and the process is kept. Otherwise End_App_Flag is set,
        // the PresentationManager is stopped and every activity the application tracks is
        // finished.
        if(Locale.getDefault() != setLocale){
            PJApplication.AppLog(30, "端末言語が変更されました", false);
        }else {
            PJApplication.AppLog(30, "アプリのプロセスを終了します", false);
            PJApplication.End_App_Flag = true;
            presentationManager.stop();

            //アプリ内のアクティビティをすべて破棄する。
            mPjApplication.finishActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_SCREEN_CAPTURE (1) is handled. The result of DevicesPJSettingActivity,
        // started with request code 0, falls through unhandled.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * Capture
         */
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            PJApplication.AppLog(50, "投写Process(5)", false);
            // Clearing the flag here stops the pending 7-second task from ScreenRequeste from
            // treating the connection as timed out while the user answered the permission dialog.
            CONNECTION_TIMEOUT_FLAG = false;//コネクションタイムアウトのフラグがONならOFF
            // On denial, capture is marked off and the projector is disconnected unless this
            // device is the moderator. The device fragment then starts its prevention timer, the
            // dialog flag is cleared and nothing is started.
            if (resultCode != RESULT_OK) {
                PJApplication.CustomToastShow(this, "permission denied.", Toast.LENGTH_SHORT);

                setCapture_Flag(false);
                if (!PresentationManager.getModerator_Flag()) {
                    PJApplication.AppLog(50, "投写Process(6) : モデレーターじゃないので更新処理を実行", false);
                    presentationManager.disconnectProjector();
                }

                devicFrgmt.Projection_Prevention_Timer();

                CaptureDialogViewFlag = false;//ダイアログ終了
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (display_ImageView == null) {
                        display_ImageView = findViewById(R.id.toolbar_display);
                    }
                    //アイコンを戻す。
                    display_ImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_display_stop_x96, null));

                }
            });

            // The static fields are set before the service is started below, so they carry the
            // manager, result code and permission data to it.
            ServiceIntent = new Intent(this, BackGroundProjection.class);
            BackGroundProjection.mediaProjectionManager = manager;
            BackGroundProjection.resultCode = resultCode;
            BackGroundProjection.intent = data;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // From Android O onward the service is started with startForegroundService,
                    // which obliges it to call startForeground shortly after starting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mPjApplication.startForegroundService(ServiceIntent);
                    } else {
                        mPjApplication.startService(ServiceIntent);
                    }
                }
            });

            // Registers BackGroundReceiver, which only happens on the first granted capture
            // request.
            CreateBroadcast();//通知を受け取るようにする。

            CaptureDialogViewFlag = false;//ダイアログ終了
        }
    }

    @Override
    public void onDisconnect() {
        // Switches to the device tab and shows the "no device" dialog.
        disconnectAction(true);
    }

    public void setDevicFrgmt(TabDevicesFragment devicFrgmt) {
        this.devicFrgmt = devicFrgmt;
    }

    public void setContentsFrgmt(TabContentsFragment contentsFrgmt) {
        this.ContFrgmt = contentsFrgmt;
    }

    //初始化ViewPage事件，加载两个Fragment选项卡
    private void initViewPager() {
        // Tab 0 is TabDevicesFragment and tab 1 is TabContentsFragment; savePageNum, the tab
        // buttons and the notice routing all rely on this order.
        mHomeViewPager = findViewById(R.id.homeViewPager);
        homePagerAdaper = new HomePagerAdaper(this);
        homePagerAdaper.addTab(TabDevicesFragment.class);
        homePagerAdaper.addTab(TabContentsFragment.class);
        mHomeViewPager.setAdapter(homePagerAdaper);
    }

    private void creatAsyncHandler() {
        // PJApplication.getMyHandlerThread must already be started, because its looper is taken
        // here.
        mAsyncHand = new Handler(PJApplication.getMyHandlerThread().getLooper());
    }

    private void initDate(){
        isRefresh = false;
        saveFlg = false;

        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        // getSize gives the usable area rather than the full panel; these width and height values
        // feed the PPI calculation and the application's screen size.
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm2);

        //Nav
        NavBar_Width = dm2.widthPixels;
        NavBar_Height = dm2.heightPixels;
        NavBar_DIP = dm2.densityDpi;

        mPjApplication = (PJApplication)getApplication();
        mPjApplication.addSomeActivity(this);

        //ディスプレイの解像度を取得する。
        if(mPjApplication != null){
            // PPI is the diagonal in pixels divided by the diagonal in inches, truncated to an
            // int. For example, 1080×1920 on a 5.0-inch screen gives sqrt(1166400 + 3686400) ≈
            // 2202.9, divided by 5 that is ≈ 440.6, and the cast stores 440.
            double inch = DeviceUtility.getScreenInches(getResources());
            double nx = Math.pow(width, 2);
            double ny = Math.pow(height, 2);
            int dpi  = (int)(Math.sqrt(nx + ny)/inch);

            mPjApplication.mPPI = dpi;
            mPjApplication.setScreenWidth(width);
            mPjApplication.setScreenHeight(height);
        }

        //ストレージ確認
        config = PJConfiguration.getInstance();
        // Loads the stored settings. Cloud mode only counts as logged in when cloud mode is
        // enabled and an auth token exists.
        config.loadConfiguration(this);
        //クラウドログイン状態を確認
        if(config.isCloudMode() && config.getAuthTaken() != null)
            mPjApplication.iscloud = true;

        //プロジェクターリスナー設定
        presentInit();

        try {
            //sqliteをオープンする。
            tableDBMgr = new DeviceTableMgr(this);
        }catch(Exception e){
            PJApplication.AppLog(30, "tableDBMgrの読み込み : Exception = " + e.getMessage(), false);
        }

        //アプリ再起動チェック
        if(PJApplication.End_App_Flag){
            PJApplication.AppLog(30, "アプリは再起動しています : ", false);
        } else {
            PJApplication.AppLog(30, "アプリは初回起動です : ", false);
        }

        // ReStartFlag is static and is only cleared here, so the connection-exception dialog shows
        // once for each time the flag is set. Pressing OK finishes the activity and kills the
        // process after one second.
        if (ReStartFlag) {
            //毎回Dialogは表示する。
            createDialog("", getString(R.string.pj_connection_exception), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            Process.killProcess(Process.myPid());
                        }
                    };
                    // A non-daemon Timer thread, so the one-second delayed kill still runs even if
                    // no other thread is active.
                    Timer timer = new Timer(false);
                    timer.schedule(task, 1000);

                }
            });
            ReStartFlag = false;
        }

        /**
         * データベースが空かチェックする。
         * データがない場合、プロジェクタ検索画面へ遷移する。
         */
        List<DeviceInfo> prList = tableDBMgr.getAllDevice();
        // With no saved projector, the search screen is opened on top of this one so the user can
        // add one.
        if(prList.isEmpty()){
            Intent i = new Intent(MainViewGroupActivity.this, DevicesSearchActivity.class);
            startActivity(i);
        }

    }

    private void initLayout(){

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        deviceBtn = findViewById(R.id.device_list);
        contentBtn = findViewById(R.id.contents_list);
        deviceLine = findViewById(R.id.select_line_device);
        contentsLine = findViewById(R.id.select_line_contents);

        deviceBtn.setOnClickListener(myOnClickListener);
        contentBtn.setOnClickListener(myOnClickListener);

        // The device tab is the starting page, and both savePageNum and the pager are set to it.
        savePageNum = 0;
        mHomeViewPager.setCurrentItem(0);
        changeSelected(R.id.device_list); //初期表示デバイス設定画面

        mainIPAddress = findViewById(R.id.edit_ipaddr);
        mainSearchButton = findViewById(R.id.main_search_button);
        text_clear_Button = findViewById(R.id.txt_clear_btn);
        display_ImageView = findViewById(R.id.toolbar_display);
        text_back_Button = findViewById(R.id.text_back_button);

    }

    private void initEvent() {
        // Only shows the back button when the field gains focus; the back key and the back button
        // hide it again.
        mainIPAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    text_back_Button.setVisibility(View.VISIBLE);
                }
            }
        });

        //文本编辑框输入响应
        mainIPAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text turns the search button into an add icon and shows the clear
                // button. Empty text restores the search icon and makes the clear button
                // INVISIBLE, which keeps its layout space. The lookups only run if the fields are
                // still null.
                if (s.length() > 0) {
                    if(mainSearchButton==null){mainSearchButton = findViewById(R.id.main_search_button);}

                    mainSearchButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_add_black_24dp,null));
                    if(text_clear_Button == null){
                        text_clear_Button = findViewById(R.id.txt_clear_btn);
                    }
                    text_clear_Button.setVisibility(View.VISIBLE);
                } else {
                    if(mainSearchButton==null){mainSearchButton = findViewById(R.id.main_search_button);}

                    mainSearchButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_baseline_search_24,null));
                    if(text_clear_Button == null){
                        text_clear_Button = findViewById(R.id.txt_clear_btn);
                    }
                    text_clear_Button.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mainIPAddress.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN makes one Enter press start a single search rather
                // than a second one on key release.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    PJSearch();
                    return true;
                } else return false;
            }
        });

        mainSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PJSearch();
            }
        });

        text_back_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainIPAddress.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mainIPAddress.getWindowToken(), 0);
                mainSearchButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_baseline_search_24,null));
                mainIPAddress.setText("");
                text_back_Button.setVisibility(View.GONE);
            }
        });

        //文本编辑框监听
        text_clear_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text triggers afterTextChanged, which restores the search icon and
                // hides the clear button.
                mainIPAddress.setText("");
            }
        });

    }

    /**
     * An empty field opens the discovery screen, a valid new IP is probed on a worker thread, and
     * a duplicate or malformed IP shows a dialog. Leaving delete mode comes first, so any search
     * also exits it.
     */
    private void PJSearch(){
        if(TabDevicesFragment.Delete_mode_Flag){
            TabDevicesFragment.Delete_mode_Flag = false;
            if(devicFrgmt!= null){
                devicFrgmt.RefreshProjectorList();
            }
        }
        final String ip_address = mainIPAddress.getText().toString();

        // The 30-device cap is checked before the input is looked at, so at 30 devices even an
        // empty search is refused with a dialog.
        if(mPjApplication.getDeviceList().size() >= 30){
            createDialog("", mPjApplication.getResources().getString(R.string.Add_Projector_Error),new ReConnectOverListener());
            return;
        }

        if(ip_address.equals("")){
            //プロジェクタ一覧の表示
            //プログレスダイアログの表示
            showProgressDialog();

            new Thread() {
                @Override
                public void run() {
                    // プロジェクタ追加
                    Intent intent = new Intent(getApplicationContext(),DevicesSearchActivity.class);
                    startActivity(intent);
                }
            }.start();

        } else {
           // Before a valid IP is probed, it is compared with every saved device's IP; a match
           // shows the "already exists" dialog and returns without adding.
           if (mPjApplication.checkIP(ip_address)) {
                NoSearchIPAddress = ip_address;
                for (int i=0 ; mPjApplication.getDeviceList().size() > i; i++) {
                    if (mPjApplication.getDeviceList().get(i).getIp().equals(ip_address)) {
                        mainIPAddress.clearFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(mainIPAddress.getWindowToken(), 0);
                        createDialog("", getResources().getString(R.string.ip_already_exists), null);
                        /* 追加しない */
                        return;
                    }
                }

                showProgressDialog();
                // The probe runs on a separate thread, and its result returns to the main thread
                // through SearchHandler: 0 means the projector answered and 1 means it was not
                // detected.
                new Thread() {
                    @Override
                    public void run() {
                        /* pjconnectionを行う。 */
                        if(getConnection(mainIPAddress.getText().toString())){
                            SearchHandler.sendEmptyMessage(0);
                        }else{
                            SearchHandler.sendEmptyMessage(1);
                        }
                    }
                }.start();

            } else {
                mainIPAddress.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mainIPAddress.getWindowToken(), 0);
                createDialog("", getResources().getString(R.string.ip_invalid), null);
           }
        }

    }

    /**
     * Returns true only when the text is non-empty, getProjectorOEMValue accepts it, the
     * resolution is known and non-null, and getProjectorEN2Judge2 returns 0. connection_getPanel
     * is overwritten as soon as the OEM check passes, even if a later check fails.
     */
    private boolean getConnection(String str) {
        if(!(str.equals("")) && !str.isEmpty() &&
            ProjectorProtocol.getProjectorOEMValue(str)) {

            connection_getPanel = ProjectorProtocol.getProjectorResolution(str);

            if(connection_getPanel != ProjectorProtocol.PJ_RESOLUTION_E.PJ_RESOLUTION_UNKNOWN &&
               connection_getPanel != null &&
               ProjectorProtocol.getProjectorEN2Judge2(str) == 0){
                return true;
            }
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler SearchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            closeDialog();
            mainIPAddress.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mainIPAddress.getWindowToken(), 0);
            switch (msg.what) {
                case 0:
                    AddProjector();
                    break;
                case 1:
                    createTwoButtonDialog("",getResources().getString(R.string.Not_detected),new UndetectedProjectorListener(true),
                    new UndetectedProjectorListener(false));
                    break;
            }
            return true;
        }
    });

    /**
     * The "yes" instance clears the search bar and opens DevicesPJSettingActivity to register
     * NoSearchIPAddress by hand; both instances dismiss the dialog.
     */
    private class UndetectedProjectorListener implements DialogInterface.OnClickListener{

        private boolean isConfirm = false;

        UndetectedProjectorListener(boolean confirm){
            this.isConfirm = confirm;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if(isConfirm){
                mainSearchButton.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_baseline_search_24,null));
                mainIPAddress.setText("");
                text_back_Button.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), DevicesPJSettingActivity.class);
                intent.putExtra("action from", "DEVICE_SEARCH");
                intent.putExtra("IP Address", NoSearchIPAddress);
                intent.putExtra("Device Name", "");
                intent.putExtra("MAC Address", "");
                intent.putExtra("Device Type", "");
                intent.putExtra("Panel Resolution", 0);
                intent.putExtra("start_activity", 1);
                // Request code 0 is not handled in onActivityResult, so whatever that screen
                // returns is ignored here.
                startActivityForResult(intent, 0);
            }
            dialogInterface.dismiss();
        }
    }

    /**
     * Builds a device with the name "Projector", the typed IP and the probed panel, adds it to the
     * in-memory list and then saves it to the database. If saving or the view update throws, a
     * toast shows the message and the device stays in the in-memory list.
     */
    private void AddProjector() {

        DeviceInfo addDevice = new DeviceInfo();
        addDevice.setName("Projector");
        addDevice.setIp(mainIPAddress.getText().toString());
        addDevice.setMac("");
        // The panel is stored as the enum's ordinal, so the stored values depend on the
        // declaration order of PJ_RESOLUTION_E.
        addDevice.setPanel(connection_getPanel.ordinal());
        addDevice.setType(0);
        addDevice.setStatus(0);


        //メモリに保存する。
        mPjApplication.getDeviceList().add(addDevice);
        //DBに保存する。
        try {
            DeviceTableMgr dbMrg = new DeviceTableMgr(this);
            dbMrg.save(addDevice);
            devicFrgmt.updataView();
        }catch(Exception e){
            PJApplication.CustomToastShow(this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    public void ScreenRequeste() {
        // Acts as a toggle. While capturing, it stops the capture, re-enables the fragment,
        // reconnects the current device by disconnecting and then reconnecting, and makes the icon
        // clickable. Otherwise it arms the timeout for a new projection.
        if(isCapture_Flag()){

            PJApplication.CustomToastShow(this, mPjApplication.getResources().getString(R.string.stop_capture), Toast.LENGTH_SHORT);
            CaptureStop();

            devicFrgmt.Projection_Prevention_Timer();

            devicFrgmt.Button_Enable();

            PJApplication.AppLog(50, "停止Process(): ", false);

            DeviceInfo device = mPjApplication.getCurConnectDevice();
            if(device != null){
                presentationManager.disconnectProjector();
                doReConnect(device);
            }
            Set_Icon_Click(true);
            return;
        }
        PJApplication.AppLog(50, "投写Process(2):", false);
        if (mPjApplication.getCurConnectDevice() == null) {
            // The title is non-empty, so unlike the other dialogs this one shows a title. The
            // message depends on whether a device is checked but not connected, or none is
            // selected.
            createDialog("MainViewGroupActivity",(mPjApplication.hasCheckedDevice())?
                                                    mPjApplication.getResources().getString(R.string.no_connected_device):
                                                    mPjApplication.getResources().getString(R.string.no_select_device), null);

        } else {

            DisplayMetrics dm2 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
            NavBar_Width = dm2.widthPixels;
            NavBar_Height = dm2.heightPixels;
            NavBar_DIP = dm2.densityDpi;
            SetDeviceIPAddress();

            //タイムアウトフラグON
            CONNECTION_TIMEOUT_FLAG = true;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Connection_Timeout_Proccess();
                }
            };
            // A daemon Timer, so Connection_Timeout_Proccess runs on the timer's own thread, 7
            // seconds later.
            Timer timer = new Timer(true);
            timer.schedule(timerTask, CONNECTION_TIMEOUT);
            // Marks the permission dialog as showing; onActivityResult clears it on both the grant
            // and the deny paths.
            CaptureDialogViewFlag = true;//二重投写防止ダイアログ表示中
        }

    }

    /*
     * キャプチャー開始
     */
    public void CaptureStart(){
        PJApplication.AppLog(50, "投写Process(4):", false);
        // Runs projectorPWDRFBAuth on the application before asking the system for capture
        // consent; the answer arrives in onActivityResult with REQUEST_CODE_SCREEN_CAPTURE.
        mPjApplication.projectorPWDRFBAuth();
        manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager != null) {
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
        }
    }
    public void ModeratorCaputureStart(){
        // Makes the same consent request as CaptureStart but skips the auth call, and first
        // refreshes the real display size and the device IP that the capture depends on.
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
        NavBar_Width = dm2.widthPixels;
        NavBar_Height = dm2.heightPixels;
        NavBar_DIP = dm2.densityDpi;
        SetDeviceIPAddress();

        MediaProjectionManager ma = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        manager = ma;

        if (ma != null) {
            startActivityForResult(ma.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
        }
    }

    public void CaptureStop(){
        PJApplication.AppLog(40, "MainView: CaptureStop: ", false);
        // Can be called when no capture is running: the service step is skipped, but the icon,
        // moderator flag and capture flag are still reset.
        if (ServiceIntent != null) {
            BackGroundProjection.stopProjection();
            stopService(ServiceIntent);
            ServiceIntent = null;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (display_ImageView == null) {
                    display_ImageView = findViewById(R.id.toolbar_display);
                }
                //アイコンを変更する。
                display_ImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_display_x96, null));

            }
        });

        PresentationManager.setModerator_Flag(false);
        setCapture_Flag(false);

    }

    public static boolean isCapture_Flag() {
        return Capture_Flag;
    }

    public static void setCapture_Flag(boolean capture_Flag) {
        Capture_Flag = capture_Flag;
    }

    public void Set_Icon_Click(boolean flag){
        // The flag is stored first and applied on the UI thread. If this is called twice before
        // the first runnable runs, both runnables apply the latest Icon_Flag, while the log shows
        // each call's own argument.
        Icon_Flag = flag;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PJApplication.AppLog(50, "Set_Icon_Click : " + flag, false);

                    if(display_ImageView != null)
                        display_ImageView.setClickable(Icon_Flag);

                } catch (Exception e) {
                    PJApplication.AppLog(50, "Set_Icon_Click : Exception : " + e.getMessage(), true);
                }
            }
        });

    }

    /**
     * Connection_Timeout_Proccess
     * 投写要求後、タイムアウトフラグがONのままなら接続中のデバイスをタイムアウトとして処理する。
     */
    private void Connection_Timeout_Proccess(){
        // Runs on the timer thread 7 seconds after ScreenRequeste and does nothing if any notice,
        // message or permission answer already cleared the flag.
        if(CONNECTION_TIMEOUT_FLAG){
            closeDialog();

            DeviceInfo dev = mPjApplication.getCurConnectDevice();
            if(dev != null)
                doProjectorNotice(dev.getIp(), ProjectorListener.ProjectorNoticeCode.CONNECTION_TIMEOUT);

            mPjApplication.setCurConnectDevice(null);
            CONNECTION_TIMEOUT_FLAG = false;//コネクションタイムアウトのフラグがONならOFF
        }
    }

    public void doProjectorNotice(String ip , ProjectorListener.ProjectorNoticeCode code) {//切断時、切断した際のステータス
        PJApplication.AppLog(45, "プロジェクターからの通知" +
                " : IP = " + ip +
                " / Code = " + code.toString(), false);

        CONNECTION_TIMEOUT_FLAG = false;//コネクションタイムアウトのフラグがONならOFF
        if (mPjApplication == null)
            return;

        if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_EXCEED_MAX_LIMITS) {
            mPjApplication.refreshDeviceList(ip, 0);
            mHandler.sendEmptyMessage(CONNECT_EXCEED_MAX_LIMITS);

        } else if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_CLOSED) {
            mPjApplication.refreshDeviceList(ip, 0);
            mHandler.sendEmptyMessage(CONNECT_OVER);

        } else if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_TIMEOUT) {
            mPjApplication.refreshDeviceList(ip, 1);
            mPjApplication.setCurConnectDevice(null);
            if(devicFrgmt != null){
                devicFrgmt.RefreshProjectorList();
            }
            mHandler.sendEmptyMessage(CONNECT_DISABLE);

        }
    }

    public void showProgressDialog() {
        // Created lazily; closeDialog discards the instance, so the next call builds a fresh
        // dialog.
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    public void closeDialog() {
        if (progressDialog != null) {
            PJApplication.AppLog(50, "closeDialog", false);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeSelected(v.getId());//更新按钮选中状态
            // Selecting the device tab calls the fragment's onResume directly so its list
            // refreshes; the contents tab only changes the page.
            if (v.getId() == R.id.device_list) {
                savePageNum = 0;
                mHomeViewPager.setCurrentItem(0);
                if(devicFrgmt != null){
                    devicFrgmt.onResume();
                }

            } else if (v.getId() == R.id.contents_list) {
                savePageNum = 1;
                mHomeViewPager.setCurrentItem(1);
            }
        }
    }

    private ImageView deviceBtn;
    private ImageView contentBtn;
    private LinearLayout deviceLine;
    private LinearLayout contentsLine;

    /**
     * Any id other than the two tab ids deselects both tabs and hides both underlines.
     */
    public void changeSelected(int ItemId) {
        if (ItemId == R.id.device_list) {
            deviceBtn.setSelected(true);
            deviceLine.setVisibility(View.VISIBLE);
        }else {
            deviceBtn.setSelected(false);
            deviceLine.setVisibility(View.INVISIBLE);
        }

        if (ItemId == R.id.contents_list) {
            contentBtn.setSelected(true);
            contentsLine.setVisibility(View.VISIBLE);
        }else {
            contentBtn.setSelected(false);
            contentsLine.setVisibility(View.INVISIBLE);
        }
    }


    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    private void createTwoButtonDialog(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener){
    AlertDialogManager.MessageDialogArgs messageArgs = new AlertDialogManager.MessageDialogArgs();
        // The title is only set when it is non-empty, and touching outside does not dismiss the
        // dialog, so the user must choose yes or no.
        if (!StringUtility.isEmpty(title)) {
        messageArgs.setTitle(title);
    }
        messageArgs.setMessage(message);
        messageArgs.setCanceledOnTouchOutside(false);
        messageArgs.setPositiveListener(okListener);
        messageArgs.setPositiveText(R.string.yes);
        messageArgs.setNegativeText(R.string.no);
        messageArgs.setNegativeListener(cancelListener);
        AlertDialogManager.showTwoButtonMessageDialog(this, messageArgs);
    }

    private void createDialog(String title,String message, DialogInterface.OnClickListener listener){
        AlertDialogManager.MessageDialogArgs messageArgs = new AlertDialogManager.MessageDialogArgs();
        if (!StringUtility.isEmpty(title)) {
            messageArgs.setTitle(title);
        }
        messageArgs.setMessage(message);
        messageArgs.setCanceledOnTouchOutside(false);
        // A null listener is allowed here, and several callers pass one when the OK button needs
        // no follow-up.
        messageArgs.setPositiveListener(listener);
        messageArgs.setPositiveText(R.string.dailog_ok_btn);
        AlertDialogManager.showOneButtonMessageDialog(this, messageArgs);
    }

    public void disconnectAction(boolean showDiaog) {
        changeSelected(R.id.device_list); //デバイス設定画面へ遷移させる。
        savePageNum = 0;
        mHomeViewPager.setCurrentItem(0);

        if(devicFrgmt != null){
            devicFrgmt.onResume();
        }

        // The message is chosen on every call but is only shown when showDiaog is true.
        String dialog_Message = (mPjApplication.hasCheckedDevice())?
                                mPjApplication.getResources().getString(R.string.no_connected_device):
                                mPjApplication.getResources().getString(R.string.no_select_device);
        if(showDiaog){
            createDialog("",dialog_Message, null);
        }

    }

    private void presentInit(){
        presentationManager = PresentationManager.getPresentationManager();
        // Starts the shared PresentationManager. PJDiscoveryListener receives this activity so
        // discovery results come back through onDiscoveryFinish.
        presentationManager.start();

        mCustomProjectorListener = new CustomProjectorListener();
        mCustomDiscoveryListener = new PJDiscoveryListener();
        mCustomDiscoveryListener.setOnDiscoveryListener(this);

        pjDiscovery = PJDiscovery.getInstance();
    }

    private void presentResume(){
        if (!addListener) {
            presentationManager.addProjectorListener(mCustomProjectorListener);
            pjDiscovery.addDiscoveryListener(mCustomDiscoveryListener);
            addListener = true;
        }
    }

    private void presentDestory(){
        // Unconditional removal, so calling it when the listeners were not added still resets
        // addListener.
        presentationManager.removeProjectorListener(mCustomProjectorListener);
        pjDiscovery.removeDiscoveryListener(mCustomDiscoveryListener);
        addListener = false;
    }

    public void presentStart() {
        // Does nothing without a current device or when its IP equals Constants.TEST_DEVICE_IP.
        // Otherwise it shows progress, and the query runs on the background looper; closeDialog in
        // the later notice or handler message hides the progress.
        if(mPjApplication.getCurConnectDevice() == null) return;

        //IPアドレスが----でないか確認する
        if (!mPjApplication.getCurConnectDevice().getIp().equals(Constants.TEST_DEVICE_IP)) {
            showProgressDialog();
            mAsyncHand.post(presenterModeRun);
        }
    }

    /**
     * プレゼンテーターモード
     */
    private Runnable presenterModeRun = new Runnable() {
        @Override
        public void run() {
            mPjApplication.getPresenterMode();
        }
    };

    //デバイスが見つかったか見つからなかったかのコールバック
    @Override
    public void onDiscoveryFinish(List<DeviceInfo> list) {
        PJApplication.AppLog(45, "MainView: onDiscoveryFinish: ", false);
        // A manual refresh hands the list to the fragment. Otherwise only connection states are
        // updated, and the current device is reconnected unless it is the test device. Without a
        // current device, the list view only updates when the device tab is showing.
        if(isRefresh){// PJAを手動で更新するとisRefresh = true;
            devicFrgmt.discoveryFinish(list);
            isRefresh = false;
        }else{// PJAを更新しなくても、Refresh処理は行われる。
            //接続情報のみのアップデート
            mPjApplication.refreshDeviceList(list);

            DeviceInfo dev = mPjApplication.getCurConnectDevice();

            if(dev != null && !dev.getIp().equals(Constants.TEST_DEVICE_IP)){
                doReConnect(dev);

            } else {
                if(savePageNum == 0) {
                    devicFrgmt.updataView();
                }
                closeDialog();
            }
        }
    }

    public void doReConnect(DeviceInfo dev){
        // Reconnects with the device's saved network password and panel value.
        presentationManager.connectProjector(dev.getIp(), dev.getNetworkPassword(), dev.getPanel());
    }

    private class CustomProjectorListener extends ProjectorListener {
        public void projectorConnectionEstablished(String ip) {
            PJApplication.AppLog(45, "MainView::projectorConnectionEstablished -> IP = " + ip, false);
        }
        public void projectorConnectionFailed(String ip) {
            PJApplication.AppLog(45, "MainView::projectorConnectionFailed -> IP = " + ip, false);
        }

        public void projectorNotice(String ip, ProjectorNoticeCode projectorNoticeCode) {//切断時、切断した際のステータス
            PJApplication.AppLog(50, "MainView::プロジェクターから通知を受け取りました。" +
                                                 " -> IP = " + ip +
                                                 " / code -> " + projectorNoticeCode, false);

            // Clears the timeout flag and the progress dialog, then routes the notice by
            // savePageNum. This class only assigns 0 or 1 to savePageNum, so the final branch only
            // handles any other value.
            CONNECTION_TIMEOUT_FLAG = false;//コネクションタイムアウトのフラグがONならOFF
            closeDialog();
            if(savePageNum == 0){
                if(devicFrgmt != null){
                    devicFrgmt.projectorNotice(ip, projectorNoticeCode);
                }

            }else if(savePageNum == 1){
                if(ContFrgmt != null){
                    ContFrgmt.projectorNotice(ip, projectorNoticeCode);
                }
            }else{
                doProjectorNotice(ip, projectorNoticeCode);
            }
        }

        public void updatePortionMode(int portionMode) {
            PJApplication.AppLog(45, "MainView::updatePortionMode -> por = " + portionMode, false);
        }

        public void updatePresenterMode(boolean isPresenterMode) {
            PJApplication.AppLog(45, "MainView::プレゼンテーターモード -> " + isPresenterMode, false);

        }

        public void startCaptureResult(int result) {
            PJApplication.AppLog(45, "MainView::キャプチャを開始しました -> " + result, false);

            // Maps the capture result to mHandler messages: 0 sends 10 (OK), 1 sends 11 (fail) and
            // 2 sends 12 (timeout). Any other value is only logged.
            if(result == 0){
                //CaptureStart Success
                mHandler.sendEmptyMessage(10);
            }else if(result == 1){
                //CaptureStart Fail
                mHandler.sendEmptyMessage(11);

            }else if(result == 2){
                mHandler.sendEmptyMessage(12);
            }
        }
    }

    public void sendUserName(){
        // Only sends while connected: the marker setting, the user name and this device's IP go
        // through SetOptionService, and a failure shows the exception as a toast.
        if (PresentationManager.getPresentationManager().isConnected()) {
            PJConfiguration pjCon = PJConfiguration.getInstance();
            String userName = pjCon.getUserName();
            boolean MarkerON = pjCon.isIllustrateMode();

            try {
                PresentationManager.getPresentationManager().SetOptionService(MarkerON,userName,mPjApplication.getIp());
            }catch (Exception e){
                PJApplication.CustomToastShow(this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Every message, including the ones with no case, closes the progress dialog and
            // clears the timeout flag before the switch.
            PJApplication.AppLog(50, "MainView: handleMessage:" + msg.what, false);
            closeDialog();
            CONNECTION_TIMEOUT_FLAG = false;//コネクションタイムアウトのフラグがONならOFF
            switch (msg.what) {
                case 11:
                    PJApplication.AppLog(48, "MainView: handleMessage: PRESENT_FAIL", false);
                    CaptureStop();
                    createPresentDialog("", getResources().getString(R.string.presenter_failed), null);
                    break;
                case 10:
                    PJApplication.AppLog(48, "MainView: handleMessage: PRESENT_OK", false);
                    break;
                case 12:
                    PJApplication.AppLog(48, "MainView: handleMessage: PRESENT_TIMEOUT", false);

                    createPresentDialog("", getResources().getString(R.string.no_connected_device), null);

                    // On a capture timeout, a running capture is stopped first. A current device
                    // with status 2 is disconnected through the device fragment; otherwise the
                    // projector is disconnected here and the current device cleared.
                    if (isCapture_Flag()){
                        CaptureStop();
                    }

                    DeviceInfo dev = mPjApplication.getCurConnectDevice();
                    if(dev != null && dev.getStatus() == 2){
                        devicFrgmt.disconnectDevices(dev);

                    } else if (mPjApplication != null && mPjApplication.getCurConnectDevice() != null) {
                        presentationManager.disconnectProjector();
                        mPjApplication.setCurConnectDevice(null);
                    }
                    break;
                case CONNECT_ERROR:
                    PJApplication.AppLog(48, "MainView: handleMessage: Present_ERROR", false);
                    createDialog("", mPjApplication.getResources().getString(R.string.connect_error),new ReConnectOverListener());
                    break;

                case CONNECT_EXCEED_MAX_LIMITS:
                    createDialog("", mPjApplication.getResources().getString(R.string.connect_exceed_max_limit),new ReConnectOverListener());
                    break;

                case CONNECT_OVER:
                    PJApplication.AppLog(48, "MainView: handleMessage: CONNECT_OVER", false);
                    break;

                case CONNECT_DISABLE:
                    PJApplication.AppLog(48, "MainView: handleMessage: CONNECT_DISABLE", false);
                    //接続が解除されました。
                    createDialog("", mPjApplication.getResources().getString(R.string.no_connected_device), new ReConnectOverListener());

                    // The connection is dropped after the dialog is queued, so the list reflects
                    // the disconnected state while the dialog is open.
                    if (mPjApplication != null && mPjApplication.getCurConnectDevice() != null) {
                        presentationManager.disconnectProjector();
                        mPjApplication.setCurConnectDevice(null);
                    }
                    break;

            }
            return true;
        }
    });

    private class ReConnectOverListener implements DialogInterface.OnClickListener{
        @Override public void onClick(DialogInterface dialogInterface, int i) {
            // Posting to mHandler runs the tab switch after the current click has been handled.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    savePageNum = 0;
                    mHomeViewPager.setCurrentItem(0);
                    changeSelected(R.id.device_list);
                }
            });
        }
    }

    /**
     * Builds the same one-button dialog as createDialog.
     */
    private void createPresentDialog(String title,String message, DialogInterface.OnClickListener listener){
        AlertDialogManager.MessageDialogArgs messageArgs = new AlertDialogManager.MessageDialogArgs();
        if (!StringUtility.isEmpty(title)) {
            messageArgs.setTitle(title);
        }
        messageArgs.setMessage(message);
        messageArgs.setCanceledOnTouchOutside(false);
        messageArgs.setPositiveListener(listener);
        messageArgs.setPositiveText(R.string.dailog_ok_btn);
        AlertDialogManager.showOneButtonMessageDialog(this, messageArgs);
    }

    @Override
    public void onBackPressed() {
        //ホーム画面に戻す
        Log.i(TAG, "onBackPressed================");
        // Sends the user to the launcher instead of finishing, so this activity stays in its task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public class BackGroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PJApplication.AppLog(50, "Receiverを受け取りました。 : " + intent.getAction(), false);

            try {
                // Acts only while capturing and only on broadcasts with a non-null "message"
                // extra. The AnotherDevice text switches to the second stop icon, "Overwrite"
                // restores the normal stop icon, and any other text tears down projection and the
                // connection.
                if (!MainViewGroupActivity.isCapture_Flag()) {
                    PJApplication.AppLog(50, "すみません、投写は終了しました。 : ", false);
                    return;
                }

                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    PJApplication.AppLog(50, "無効な通知 ", false);
                    return;
                }

                String message = bundle.getString("message");

                if (message == null) {
                    return;
                }

                PJApplication.AppLog(50, "有効なメッセージです : " + message, false);

                //ダイアログクローズ
                closeDialog();

                // The progress dialog is closed before this check, so a repeated message still
                // closes it but does nothing else until the 100 ms reset.
                if (BackGroundReceiverMessage.equals(message)) {
                    PJApplication.AppLog(50, "既に通知したメッセージです。 : ", false);
                    return;
                }
                BackGroundReceiverMessage = message;

                if (message.equals(getResources().getString(R.string.AnotherDevice))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //二重投写状態になりました。
                            display_ImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_display_stop2_x96, null));
                        }
                    });
                } else if (message.equals("Overwrite")) {
                    PJApplication.AppLog(50, "BackGroundReceiver : 投写状態になりました。 ", false);
                    //投影再開に変更する。
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            display_ImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_display_stop_x96, null));
                        }
                    });
                } else {
                    PJApplication.AppLog(50, "BackGroundReceiver : その他の通知 : " + message, false);
                    //通信切断を通知する。
                    String ip = "";
                    // The IP is read before CaptureStop and disconnectProjector run. The device
                    // fragment is only notified when an IP was found.
                    if(mPjApplication.getCurConnectDevice() != null)
                        ip = mPjApplication.getCurConnectDevice().getIp();

                    CaptureStop();
                    presentationManager.disconnectProjector();
                    if(devicFrgmt != null && !ip.equals("")) {
                        devicFrgmt.projectorNotice(ip, ProjectorListener.ProjectorNoticeCode.CONNECTION_TIMEOUT);
                    }
                    // When devicFrgmt is null, requireNonNull throws, and the catch below logs the
                    // exception.
                    Objects.requireNonNull(devicFrgmt).Projection_Prevention_Timer();
                    if (ServiceIntent != null) {
                        stopService(ServiceIntent);
                        ServiceIntent = null;
                    }
                }

                //同じメッセージの重複通知は0.1s間のみ抑止する。
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        BackGroundReceiverMessage = "";
                    }
                };
                Timer timer = new Timer(true);
                timer.schedule(timerTask, 100);
            } catch (Exception e) {
                PJApplication.AppLog(50, "BackGroundReceiver - Exception : " + e.getMessage(), true);
            }
        }
    }

    /**
     * Last message the receiver handled; the timer resets it to an empty string 100 ms later.
     */
    private String BackGroundReceiverMessage = "";

    private BackGroundReceiver backGroundReceiver;

    /**
     * Registers the receiver for the custom action "ACTION_CONNECTION_STATE_CHANGED" on the first
     * call; onDestroy unregisters it. It is called for each granted capture request in
     * onActivityResult.
     */
    private void CreateBroadcast(){
        if (backGroundReceiver != null) {
            return;
        }
        backGroundReceiver = new BackGroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CONNECTION_STATE_CHANGED");
        registerReceiver(backGroundReceiver, intentFilter);
    }


    /**
     * Passes the application's IP to PresentationManager; an exception is printed and otherwise
     * ignored.
     */
    private void SetDeviceIPAddress(){
        try{
            PresentationManager.setDeviceIPAddress(mPjApplication.getIp());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void Start_Status_Service(int time){
        // Cancels any earlier scheduler first, so at most one reload is pending. For example,
        // onStart passes 1000, which gives a single check about one second later on the scheduler
        // thread, and that thread also reads the database.
        Stop_Status_Service();
        PJApplication.AppLog(30, "Start_Status_Service: Start: Ini = " + time, false);
        TimerScheduledService = Executors.newSingleThreadScheduledExecutor();
        TimerScheduledService.schedule(new Runnable() {
            @Override
            public void run() {
                if (devicFrgmt != null) {
                    // Reloads only when the database holds at least one device and no reload is
                    // already in progress. The flag is set before ReloadProjectorStatus so a second
                    // trigger cannot start an overlapping reload.
                    if(!tableDBMgr.getAllDevice().isEmpty()){
                        if(!devicFrgmt.getReloadProjector()){
                            devicFrgmt.setReloadProjector(true);
                            devicFrgmt.ReloadProjectorStatus();
                        }
                    }
                }
            }
        }, time, TimeUnit.MILLISECONDS);

    }

    public void Stop_Status_Service(){
        PJApplication.AppLog(30, "Stop_Status_Service: Start: ", false);
        // Can be called when no scheduler exists; the field is set to null so the next start
        // creates a new one.
        if(TimerScheduledService != null){
            if(!TimerScheduledService.isShutdown()){
                // shutdownNow() also cancels a reload that is still waiting for its delay.
                TimerScheduledService.shutdownNow();
            }
            TimerScheduledService = null;
        }
    }

}
