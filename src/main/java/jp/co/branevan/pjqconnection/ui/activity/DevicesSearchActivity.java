/*
 * Lists projectors found on the network whose IP is not yet in the saved device table, and lets
 * the user add one. initialization registers one PJDiscoveryListener on the shared PJDiscovery and
 * initPJ starts a search. onDiscoveryFinish hands the results to deviceContrast, which drops saved
 * IPs, may append a test-mode entry and fills deviceDataList, the list the adapter shows. Tapping
 * a row runs a model check on a worker thread; Add_Item_Handler receives the outcome on the UI
 * thread, saves the device and removes its row. Swipe or the refresh icon clears the rows and
 * searches again.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.adapter.DeviceSearchListAdapter;
import jp.co.branevan.pjqconnection.ui.event.PJDiscoveryListener;
import jp.co.branevan.pjqconnection.ui.widget.MyProgressDialog;
import jp.co.branevan.projectorcommand.PJDiscovery;
import jp.co.branevan.projectorcommand.ProjectorProtocol;

public class DevicesSearchActivity extends LiveViewerCustomActivity implements View.OnClickListener,
        PJDiscoveryListener.DiscoveryDevice, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Called with false when discovery finishes or the screen is destroyed, and with true only on
     * the first onResume.
     */
    public void setSwipeRefreshLayout(boolean setValue) {
        swipeRefreshLayout.setRefreshing(setValue);
    }

    /**
     * The adapter is given this same list, so each change to it must be followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private List<DeviceInfo> deviceDataList = new ArrayList<DeviceInfo>();

    private ListView deviceListView;

    private DeviceSearchListAdapter mConnectionAdapter;

    private ImageButton backBtn;
    private ImageButton addBtn;
    private ImageView refreshIcon;
    private TextView titleTxt;

    private ImageView addDevice;
    private TextView dailogText;
    private SwipeRefreshLayout swipeRefreshLayout;

    // Progress Dialog
    private MyProgressDialog progressDialog = null;

    private PJDiscoveryListener discoveryListener;
    private PJDiscovery pjDiscovery;

    // Device data table manager
    private DeviceTableMgr tableDBMgr = null;

    /**
     * click_flag blocks another row tap while a model check runs; F_Position is the tapped row
     * index read by both the checking thread and Add_Item_Handler, so the rows must not shift
     * before the handler runs.
     */
    private boolean click_flag = false;
    private int F_Position = -1;
    /**
     * Reassigned in each initialization; it is built on the thread running onCreate, so messages
     * sent from the checking thread are handled on the UI thread.
     */
    private static Handler Add_Item_Handler;

    private PJConfiguration mConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PJApplication.AppLog(15, "Search - onCreate", false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.connection_search_summary);

        bindViews();
        initialization();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set false in initialization and true in onPause, so only the first onResume after creation
     * shows the refresh spinner.
     */
    private Boolean Other_View_Flag;

    @Override
    protected void onPause() {
        PJApplication.AppLog(15, "Search - onPause", false);
        Other_View_Flag = true;
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        CloseDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PJApplication.AppLog(15, "Search - onDestroy", false);
        Other_View_Flag = false;

        setSwipeRefreshLayout(false);

        // Removes this screen's listener from the shared PJDiscovery so later results are no
        // longer delivered to this activity.
        clearMyListener();

        clearMyImage();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        PJApplication.AppLog(15, "Search - onResume", false);
        super.onResume();

        // finish does not return early, so the steps below still run.
        if (mPjApplication.isRunInBackground())
            finish();

        if ( ! Other_View_Flag ){
            setSwipeRefreshLayout(true);
        }

        // Drop devices that have been saved to the history in the meantime
        if (!deviceDataList.isEmpty()) {
            // remove(i--) steps back so the element shifted into slot i is still checked: with
            // rows A, B, C and B saved, B goes at i=1, i drops to 0 then rises to 1, and C is
            // checked.
            for (int i = 0; i < deviceDataList.size(); i++) {
                int j = contrastHistoryDevice(deviceDataList.get(i));
                if (j != -1) {
                    try {
                        deviceDataList.remove(i--);
                    } catch (Exception e) {
                        Log.e("\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u306e\u30ed\u30b016", "[例外]:" + e.getMessage());
                    }
                }
            }
            mConnectionAdapter.notifyDataSetChanged();
        }
        // Dismisses the progress dialog opened in initialization, so on first display the swipe
        // spinner alone shows the running search.
        CloseDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Same filtering as onResume, run on return from DevicesPJSettingActivity.
        if (!deviceDataList.isEmpty()) {
            int j;
            for (int i = 0; i < deviceDataList.size(); i++) {
                j = contrastHistoryDevice(deviceDataList.get(i));
                if (j != -1) {
                    try {
                        deviceDataList.remove(i--);
                    } catch (Exception e) {
                        Log.e("\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u306e\u30ed\u30b016", "[EX]:" + e.getMessage());
                    }
                }
            }
            // Result code 10 with result_finish closes the screen only when no rows remain; with
            // code 10 the rows are not redrawn here, with any other code they are.
            if (resultCode == 10) {
                if (intent.getBooleanExtra("result_finish", false)) {
                    if (deviceDataList.isEmpty())
                        finish();
                }
            } else {
                mConnectionAdapter.notifyDataSetChanged();
            }
        }
        // Add to Projector List
        if (resultCode == 7) {
            boolean flag = intent.getBooleanExtra("addDeviceFlg", false);
            if (flag) {
                mPjApplication.addDeviceFlg = true;
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back sets MainViewGroupActivity.BackDiscoveryFlag and returns true to consume the key;
        // any other key returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                MainViewGroupActivity.BackDiscoveryFlag = true;
                finish();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * swipe refresh
     */
    @Override
    public void onRefresh() {
        // Rows are cleared before the new search so old results vanish; the icon stays unclickable
        // until onDiscoveryFinish enables it.
        deviceDataList.clear();
        mConnectionAdapter.notifyDataSetChanged();
        refreshIcon.setClickable(false);
        initPJ();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_rect) {
            MainViewGroupActivity.BackDiscoveryFlag = true;
            finish();

        } else if (v.getId() == R.id.addDevice) {
            // Device Discovery to add
            Intent intent = new Intent(DevicesSearchActivity.this,
                    DevicesPJSettingActivity.class);
            intent.putExtra("action from", "ADD_DEVICE");
            startActivityForResult(intent, 7);

        } else if (v.getId() == R.id.refreshDev) {
            // delete all deviceDataList first
            deviceDataList.clear();
            mConnectionAdapter.notifyDataSetChanged();

            refreshIcon.setClickable(false);
            initPJ();

        } else if (v.getId() == R.id.addItem) {
            // Device Discovery to add
            Intent intent = new Intent(DevicesSearchActivity.this,
                    DevicesPJSettingActivity.class);
            intent.putExtra("action from", "ADD_DEVICE");
            startActivityForResult(intent, 7);
        }
    }

    private void initialization() {
        Other_View_Flag = false;

        // The saved device table, read again on every check in contrastHistoryDevice.
        mConfiguration = mPjApplication.getConfiguration();
        try {
            tableDBMgr = new DeviceTableMgr(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backBtn.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        addDevice.setOnClickListener(this);
        deviceListView.setOnItemClickListener(new OnItemDeviceClick());
        addBtn.setOnClickListener(this);
        titleTxt.setText(getResources().getString(R.string.device_search));

        findViewById(R.id.right_line).setVisibility(View.GONE);

        discoveryListener = new PJDiscoveryListener();
        discoveryListener.setOnDiscoveryListener(this);
        // One listener for the screen's life (none added per refresh), the base's silenced: each
        // result is handled once. PJDiscovery is a shared instance. The listener is removed from
        // it in clearMyListener.
        customDiscoveryListener.setOnDiscoveryListener(null);
        pjDiscovery = PJDiscovery.getInstance();
        pjDiscovery.addDiscoveryListener(discoveryListener);
        // Dismissed by the first onResume or by onDiscoveryFinish, whichever comes first.
        showProgressDialog("");
        initPJ();

        mConnectionAdapter = new DeviceSearchListAdapter(deviceDataList);

        deviceListView.setAdapter(mConnectionAdapter);
        // Re-enabled only in onDiscoveryFinish.
        refreshIcon.setClickable(false);
        Add_Item_Handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // On any outcome the progress dialog closes and row taps are allowed again.
                CloseDialog();
                click_flag = false;
                switch (msg.what) {
                    case 0:// OK
                        // Only name, IP, MAC, panel and type are copied into a fresh DeviceInfo;
                        // it joins the application's device list and the table, and the row is
                        // removed only after the save returns.
                        DeviceInfo foundDevice = mConnectionAdapter.getDeviceDataList().get(F_Position);
                        DeviceInfo newDevice = new DeviceInfo();

                        newDevice.setName(foundDevice.getName());
                        newDevice.setIp(foundDevice.getIp());
                        newDevice.setMac(foundDevice.getMac());
                        newDevice.setPanel(foundDevice.getPanel());
                        newDevice.setType(foundDevice.getType());
                        // initial status when it was added
                        newDevice.setStatus(0);
                        mPjApplication.getDeviceList().add(newDevice);
                        try {
                            new DeviceTableMgr(getApplicationContext()).save(newDevice);
                            deviceDataList.remove(F_Position);
                            mConnectionAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("", "Error : " + e.toString());
                        }
                        // When the last found device has been added, the screen returns to the
                        // caller with BackDiscoveryFlag set.
                        if (deviceDataList.isEmpty()) {
                            MainViewGroupActivity.BackDiscoveryFlag = true;
                            finish();
                        }
                        break;
                    // Code 1 means the check rejected the model; any other value, sent as -1, gets
                    // the no-connected-device dialog.
                    case 1:// Model error
                        createOneButtonDialog("",getResources().getString(R.string.unsupported_projector),null, true);
                        break;
                    default:
                        createOneButtonDialog("",getResources().getString(R.string.no_connected_device),null,true);
                        break;
                }

                // Runs after every outcome, including after finish was called in case 0.
                if (deviceDataList.isEmpty())
                    showTextDailog();

                return false;
            }
        });
    }


    /**
     * The icon stays cyan until onDiscoveryFinish turns it white; results come back only through
     * onDiscoveryFinish.
     */
    private void initPJ() {

        // Initial Projector Discovery
        // Show text
        showTextDailog_Custom(getResources().getString(R.string.discovery_search));
        refreshIcon.setImageTintList(ColorStateList.valueOf(Color.CYAN));
        // Start Discovery
        pjDiscovery.startDiscovery();


    }

    private void bindViews() {
        ImageButton cancel_back = findViewById(R.id.back);
        cancel_back.setVisibility(View.GONE);
        deviceListView = findViewById(R.id.connection_search_list);
        backBtn = findViewById(R.id.back_rect);
        backBtn.setVisibility(View.VISIBLE);
        refreshIcon = findViewById(R.id.refreshDev);
        titleTxt = findViewById(R.id.title);
        addDevice = findViewById(R.id.addDevice);
        dailogText = findViewById(R.id.msg_text);
        dailogText.setVisibility(View.VISIBLE);
        // msg_text is both the list's empty view and the status line used by the showTextDailog
        // methods.
        deviceListView.setEmptyView(dailogText);
        addBtn = findViewById(R.id.addItem);
        addBtn.setVisibility(View.GONE);

        swipeRefreshLayout = findViewById(R.id.swipelayout);
        // A null theme is passed, so the color is resolved without a theme.
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.blue_line, null));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Undoes the wiring from initialization; the shared PJDiscovery must drop this listener before
     * the activity goes.
     */
    private void clearMyListener() {
        pjDiscovery.removeDiscoveryListener(discoveryListener);
        discoveryListener.setOnDiscoveryListener(null);

        backBtn.setOnClickListener(null);
        refreshIcon.setOnClickListener(null);
        deviceListView.setOnItemClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Clearing drawable callbacks and images leaves the drawables holding no reference to these
     * views.
     */
    private void clearMyImage() {
        if (refreshIcon.getDrawable() != null) {
            refreshIcon.getDrawable().setCallback(null);
        }
        refreshIcon.setImageDrawable(null);

        if (addDevice.getDrawable() != null) {
            addDevice.getDrawable().setCallback(null);
        }
        addDevice.setImageDrawable(null);
    }

    /**
     * Appends an entry at Constants.TEST_DEVICE_IP with fixed fields, status 0 and modelFlg 0;
     * called only in test mode.
     */
    private void addTestDevice(List<DeviceInfo> deviceList) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName("Test Projector");
        deviceInfo.setIp(Constants.TEST_DEVICE_IP);
        deviceInfo.setMac("---.---.---.---");
        deviceInfo.setType(0);
        deviceInfo.setPanel(1);
        deviceInfo.setStatus(0);
        deviceInfo.setModelFlg(0);
        deviceList.add(deviceInfo);
    }

    /**
     * True only when TEST_DEVICE_IP is in neither the saved list nor the discovered list, so the
     * test entry appears at most once.
     */
    private boolean checkShouldAddTest(List<DeviceInfo> localList, List<DeviceInfo> netList) {
        boolean shouldAdd = true;
        for (int i = 0; i < localList.size(); i++) {
            if (localList.get(i).getIp().equals(Constants.TEST_DEVICE_IP)) {
                shouldAdd = false;
                break;
            }
        }

        if (!shouldAdd) {
            return false;
        }

        for (DeviceInfo device : netList) {
            if (device.getIp().equals(Constants.TEST_DEVICE_IP)) {
                shouldAdd = false;
                break;
            }
        }

        return shouldAdd;
    }

    /**
     * Returns the index of the device in the saved history, or -1 if it is not there
     */
    private int contrastHistoryDevice(DeviceInfo device) {
        // Matches on IP alone; name and MAC are ignored. The first matching saved index wins.
        List<DeviceInfo> historyDeveice = tableDBMgr.getAllDevice();
        int position = -1;

        for (int i = 0; i < historyDeveice.size(); i++) {
            String historyIp = historyDeveice.get(i).getIp();
            String deviceIp = device.getIp();
            if (deviceIp.equals(historyIp)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * In the projector list, not add to the repeat
     */
    private void deviceContrast(List<DeviceInfo> list) {
        // In test mode the test entry is appended to the incoming list before filtering, so it is
        // shown like a found device.
        List<DeviceInfo> savedList = tableDBMgr.getAllDevice();
        // Support test mode
        if (mConfiguration.isTestMode() && checkShouldAddTest(savedList, list)) {
            addTestDevice(list);
        }

        // The incoming list is changed in place. An empty list leaves deviceDataList as it was; a
        // non-empty one replaces all rows with clones of its unsaved entries, which may be none.
        if (list.size() != 0) {

            for (int i = 0; i < list.size(); i++) {
                if (contrastHistoryDevice(list.get(i)) != -1) {
                    list.remove(i);
                    i--;
                }
            }
            deviceDataList.clear();
            for (DeviceInfo info : list) {
                deviceDataList.add(info.clone());
            }
            mConnectionAdapter.setDeviceDataList(deviceDataList);
            mConnectionAdapter.notifyDataSetChanged();
        }
        // onDiscoveryFinish showed the list just before this call; an empty result hides it again
        // behind the not-found text.
        if (deviceDataList.isEmpty()) {
            showTextDailog();
        }
    }

    private void showTextDailog() {
        dailogText.setText(getResources().getString(R.string.device_unfound));
        deviceListView.setVisibility(View.GONE);
        dailogText.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showTextDailog, takes the text and raises the view above its siblings.
     */
    private void showTextDailog_Custom(String prompt_text) {
        dailogText.bringToFront();
        dailogText.setText(prompt_text);
        deviceListView.setVisibility(View.GONE);
        dailogText.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        deviceListView.setVisibility(View.VISIBLE);
        dailogText.setVisibility(View.GONE);
    }

    /**
     * listview item click listener
     */
    private class OnItemDeviceClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                final int position, long id) {
            // A second tap while a check runs is ignored.
            if (click_flag) {
                return;
            }
            click_flag = true;

            int num = mPjApplication.getDeviceList().size();
            // The limit counts the application's device list: with 29 devices the check proceeds,
            // with 30 the Add_Projector_Error dialog is shown and taps are re-enabled.
            if (num >= 30) {
                createOneButtonDialog("",mPjApplication.getResources().getString(R.string.Add_Projector_Error), null, true);
                click_flag = false;
                return;
            }
            showProgressDialog("");
            F_Position = position;

            // The check runs off the UI thread and reads the field F_Position at run time, not the
            // position argument.
            Thread Connect_Model_Check = new Thread() {
                @Override
                public void run() {
                    int i = ProjectorProtocol.getProjectorEN2Judge2(mConnectionAdapter.getDeviceDataList().get(F_Position).getIp());
                    // Maps the check result: 0 sends 0, 1 sends 1, any other value sends -1.
                    if (i == 0) {
                        Add_Item_Handler.sendEmptyMessage(0);
                    } else if (i == 1) {
                        Add_Item_Handler.sendEmptyMessage(1);
                    } else {
                        Add_Item_Handler.sendEmptyMessage(-1);
                    }
                }
            };
            Connect_Model_Check.start();
        }
    }

    @Override
    public void onDiscoveryFinish(List<DeviceInfo> list) {
        // Spinner off, icon re-enabled and white, list shown and dialog closed before
        // deviceContrast, which may hide the list again.
        setSwipeRefreshLayout(false);

        refreshIcon.setClickable(true);
        refreshIcon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        showListView();
        CloseDialog();
        deviceContrast(list);
    }

    // Progress Dialog
    public void showProgressDialog(String message) {
        Log.e("", message);
        // CloseDialog nulls the field, so each show after a close creates a new dialog.
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    public void CloseDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
