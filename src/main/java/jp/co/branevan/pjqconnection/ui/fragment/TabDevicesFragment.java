/*
 * Shows the registered projectors in a list and drives connecting, disconnecting, projection
 * start, status reload, sorting and deletion from it. A tap goes through SelectDeviceListener to
 * SwitchConnectProjector, which asks PresentationManager to connect; the outcome returns through
 * projectorNotice, which sends codes to mHandler, where dialogs, timers and toolbar icons are
 * settled. A reload starts one PJStatusAsync per device and counts finished tasks in the static
 * StatusCount until Status_Handler gets code 2. The index pos, mirrored into PJConfiguration's
 * selected device, names the entry that connect, status and password steps work on, so switch,
 * sort and delete move it along with its projector. The device list is shared with PJApplication
 * and written to DeviceTableMgr in list order after a sort and on destroy.
 */
package jp.co.branevan.pjqconnection.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.activity.ContentsCommonViewSettingActivity;
import jp.co.branevan.pjqconnection.ui.activity.DevicesPJSettingActivity;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.pjqconnection.ui.adapter.DeviceListAdapter;
import jp.co.branevan.pjqconnection.util.Utility;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;
import jp.co.branevan.projectorcommand.PJRemoteControl;
import jp.co.branevan.projectorcommand.PJRemoteControlConstants;
import jp.co.branevan.projectorcommand.ProjectorProtocol;

/**
 * 登録されたプロジェクタの一覧表示クラス
 * <p/>
 * 下記の情報が一覧表示される<br>
 * １、プロジェクタの名前 <br>
 * ２、プロジェクタの接続状態 <br>
 * ３、プロジェクタのIP アドレス <br>
 * ４、プロジェクタの設定画面へ移動 <br>
 */
public class TabDevicesFragment extends TabBaseFragment implements View.OnClickListener, DeviceListAdapter.EnterDevice, SwipeRefreshLayout.OnRefreshListener {
    /**
     * デバイスリスト
     */
    private ArrayList<DeviceInfo> deviceDataList = null;

    /**
     * リスター作成用メンバ
     */
    private ListView deviceListView;

    /**
     * デバイスリストのアダプター変数
     */
    private DeviceListAdapter mConnectionAdapter;

    /**
     * ツールバーのアイコン格納用配列
     */
    private ImageView[] toolbarImageGroup = new ImageView[3];

    /*------------------------*
     *メンバ定義
     *------------------------*/
    /**
     * 各種設定類保持用
     */
    private PJConfiguration config;

    /**
     *DB
     *
     */
    private DeviceTableMgr tableDBMgr;

    /**
     * 選択中のプロジェクタ(デバイスリスト)
     */
    private int pos,oldPos,new_pos;

    /**
     * 長押し中プロジェクタ(デバイスリスト)
     */
    private int longClickItem;

    /**
     * 選択中のリスト位置保持用
     */
    private int historyPosition;

    /**
     * コンテキスト保持用
     */
    private Context mContext;

    /**
     * 切断したプロジェクタのIPアドレス保持用
     */
    private String DisconnectPJ_IP = "";

    /**
     * クラス情報保持用
     */
    private PresentationManager presentationManager;
    /**
     * Application object obtained in initialize; it holds the shared device list, the current
     * connected device and the configuration that most methods here read and write.
     */
    private PJApplication mPjApplication;
    /**
     * Host activity captured by initPJ during onCreate; timer threads and background callbacks
     * reach the main thread through its runOnUiThread.
     */
    private MainViewGroupActivity mainActivity;

    /**
     * リスト再有効化タイマー本体
     */
    private TimerTask task = null;

    /**
     * 削除スレット本体
     */
    private Runnable deleteRun = new Runnable() {
        @Override
        public void run() {
            // longClickItem was set by DeleteDeviceListener on the long press that opened the
            // menu, so the entry removed is the pressed one, not the selected one at pos.
            if (deviceDataList != null && deviceDataList.size() >= longClickItem) {
                DeviceInfo item = deviceDataList.get(longClickItem);
                final String ip = item.getIp();
                // If the pressed projector is the connected one, its connection and capture are
                // ended before its record goes, so the current device never points at a removed
                // entry.
                if (mPjApplication.getCurConnectDevice() != null && mPjApplication.getCurConnectDevice().getIp().equals(ip)) {
                    /* プロジェクタ削除時に、接続中のプロジェクタがある場合、切断処理を行う */
                    presentationManager.disconnectProjector();
                    mPjApplication.setCurConnectDevice(null);
                    mainActivity.CaptureStop();
                }

                // deleteDevice deletes the DB row first and only then removes the list entry and
                // shifts the selected index.
                deleteDevice(ip);

                /*Lister更新*/
                if (mConnectionAdapter != null) {
                    mConnectionAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * ソートスレット本体
     */
    private Runnable sortRun = new Runnable() {
        @Override
        public void run() {
            // With no devices no sort dialog is shown.
            if (deviceDataList == null || deviceDataList.size() <= 0)
                return;
            DialogInterface.OnClickListener mSortListener = new SortDailogOnClickListener();
            // Item order here fixes the which value that SortDailogOnClickListener receives: 0
            // sorts by name, 1 by IP address, 2 by status.
            String[] mSortcontent = new String[]{
                    getResources().getString(R.string.projector_name_item),
                    getResources().getString(R.string.sort_ipadress),
                    getResources().getString(R.string.sort_status)};
            // A plain TextView serves as the dialog title so its 20sp size, black colour and
            // padding are set in code.
            TextView mCustomTitle = new TextView(getContext());
            mCustomTitle.setText(getResources().getString(R.string.docSort));
            mCustomTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mCustomTitle.setTextColor(Color.BLACK);
            mCustomTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mCustomTitle.setPadding(20, 12, 0, 12);

            AlertDialog.Builder mSortbuilder = new AlertDialog.Builder(mainActivity);
            mSortbuilder.setCustomTitle(mCustomTitle);
            mSortbuilder.setItems(mSortcontent, mSortListener);
            // The cancel button shares the sort listener; it arrives with a negative which value,
            // which the listener ignores.
            mSortbuilder.setNegativeButton(getResources().getString(R.string.cancel), mSortListener);
            mSortbuilder.show();
        }
    };

    /**
     * QC登録スレット本体
     */
    private Runnable QCRun = new Runnable() {
        @Override
        public void run() {
            if (deviceDataList == null || deviceDataList.size() <= 0)
                return;
            // Quick-connect keeps one IP: pressing the projector already registered clears the
            // registration, and any other projector replaces it.
            String ip = PJConfiguration.getInstance().getQuickConnect();

            if (deviceDataList.get(longClickItem).getIp().equals(ip)) {
                PJApplication.CustomToastShow(mainActivity, "登録内容を破棄しました。", Toast.LENGTH_SHORT);
                PJConfiguration.getInstance().setQuickConnect("");
            } else {
                // setQuickConnect reports whether the value was stored; false shows the failure
                // toast.
                if (PJConfiguration.getInstance().setQuickConnect(deviceDataList.get(longClickItem).getIp())) {
                    PJApplication.CustomToastShow(mainActivity, "プロジェクターを登録しました。", Toast.LENGTH_SHORT);
                } else {
                    PJApplication.CustomToastShow(mainActivity, "失敗しました。", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    // フラグ
    public static boolean Delete_mode_Flag = false;
    /**
     * Direction flag read by ListComparator: true sorts names and IPs ascending and statuses
     * descending. It flips after every sort and is shared by all three keys, so repeating a sort
     * reverses the order.
     */
    private boolean SortFlag = true;
    /**
     * Set for 5 s by Projection_Prevention_Timer; while it is set the display button does nothing.
     */
    private static boolean Projection_Prevention_Flag = false;
    /**
     * Written by the 5 s timer thread or by a timed-out future.get in checkChangeStatus and read
     * after the wait; being static, every instance shares it.
     */
    private static boolean Error_Flag = false;

    /**
     * タイマー動作関連
     */
    private ScheduledFuture<?> Projection_Prevention_Timer_Future = null;
    /**
     * 10 s connection timeout from Connection_Timeout; cancelled on CONNECTION_SUCCEED, on the
     * max-limit code and when timeout code 3 is handled.
     */
    private TimerTask Connection_Timeout_task = null;
    /**
     * Single worker used by checkChangeStatus for the blocking status query; each call shuts down
     * the previous one before making a new one.
     */
    private ExecutorService checkChangeStatus_service = null;

    /**
     * LANモードへ切り替えるRun
     */
    private SwitchLanRun switchLanRun = new SwitchLanRun();

    /**
     * 5 s guard started before startAuthView from the display button. Every mHandler message calls
     * Custom_Timer_Stop, so code 3 is sent only when no reply at all arrives within the limit.
     */
    private ScheduledFuture<?> Custom_Timer_Schedule_Future = null;

    /**
     * True from a toolbar reload until Status_Handler gets code 2; while true, another reload tap
     * starts nothing.
     */
    private boolean isReloadProjector = false;

    /**
     * Lets callers see whether a reload started here is still waiting for code 2.
     */
    public boolean getReloadProjector() {
        return isReloadProjector;
    }

    public void setReloadProjector(boolean ReloadProjector) {
        this.isReloadProjector = ReloadProjector;
    }

    /*--------------------------------------------------------------------------*
	 * （コンストラクタ）
	 *--------------------------------------------------------------------------*/
    public TabDevicesFragment() {

        // Handler for connection outcomes, bound to the looper of the thread that runs this
        // constructor; timers and projector callbacks send codes here so the handling below runs
        // on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // These steps run for every code: the progress dialog, the projection guard and
                // the 5 s Custom timer are ended and the icons re-enabled, so the first reply to
                // arrive cancels the pending timeouts.
                stopProgressDialog(mainActivity);
                Projection_Prevention_Stop_Timer();
                Custom_Timer_Stop();
                mainActivity.Set_Icon_Click(true);

                PJApplication.AppLog(50, "TabDevice - Handler:" + msg.what, false);

                switch (msg.what) {

                    // Code 12 comes from the PROJECTION_AUTHORITY notice and only shows its toast
                    // while no capture runs.
                    case 12: // 投写権限
                        if(!MainViewGroupActivity.isCapture_Flag()){
                            String str = getResources().getString(R.string.projection_authority);
                            PJApplication.CustomToastShow(getContext(),str,Toast.LENGTH_SHORT);
                        }
                        break;

                    case CONNECT_ERROR: // 接続エラー
                        String message1 = mPjApplication.getResources().getString(R.string.connect_error);
                        createAlertDialog(getContext(), "", message1, null);
                        break;

                    // On too many connections the password dialog and the 10 s timeout are cleared
                    // too and moderator mode is left, so no later timeout alert follows the limit
                    // message.
                    case CONNECT_EXCEED_MAX_LIMITS: // 最大接続数超過
                        String message2 = mPjApplication.getResources().getString(R.string.connect_exceed_max_limit);
                        createAlertDialog(getContext(), "", message2, null);
                        // PJ設定のパスワード画面が残っていた場合
                        closeAuthDialog(getContext());
                        if (Connection_Timeout_task != null) {
                            Connection_Timeout_task.cancel();
                            Connection_Timeout_task = null;
                        }
                        if (PresentationManager.getModerator_Flag()) {
                            PresentationManager.setModerator_Flag(false);
                        }
                        break;

                    // Code 3 is sent by Connection_Timeout, Custom_Timer_Start, a failed
                    // resolution lookup, the CONNECTION_TIMEOUT notice and the notice exception
                    // path; capture and connection are torn down before the no-device message.
                    case 3: // 接続タイムアウト
                        if (MainViewGroupActivity.isCapture_Flag()) {
                            mainActivity.CaptureStop();
                            MainViewGroupActivity.setCapture_Flag(false);
                        }
                        // disconnectDevices only resets the list entry and the current device; the
                        // link itself is closed by the disconnectProjector call just before it.
                        if (mPjApplication != null && mPjApplication.getCurConnectDevice() != null) {
                            presentationManager.disconnectProjector();
                            disconnectDevices(mPjApplication.getCurConnectDevice());
                        } else {
                            presentationManager.disconnectProjector();
                        }
                        closeAuthDialog(getContext());
                        if (Connection_Timeout_task != null) {
                            Connection_Timeout_task.cancel();
                            Connection_Timeout_task = null;
                        }
                        if (PresentationManager.getModerator_Flag()) {
                            PresentationManager.setModerator_Flag(false);
                        }
                        String message3 = mPjApplication.getResources().getString(R.string.no_connected_device);
                        createAlertDialog(getContext(), "", message3, null);
                        break;

                    case CONNECT_AUTH_OK: // 認証成功

                        // savePassword uses mShowView to choose which password to store; false
                        // ends the handling without starting capture or opening a view.
                        if (savePassword(mShowView) == false) {
                            PJApplication.AppLog(46, "エラーが発生しました。 ", false);
                            break;
                        }
                        // The display button calls startAuthView with view type 0, so a success
                        // for type 0 starts capture instead of opening a screen.
                        if(mShowView == 0){

                            PJApplication.AppLog(50, "投写Process(3): CONNECTION_AUTH_OK", false);
                            if (!MainViewGroupActivity.isCapture_Flag()) {
                                mainActivity.CaptureStart();
                                MainViewGroupActivity.setCapture_Flag(true);
                            }
                            break;
                        }

                        // Any other view type opens its screen with the password just accepted.
                        startViewActivity(mainActivity, mPjApplication, getContext(), mProjectorPWD, mShowView);
                        break;

                    // A rejected password reopens the authentication dialog for the same view
                    // type.
                    case CONNECT_AUTH_ERR: // 認証エラー
                        PJApplication.AppLog(50, "投写Process(3): CONNECT_AUTH_ERR", false);
                        createAuthDialog(mainActivity, mPjApplication, getContext(), mShowView, presentationManager);
                        break;

                    case CONNECT_AUTH_NONE: // 認証なし
                        PJApplication.AppLog(50, "投写Process(3): CONNECT_AUTH_NONE", false);
                        String message6 = mPjApplication.getResources().getString(R.string.no_connected_device);
                        createAlertDialog(getContext(), "", message6, null);
                        // The entry at pos is marked status 1 and changeStatus copies that to the
                        // application list, where any other entry showing 2 drops to 0.
                        deviceDataList.get(pos).setStatus(1);
                        mPjApplication.setCurConnectDevice(null);
                        changeStatus(1);
                        break;

                    case MODERATOR_RUN: // モデレータモード実行中
                        String message7 = getResources().getString(R.string.moderator_running);
                        PJApplication.CustomToastShow(mainActivity, message7, Toast.LENGTH_SHORT);
                        break;

                    case MODERATOR_EXIT: // モデレータモード終了
                        String message8 = getResources().getString(R.string.moderator_exit);
                        PJApplication.CustomToastShow(mainActivity, message8, Toast.LENGTH_SHORT);
                        break;

                    default:
                        break;
                }
                // The adapter is refreshed after every code so status changes made above become
                // visible.
                if (mConnectionAdapter != null) {
                    mConnectionAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        // PJStatusAsync is a static class and reaches this handler through the static field, so
        // the fragment constructed last receives every reload message.
        Status_Handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Codes 0 and 1 only redraw the list with the statuses the tasks wrote into
                    // the entries.
                    case 0: // ステータス更新
                        if (mConnectionAdapter != null) {
                            mConnectionAdapter.notifyDataSetChanged();
                        }
                        break;

                    case 1: // ステータス取得エラー
                        if (mConnectionAdapter != null) {
                            mConnectionAdapter.notifyDataSetChanged();
                        }
                        break;

                    // Code 2 ends a reload: it is sent by the last PJStatusAsync to finish, or at
                    // once by the reload button when the list is empty.
                    case 2: // 全ステータス取得完了
                        setSwipeRefreshLayout(false);
                        isReloadProjector = false;
                        Tap_Icon_Color(toolbarImageGroup[2], 2);
                        // DisconnectPJ_IP holds the IP that showed status 2 when the reload began;
                        // if that entry no longer shows 2, the app drops it as current, stops any
                        // capture and leaves moderator mode.
                        if(!DisconnectPJ_IP.equals("")){
                            for (DeviceInfo device : deviceDataList) {
                                if (device.getIp().equals(DisconnectPJ_IP)) {
                                    if(device.getStatus() != 2){
                                        mPjApplication.setCurConnectDevice(null);
                                        if(MainViewGroupActivity.isCapture_Flag()) {
                                            mainActivity.CaptureStop();
                                            presentationManager.changeDisplayPortion(0, device.getIp(), 1);
                                        }
                                        if(PresentationManager.getModerator_Flag()){
                                            PJApplication.CustomToastShow(mainActivity,
                                                    getResources().getString(R.string.moderator_exit), Toast.LENGTH_SHORT);
                                            PresentationManager.setModerator_Flag(false);
                                            presentationManager.disconnectProjector();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run as well; for this plain Handler
                // that method does nothing.
                return false;
            }
        });
    }

    /**
     * プロジェクタの初期化
     *
     * @param savedInstanceState 前回保持していた設定値
     * @see TabBaseFragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // PJ操作用
        initPJ();

        // initPJ runs before super.onCreate, so presentationManager and mainActivity are already
        // set when the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * @see TabBaseFragment#onCreateView(LayoutInflater,ViewGroup,Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContext is overridden to return mContext, so it returns null until this line;
        // initialize relies on it being set first.
        mContext = container.getContext();
        return initialize(inflater);
    }


    /**
     * 再描画時処理
     *
     * @see TabBaseFragment#onConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the selected index across a configuration change.
        historyPosition = pos;

        super.onConfigurationChanged(newConfig);
    }

    /**
     * @see TabBaseFragment#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 while a device is connected makes the list entry at pos the current device
        // again, replacing the object held before.
        if (resultCode == 1 && mPjApplication.getCurConnectDevice() != null) {
            mPjApplication.setCurConnectDevice(deviceDataList.get(pos));
        }
    }

    /**
     * 再開時処理
     *
     * @see TabBaseFragment#onResume()
     */
    @Override
    public void onResume() {
        // The list is read again from the application because other screens may have changed it
        // while this tab was paused.
        deviceDataList = mPjApplication.getDeviceList();

        if (mPjApplication.getCurConnectDevice() != null) {
            int connectedIndex = -1;
            for (int k = 0; k < deviceDataList.size(); k++) {
                DeviceInfo device = deviceDataList.get(k);
                if (mPjApplication.getCurConnectDevice().getIp().equals(device.getIp())) {
                    connectedIndex = k;
                    break;
                }
            }

            // connectedIndex stays -1 when no entry has the current device's IP; the connection is
            // then dropped.
            if (connectedIndex == -1) {
                mPjApplication.setCurConnectDevice(null);

                if (presentationManager != null) {
                    presentationManager.disconnectProjector();
                }
            } else {

                // Reconnects only when the manager has no link and the device is not the test
                // device; the entry shows status 2 before the connection attempt reports back
                // through projectorNotice.
                if (!this.presentationManager.isConnected() && !mPjApplication.getCurConnectDevice().getIp().equals(Constants.TEST_DEVICE_IP)) {
                    deviceDataList.get(connectedIndex).setStatus(2);
                    mPjApplication.setCurConnectDevice(deviceDataList.get(connectedIndex));
                    presentationManager.connectProjector(deviceDataList.get(connectedIndex).getIp(), deviceDataList.get(connectedIndex).getNetworkPassword(), deviceDataList.get(connectedIndex).getPanel());
                }
            }
        } else {
            // With no current device, any remaining link and capture are stopped.
            presentationManager.disconnectProjector();
            mainActivity.CaptureStop();
        }

        // ラジオボタン状態保持(PJ選択時)
        mConnectionAdapter.setPos(config.getSelectedDeviceNO());

        // PJ設定：PJ情報変更時
        mConnectionAdapter.setDeviceDataList(deviceDataList);
        mConnectionAdapter.notifyDataSetChanged();

        // Indexes follow initialize: 0 display, 1 menu, 2 reload; state 2 turns all three white.
        Tap_Icon_Color(toolbarImageGroup[0], 2);
        Tap_Icon_Color(toolbarImageGroup[1], 2);
        Tap_Icon_Color(toolbarImageGroup[2], 2);

        super.onResume();
    }

    /**
     * @see TabBaseFragment#onPause()
     */
    @Override
    public void onPause() {
        stopProgressDialog(mainActivity);

        if (mainActivity != null) {
            mainActivity.setRefresh(true);
        }

        // The list is handed back to the application so other screens see status and order changes
        // made here.
        mPjApplication.setDeviceList(deviceDataList);
        // Delete mode ends whenever the tab is left.
        Delete_mode_Flag = false;

        super.onPause();
    }

    /**
     * @see TabBaseFragment#onDestroy()
     */
    @Override
    public void onDestroy() {

        // Disconnect and DB rewrite are posted to the UI thread; the table is emptied and refilled
        // in list order, so the stored order matches the last sort.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPjApplication != null && mPjApplication.getCurConnectDevice() != null) {
                    // 接続中のプロジェクタがある場合、アプリ終了時に切断
                    presentationManager.disconnectProjector();
                }

                if (tableDBMgr != null) {
                    tableDBMgr.deleteAllDevice();
                    for (DeviceInfo eachDevice : deviceDataList) {
                        tableDBMgr.save(eachDevice);
                    }
                }
            }
        });

        // Toolbar listeners are detached so the views no longer call back into this fragment.
        for (ImageView button : toolbarImageGroup) {
            if (button != null) button.setOnClickListener(null);
        }

        super.onDestroy();
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.toolbar_display) {
            // Display button: without a current device only a message is shown; the message tells
            // apart a selected but unconnected projector from no selection.
            if (mPjApplication.getCurConnectDevice() == null) {
                // プロジェクタとの接続が確立されていない
                // <= 該当プロジェクタが選択されていない or 該当プロジェクタが未接続
                String message;

                if (mPjApplication.hasCheckedDevice()) {
                    message = mPjApplication.getResources().getString(R.string.no_connected_device);
                } else {
                    message = mPjApplication.getResources().getString(R.string.no_select_device);
                }

                createAlertDialog(getContext(), "", message, null);
                PJApplication.AppLog(50, "onClick: toolbar_display(1) -> " + message, false);
                return;
            }

            // The projection guard from Projection_Prevention_Timer blocks repeated presses for 5
            // s.
            if (mainActivity == null || Projection_Prevention_Flag) {
                return;
            }

            if (PresentationManager.Connection_Moderator_Flag == true) {
                String message = getString(R.string.update_device);
                createAlertDialog(getContext(), "", message, null);
                return;
            }

            // Icons are disabled here; each branch below re-enables them itself or leaves that to
            // mHandler or Custom_Timer_Stop after authentication.
            mainActivity.Set_Icon_Click(false);
            if (PresentationManager.getModerator_Flag() == false) {
                PJApplication.AppLog(50, "onClick: toolbar_display(4) -> 投写を開始する場合(モデレータモードでない場合)", false);

                if (!MainViewGroupActivity.isCapture_Flag()) {
                    // The test device needs no projector checks, so capture starts at once.
                    if (mPjApplication.getCurConnectDevice().getIp().equals(Constants.TEST_DEVICE_IP)) {
                        mainActivity.CaptureStart();
                        MainViewGroupActivity.setCapture_Flag(true);
                        mainActivity.Set_Icon_Click(true);
                        PJApplication.AppLog(50, "onClick: toolbar_display(5) -> TEST Modeのチェック", false);
                    } else if (!PresentationManager.getModerator_Flag() && !checkChangeStatus()) {
                        PJApplication.AppLog(50, "onClick: toolbar_display(6) -> 入力チャンネルの確認 (同期処理)", false);
                        mainActivity.Set_Icon_Click(true);
                    } else {
                    	// startAuthView with view type 0 requests projection; the reply arrives on
                    	// mHandler as CONNECT_AUTH_OK or CONNECT_AUTH_ERR, and Custom_Timer_Start
                    	// sends code 3 if neither comes within 5000 ms.
                    	startProgressDialog(mainActivity);
                        PJApplication.AppLog(50, "onClick: toolbar_display(2) -> StartAuthView", false);
                        startProgressDialog(mainActivity);
                        Custom_Timer_Start(5000);
                        startAuthView(mainActivity, mPjApplication, getContext(), mPjApplication.getCurConnectDevice(), 0);
                        mainActivity.ScreenRequeste();
                    }

                } else {
                    // 投写中にさらに投写しようとした場合
                    if (mainActivity.CaptureDialogViewFlag == true) {
                        PJApplication.AppLog(50, "onClick: toolbar_display(3) -> ", false);
                    } else if (PresentationManager.isInBackground()) {

                        // Capture is flagged but running in the background, so the same checks and
                        // authentication as a fresh start are repeated.
                        if (!checkChangeStatus()) {
                            PJApplication.AppLog(50, "onClick: toolbar_display(7) -> checkChangeStatus - 投写状態がバックグラウンドの場合", false);
                            mainActivity.Set_Icon_Click(true);
                        } else {
                        	startProgressDialog(mainActivity);
                            PJApplication.AppLog(50, "onClick: toolbar_display(8) -> startAuthView - 投写状態がバックグラウンドの場合", false);
                            startProgressDialog(mainActivity);
                            Custom_Timer_Start(5000);
                            startAuthView(mainActivity, mPjApplication, getContext(), mPjApplication.getCurConnectDevice(), 0);
                        }
                    } else {
                        // Capture is already running in the foreground, so only the screen request
                        // is repeated.
                        mainActivity.ScreenRequeste();
                    }
                }
            } else {
                // In moderator mode capture starts through the moderator path without
                // authentication; a press while capturing only shows the stopping message.
                if (MainViewGroupActivity.isCapture_Flag() == false) {
                    MainViewGroupActivity.setCapture_Flag(true);
                    mainActivity.ModeratorCaputureStart();
                    mainActivity.Set_Icon_Click(true);
                } else {
                    String str = getResources().getString(R.string.moderator_stopping);
                    createAlertDialog(getContext(), "", str, null);
                    mainActivity.Set_Icon_Click(true);
                }
            }
        } else if (v.getId() == R.id.toolbar_reload) {
            // Reload runs only with devices present and no reload pending; status polling in the
            // activity is stopped first.
            if (deviceDataList.size() > 0 && !isReloadProjector) {
                mainActivity.Stop_Status_Service();
                isReloadProjector = true;
                ReloadProjectorStatus();
            } else if (deviceDataList.size() == 0) {
                // An empty list has nothing to query, so code 2 is sent directly to end the reload
                // state.
                Status_Handler.sendEmptyMessage(2);
            }
        } else if (v.getId() == R.id.toolbar_menu) {
            /*設定(ContentsCommonViewSettingActivity)へ遷移*/
            Intent intent = new Intent(getContext(), ContentsCommonViewSettingActivity.class);
            // The activity is started from the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mPjApplication.getApplicationContext().startActivity(intent);

            mainActivity.Set_Icon_Click(true);
        }
    }

    /*--------------------------------------------------------------------------*
	 * （privateメンバ関数）
	 *--------------------------------------------------------------------------*/

    /**
     * 表示領域の初期化
     *
     * @param inflater Viewインフレータ
     * @return 画面表示要素
     */
    private View initialize(LayoutInflater inflater) {

        // The long-press index starts at the first entry.
        longClickItem = 0;
        /*各種設定の呼び出し*/
        config = PJConfiguration.getInstance();
        // The configuration is loaded before the selected index is read from it below.
        config.loadConfiguration(getContext());

        // LayoutInflaterオブジェクトを利用し、画面部品を作成する。
        View root = inflater.inflate(R.layout.connectionlist_summary2, null);

        // デバイスリスト, 投写ボタン, メニューボタン, リフレッシュボタンの初期化
        deviceListView = root.findViewById(R.id.connection_list);

        // Array order fixes the indexes used by Tap_Icon_Color calls: 0 display, 1 menu, 2 reload.
        toolbarImageGroup[0] = root.findViewById(R.id.toolbar_display);
        toolbarImageGroup[1] = root.findViewById(R.id.toolbar_menu);
        toolbarImageGroup[2] = root.findViewById(R.id.toolbar_reload);

        if (getContext() != null) {
            mPjApplication = (PJApplication) getContext().getApplicationContext();
        }

        creatAsyncHandler();

        // DBの作成
        try {
            // If DeviceTableMgr creation throws, tableDBMgr stays null and the sort listener and
            // onDestroy skip their DB writes.
            tableDBMgr = new DeviceTableMgr(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // データの取得
        if (mPjApplication != null) {
            deviceDataList = mPjApplication.getDeviceList();
            // The selection is restored from the configuration and mirrored into the entries'
            // selected flags.
            pos = mPjApplication.getConfiguration().getSelectedDeviceNO();
            historyPosition = pos;
            changeSelectStatus(pos);
            // Adapterの設定
            mConnectionAdapter = new DeviceListAdapter(deviceDataList, this);
            mConnectionAdapter.setEnterDeviceListener(this);
        }
        deviceListView.setAdapter(mConnectionAdapter);

        // 各種リスナー設定
        deviceListView.setOnItemClickListener(new SelectDeviceListener());
        deviceListView.setOnItemLongClickListener(new DeleteDeviceListener());

        // All three toolbar icons share onClick, which tells them apart by view id.
        for (ImageView button : toolbarImageGroup) {
            button.setOnClickListener(this);
        }

        return root;
    }

    /**
     * listButton Enable
     */
    public void Button_Enable() {

        // Before onCreateView has built the list this call does nothing.
        if (deviceListView == null) {
            return;
        }

        // Disables the list for 1000 ms; a new call cancels the pending task, so the delay
        // restarts. Example: calls at 0 ms and 600 ms re-enable the list at 1600 ms.
        deviceListView.setEnabled(false);
        if (task != null) {
            task.cancel();
            task = null;
        }

        task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListView.setEnabled(true);
                    }
                });
            }
        };
        // The daemon Timer thread must not touch views, so re-enabling is posted to mHandler.
        new Timer(true).schedule(task, 1000);
    }

    /**
     * Redraws the list from the entries' current fields without reloading data.
     */
    public void updataView() {
        if (mConnectionAdapter != null) {
            mConnectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * PJの設定
     */
    private void initPJ() {
        // getActivity is non-null here only when the fragment is already attached; otherwise
        // mainActivity stays null and no registration with the activity happens.
        presentationManager = PresentationManager.getPresentationManager();
        mainActivity = (MainViewGroupActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setDevicFrgmt(this);
        }
    }

    /**
     * エントリーデバイス(メインアクティビティから引き継いだもの)のステータスを反映させる
     *
     * @param status ステータス番号
     */
    private void changeStatus(int status) {

        String ip = null;

        if (deviceDataList == null) {
            return;
        }
        DeviceInfo item = deviceDataList.get(pos);
        ip = item.getIp();

        for (int i = 0; i < mPjApplication.getDeviceList().size(); i++) {
            DeviceInfo device = mPjApplication.getDeviceList().get(i);
            if (device.getIp().equals(ip)) {
                device.setStatus(status);
            } else if (device.getStatus() == 2) {
                device.setStatus(0);
            }
        }
    }

    /*
     *デバイスを選択
     */
    private void changeSelectStatus(int pos) {

        // Only index pos ends up selected; a pos outside the list, such as -1, clears every
        // selected flag.
        for (int i = 0; i < deviceDataList.size(); i++) {
            if (i == pos) {
                deviceDataList.get(i).setSelected(true);
            } else {
                deviceDataList.get(i).setSelected(false);
            }
        }
    }

    /**
     * プロジェクタとコネクションを取る
     */
    private void SwitchConnectProjector() {
        // Runs after SelectDeviceListener has moved pos to the tapped entry and kept the previous
        // index in oldPos.
        DeviceInfo info = deviceDataList.get(pos);
        if (mPjApplication == null || info == null) {
            PJApplication.AppLog(18, "SwitchConnectProjector - Null", false);
            return;
        }

        // 選択中のプロジェクタをタップ時に投写中・接続中のプロジェクタのみ接続中から未接続に変更できるようにする
        if (info.getStatus() == 2) {
            presentationManager.disconnectProjector();
            mPjApplication.setCurConnectDevice(null);
            if (MainViewGroupActivity.isCapture_Flag()) {
                PJApplication.CustomToastShow(mainActivity, getResources().getString(R.string.stop_capture), Toast.LENGTH_LONG);
                MainViewGroupActivity.setCapture_Flag(false);
                mainActivity.CaptureStop();
            }
            PresentationManager.setModerator_Flag(false);
            info.setStatus(0);
            mConnectionAdapter.notifyDataSetChanged();
            return;
        }

        // With another projector connected, the tapped index is parked in new_pos and pos goes
        // back to oldPos until the user answers; the yes branch of CustomDialogListener restores
        // new_pos.
        if (mPjApplication.getCurConnectDevice() != null) {

            new_pos = pos;
            config.setSelectDevice(oldPos);
            pos = oldPos;
            if (MainViewGroupActivity.isCapture_Flag()) {
                // 投写中
                String message = getResources().getString(R.string.stop_change_projector);
                createAlertDialog(getContext(), "", message, null);
            } else {
                createTwoChoiceDialog(null, getResources().getString(R.string.confirm_change_pj), new CustomDialogListener(true, info.getIp(), false),
                        new CustomDialogListener(false, null, false));
            }
        } else {
            // Nothing connected: progress dialog and the 10 s timeout start, then the connect
            // request, whose result comes back through projectorNotice.
            startProgressDialog(mainActivity);
            PJApplication.AppLog(40, "Connection_Timeout() : タイマーを起動します", false);
            Connection_Timeout();
            if(!info.getIp().equals(Constants.TEST_DEVICE_IP)) {
                PJApplication.AppLog(69, "SwitchConnectProjector : 解像度 = " + info.getPanel(), false);
                // A panel of -1 triggers a fresh resolution query; an UNKNOWN result sends timeout
                // code 3 instead of connecting.
                if(info.getPanel() == -1){
                    PJApplication.AppLog(69, "SwitchConnectProjector : 解像度が不正のため再度取得します。", false);
                    int resolution = ProjectorProtocol.getProjectorResolution(info.getIp()).ordinal();
                    if (resolution == ProjectorProtocol.PJ_RESOLUTION_E.PJ_RESOLUTION_UNKNOWN.ordinal()) {
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PJApplication.AppLog(69, "SwitchConnectProjector : 解像度の再取得に失敗しました。", false);
                                mHandler.sendEmptyMessage(3);
                            }
                        });
                        return;
                    }
                    info.setPanel(resolution);
                }
                // Any previous link is closed before connecting with the stored network password
                // and panel.
                presentationManager.disconnectProjector();
                presentationManager.connectProjector(info.getIp(), info.getNetworkPassword(), info.getPanel());
            } else {
                // The test device is marked connected locally without any network request.
                info.setStatus(2);
                mPjApplication.setCurConnectDevice(info);
                mConnectionAdapter.notifyDataSetChanged();
            }
        }
    }

    public void ReloadProjectorStatus() {
        PJApplication.AppLog(30, "TabDevice: ReloadProjectorStatus: Start", false);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cyan marks the reload icon as waiting until code 2 turns it white again.
                Tap_Icon_Color(toolbarImageGroup[2], 1);
            }
        });
        // StatusCount is reset before any task starts so the finish count begins at zero.
        StatusCount = 0;
        DisconnectPJ_IP = "";
        for (DeviceInfo device : deviceDataList) {
            // If several entries show status 2, the last one's IP is kept.
            if(device.getStatus() == 2){
                DisconnectPJ_IP = device.getIp();
            }
            // Each device gets its own task on THREAD_POOL_EXECUTOR so the queries run side by
            // side; every task carries the list size, which decides when code 2 is sent.
            PJStatusAsync task = new PJStatusAsync(device, deviceDataList.size());
            task.executeOnExecutor(PJStatusAsync.THREAD_POOL_EXECUTOR);
        }
    }

    public void RefreshProjectorList() {
        Status_Handler.sendEmptyMessage(0);
    }

    /**
     * パスワードの保存
     *
     * @return パスワードの格納が成功した場合はtrue 上記以外はfalse
     */
    private boolean savePassword(int Type) {
        // Without a current device nothing is stored and the result is false.
        DeviceInfo item = mPjApplication.getCurConnectDevice();
        if (item == null) {
            PJApplication.AppLog(30, "TabDevice: savePassword: saveに失敗しました。", false);
            return false;
        }
        try {
            boolean is_change = false;
            // Type 0 stores the network password, any other value the control password; a null or
            // unchanged mProjectorPWD leaves is_change false.
            if (Type == 0) {
                if (item.getNetworkPassword().equals(mProjectorPWD) || mProjectorPWD == null) {
                    is_change = false;
                } else {
                    item.setNetworkPassword(mProjectorPWD);
                    is_change = true;
                }
            } else {
                if (item.getPJControlPassword().equals(mProjectorPWD) || mProjectorPWD == null) {
                    is_change = false;
                } else {
                    item.setPJControlPassword(mProjectorPWD);
                    is_change = true;
                }
            }

            // Only a change touches the DB and the lists: the entry at pos is replaced by the
            // current device object and refreshDeviceList gets its IP with status 2.
            if (is_change) {
                tableDBMgr.updateDevice(mPjApplication.getCurConnectDevice().getIp(), item);
                mPjApplication.getDeviceList().remove(pos);
                mPjApplication.getDeviceList().add(pos, item);
                mPjApplication.setCurConnectDevice(item);
                // 追加処理
                mPjApplication.refreshDeviceList(item.getIp(), 2);
                changeSelectStatus(pos);
                updataView();
            }
            // Unchanged passwords still return true, so CONNECT_AUTH_OK handling goes on.
            return true;
        } catch (Exception ex) {
            // Any exception, including one from the DB update, returns false and stops the auth-ok
            // handling.
            Log.e("", "Ex :" + ex.getMessage());
            return false;
        }
    }

    /**
     * selectedクリックダイアログ
     */
    private void creatSelectDailog() {
        // Long-press menu: item 0 deletes and item 1 sorts, dispatched by DailogOnClickListener to
        // deleteRun or sortRun.
        String message;
        String message1;
        DialogInterface.OnClickListener dListener = new DailogOnClickListener();
        message = "" + getResources().getString(R.string.delete);
        message1 = getResources().getString(R.string.docSort);
        String[] content = new String[]{message, message1};
        //アラートダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("");
        builder.setPositiveButton(R.string.cancel, null);
        builder.setItems(content, dListener);
        builder.show();
    }

    // 2択ダイアログ
    private void createTwoChoiceDialog(String title, String para_Msg,
                                       DialogInterface.OnClickListener lisYes, DialogInterface.OnClickListener lisNo) {
        // The title is set only when non-empty, and touching outside does not close the dialog.
        AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();
        if (!StringUtility.isEmpty(title)) {
            args.setTitle(title);
        }
        args.setMessage(para_Msg);
        args.setCanceledOnTouchOutside(false);
        args.setPositiveListener(lisYes);
        args.setPositiveText(R.string.yes);
        args.setNegativeListener(lisNo);
        args.setNegativeText(getResources().getString(R.string.no));
        AlertDialogManager.showTwoButtonMessageDialog(getContext(), args);
    }

    /**
     * Returns the container context captured in onCreateView, not the host activity; it is null
     * before onCreateView.
     */
    @Override
    public Context getContext() {
        return this.mContext;
    }

    /*
     *アイテム情報をプロジェクター情報設定画面に遷移するリスナー
     *@see jp.co.branevan.pjqconnection.ui.adapter.DeviceListAdapter.EnterDevice
     */
    @Override
    public void onEnterDevice(int index) {
        // While capturing, the projector being projected cannot be edited.
        if (MainViewGroupActivity.isCapture_Flag()) {
            if (mPjApplication.getDeviceList().get(index).getIp().equals(mPjApplication.getCurConnectDevice().getIp())) {
                // 投写中
                String str = getString(R.string.StopChangeIP);
                createAlertDialog(getContext(), "", str, null);
                return;
            }
        }

        mainActivity.Set_Icon_Click(true);

        Intent intent = new Intent(getContext(), DevicesPJSettingActivity.class);
        intent.putExtra("start_activity", 0);
        intent.putExtra("action from", "DEVICE_LIST");
        // The index of the device to edit is handed over through the application, not through the
        // intent.
        mPjApplication.setCurSettingDevice(index);
        // Started from the activity with request code 3, so the result is delivered to the
        // activity.
        mainActivity.startActivityForResult(intent, 3);
    }

    // 削除する
    private void deleteDevice(String ip) {
        // A new DeviceTableMgr is built for the delete; if creation throws, devices stays null and
        // nothing is deleted.
        DeviceTableMgr devices = null;
        try {
            devices = new DeviceTableMgr(getContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The selected index is read before removal so it can be shifted afterwards.
        int needDelIndex = mPjApplication.getConfiguration().getSelectedDeviceNO();
        // The list is changed only after the DB row is deleted; a failed DB delete leaves the list
        // as it was.
        if (devices != null && devices.deleteDevice(ip)) {
            DeviceInfo item;
            for (int i = 0; i < mPjApplication.getDeviceList().size(); i++) {
                item = mPjApplication.getDeviceList().get(i);

                // 選択中のインデックスと指定IPが一致しているか
                if (needDelIndex >= 0 && needDelIndex == i && item.getIp().equals(ip)) {
                    mPjApplication.getConfiguration().setSelectDevice(-1);
                }
                if (item.getIp().equals(ip)) {
                    mPjApplication.getDeviceList().remove(i);
                    // A selection below the removed row moves up with its projector.
                    if (needDelIndex > i) {
                        mPjApplication.getConfiguration().setSelectDevice(needDelIndex - 1);
                    }
                    // pos shifts the same way so it keeps naming the same projector; it is left as
                    // is when it named the removed row.
                    if (pos > i) {
                        pos--;
                    }
                    // Only the first entry with that IP is removed.
                    break;
                }
            }
        }
    }

    /**
     * プロジェクタとの接続を切断する本メソッド
     *
     * @param device 切断するプロジェクタ情報
     */
    public void disconnectDevices(DeviceInfo device) {
        // Resets only the entry, the current device and the list view; callers close the link
        // through presentationManager.
        device.setStatus(0);
        mPjApplication.setCurConnectDevice(null);
        mConnectionAdapter.notifyDataSetChanged();
    }

    /**
     * プロジェクタの検索終了時にコールされるメソッド
     *
     * @param infoCollection プロジェクタの検索結果
     */
    public void discoveryFinish(List<DeviceInfo> infoCollection) {

        // Copies the discovered type onto every registered entry with the same IP, in the
        // application list and in deviceDataList.
        List<DeviceInfo> deveiceInfos = mPjApplication.getDeviceList();
        for (DeviceInfo mine : deveiceInfos) {
            for (DeviceInfo found : infoCollection) {
                if (mine.getIp().equals(found.getIp())) {
                    mine.setType(found.getType());
                }
            }
        }

        for (DeviceInfo mine : deviceDataList) {
            for (DeviceInfo found : infoCollection) {
                if (mine.getIp().equals(found.getIp())) {
                    mine.setType(found.getType());
                }
            }
        }

        // ソケットで取得したデータとデータベースのデータを対照
        Utility.contrastDeviceStatus(getContext(), infoCollection, deviceDataList);

        // データベースのデータと対照後の接続されているプロジェクター取得
        DeviceInfo device = mPjApplication.getCurConnectDevice();
        // If the current device's entry no longer shows status 2 after contrastDeviceStatus, or
        // the list is empty, no device stays current.
        if (device != null) {
            if (deveiceInfos.size() > 0) {

                for (DeviceInfo mine : deveiceInfos) {
                    for (DeviceInfo found : infoCollection) {
                        if (mine.getIp().equals(found.getIp())) {
                            mine.setType(found.getType());
                        }
                    }
                    if (mine.getIp().equals(device.getIp()) == true) {
                        if (mine.getStatus() != 2) {
                            mPjApplication.setCurConnectDevice(null);
                        }
                    }
                }
            } else {
                mPjApplication.setCurConnectDevice(null);
            }
        }

        // Discovery results end the progress dialog and redraw the list.
        stopProgressDialog(mainActivity);

        if (mConnectionAdapter != null) {
            mConnectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * プロジェクターとの接続に失敗した際のメソッド
     *
     * @param string 表示用のメッセージ
     */
    public void projectorConnectionFailed(String string) {
        // The text argument is not used; CONNECT_ERROR shows the fixed connect_error string.
        stopProgressDialog(mainActivity);
        mHandler.sendEmptyMessage(CONNECT_ERROR);
    }

    /**
     * プロジェクタとの通信中に発生する内部動作のコードや接続に関連するメッセージの通知を行う
     *
     * @param string 代替メッセージ(基本的に使っていない)
     * @param code   ステータスコード
     */
    public void projectorNotice(String string, ProjectorListener.ProjectorNoticeCode code) {
        // Every code except CONNECTION_CLOSED ends the progress dialog.
        if (code != ProjectorListener.ProjectorNoticeCode.CONNECTION_CLOSED) {
            stopProgressDialog(mainActivity);
        }

        try {
            if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_SUCCEED) {
                // On success the user name is sent, the 10 s timeout is cancelled, and the entry
                // at pos gets status 2 and becomes current; pos must still name the projector the
                // connect was made to.
                mainActivity.sendUserName();
                if (Connection_Timeout_task != null) {
                    Connection_Timeout_task.cancel();
                    Connection_Timeout_task = null;
                }
                deviceDataList.get(pos).setStatus(2);
                changeSelectStatus(pos);
                mHandler.sendEmptyMessage(0);/*エントリーリスト変更*/
                mPjApplication.setCurConnectDevice(deviceDataList.get(pos));/*現在接続中のプロジェクタ変更*/
                changeStatus(2);/*データ反映*/
            } else if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_EXCEED_MAX_LIMITS) {/*最大接続数を超えた場合*/
                // Over the connection limit the entry returns to status 0 and mHandler shows the
                // limit message.
                deviceDataList.get(pos).setStatus(0);
                mHandler.sendEmptyMessage(CONNECT_EXCEED_MAX_LIMITS);
                changeStatus(0);/*データ反映*/
            } else if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_CLOSED) {/*接続解除時*/
                // A closed connection returns the entry at pos to status 0.
                deviceDataList.get(pos).setStatus(0);
                mHandler.sendEmptyMessage(0);
                changeStatus(0);
            } else if (code == ProjectorListener.ProjectorNoticeCode.CONNECTION_TIMEOUT) {/*タイムアウトまたは接続ERR処理*/
                // A timeout marks the entry unreachable, drops the current device and sends code 3
                // for the teardown.
                if(deviceDataList == null)
                    return;
                deviceDataList.get(pos).setStatus(1);
                mPjApplication.setCurConnectDevice(null);
                changeStatus(1);/*データ反映*/
                mHandler.sendEmptyMessage(3);
            } else if (code == ProjectorListener.ProjectorNoticeCode.SET_NWPASSWORD_INVALID) {
                // METUXのパスワードロックの場合は更にAlertを出さない。
                if (isMetuxLockedAuth) {
                    // Password results only send auth codes while isMetuxLockedAuth is set, and
                    // clear it, so one notice is handled per locked request.
                    mHandler.sendEmptyMessage(CONNECT_AUTH_ERR);
                    isMetuxLockedAuth = false;
                }
            } else if (code == ProjectorListener.ProjectorNoticeCode.SET_NWPASSWORD_OK) {
                // METUXのパスワードロックの場合は更にAlertを出さない。
                if (isMetuxLockedAuth) {
                    mHandler.sendEmptyMessage(CONNECT_AUTH_OK);
                    isMetuxLockedAuth = false;
                }
            } else if (code == ProjectorListener.ProjectorNoticeCode.MODERATOR_MODE_RUNNING) {
                mHandler.sendEmptyMessage(MODERATOR_RUN);
            } else if (code == ProjectorListener.ProjectorNoticeCode.MODERATOR_MODE_EXIT) {
                mHandler.sendEmptyMessage(MODERATOR_EXIT);
            }else if (code == ProjectorListener.ProjectorNoticeCode.PROJECTION_AUTHORITY) {
                // Code 12 shows the projection authority toast through mHandler.
                mHandler.sendEmptyMessage(12);
            }
        } catch (Exception e) {
            // An exception while handling any notice is treated like a timeout: the entry at pos
            // is marked status 1 and code 3 is sent.
            PJApplication.AppLog(50, "projectorNotice - Exception: " + e.toString(), true);
            if (deviceDataList == null) {
                return;
            }
            deviceDataList.get(pos).setStatus(1);
            mPjApplication.setCurConnectDevice(null);
            changeStatus(1);
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 接続要求を行うコンポーネントを色づけする
     *
     * @param image ImageView View種別
     * @param State ステータス
     */
    public void Tap_Icon_Color(ImageView image, int State) {
        // States: 0 dark grey while busy, 1 cyan while a request is out, 2 white when idle; any
        // other value leaves the tint as it is.
        if (image == null) {
            PJApplication.AppLog(50, "Tap_Icon_Color: View is Null", false);
            return;
        }

        switch (State) {
            case 0: //処理中
                image.setImageTintList(ColorStateList.valueOf(Color.DKGRAY));
                break;
            case 1: //要求時
                image.setImageTintList(ColorStateList.valueOf(Color.CYAN));
                break;
            case 2: //終了時
                image.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                break;
            default:
                break;
        }
    }

    /**
     * タイマーのスケジュール(有効期限付き投写中フラグの管理)
     */
    public void Projection_Prevention_Timer() {
        // The flag is set before scheduling so the display button is blocked at once; the 5000 ms
        // task clears it through Projection_Prevention_Stop_Timer.
        Projection_Prevention_Flag = true;
        PJApplication.AppLog(50, "Projection_Prevention_Timer : Start", false);
        // Each call creates its own single-thread scheduler.
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        Projection_Prevention_Timer_Future = ex.schedule(new Runnable() {
            @Override
            public void run() {
                //投写中フラグ切り替え
                Projection_Prevention_Stop_Timer();
            }
        }, 5000, TimeUnit.MILLISECONDS);
        // The scheduled run still happens; the thread ends after it.
        ex.shutdown();
        PJApplication.AppLog(50, "Projection_Prevention_Timer: 投写ボタンをグレーにします", false);
        Tap_Icon_Color(toolbarImageGroup[0], 0);
    }

    /**
     * 上記メソッドで起動したタイマーのストップ
     */
    public void Projection_Prevention_Stop_Timer() {

        // Works with or without a pending timer: the flag is cleared and the icon turned white
        // either way.
        if (Projection_Prevention_Timer_Future != null && !Projection_Prevention_Timer_Future.isCancelled()) {
            Projection_Prevention_Timer_Future.cancel(true);
            Projection_Prevention_Timer_Future = null;
        }
        Projection_Prevention_Flag = false;

        // This may run on the scheduler thread, so the tint change goes through runOnUiThread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PJApplication.AppLog(50, "Projection_Prevention_Stop_Timer: 投写ボタンを白くします", false);
                Tap_Icon_Color(toolbarImageGroup[0], 2);
            }
        });
    }

    /**
     * タイムアウトタイマーの実行
     */
    private void Connection_Timeout() {

        // A new call replaces any pending timeout, so only the latest connect is timed.
        if (Connection_Timeout_task != null) {
            Connection_Timeout_task.cancel();
            Connection_Timeout_task = null;
        }
        Connection_Timeout_task = new TimerTask() {
            @Override
            public void run() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(3);
                    }
                });
            }
        };
        // After 10000 ms without cancellation, code 3 reaches mHandler through the UI thread and
        // the timeout teardown runs.
        new Timer(true).schedule(Connection_Timeout_task, 10000);
    }

    /**
     * 状態変化チェックの実行
     *
     * @return true:成功、false:失敗
     */
    public boolean checkChangeStatus() {
        // Runs the status query on a single worker thread and blocks the calling thread in
        // future.get() for at most 5 s. The 5 s timer below never cancels the query. It, or a
        // query still running after 5 s, only sets Error_Flag. Checks run in this order:
        // late reply, Utility.isStatusValid(), power, slideshow, LAN mode. The first one that fails
        // shows its dialog and returns false. Only a projector that passes all of them returns
        // true.
        mainActivity.Stop_Status_Service();
        // A service left from a previous call is shut down and dropped before a new one is made.
        if (checkChangeStatus_service != null) {
            if (!checkChangeStatus_service.isShutdown()) {
                checkChangeStatus_service.shutdown();
            }
            checkChangeStatus_service = null;
        }

        checkChangeStatus_service = Executors.newSingleThreadExecutor();

        try {
            // The worker asks the current device for its status through Utility.getViewStatus; the
            // log notes whether it runs on the main thread.
            Future<?> future = checkChangeStatus_service.submit(new Runnable() {
                @Override
                public void run() {
                    Boolean isMainThread = Thread.currentThread().equals(mainActivity.getMainLooper().getThread());
                    PJApplication.AppLog(30, "checkChangeStatus_service: Thread = " + isMainThread, false);
                    String ip = mPjApplication.getCurConnectDevice().getIp();
                    Utility.getViewStatus(ip);
                }
            });
            // Error_Flag is reset after submit and before the wait starts.
            Error_Flag = false;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    PJApplication.AppLog(30, "Test: 時間内に応答なし",false);
                    Error_Flag = true;
                }
            };
            Timer timer = new Timer(true);
            timer.schedule(task, 5000L);
            try {
                future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                Error_Flag = true;
            }
            PJApplication.AppLog(30, "checkChangeStatus : executorServiceを停止します。 Flag = " + Error_Flag, false);
            // The timer is cancelled after the wait, so when the query finishes first its task
            // never sets Error_Flag.
            timer.purge();
            timer.cancel();
            mainActivity.closeDialog();
        } catch (ExecutionException | InterruptedException e) {
            // An interrupted wait or a failing query shuts the service down and reports false
            // without a dialog.
            Boolean isMainThread = Thread.currentThread().equals(mainActivity.getMainLooper().getThread());
            PJApplication.AppLog(30, "checkChangeStatus : Exception = " + e.toString() + " / Thread = " + isMainThread, true);
            if (checkChangeStatus_service != null) {
                if (!checkChangeStatus_service.isShutdown()) {
                    checkChangeStatus_service.shutdown();
                }
                checkChangeStatus_service = null;
            }
            return false;
        }

        if (Error_Flag){
            String message = getResources().getString(R.string.presenter_timeout);
            createAlertDialog(mainActivity, "", message, null);
            return false;
        }

        // When Utility.isStatusValid() returns false, the same timeout message is shown as for a late
        // reply.
        if (!Utility.isStatusValid()) {
            String message = getResources().getString(R.string.presenter_timeout);
            createAlertDialog(mainActivity, "", message, null);
            return false;
        }

        // A projector in standby gets the power_standby dialog through PJApplication.CustomDialog.
        if (!Utility.isPower()) {
            String message = getString(R.string.power_standby);
            PJApplication.CustomDialog(mainActivity, "", message, 0);
            return false;
        }

        // During a slideshow the user is asked to interrupt it; the answer goes to
        // ProjectorChangeStatusListener with type 0.
        if (Utility.isPJSlideshow()) {
            String message = getResources().getString(R.string.interrupt_slideshow);
            PJApplication.createTwoButtonDialog(mainActivity, "", message,
                    new ProjectorChangeStatusListener(0, true),
                    new ProjectorChangeStatusListener(0, false));
            return false;
        }

        // Outside LAN mode the user is asked to switch; the answer goes to
        // ProjectorChangeStatusListener with type 1.
        if (!Utility.isLanMode()) {

            String str = getResources().getString(R.string.switch_to_lan);
            PJApplication.createTwoButtonDialog(mainActivity, "", str,
                    new ProjectorChangeStatusListener(1, true),
                    new ProjectorChangeStatusListener(1, false));
            return false;
        }
        return true;
    }

    /**
     * Replaces any pending timer; TimeLimit is in milliseconds, and the display button passes
     * 5000.
     */
    private void Custom_Timer_Start(int TimeLimit) {

        if (Custom_Timer_Schedule_Future != null && !Custom_Timer_Schedule_Future.isCancelled()) {
            PJApplication.AppLog(66, "Custom_Timer_Start: Timerを停止しました。", false);
            Custom_Timer_Schedule_Future.cancel(true);
            Custom_Timer_Schedule_Future = null;
        }
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        Custom_Timer_Schedule_Future = ex.schedule(new Runnable() {
            @Override
            public void run() {
                // タイムアウト
                PJApplication.AppLog(66, "Custom_Timer_Start: TimeOut "+TimeLimit+"が経過しました。", false);
                // Sent from the scheduler thread; mHandler handles code 3 on its own looper.
                mHandler.sendEmptyMessage(3);
            }
        }, TimeLimit, TimeUnit.MILLISECONDS);
        ex.shutdown();
    }

    /**
     * Besides cancelling, this also ends the progress dialog and re-enables icons, which mHandler
     * relies on for every message.
     */
    private void Custom_Timer_Stop(){
        if (Custom_Timer_Schedule_Future != null && !Custom_Timer_Schedule_Future.isCancelled()) {
            PJApplication.AppLog(66, "Custom_Timer_Stop: Timerを停止しました。", false);
            Custom_Timer_Schedule_Future.cancel(true);
            Custom_Timer_Schedule_Future = null;
        }
        stopProgressDialog(mainActivity);
        mainActivity.Set_Icon_Click(true);
    }

    @Override
    public void onRefresh() {

    }

    public void setSwipeRefreshLayout(boolean isRefreshing) {

    }

    /*-------------------------------------------------------*
	 * 内部クラス
	 *-------------------------------------------------------*/

    private class CustomDialogListener implements DialogInterface.OnClickListener {

        /**
         * isOK picks the yes or no branch, ip is the target projector and isTestDevice skips the
         * network connect.
         */
        private boolean isOK;
        private String ip;
        private boolean isTestDevice;

        private CustomDialogListener(boolean decided, String IP, boolean isTest) {
            isOK = decided;
            ip = IP;
            isTestDevice = isTest;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isOK) {

                // Every entry showing status 2 returns to 0 and the current device is cleared
                // before switching.
                for (DeviceInfo device : deviceDataList) {
                    if (device.getStatus() == 2) {
                        mPjApplication.setCurConnectDevice(null);
                        if(PresentationManager.getModerator_Flag()){
                            PresentationManager.setModerator_Flag(false);
                        }
                        device.setStatus(0);
                    }
                }

                // SwitchConnectProjector left pos at oldPos; here the parked new_pos becomes pos.
                // Example: connected at 1, tap 4: pos stays 1 with new_pos 4; yes gives pos 4 and
                // oldPos 1.
                oldPos = pos;
                pos = new_pos;
                config.setSelectDevice(pos);
                if (MainViewGroupActivity.isCapture_Flag()) {
                    // 投写中
                    mainActivity.CaptureStop();
                }
                DisconnectPJ_IP = ip;
                if (!isTestDevice) {
                    presentationManager.disconnectProjector();
                    // PJ接続
                    PJApplication.AppLog(55, "CustomDialogListener - Pos = "+pos, false);
                    // The list is locked for 1 s while the new connection starts; projectorNotice
                    // then works on pos, which already names the target.
                    TabDevicesFragment.this.Button_Enable();
                    startProgressDialog(mainActivity);
                    presentationManager.connectProjector(ip, deviceDataList.get(pos).getNetworkPassword(), deviceDataList.get(pos).getPanel());
                } else {
                    // The test device is made current locally and changeStatus clears any other
                    // status 2.
                    mPjApplication.setCurConnectDevice(deviceDataList.get(pos));/*現在接続中のプロジェクタ変更*/
                    changeStatus(2);/*データ反映*/
                    changeSelectStatus(pos);
                }
                mConnectionAdapter.notifyDataSetChanged();

            } else {
                // No: the configuration returns to oldPos, matching the pos that
                // SwitchConnectProjector already restored.
                config.setSelectDevice(oldPos);
                pos = oldPos;
            }
        }
    }

    private class DeleteDeviceListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored for deleteRun and QCRun; returning true consumes the long press so no item
            // click follows it.
            longClickItem = position;
            creatSelectDailog();
            return true;
        }
    }

    private class SelectDeviceListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (deviceDataList == null) {
                return;
            }
            // In delete mode a tap deletes at once without the menu, disconnecting first if it is
            // the current device.
            if (Delete_mode_Flag) {

                if (mPjApplication.getCurConnectDevice() != null && mPjApplication.getCurConnectDevice().getIp().equals(deviceDataList.get(position).getIp())) {
                    mainActivity.CaptureStop();
                    mPjApplication.setCurConnectDevice(null);
                    presentationManager.disconnectProjector();
                }

                deleteDevice(deviceDataList.get(position).getIp());

                /*Lister更新*/
                if (mConnectionAdapter != null) {
                    mConnectionAdapter.notifyDataSetChanged();
                }
            } else if (deviceDataList.get(position).getStatus() != 1) {
                // 接続不可のプロジェクタは選択しない
                oldPos = pos;
                // oldPos keeps the previous selection so SwitchConnectProjector can go back to it;
                // entries with status 1 are not selectable.
                pos = position;
                config.setSelectDevice(pos);
                SwitchConnectProjector();
            }
        }
    }

    private class SortDailogOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The selection follows its projector to the place the sort gives it.
            DeviceInfo selected = (pos >= 0 && pos < deviceDataList.size()) ? deviceDataList.get(pos) : null;
            // which follows sortRun's item order (0 name, 1 IP, 2 status); the cancel button's
            // negative value returns before any change.
            if (which == 0) {
                Collections.sort(deviceDataList, new ListComparator(0));
                // The flag flips after sorting, so the comparator used here saw the old direction
                // and the next sort runs the other way.
                SortFlag = !SortFlag;
            } else if (which == 1) {
                Collections.sort(deviceDataList, new ListComparator(1));
                SortFlag = !SortFlag;
            } else if (which == 2) {
                Collections.sort(deviceDataList, new ListComparator(2));
                SortFlag = !SortFlag;
            } else {
                return;
            }
            if (selected != null) {
                pos = deviceDataList.indexOf(selected);
                config.setSelectDevice(pos);
            }
            mConnectionAdapter.notifyDataSetChanged();
            /*ソート結果をデータベースに更新*/
            if (tableDBMgr != null) {

                // The table is emptied and refilled in the new order so the stored list keeps it.
                tableDBMgr.deleteAllDevice();
                for (DeviceInfo eachDevice : deviceDataList) {/*並べ替えのIPリストをデータベースに保存*/
                    tableDBMgr.save(eachDevice);
                }
            }
        }
    }

    public class ListComparator implements Comparator<DeviceInfo> {
        /**
         * Key chosen by the sort dialog: 0 name, 1 IP address, 2 status.
         */
        private int Sort_Index;
        private ListComparator(int Flag) {
            Sort_Index = Flag;
        }

        private long ipToNum(String ipString) {
            String[] iparr = ipString.split("\\.");
            return multiplicationFromStr(iparr[0], 1000000000) +
                    multiplicationFromStr(iparr[1], 1000000) +
                    multiplicationFromStr(iparr[2], 1000) +
                    multiplicationFromStr(iparr[3], 1);
        }
        private long multiplicationFromStr(String str, long factor) {
            return Long.parseLong(str) * factor;
        }

        @Override
        public int compare(DeviceInfo u1, DeviceInfo u2) {
            switch (Sort_Index) {
                case 0://名前順

                    // Names compare ignoring case, ascending when SortFlag is true.
                    if (SortFlag)
                        return u1.getName().compareToIgnoreCase(u2.getName());
                    else
                        return u2.getName().compareToIgnoreCase(u1.getName());

                case 1://IPアドレス順
                    // The test device IP is not parsed; it counts as 0, so it comes first
                    // ascending and last descending.
                    if (u1.getIp().equals(Constants.TEST_DEVICE_IP)) {
                        if (SortFlag)
                            return Long.compare(0, ipToNum(u2.getIp()));
                        else
                            return Long.compare(ipToNum(u2.getIp()), 0);

                    } else if (u2.getIp().equals(Constants.TEST_DEVICE_IP)) {
                            if (SortFlag)
                                return Long.compare(ipToNum(u1.getIp()), 0);
                            else
                                return Long.compare(0, ipToNum(u1.getIp()));

                        } else {
                        if (SortFlag)
                            return Long.compare(ipToNum(u1.getIp()), ipToNum(u2.getIp()));
                        else
                            return Long.compare(ipToNum(u2.getIp()), ipToNum(u1.getIp()));
                    }
                case 2://ステータス順
                    // Statuses compare as strings, which for single digits matches numeric order;
                    // SortFlag true puts status 2 before 1 and 0.
                    if (SortFlag)
                        return String.valueOf(u2.getStatus()).compareTo(String.valueOf(u1.getStatus()));
                    else
                        return String.valueOf(u1.getStatus()).compareTo(String.valueOf(u2.getStatus()));
                // An unknown key reports all entries equal, leaving the order unchanged.
                default:
                    return 0;
            }
        }
    }

    private class DailogOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 削除
            if (which == 0) {
                // Deletion is posted so it runs after the menu's click handling returns.
                mHandler.post(deleteRun);
            }
            // ソート
            else if (which == 1) {
                // A pending sortRun is removed before posting, so repeated taps queue at most one
                // sort dialog.
                mHandler.removeCallbacks(sortRun);
                mHandler.post(sortRun);
            }
        }
    }

    private class ProjectorChangeStatusListener implements DialogInterface.OnClickListener {

        private boolean isConfirm;
        private int type;

        ProjectorChangeStatusListener(int code, boolean value) {
            isConfirm = value;
            type = code;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Without a current device the dialog closes and nothing else happens.
            if (mPjApplication == null || mPjApplication.getCurConnectDevice() == null) {
                dialog.dismiss();
                return;
            }

            switch (type) {
                // Declining to interrupt the slideshow calls setMainAction(0) and returns before
                // any switch.
                case 0: {/*スライドショー中*/
                    if (!isConfirm) {
                        mPjApplication.setMainAction(0);
                        return;
                    }
                    break;
                }
                // The LAN question has no decline step of its own; a no answer only closes the
                // dialog below.
                case 1: {/*LANモード以外の時*/
                    break;
                }
                default: {
                    return;
                }
            }
            // On yes for either type, SwitchLanRun is queued on mHandler, since post does not run
            // it within this call, and authentication for projection (view type 0) starts.
            if (isConfirm) {
                mHandler.removeCallbacks(switchLanRun);
                mHandler.post(switchLanRun);
                startAuthView(mainActivity, mPjApplication, getContext(), mPjApplication.getCurConnectDevice(),0);
            }
            dialog.dismiss();
        }
    }

    private class SwitchLanRun implements Runnable {

        @Override
        public void run() {
            // Stops status polling, then sets the current projector's input source to LAN through
            // a PJRemoteControl built with its IP and an empty second argument.
            mainActivity.Stop_Status_Service();
            PJRemoteControl remote = new PJRemoteControl(mPjApplication.getCurConnectDevice().getIp(), "");
            remote.setInputSource(PJRemoteControlConstants.INPUT_SOURCE_VALUE_E.INPUT_SOURCE_LAN.ordinal());
        }

    }

    /**
     * プロジェクタのリスト(登録順)から、有効なデータを取得するメソッド
     */
    public static class PJStatusAsync extends AsyncTask<Object, Integer, Boolean> {
        /**
         * item is updated in place, so the list entry changes directly; Count is the list size
         * when the reload began.
         */
        public DeviceInfo item;
        int Count;
        PJStatusAsync(DeviceInfo item, int Count) {
            this.item = item;
            this.Count = Count;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // The test device is never queried: it keeps status 2 or is set to 0.
            if (item.getIp().equals(Constants.TEST_DEVICE_IP)) {
                if (item.getStatus() != 2) {
                    item.setStatus(0);
                }
                return true;
            }
            // Unless the OEM check passes and EN2Judge2 returns 0, the projector gets status 1; on
            // success its panel resolution is refreshed and status 0 set unless it already shows
            // 2.
            if (ProjectorProtocol.getProjectorOEMValue(item.getIp())) {
                // 接続ステータスを取得「0:接続済み、1:未接続」
                if (ProjectorProtocol.getProjectorEN2Judge2(item.getIp()) == 0) {
                    item.setPanel(ProjectorProtocol.getProjectorResolution(item.getIp()).ordinal());
                    if (item.getStatus() != 2) {/*接続中の表示がある場合は変更しない*/
                        item.setStatus(0);
                    }
                } else {
                    item.setStatus(1);
                }
            } else {
                item.setStatus(1);
            }

            // Every branch returns true, so onPostExecute sends code 0 for each task.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Status_Handler.sendEmptyMessage(0);
            } else {
                Status_Handler.sendEmptyMessage(1);
            }
            // onPostExecute runs on the main thread, so this increment is never concurrent.
            // StatusCount is reset in ReloadProjectorStatus before any task starts. With 4 devices,
            // code 2 is sent by the fourth task to finish, in whatever order they end.
            StatusCount++;
            if (Count - StatusCount <= 0) {
                Status_Handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Finish counter for the current reload, shared by all tasks because PJStatusAsync is a static
     * class.
     */
    private static int StatusCount = 0;
}
