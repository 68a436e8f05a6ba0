/*
 * Runs a remote-control screen for the connected projector: it polls the projector's status on a
 * background looper and mirrors it into the power, blank, freeze and mute buttons, a volume seek
 * bar and an input-port grid, and it sends user actions back as commands. A Timer fires
 * RemoteScanTask, which posts RemoteDataReceive to mAsyncHand. That runnable fills mRemoteValue
 * from getAllPJCommand and sends UI messages to mHandler on the main thread. Clicks, volume
 * release and port taps build SendKeyData or SendPortData runnables, drop pending work from
 * mAsyncHand and post the new command. isMetuxLocked and InputFlag are shared between the UI
 * thread and those runnables so that polling and commands stay apart, and the test-device IP skips
 * network commands.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.model.PortItem;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.ui.adapter.RemoteControlAdapter;
import jp.co.branevan.pjqconnection.ui.widget.ScrollGridView;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;
import jp.co.branevan.projectorcommand.PJRemoteControl;
import jp.co.branevan.projectorcommand.PJRemoteControlConstants;

public class UtilRemoteControlActivity extends LiveViewerCustomActivity implements View.OnClickListener, RemoteControlAdapter.RemotePortClickListener, View.OnTouchListener {
    /**
     * First-poll delay in milliseconds used by onResume, and the polling period in milliseconds (5
     * s), which resumeTimer also uses as its first delay.
     */
    private final int DELAY = 10;
    private final int LOOP_INTVAL = 5000;

    /**
     * Message codes for mHandler; STATUS_CONNECT takes the same path as PORT_BUTTON.
     */
    private final int TOP_BUTTON = 0;
    private final int VOLUMN = 1;
    private final int PORT_BUTTON = 2;
    private final int STATUS_LOST_CONNECT = 3;
    private final int STATUS_CONNECT = 4;
    private final int CMD_NAK = 5;
    private final int CMD_ERROR = 6;
    /**
     * Int flags carried in msg.arg2 that tell updateFunView whether a button is drawn as selected.
     */
    private final int FALSE = 0;
    private final int TRUE = 1;

    private ImageButton backBtn;
    private ImageButton optionBtn;
    private ImageButton powerBtn;
    private ImageButton blankBtn;
    private ImageButton freezeBtn;
    private ImageButton muteBtn;
    private SeekBar mVolume;
    private ScrollGridView portBtnGridView;
    /**
     * Holds only the ports marked selected in the device's port list; initPortList rebuilds it
     * when it is null.
     */
    private List<PortItem> portList;
    private DeviceInfo deviceInfo = null;
    private PJRemoteControl remoteControl = null;
    private boolean isMute = false;
    private boolean isPower = false;
    /**
     * Time of the last accepted click, read and updated only by isFastDoubleClick.
     */
    private long lastClickTime;
    private TextView title;
    private String curType;
    // param include : key + value
    private HashMap<String, Integer> mRemoteValue;
    private Timer mTimer;
    private TextView volum_text;
    /**
     * Index in portList of the input shown as active, or -1 after a poll where no port matched;
     * used to restore the highlight when a port change is refused.
     */
    private int Last_Input_Pos = 0;

    // lock button when send cmd to projector, and not wait for respond
    private boolean isMetuxLocked;
    private RemoteControlAdapter remoteControlAdapter;

    // sendKeyRunable include : key type + value
    private SendKeyData sendKeyData;
    /**
     * Kept in a field so later removeCallbacks calls can drop it while it is still queued.
     */
    private SendPortData sendPortData;

    /**
     * A single reused instance, so removeCallbacks(dataReceive) can drop a queued poll before a
     * command is posted.
     */
    private RemoteDataReceive dataReceive = new RemoteDataReceive();

    /**
     * Handler on the shared background thread; projector I/O runs here in post order.
     */
    private Handler mAsyncHand;
    /**
     * Created on the main thread during construction, so messages from the background runnables
     * are handled on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // for top button status set
                case TOP_BUTTON:
                    updateFunView((ImageButton) msg.obj, msg.arg1, msg.arg2);
                    break;
                // for port status set
                case PORT_BUTTON:
                // Both codes mark the adapter as connected and redraw the port grid, which picks
                // up port statuses changed by updateInputView.
                case STATUS_CONNECT:
                    remoteControlAdapter.setConnectOk(true);
                    remoteControlAdapter.notifyDataSetChanged();
                    break;
                // for volum status set
                case VOLUMN:
                    // msg.obj carries whether the bar is enabled and arg1 its progress; the label
                    // shows remoteControl.getVolume().
                    updateVolumeView(msg.arg1, (Boolean) msg.obj);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String volum = getString(R.string.volume) + " : " + remoteControl.getVolume();
                            volum_text.setText(volum);
                        }
                    });
                    remoteControlAdapter.notifyDataSetChanged();
                    break;
                case STATUS_LOST_CONNECT:
                    disableAllRemoteView(true);
                    break;
                case CMD_NAK:
                    createAlertDialog("", mPjApplication.getResources().getString(R.string.remote_control_nak), null);
                    // Clearing InputFlag lets the next poll fetch and apply status again after a
                    // rejected command.
                    InputFlag = false;
                    break;
                case CMD_ERROR:
                    createAlertDialog("", mPjApplication.getResources().getString(R.string.remote_control_error), null);
                    InputFlag = false;
                    break;
            }
            mHandler.handleMessage(msg);
            return true;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PJApplication.AppLog(10, "Remote: onCreate", false);
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView, and bindViews must run before initialization
        // because initialization uses the bound views.
        initWindow();
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setContentView(R.layout.remote_control);
        bindViews();
        initialization();

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        PJApplication.AppLog(10, "Remote: onConfigurationChanged", false);
        super.onConfigurationChanged(config);
        // Restarts polling after a configuration change; the first poll comes after LOOP_INTVAL
        // instead of DELAY.
        resumeTimer();
    }

    @Override
    protected void onResume() {
        PJApplication.AppLog(10, "Remote: onResume", false);
        super.onResume();
        if (mPjApplication.isRunInBackground()) {
            finish();
        }
        // 司会者チェック
        if (PresentationManager.getModerator_Flag()) {
            finish();
        } else {
            if (mPjApplication.getCurConnectDevice().getIp().equals(Constants.TEST_DEVICE_IP)) {
                mVolume.setProgress(mPjApplication.getTestDeviceVolume());
            } else {
                // A cancelled Timer cannot be rescheduled, so any earlier one is cancelled and a
                // new one made; only one polling loop runs.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                mTimer = new Timer();
                mTimer.schedule(new RemoteScanTask(), DELAY, LOOP_INTVAL);
            }
        }

    }

    @Override
    protected void onPause() {
        PJApplication.AppLog(10, "Remote: onPause", false);
        // Stops polling while paused; onResume creates a fresh Timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PJApplication.AppLog(10, "Remote: onDestroy", false);
        // Detaches listeners before the timer stops so that late clicks do not reach this
        // activity.
        clearListener();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back and option are handled without debounce; all other ids go through the debounce and
        // the test-device check before sendTopButtonData.
        if (v.getId() == R.id.back_rect) {
            finish();
        } else if (v.getId() == R.id.remote_option) {
            Intent intent = new Intent(UtilRemoteControlActivity.this, InputSourceActivity.class);
            intent.putExtra("PortItem", deviceInfo.getPortlist());
            // Request code 4 is matched in onActivityResult together with result code 14.
            startActivityForResult(intent, 4);
        } else {
            // isFastDoubleClick returns false for a second click within 900 ms, so that click is
            // dropped.
            if (!isFastDoubleClick()) {
                return;
            }
            if (deviceInfo.getIp().equals(Constants.TEST_DEVICE_IP)) {
                return;
            }

            if (mRemoteValue == null) {
                isMetuxLocked = true;
            } else if (!remoteControl.isConnectOK()) {
                isMetuxLocked = true;
            } else if (isMetuxLocked) {
                isMetuxLocked = true;
            }
            sendTopButtonData(v.getId());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("-->(v55)", "setOnTouchListener1: " + event.getAction());
        // On finger release the seek bar's progress is sent as a "volume" command; pending work is
        // removed first so the new value replaces a queued command or poll, and InputFlag keeps
        // the next poll from overwriting the bar.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mVolume.isEnabled() && !deviceInfo.getIp().equals(Constants.TEST_DEVICE_IP)) {
                InputFlag = true;
                isMetuxLocked = false;
                mAsyncHand.removeCallbacks(sendPortData);
                mAsyncHand.removeCallbacks(sendKeyData);
                mAsyncHand.removeCallbacks(dataReceive);
                sendKeyData = new SendKeyData("volume", mVolume.getProgress());
                if (!isMetuxLocked) {
                    if (remoteControl.isConnectOK()) {
                        mAsyncHand.post(sendKeyData);
                    }
                }
            } else {
                // For the test device the volume is only stored in the application so onResume can
                // restore it.
                if (deviceInfo.getIp().equals(Constants.TEST_DEVICE_IP)) {
                    mPjApplication.setTestDeviceVolume(mVolume.getProgress());
                }
            }
            // performClick keeps click handling consistent; returning false lets the SeekBar
            // process the touch itself, including dragging.
            v.performClick();
        }
        return false;
    }

    /**
     * Runs on the Timer's thread; when no command or poll is running it clears pending work and
     * posts one poll, so at most one poll is queued.
     */
    private class RemoteScanTask extends TimerTask {
        @Override
        public void run() {
            if (!isMetuxLocked) {
                mAsyncHand.removeCallbacks(sendPortData);
                mAsyncHand.removeCallbacks(sendKeyData);
                mAsyncHand.removeCallbacks(dataReceive);
                mAsyncHand.post(dataReceive);
            }
        }
    }

    /**
     * Same restart as onResume, but the first poll waits a full interval.
     */
    private void resumeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = new Timer();
        mTimer.schedule(new RemoteScanTask(), LOOP_INTVAL, LOOP_INTVAL);

    }

    /**
     * Filters only when portList is null; the list stays empty if there is no device or no port
     * list, and it holds the same PortItem objects as the device's list.
     */
    private void initPortList() {
        if (portList == null) {
            portList = new ArrayList<PortItem>();
            if (deviceInfo != null) {
                if (deviceInfo.getPortlist() != null) {
                    List<PortItem> orgList = deviceInfo.getPortlist();
                    for (int i = 0; i < orgList.size(); i++) {
                        if (orgList.get(i).isSelect()) {
                            portList.add(orgList.get(i));
                        }
                    }
                }
            }

        }
    }

    /**
     * Set when the user issues a command; while set, RemoteDataReceive skips fetching and
     * updateFunData returns early. It is cleared at the end of each poll and on NAK or error.
     */
    private boolean InputFlag = false;

    private void initWindow() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "full_screen" extra, defaulting to false, decides whether the window hides the
            // status bar.
            boolean isFullscreen = intent.getBooleanExtra("full_screen", false);
            if (isFullscreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Direction and side menu buttons, filled in initialization; clearListener checks for null
     * because initialization can finish before filling them.
     */
    private ImageView[] menu_buttons = new ImageView[4];
    private TextView[] txt_menu_buttons = new TextView[3];

    /**
     * Called from onCreate and again from onActivityResult after the port list changes; each call
     * re-registers listeners and creates a new PJRemoteControl, handler and adapter. It finishes
     * early when no device is connected.
     */
    private void initialization() {
        isMetuxLocked = false;
        backBtn.setOnClickListener(this);
        optionBtn.setOnClickListener(this);
        powerBtn.setOnClickListener(this);
        blankBtn.setOnClickListener(this);
        freezeBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        mVolume.setOnTouchListener(this);
        portBtnGridView.setOnItemClickListener(new PortBtnOnClickListener());
        deviceInfo = mPjApplication.getCurConnectDevice();

        if (deviceInfo == null) {
            finish();
            return;
        }

        initPortList();
        remoteControl = new PJRemoteControl(deviceInfo.getIp(), "");

        creatAsyncHandler();
        remoteControlAdapter = new RemoteControlAdapter(portList, this);
        portBtnGridView.setAdapter(remoteControlAdapter);
        remoteControlAdapter.setOnRemotePortClickListener(this);
        // Real devices start with their controls greyed until a poll reports the state; passing
        // false leaves the adapter's connection flag untouched.
        if (!mPjApplication.getCurConnectDevice().getIp().equals(Constants.TEST_DEVICE_IP)) {
            disableAllRemoteView(false);
        }

        menu_buttons[0] = findViewById(R.id.menu_up);
        menu_buttons[1] = findViewById(R.id.menu_left);
        menu_buttons[2] = findViewById(R.id.menu_right);
        menu_buttons[3] = findViewById(R.id.menu_bottom);
        txt_menu_buttons[0] = findViewById(R.id.menu_center);
        txt_menu_buttons[1] = findViewById(R.id.menu_side_right);
        txt_menu_buttons[2] = findViewById(R.id.menu_side_left);
        // set click Listener
        for (ImageView btn : menu_buttons) {
            btn.setOnClickListener(this);
        }
        for (TextView btn : txt_menu_buttons) {
            btn.setOnClickListener(this);
        }
        // Shows the label before any poll, from whatever the new PJRemoteControl reports.
        String volum = getString(R.string.volume) + " : " + remoteControl.getVolume();
        volum_text.setText(volum);

    }

    private void bindViews() {
        backBtn = findViewById(R.id.back_rect);
        backBtn.setVisibility(View.VISIBLE);

        optionBtn = findViewById(R.id.remote_option);
        optionBtn.setVisibility(View.VISIBLE);

        portBtnGridView = findViewById(R.id.port_list);
        powerBtn = findViewById(R.id.power_btn);
        blankBtn = findViewById(R.id.blank_btn);
        freezeBtn = findViewById(R.id.freeze_btn);
        muteBtn = findViewById(R.id.mute_btn);
        mVolume = findViewById(R.id.volume_bar);
        title = findViewById(R.id.title);
        title.setText(R.string.remote_title);
        volum_text = findViewById(R.id.volume_text);
    }

    /**
     * Draws every top button with its disabled image and turns the seek bar off at 0; with
     * isUpdateAdapter the port grid is also marked disconnected.
     */
    private void disableAllRemoteView(boolean isUpdateAdapter) {
        if (isUpdateAdapter) {
            remoteControlAdapter.setConnectOk(false);
            remoteControlAdapter.notifyDataSetChanged();
        }
        powerBtn.setImageResource(R.drawable.power_disable);
        blankBtn.setImageResource(R.drawable.blank_disable);
        freezeBtn.setImageResource(R.drawable.freeze_disable);
        muteBtn.setImageResource(R.drawable.mute_disable);
        updateVolumeView(0, false);
    }

    private void clearListener() {
        backBtn.setOnClickListener(null);
        optionBtn.setOnClickListener(null);
        portBtnGridView.setOnItemClickListener(null);
        powerBtn.setOnClickListener(null);
        blankBtn.setOnClickListener(null);
        freezeBtn.setOnClickListener(null);
        muteBtn.setOnClickListener(null);
        mVolume.setOnTouchListener(null);
        if (remoteControlAdapter != null) {
            remoteControlAdapter.setOnRemotePortClickListener(null);
        }
        for (ImageView btn : menu_buttons) {
            if (btn != null) {
                btn.setOnClickListener(null);
            }
        }
        for (TextView btn : txt_menu_buttons) {
            if (btn != null) {
                btn.setOnClickListener(null);
            }
        }
    }

    private void creatAsyncHandler() {
        // Uses the looper of the application's shared handler thread, so commands and polls run
        // off the main thread one after another.
        mAsyncHand = new Handler(PJApplication.getMyHandlerThread().getLooper());
    }

    /**
     * Runs on the background thread during a poll. It marks every port whose type equals either
     * name and flags the others off, and for each match it asks mHandler to redraw. If nothing
     * matches, Last_Input_Pos stays -1.
     */
    private void updateInputView(String in_type, String alt_type) {
        Last_Input_Pos = -1;
        for (PortItem p : portList) {
            if (p.getType().equals(in_type) || p.getType().equals(alt_type)) {
                p.setStatus(true);
                Last_Input_Pos = portList.indexOf(p);
                mHandler.sendEmptyMessage(PORT_BUTTON);
            } else {
                p.setStatus(false);
            }
        }
    }

    /**
     * Runs on the main thread through the VOLUMN message; the progress is set whether or not the
     * bar is enabled.
     */
    private void updateVolumeView(int value, boolean status) {
        if (status) {
            mVolume.setEnabled(true);
        } else {
            mVolume.setEnabled(false);
        }
        mVolume.setProgress(value);
    }

    /**
     * A missing "volume" key unboxes null and throws, which is caught as -1. Example: volume 12
     * and not muted gives an enabled bar at 12; when muted or negative the bar is disabled and
     * arg1 stays 0. Nothing is sent when mRemoteValue is null.
     */
    private void updateVolumeData() {
        Message msg = new Message();
        msg.what = VOLUMN;
        int val = -1;
        if (mRemoteValue != null) {
            try {
                val = mRemoteValue.get("volume");
            } catch (Exception e) {
                val = -1;
            }
            if ((val >= 0) && (!isMute)) {
                msg.obj = true;
                msg.arg1 = val;
            } else {
                msg.obj = false;
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Compares the polled "inputSource" value with the ordinals of INPUT_SOURCE_VALUE_E and maps
     * it to the port type string stored in curType; a value that matches none leaves ports and
     * curType unchanged.
     */
    private void updateInputStatus() {
        int cur_status = mRemoteValue.get("inputSource");
        if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER1.ordinal()) {
            updateInputView("Computer1", "");
            curType = "Computer1";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER2.ordinal()) {
            updateInputView("Computer2", "");
            curType = "Computer2";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER3.ordinal()) {
            updateInputView("Computer3", "");
            curType = "Computer3";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI1.ordinal()) {
            // HDMI1 and Video1 pass the same name twice, so they match exactly as a single name
            // would.
            updateInputView("HDMI1", "HDMI1");
            curType = "HDMI1";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI2.ordinal()) {
            updateInputView("HDMI2", "");
            curType = "HDMI2";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI3.ordinal()) {
            updateInputView("HDMI3", "");
            curType = "HDMI3";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI4.ordinal()) {
            updateInputView("HDMI4", "");
            curType = "HDMI4";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO1.ordinal()) {
            updateInputView("Video1", "Video1");
            curType = "Video1";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO2.ordinal()) {
            updateInputView("Video2", "");
            curType = "Video2";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_SVIDEO.ordinal()) {
            updateInputView("S-Video", "");
            curType = "S-Video";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPONENT.ordinal()) {
            updateInputView("Component", "");
            curType = "Component";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_USBA.ordinal()) {
            updateInputView("USB-A", "");
            curType = "USB-A";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_USBB.ordinal()) {
            updateInputView("USB-B", "");
            curType = "USB-B";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_LAN.ordinal()) {
            updateInputView("LAN", "");
            curType = "LAN";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_DVID.ordinal()) {
            updateInputView("DVI-D", "");
            curType = "DVI-D";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDBASET.ordinal()) {
            updateInputView("HDBaseT", "");
            curType = "HDBaseT";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_SDI.ordinal()) {
            updateInputView("SDI", "");
            curType = "SDI";
        } else if (cur_status == PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_DISPLAYPORT.ordinal()) {
            updateInputView("DisplayPort", "");
            curType = "DisplayPort";
        }

    }

    /**
     * Runs on the main thread; the selected state comes from status (TRUE or FALSE) and the image
     * from the resource id chosen in updateFunData.
     */
    private void updateFunView(ImageButton v, int resourceId, int status) {
        if (status == TRUE) {
            v.setSelected(true);
        } else {
            v.setSelected(false);
        }
        v.setImageResource(resourceId);
    }

    /**
     * Runs on the background thread during a poll. Value 1 picks the "<type>_highlighted" drawable
     * and sets isPower or isMute; 0 picks "<type>_selector" and clears them; any other value
     * clears only isPower. Example: power 1 looks up "power_highlighted", sets isPower and sends
     * arg2 TRUE. getIdentifier returns 0 for an unknown name, so nothing is sent then.
     */
    private void updateFunData(ImageButton v, int value, String type) {
        if (InputFlag) {
            return;
        }
        int key = -1;
        int resource = -1;
        if (value == 1) {
            resource = getResources().getIdentifier(type + "_highlighted", "drawable", getPackageName());
            if (type.equals("power")) {
                isPower = true;
            } else if (type.equals("mute")) {
                isMute = true;
            }
            key = TRUE;
        } else if (value == 0) {
            resource = getResources().getIdentifier(type + "_selector", "drawable", getPackageName());
            if (type.equals("power")) {
                isPower = false;
            } else if (type.equals("mute")) {
                isMute = false;
            }
            key = FALSE;
        } else {
            resource = getResources().getIdentifier(type + "_selector", "drawable", getPackageName());
            if (type.equals("power")) {
                isPower = false;
            }
            key = FALSE;
        }
        if (resource > 0) {
            Message msg = new Message();
            msg.what = TOP_BUTTON;
            msg.obj = v;
            msg.arg1 = resource;
            if (key == TRUE) {
                msg.arg2 = TRUE;
            } else {
                msg.arg2 = FALSE;
            }
            // Blank is drawn as disabled unless power is on; freeze is disabled unless power is on
            // and the blank button is selected as last applied on the main thread.
            if (type.equals("blank")) {
                if (isPower) {
                    msg.arg1 = R.drawable.blank_selector;
                } else {
                    msg.arg1 = R.drawable.blank_disable;
                    msg.arg2 = FALSE;
                }
            } else if (type.equals("freeze")) {
                if (isPower && !blankBtn.isSelected()) {
                    msg.arg1 = R.drawable.freeze_selector;
                } else {
                    msg.arg1 = R.drawable.freeze_disable;
                    msg.arg2 = FALSE;
                }
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Decides each toggle from the last polled values and stores the expected value back into
     * mRemoteValue, so a second tap before the next poll toggles the other way. Blank needs power
     * on, freeze needs blank off, and turning power off goes through a confirmation dialog.
     */
    private void sendTopButtonData(int viewId) {
        try {
            InputFlag = true;
            isMetuxLocked = false;

            boolean setFlag = true;
            if (viewId == R.id.power_btn) {
                if (mRemoteValue.get("power") != PJRemoteControlConstants.POWER_VALUE_E.POWER_ON.ordinal()) {
                    powerBtn.setImageResource(R.drawable.power_highlighted);
                    sendKeyData = new SendKeyData("power", PJRemoteControlConstants.POWER_VALUE_E.POWER_ON.ordinal());
                } else {
                    createTwoButtonDialog(getResources().getString(R.string.power_off), getResources().getString(R.string.close_power),
                            new DialogOnClickListener(), null);
                    setFlag = false;
                }
            } else if (viewId == R.id.blank_btn) {
                if (mRemoteValue.get("power") == PJRemoteControlConstants.POWER_VALUE_E.POWER_ON.ordinal()) {
                    if (mRemoteValue.get("blank") == PJRemoteControlConstants.BLANK_VALUE_E.BLANK_ON.ordinal()) {
                        blankBtn.setImageResource(R.drawable.blank);
                        freezeBtn.setImageResource(R.drawable.freeze);
                        sendKeyData = new SendKeyData("blank", PJRemoteControlConstants.BLANK_VALUE_E.BLANK_OFF.ordinal());
                    } else {
                        blankBtn.setImageResource(R.drawable.blank_highlighted);
                        freezeBtn.setImageResource(R.drawable.freeze_disable);
                        sendKeyData = new SendKeyData("blank", PJRemoteControlConstants.BLANK_VALUE_E.BLANK_ON.ordinal());
                    }
                } else {
                    setFlag = false;
                }
            } else if (viewId == R.id.freeze_btn) {
                if (mRemoteValue.get("blank") == PJRemoteControlConstants.BLANK_VALUE_E.BLANK_OFF.ordinal()) {
                    if (mRemoteValue.get("freeze") == PJRemoteControlConstants.FREEZE_VALUE_E.FREEZE_ON.ordinal()) {
                        freezeBtn.setImageResource(R.drawable.freeze);
                        sendKeyData = new SendKeyData("freeze", PJRemoteControlConstants.FREEZE_VALUE_E.FREEZE_OFF.ordinal());
                    } else {
                        freezeBtn.setImageResource(R.drawable.freeze_highlighted);
                        sendKeyData = new SendKeyData("freeze", PJRemoteControlConstants.FREEZE_VALUE_E.FREEZE_ON.ordinal());
                    }
                } else {
                    setFlag = false;
                }
            } else if (viewId == R.id.mute_btn) {
                if (mRemoteValue.get("mute") == PJRemoteControlConstants.MUTE_VALUE_E.MUTE_ON.ordinal()) {
                    muteBtn.setImageResource(R.drawable.mute);
                    mVolume.setEnabled(true);
                    sendKeyData = new SendKeyData("mute", PJRemoteControlConstants.MUTE_VALUE_E.MUTE_OFF.ordinal());
                } else {
                    muteBtn.setImageResource(R.drawable.mute_highlighted);
                    mVolume.setEnabled(false);
                    sendKeyData = new SendKeyData("mute", PJRemoteControlConstants.MUTE_VALUE_E.MUTE_ON.ordinal());
                }
            } else if (viewId == R.id.menu_up) {
                // Each menu button sends the "menu" type with its own key code, written as a
                // hexadecimal string.
                sendKeyData = new SendKeyData("menu", Integer.parseInt("28", 16));
            } else if (viewId == R.id.menu_left) {
                sendKeyData = new SendKeyData("menu", Integer.parseInt("2e", 16));
            } else if (viewId == R.id.menu_center) {
                sendKeyData = new SendKeyData("menu", Integer.parseInt("21", 16));
            } else if (viewId == R.id.menu_right) {
                sendKeyData = new SendKeyData("menu", Integer.parseInt("2a", 16));
            } else if (viewId == R.id.menu_bottom) {
                sendKeyData = new SendKeyData("menu", Integer.parseInt("2c", 16));
            } else if (viewId == R.id.menu_side_left) {
                sendKeyData = new SendKeyData("menu", Integer.parseInt("22", 16));
            } else if (viewId == R.id.menu_side_right) {
                sendKeyData = new SendKeyData("menu", Integer.parseInt("20", 16));
            }

            // setFlag is false for the power-off dialog and for refused blank or freeze taps; then
            // nothing is stored or posted.
            if (setFlag) {
                mRemoteValue.put(sendKeyData.type, sendKeyData.val);
                mAsyncHand.removeCallbacks(sendPortData);
                mAsyncHand.removeCallbacks(sendKeyData);
                mAsyncHand.removeCallbacks(dataReceive);
                if (!isMetuxLocked) {
                    mAsyncHand.post(sendKeyData);
                }
            }
        } catch (Exception e) {
            // no status received from the projector yet: nothing is sent
        }
    }

    /**
     * Runs when the power-off dialog is confirmed. It sends the off command and greys blank and
     * freeze, which need power.
     */
    private class DialogOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            powerBtn.setImageResource(R.drawable.power);
            sendKeyData = new SendKeyData("power", PJRemoteControlConstants.POWER_VALUE_E.POWER_OFF.ordinal());
            mAsyncHand.removeCallbacks(sendPortData);
            mAsyncHand.removeCallbacks(sendKeyData);
            if (!isMetuxLocked) {
                mAsyncHand.post(sendKeyData);
            }
            blankBtn.setImageResource(R.drawable.blank_disable);
            freezeBtn.setImageResource(R.drawable.freeze_disable);
        }
    }

    /**
     * Port grid item clicks, debounced like the top buttons before changePort.
     */
    private class PortBtnOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isFastDoubleClick()) {
                return;
            }
            changePort(position);

        }
    }

    /**
     * Runs on mAsyncHand and holds isMetuxLocked while setInputSource waits, so RemoteScanTask
     * posts no poll meanwhile. A NAK shows the NAK dialog and no response shows the error dialog.
     */
    private class SendPortData implements Runnable {
        private PortItem port;

        SendPortData(PortItem port) {
            this.port = port;
        }

        @Override
        public void run() {
            isMetuxLocked = true;
            int result = remoteControl.setInputSource(port.getValue());

            // -1: NAK, -2: error
            if (result == PJRemoteControl.SERIAL_NAK) {
                mHandler.sendEmptyMessage(CMD_NAK);
            } else if (result == PJRemoteControl.SERIAL_NO_RES) {
                mHandler.sendEmptyMessage(CMD_ERROR);
            }
            isMetuxLocked = false;
        }
    }

    /**
     * Runs on mAsyncHand and dispatches by type: "blank" calls setBlack and "volume" also
     * refreshes the label on the UI thread. An unknown type leaves result 0 and shows no dialog.
     */
    private class SendKeyData implements Runnable {
        public String type;
        int val;

        SendKeyData(String type, int val) {
            this.type = type;
            this.val = val;
        }

        @Override
        public void run() {
            isMetuxLocked = true;
            int result = 0;
            switch (type) {
                case "blank":
                    result = remoteControl.setBlack(val);
                    break;
                case "power":
                    result = remoteControl.setPower(val);
                    break;
                case "freeze":
                    result = remoteControl.setFreeze(val);
                    break;
                case "mute":
                    result = remoteControl.setMute(val);
                    break;
                case "volume":
                    result = remoteControl.setVolume(val);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String volum = getString(R.string.volume) + " : " + remoteControl.getVolume();
                            volum_text.setText(volum);
                        }
                    });
                    break;
                case "menu":
                    result = remoteControl.setMenu(val);
                    break;
            }

            // -1: NAK, -2: error
            if (result == PJRemoteControl.SERIAL_NAK) {
                mHandler.sendEmptyMessage(CMD_NAK);
            } else if (result == PJRemoteControl.SERIAL_NO_RES) {
                mHandler.sendEmptyMessage(CMD_ERROR);
            }
            isMetuxLocked = false;
        }
    }

    /**
     * Holds isMetuxLocked while polling. While InputFlag is set it keeps the previous map and
     * skips the UI update, so the user's pending change stays on screen. At the end both flags are
     * cleared, so the following poll resumes normal updates.
     */
    private class RemoteDataReceive implements Runnable {
        @Override
        public void run() {
            isMetuxLocked = true;
            PJApplication.AppLog(40, "RemoteDataReceive : Start - MainThread : " + Thread.currentThread().equals(getMainLooper().getThread()), false);
            if (!InputFlag) {
                mRemoteValue = remoteControl.getAllPJCommand();
            }
            if (mRemoteValue != null) {
                if (remoteControl.isConnectOK()) {
                    // ここでステータスをとる
                    if (!InputFlag) {
                        PJApplication.AppLog(40, "RemoteDataReceive : 状態確認を開始します。", false);
                        // Power is applied before blank and freeze because updateFunData reads
                        // isPower for those two.
                        updateFunData(powerBtn, mRemoteValue.get("power"), "power");
                        updateFunData(blankBtn, mRemoteValue.get("blank"), "blank");
                        updateFunData(freezeBtn, mRemoteValue.get("freeze"), "freeze");
                        updateFunData(muteBtn, mRemoteValue.get("mute"), "mute");
                        updateInputStatus();
                        updateVolumeData();
                        PJApplication.AppLog(40, "RemoteDataReceive : 状態確認が完了しました。", false);
                    }
                } else {
                    PJApplication.AppLog(40, "RemoteDataReceive : 切断状態", false);
                    // A map exists but the connection is gone, so the main thread greys all
                    // controls.
                    mHandler.sendEmptyMessage(STATUS_LOST_CONNECT);
                }
            }
            isMetuxLocked = false;
            InputFlag = false;
        }
    }

    /**
     * The port is highlighted at once when the command is posted; while a command or poll is
     * running, or for the test device, the previous highlight is restored instead.
     */
    private void changePort(int position) {
        if (!deviceInfo.getIp().equals(Constants.TEST_DEVICE_IP)) {
            sendPortData = new SendPortData(portList.get(position));
            mAsyncHand.removeCallbacks(sendPortData);
            mAsyncHand.removeCallbacks(sendKeyData);
            mAsyncHand.removeCallbacks(dataReceive);
            if (!isMetuxLocked) {
                mAsyncHand.post(sendPortData);
                Last_Input_Pos = position;
                updatePortView(position);
            } else {
                updatePortView(Last_Input_Pos);
            }
        } else {
            updatePortView(Last_Input_Pos);
        }

    }

    /**
     * Sets exactly one item active when position is in range; -1 clears all of them. Then the grid
     * redraws.
     */
    private void updatePortView(int position) {

        for (int i = 0; i < portList.size(); i++) {
            PortItem p = portList.get(i);
            if (i == position) {
                p.setStatus(true);
            } else {
                p.setStatus(false);
            }
        }
        remoteControlAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter. Taps are ignored while InputFlag is set, and setting it keeps the
     * next poll from overwriting the new highlight. A disconnected projector only restores the old
     * highlight.
     */
    @Override
    public void OnRemotePortClick(int position) {
        PJApplication.AppLog(40, "ボタンを押した : Pos = " + position, false);
        if (InputFlag) {
            PJApplication.AppLog(40, "チャンネル切り替え中は処理を行わない", false);
            return;
        }
        InputFlag = true;
        isMetuxLocked = false;
        if (!remoteControl.isConnectOK()) {

            updatePortView(Last_Input_Pos);
        } else {
            if (!isMetuxLocked) {

                changePort(position);
            } else {

                updatePortView(Last_Input_Pos);
            }

        }
    }

    /**
     * Returns true when the click is accepted. Example: clicks at 1000 and 1500 ms give timeD 500,
     * so the second is refused and lastClickTime stays 1000; a click at 2000 gives 1000 and is
     * accepted. A zero or negative difference is also accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        if (0 < timeD && timeD < 900) {
            return false;
        }

        lastClickTime = time;
        return true;
    }

    // 確認ダイアログ
    public void createAlertDialog(String title, String message, DialogInterface.OnClickListener positive_listener) {
        // One-button dialog that a touch outside does not close; the title is set only when
        // non-empty, and positive_listener may be null, as in the NAK and error cases.
        AlertDialogManager.MessageDialogArgs dialog_arg = new AlertDialogManager.MessageDialogArgs();
        if (!(StringUtility.isEmpty(title))) {
            dialog_arg.setTitle(title);
        }
        dialog_arg.setMessage(message);
        dialog_arg.setCanceledOnTouchOutside(false);
        dialog_arg.setPositiveListener(positive_listener);
        dialog_arg.setPositiveText(R.string.dailog_ok_btn);
        AlertDialogManager.showOneButtonMessageDialog(this, dialog_arg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PJApplication.AppLog(40, "onActivityResult : requestCode = " + requestCode + " / resultCode = " + resultCode, false);
        // Result code 14 from InputSourceActivity carries the edited port list under "PortItem".
        if (requestCode == 4 && resultCode == 14) {
            try {
                List<PortItem> newList = (List<PortItem>) data.getSerializableExtra("PortItem");

                deviceInfo.setPortlist((ArrayList<PortItem>) newList);
                portList.clear();
                // Setting portList to null makes initPortList inside initialization rebuild it
                // from the new list, and initialization also rebinds the grid to a new adapter.
                portList = null;
                initialization();
                remoteControlAdapter.notifyDataSetChanged();

                try {
                    tableDbMgr = new DeviceTableMgr(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only this device's entry in the app's device list and its stored row change. Any
                // failure here is logged and the remaining steps are skipped.
                for (int i = 0; i < mPjApplication.getDeviceList().size(); i++) {
                    if (mPjApplication.getDeviceList().get(i).getIp().equals(deviceInfo.getIp())) {
                        mPjApplication.getDeviceList().set(i, deviceInfo);
                    }
                }
                tableDbMgr.updateDevice(deviceInfo.getIp(), deviceInfo);

            } catch (Exception e) {
                Log.i("", e.toString());
            }

        }
    }

    /**
     * Created in onActivityResult when the port list is saved.
     */
    private DeviceTableMgr tableDbMgr = null;

    /**
     * Closes the screen when the projector reports that moderator mode is running; other notices
     * are ignored.
     */
    @Override
    protected void doProjectorNotice(String ip, ProjectorListener.ProjectorNoticeCode code) {
        if (code == ProjectorListener.ProjectorNoticeCode.MODERATOR_MODE_RUNNING) {
            finish();
        }

    }
}
