// Stand-in for Google Play services: thrown when Play services are missing on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException( int errorCode ) {

        super( "Google Play services not available, error " + errorCode );
    }
}
