/*
 * Reads device and account identifiers for Unity script code, with each static method returning a
 * string computed on the calling thread. The email and advertising-id lookups return an empty
 * string when they fail, while the Android ID is passed through as the platform returns it.
 */
package com.zenbevio.nativeinfo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class NativeInfo {

    private static String tag = "[unity]";

    /**
     * Returns the first account name that matches the email-address pattern, or "" if none matches
     * or reading accounts throws; any exception is only logged.
     */
    public static String GetEmailAccount(){

        String result = "";

        try {

            Account[] accounts = AccountManager.get(UnityPlayer.currentActivity).getAccounts();

            for (Account account : accounts) {

                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {

                    result = account.name;

                    break;

                }
            }
        } catch(Exception e) {

            Log.d(tag, "GetEmailAccount exception: " + e);
        }

        return result;
    }

    public static String GetAndroidID(){

        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String GetGoogleAdvertiseID(){

        String result = "";

        try {

            // Blocking Google Play services call; on the main thread it throws
            // IllegalStateException, which the catch below turns into an empty result.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);

            // When the user limits ad tracking the result stays "", the same value a failure
            // gives.
            if(adInfo.isLimitAdTrackingEnabled() == false){

                result = adInfo.getId();

            }

        } catch (IllegalStateException | GooglePlayServicesRepairableException | IOException | GooglePlayServicesNotAvailableException exception) {

            // A failure occurred
        }

        return result;
    }

}
