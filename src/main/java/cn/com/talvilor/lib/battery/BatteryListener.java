/*
 * Callback that receives a battery message, a status code and a level percentage.
 */
package cn.com.talvilor.lib.battery;

/**
 * BatteryListener interface
 */
public interface BatteryListener {
    
    public void onBatteryUpdate(String info, int status, int batteryLevel);

}
