/*
 * Turns network-based location fixes from the system LocationManager into callbacks on a
 * LocationProviderListener tagged PROVIDER_NETWORK. The constructor resolves the manager and
 * creates one inner listener. register subscribes that listener once, guarded by mHasRegistered,
 * and unregister removes it. isProviderEnabled also requires a wifi or mobile connection, checked
 * through ConnectivityManager, before it reports the provider's system setting.
 */
package cn.com.talvilor.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

public class NetworkLocationProvider {
    private static final String TAG = "NetworkLocationProvider";

    private Context mContext = null;
    private LocationManager mLocationManager = null;
    /**
     * True from a successful register until the next successful unregister. It stops a second
     * subscription with the same listener.
     */
    private boolean mHasRegistered = false;
    private LocationProviderListener mPositioningListener = null;
    /**
     * The same object is passed to requestLocationUpdates and to removeUpdates, so unregister can
     * match the earlier subscription.
     */
    private LocationListener mNetworkLocationListener = null;

    public NetworkLocationProvider(final Context context) throws Exception{
        try{
            mContext = context.getApplicationContext();
            mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            mNetworkLocationListener = new NetworkLocationListener();
        }catch(Exception e){
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            // Logged and rethrown, so failed construction yields no object.
            throw e;
        }
    }

    public void setLocationProviderListener(final LocationProviderListener listener){
        mPositioningListener = listener;
    }

    public boolean register() {
        boolean result = true;
        try {
            if(mHasRegistered){
                Log.e(TAG, "The Network Provider has already been registered.");
                return false;
            }
            // A minimum time of 0 and a distance of 0 ask for every network fix. A failure such as
            // a missing permission is caught and returns false, and the flag stays unset.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mNetworkLocationListener);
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
                Log.e(TAG, "The Network Provider has already been registered.");
                return false;
            }
            // tMinTime is the minimum interval between updates in milliseconds; the distance stays
            // 0.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, tMinTime, 0, mNetworkLocationListener);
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
            mLocationManager.removeUpdates(mNetworkLocationListener);
            mHasRegistered = false;
            result = true;
        }catch(Exception e){
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Detect if the Network location provider is enable or not, you need check it manually,
     * if the provider is not enable, you may consider jump to the system setting page and
     * guide user to enable it.
     * @return true if a wifi or mobile connection is up and the network provider is enabled
     */
    public boolean isProviderEnabled(){
        if(mLocationManager == null)
            return false;
        // The null check guards the manager; the connectivity and provider checks follow in
        // checkProviderState.
        return checkProviderState();
    }

    private boolean checkProviderState(){
        // Wifi or mobile must be connected or connecting, and mobile is checked only when wifi is
        // not. With neither, this returns false without asking LocationManager.
        if(!(isWifiEnable() || isMobileEnable()))
            return false;
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private boolean isWifiEnable(){
        // The service is looked up on each call rather than stored.
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null when the device lacks this network type, which counts as
            // not enabled.
            if (networkInfo == null)
                return false;
            NetworkInfo.State state = networkInfo.getState();
            // CONNECTING counts as enabled, so a link that is still coming up passes.
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
                result = true;
        }
        return result;
    }

    private boolean isMobileEnable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager != null) {
            // A device without a mobile radio gives null here, which counts as not enabled.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo == null)
                return false;
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
                result = true;
        }
        return result;
    }

    private class NetworkLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive while no listener is set are dropped. The listener is read on each
            // fix, so setting it after register still takes effect.
            if(mPositioningListener != null)
                mPositioningListener.onLocationChanged(LocationProviderListener.PROVIDER_NETWORK, location);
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
