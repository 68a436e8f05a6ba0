/*
 * Feeds battery-changed broadcasts to a DeviceBatteryManager and checks the text, status and level
 * it hands its listener. Each send posts a sticky broadcast and drains the main looper, so the
 * receiver runs before the asserts. The updates list collects one string per callback in arrival
 * order, and after unregistering no further callback arrives.
 */
package cn.com.talvilor.lib.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceBatteryManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one "info|status|level" entry per callback, so its size counts deliveries.
     */
    private final List<String> updates = new ArrayList<String>();

    @Test
    public void describesBatteryUpdates() {
        DeviceBatteryManager manager = new DeviceBatteryManager(app);
        manager.setOnBatteryUpdateListener(new BatteryListener() {
            public void onBatteryUpdate(String info, int status, int batteryLevel) {
                updates.add(info + "|" + status + "|" + batteryLevel);
            }
        });
        manager.registerBatteryBoardcast();
        // The level is reported as a percentage of scale: 150 of 200 gives 75, which matches the
        // "[75]" in the first message.
        send(150, 200, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        send(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        // At 90 and charging, the overheat health decides the message instead of the charging
        // state, while the status still reads 2.
        send(90, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        send(100, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_GOOD);
        assertEquals("The phone's battery is charging.[75] |2|75", updates.get(0));
        assertEquals("The phone is about ready to be recharged, battery level is low[10] |3|10", updates.get(1));
        assertEquals("The phone's battery feels very hot! |2|90", updates.get(2));
        // A full battery is reported with the manager's own BATTERY_STATUS_FULL rather than the
        // platform value, and its level of 100 also becomes getCurrentBatteryLevel.
        assertEquals("The phone is fully charged. |" + DeviceBatteryManager.BATTERY_STATUS_FULL + "|100", updates.get(3));
        assertEquals(100, manager.getCurrentBatteryLevel());

        manager.unregisterBatteryBoardcast();
        send(50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        // After unregisterBatteryBoardcast the fifth broadcast reaches no receiver, so the count
        // stays at four.
        assertEquals(4, updates.size());
    }

    private void send(int level, int scale, int status, int health) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", scale).putExtra("status", status).putExtra("health", health));
        // Receivers run on the main looper, so without idle() the list would still be empty when
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
