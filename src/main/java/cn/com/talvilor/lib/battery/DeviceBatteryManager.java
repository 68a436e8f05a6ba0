/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into a sentence, a status code and a percentage, and
 * hands them to a single BatteryListener. The receiver is built in the constructor, but nothing
 * arrives until registerBatteryBoardcast registers it with the stored context, and
 * unregisterBatteryBoardcast must be paired with that call. The listener has to be set before
 * registering, because each broadcast calls it without a null check. getCurrentBatteryLevel reads
 * the latest sticky battery intent on demand, without registering anything.
 */
package cn.com.talvilor.lib.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class DeviceBatteryManager {
	
	/**
	 * These constants re-export BatteryManager values, so callers can compare the status passed to
	 * onBatteryUpdate without importing BatteryManager.
	 */
	public static final int BATTERY_STATUS_UNKNOWN = BatteryManager.BATTERY_STATUS_UNKNOWN;
	
	public static final int BATTERY_STATUS_FULL = BatteryManager.BATTERY_STATUS_FULL;
	public static final int BATTERY_STATUS_NOT_CHARGING = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
	public static final int BATTERY_STATUS_CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	public static final int BATTERY_STATUS_DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	
	
	public static final int BATTERY_HEALTH_OVERHEAT = BatteryManager.BATTERY_HEALTH_OVERHEAT;
	
	private BroadcastReceiver batteryLevelRcvr = null;
	
	private Context context = null;
	
	private BatteryListener listener = null;
	
	/**
	 * constructor
	 * 
	 * @param context
	 */
	public DeviceBatteryManager(Context context) {
		// init builds the receiver without touching context, so its order relative to the
		// assignment below does not matter.
		init();
		this.context = context;
	}
	
	public void setOnBatteryUpdateListener(BatteryListener listener) {
		this.listener = listener;
	}
	
	private void init() {
        batteryLevelRcvr = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				StringBuilder builder = new StringBuilder();
				
				int rawlevel = -1;
		        int scale = -1;
		        int status = -1;
		        int health = -1;
		        int level = -1; // percentage, or -1 for unknown
		        
		        rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

		        if (rawlevel >= 0 && scale > 0) {
		            // level stays -1 when the level extra is missing or the scale is missing or
		            // zero, which also avoids dividing by zero. For example, raw 3 with scale 5
		            // gives 3 * 100 / 5 = 60, and integer division rounds down.
		            level = (rawlevel * 100) / scale;
		        }

		        builder.append("The phone");

		        // Overheating is checked before the status, so an overheated battery that is
		        // charging reports only the heat message.
		        if (BatteryManager.BATTERY_HEALTH_OVERHEAT == health) {
		            builder.append("'s battery feels very hot!");
		        } else {
		            switch (status) {
		            case BatteryManager.BATTERY_STATUS_UNKNOWN:
		                builder.append(" has no battery.");
		                break;
		            case BatteryManager.BATTERY_STATUS_CHARGING:
		                builder.append("'s battery");
		                // An unknown level of -1 also falls into this low branch. Levels 34 to 84
		                // count as charging, and 85 or more as nearly full.
		                if (level <= 33) {
		                    builder.append(" is charging, battery level is low[" + level + "]");
		                } else if (level <= 84) {
		                    builder.append(" is charging.[" + level + "]");
		                } else {
		                    builder.append(" will be fully charged.");
		                }
		                break;
		            case BatteryManager.BATTERY_STATUS_DISCHARGING:
		            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
		                // Only an exact 0 gives the urgent message. Levels 1 to 33 are low, and
		                // anything else, including an unknown -1, takes the plain branch.
		                if (level == 0) {
		                builder.append(" needs charging right away.");
		                } else if (level > 0 && level <= 33) {
		                    builder.append(" is about ready to be recharged, battery level is low[" + level + "]");
		                } else {
		                    builder.append("'s battery level is[" + level + "]");
		                }
		                break;
		            case BatteryManager.BATTERY_STATUS_FULL:
		                builder.append(" is fully charged.");
		                break;
		            default:
		                builder.append("'s battery is indescribable!");
		                break;
		            }
		        }
		        // Every message ends with a space. For example, a discharging battery at 50 yields
		        // "The phone's battery level is[50] ".
		        builder.append(' ');
		        String info = new String(builder);
		        // status is passed on as received, or -1 when the extra is absent. level is the
		        // computed percentage, or -1.
		        listener.onBatteryUpdate(info, status, level);
			}
        };
	}
	
	public void registerBatteryBoardcast() {
        IntentFilter batteryLevelFilter;
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called once right after
        // registering with the current state, and then on each change.
        context.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
	}
	
	public void unregisterBatteryBoardcast() {
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, so this call must follow registerBatteryBoardcast.
		if (batteryLevelRcvr != null) {
			context.unregisterReceiver(batteryLevelRcvr);
		}
	}
	
	
	public int getCurrentBatteryLevel() {
	    // 99 is returned when no battery intent is available.
	    int level = 99;
	    
        // check current battery level
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing. The call only returns the last sticky battery
        // intent, or null if there is none.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);
        if (batteryStatus != null) { // battery level sensable
            // This is the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE as in onReceive, and 0
            // when the extra is missing. It equals a percentage only when the scale is 100.
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    
	    return level;
	}
}
