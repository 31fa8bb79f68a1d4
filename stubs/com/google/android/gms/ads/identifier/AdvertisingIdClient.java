// Stand-in for Google Play services' advertising-id client. It plays the device's Play services:
// the id and the user's limit-ad-tracking choice are read from the device's secure settings
// "advertising_id" and "limit_ad_tracking" (1 = limited).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.ContentResolver;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    /** Play services' status code for "service missing". */
    private static final int SERVICE_MISSING = 1;

    /**
     * This stub runs on any thread; Play services' version throws IllegalStateException on the
     * main thread.
     */
    public static Info getAdvertisingIdInfo( Context context )
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {

        ContentResolver resolver = context.getContentResolver();
        String id = Settings.Secure.getString( resolver, "advertising_id" );
        if( id == null ) {

            throw new GooglePlayServicesNotAvailableException( SERVICE_MISSING );
        }

        return new Info( id, Settings.Secure.getInt( resolver, "limit_ad_tracking", 0 ) == 1 );
    }

    public static class Info {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info( String id, boolean limitAdTrackingEnabled ) {

            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {

            return id;
        }

        public boolean isLimitAdTrackingEnabled() {

            return limitAdTrackingEnabled;
        }
    }
}
