/*
 * Turns GPS fixes from the system LocationManager into callbacks on a LocationProviderListener
 * tagged PROVIDER_GPS. The constructor resolves the manager and creates one inner listener.
 * register subscribes that listener once, guarded by mHasRegistered, and unregister removes it and
 * clears the flag. Each fix from the inner listener goes to whatever outer listener is set at that
 * moment.
 */
package cn.com.talvilor.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class GPSLocationProvider {
    private static final String TAG = "GPSLocationProvider";

    private Context mContext = null;
    private LocationManager mLocationManager = null;
    /**
     * True from a successful register until the next successful unregister. It stops a second
     * subscription with the same listener.
     */
    private boolean mHasRegistered = false;
    private LocationProviderListener mLocationProviderListener = null;
    /**
     * The same object is passed to requestLocationUpdates and to removeUpdates, which lets
     * unregister match the earlier subscription.
     */
    private LocationListener mGPSLocationListener = null;

    public GPSLocationProvider(final Context context) throws Exception{
        try{
            mContext = context.getApplicationContext();
            mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            mGPSLocationListener = new GPSLocationListener();
        }catch(Exception e){
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            // Logged and rethrown, so failed construction yields no object.
            throw e;
        }
    }

    public void setLocationProviderListener(final LocationProviderListener listener){
        mLocationProviderListener = listener;
    }

    public boolean register() {
        boolean result = true;
        try {
            if(mHasRegistered){
                Log.e(TAG, "The GPS Provider has already been registered.");
                return false;
            }
            // A minimum time of 0 and a distance of 0 ask for every fix the provider reports. A
            // failure such as a missing location permission is caught and returns false, and the
            // flag stays unset.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGPSLocationListener);
            mHasRegistered = true;
        } catch(Exception e){
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            result = false;
        }
        return result;
    }

    public boolean register(final long tMinTime){
        boolean result = true;
        try{
            if(mHasRegistered){
                Log.e(TAG, "The GPS Provider has already been registered.");
                return false;
            }
            // tMinTime is the minimum interval between updates in milliseconds; the distance stays
            // 0.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, tMinTime, 0, mGPSLocationListener);
            mHasRegistered = true;
        }catch(Exception e){
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            result = false;
        }
        return result;
    }

    public boolean unregister(){
        boolean result = false;
        try{
            // Runs even when nothing was registered. The result is false only if removeUpdates
            // throws, and then the flag keeps its value.
            mLocationManager.removeUpdates(mGPSLocationListener);
            mHasRegistered = false;
            result = true;
        }catch(Exception e){
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Detect if the GPS location provider is enable or not, you need check it manually,
     * if the provider is not enable, you may consider jump to the system setting page and
     * guide user to enable it.
     * @return true if the GPS provider is enabled
     */
    public boolean isProviderEnabled(){
        if(mLocationManager == null)
            return false;
        // Reports only the system's GPS provider setting, not whether a fix is available.
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private class GPSLocationListener implements LocationListener{
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive while no listener is set are dropped.
            if(mLocationProviderListener != null)
                mLocationProviderListener.onLocationChanged(LocationProviderListener.PROVIDER_GPS, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
