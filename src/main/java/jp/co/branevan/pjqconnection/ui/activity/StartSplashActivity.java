/*
 * Shows the splash screen, then decides after a one-second delay which screen opens next. onCreate
 * opens the database and clears the application device list. When devices are stored, it starts a
 * quick scan whose onDiscoveryFinish marks the stored devices found on the network and publishes
 * them before arming the timer; with no stored devices the timer is armed at once. CustomTimerTask
 * detaches the discovery listener and opens the license screen or the main screen, depending on
 * the startup flag in the configuration. onDestroy detaches the listener and cancels the timer.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.data.LiveViewerDbHelper;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.ui.event.PJDiscoveryListener;
import jp.co.branevan.projectorcommand.PJDiscovery;

/**
 * StartSplashActivity.
 * StartSplashActivityはアプリを起動した直後、スプラッシュ画面の表示を行う。データベースに機器が登録されている場合は
 * PJDiscoveryを呼び出しdiscoveryを行い、その結果をもとに機器のステータスを更新する。その後、ライセンス画面
 * またはメイン画面へ遷移する。
 *
 */
public class StartSplashActivity extends LiveViewerCustomActivity implements PJDiscoveryListener.DiscoveryDevice {
    private PJDiscoveryListener discoveryListener;
    private PJDiscovery pjDiscovery;

    private Timer timer;
    private DeviceTableMgr tableMgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        if(openDb()) //データベースを設定する
        {
            PJApplication.AppLog(5, "Database seting OK!", false);
        }

        try {
            tableMgr = new DeviceTableMgr(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Emptied first so the list is rebuilt for this launch. With no stored devices it stays
        // empty.
        mPjApplication.getDeviceList().clear();

        //データベースから設定の機器情報を取得する
        if (!tableMgr.getAllDevice().isEmpty()) {
            PJApplication.AppLog(35, "tableDbMgr --> Data size : " + tableMgr.getAllDevice().size(), false);
            discoveryListener = new PJDiscoveryListener();
            discoveryListener.setOnDiscoveryListener(this);
            // Only this listener answers: the base's would call onDiscoveryFinish a second time.
            customDiscoveryListener.setOnDiscoveryListener(null);
            pjDiscovery = PJDiscovery.getInstance();
            pjDiscovery.addDiscoveryListener(discoveryListener);
            // Results arrive later through onDiscoveryFinish, which arms the navigation timer.
            pjDiscovery.QuickScan();
        }else{
            PJApplication.AppLog(35, "tableDbMgr --> Data size : Null", false);
            timer = new Timer();
            // There is no scan to wait for, so navigation is scheduled one second from now.
            timer.schedule(new CustomTimerTask(), 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A quick scan still running must not call back into this screen once it is gone.
        if(pjDiscovery!= null){
            pjDiscovery.removeDiscoveryListener(discoveryListener);
            discoveryListener.setOnDiscoveryListener(null);
        }
        if(timer!= null)
        {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * データベースを開く.
     *
     * @return 開けた場合はtrue
     */

    private boolean openDb() {
        return LiveViewerDbHelper.getDatabaseMgr(this).openDB();
    }

    /**
     * 更新機器のステータス.
     *
     * @param list the list
     */
    private void contrastDeviceStatus(List<DeviceInfo> list) {
        ArrayList<DeviceInfo> deviceList = tableMgr.getAllDevice();
        if (list.size() > 0) {// update deviceList state
            DeviceInfo device = null;
            for (int index = 0 ; index < deviceList.size() ; index++) {
                device = deviceList.get(index);
                int tempIndex = -1;
                for(int index2 = 0; index2 < list.size(); index2++){
                    if (list.get(index2).getIp().equals(device.getIp())) {
                        tempIndex = index2;
                        // Stored devices without a matching IP keep the status read from the
                        // table.
                        device.setStatus(0);
                        break;
                    }
                }
                if(tempIndex != -1){
                    // Removing the matched entry changes the caller's list and lets each
                    // discovered entry match at most one stored device.
                    list.remove(tempIndex);
                }
            }
        }
        // Published even when discovery found nothing, in which case every status stays as stored.
        mPjApplication.setDeviceList(deviceList);

    }

    /**
     * On discovery finish.
     *
     * @param list the list
     */
    @Override
    public void onDiscoveryFinish(List<DeviceInfo> list) {
        PJApplication.AppLog(35, "Discoveryが終了しました："+list.size(), false);
        contrastDeviceStatus(list);
        // Only after the statuses are published does the one-second countdown to navigation start.
        timer = new Timer() ;
        timer.schedule(new CustomTimerTask(), 1000);
    }

    /**
     * タイマータスク.
     */
    private class CustomTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, not the UI thread.
            PJApplication.AppLog(35, "CustomTimerTask: Start", false);
            if(pjDiscovery!= null){
                pjDiscovery.removeDiscoveryListener(discoveryListener);
                discoveryListener.setOnDiscoveryListener(null);
            }

            Intent it;
            // When the initial-startup flag is false, the license screen opens first, with its
            // static fields set for the agreement flow. Otherwise the app goes straight to the
            // main screen.
            boolean autoCheck = mPjApplication.getConfiguration().isInitial_Startup();
            if(! autoCheck){
                LicenseActivity.First_Flag = true;
                LicenseActivity.License_Key = "license_Agree";
                it = new Intent(StartSplashActivity.this, LicenseActivity.class);
            }else{
                it = new Intent(StartSplashActivity.this, MainViewGroupActivity.class);
            }

            startActivity(it);
            finish();

            // Stops the timer that ran this task and drops the reference, since the screen has
            // already finished.
            timer.cancel();
            timer.purge();
            timer=null;
        }
    }

}
