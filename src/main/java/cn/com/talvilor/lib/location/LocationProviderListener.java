package cn.com.talvilor.lib.location;

import android.location.Location;

/**
 * Receives fixes from either location provider.
 */
public interface LocationProviderListener {
    /**
     * provider identity
     */
    public static final int PROVIDER_GPS = 1;
    /**
     * Lets one listener tell GPS fixes from network fixes.
     */
    public static final int PROVIDER_NETWORK = 2;

    /**
     * Describe the location of property if the location has been changed.
     * The identity of provider will be sent to distinguish which provideris
     *  that location provider from.
     * @see #PROVIDER_GPS
     * @see #PROVIDER_NETWORK
     * @param provider
     * @param location
     */
    public void onLocationChanged(final int provider, final Location location);
}
