/*
 * Receives the discovery result from the projector SDK, converts each PJDevice into a DeviceInfo
 * through Utility, and hands the new list to one registered callback. The conversion runs on
 * whatever thread calls OnDiscoveryFinished. The list then travels inside a Message to a Handler,
 * and the callback runs when that Handler processes the message, on the looper it was bound to
 * when this listener was built.
 */
package jp.co.branevan.pjqconnection.ui.event;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.util.Utility;
import jp.co.branevan.projectorcommand.DiscoveryListener;
import jp.co.branevan.projectorcommand.model.PJDevice;

/**
 * Projector Discovery Event Listener
 */
public class PJDiscoveryListener extends DiscoveryListener {
    // Projector Discover Event

    /** Projector Discover Result onDiscoveryFinish*/
    public interface DiscoveryDevice {
        /**
         * onDiscoveryFinish
         * @param deviceInfoList discovered devices
         */
        void onDiscoveryFinish(List<DeviceInfo> deviceInfoList);
    }

    private final int DISCOVERY_OVER = 0;
    private DiscoveryDevice dev;

    /**
     * Only one callback is held, so a later call replaces the earlier one; with null set, results
     * are dropped.
     */
    public void setOnDiscoveryListener(DiscoveryDevice dev) {
        this.dev = dev;
    }

    @Override
    public void OnDiscoveryFinished(List<PJDevice> deviceList) {
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        for (PJDevice device : deviceList) {
            deviceInfoList.add(Utility.convertToDeviceInfo(device));
        }
        Message msg = new Message();
        msg.what = DISCOVERY_OVER;
        // The handler casts obj back to List<DeviceInfo>, so this message must carry exactly that
        // type.
        msg.obj = deviceInfoList;
        mHandler.sendMessage(msg); // Send message to handler
    }

    /**
     * Handler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            @SuppressWarnings("unchecked")
            List<DeviceInfo> deviceInfoList = (List<DeviceInfo>) msg.obj;

            if (msg.what == DISCOVERY_OVER) {
                if (dev != null) {
                    dev.onDiscoveryFinish(deviceInfoList);
                }
            }
            return true;
        }
    });
}
