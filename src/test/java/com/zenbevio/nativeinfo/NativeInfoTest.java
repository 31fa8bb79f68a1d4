/*
 * Tests the three NativeInfo getters against values seeded into the Robolectric device. Accounts
 * are added through ShadowAccountManager, and ANDROID_ID and the advertising settings are written
 * through the activity's content resolver. The empty string, not null, is the expected answer
 * whenever no value qualifies.
 */
package com.zenbevio.nativeinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;

@RunWith( RobolectricTestRunner.class )
public class NativeInfoTest {

    private ContentResolver resolver;

    @Before
    public void startUnity() {

        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
        // The resolver comes from the same activity the getters reach through UnityPlayer, so the
        // values written here are the ones they read.
        resolver = UnityPlayer.currentActivity.getContentResolver();
    }

    @Test
    public void emailAccountIsTheFirstAccountNamedLikeAnAddress() {

        ShadowAccountManager accounts = shadowOf( AccountManager.get( UnityPlayer.currentActivity ) );
        accounts.addAccount( new Account( "Player One", "com.game" ) );
        // An account name without "@" does not count, so with only that account the result is "".
        assertEquals( "", NativeInfo.GetEmailAccount() );

        accounts.addAccount( new Account( "player@example.com", "com.google" ) );
        accounts.addAccount( new Account( "other@example.com", "com.google" ) );
        // Of two address-like accounts, the one added first is expected.
        assertEquals( "player@example.com", NativeInfo.GetEmailAccount() );
    }

    @Test
    public void androidIdIsTheSecureSetting() {

        Settings.Secure.putString( resolver, Settings.Secure.ANDROID_ID, "4f1c9d2a7be03e65" );
        assertEquals( "4f1c9d2a7be03e65", NativeInfo.GetAndroidID() );
    }

    @Test
    public void advertisingIdIsWithheldWhenTrackingIsLimitedOrPlayServicesAreMissing() {

        // With no "advertising_id" setting, getAdvertisingIdInfo throws
        // GooglePlayServicesNotAvailableException, and the getter is expected to turn that into
        // "".
        assertEquals( "", NativeInfo.GetGoogleAdvertiseID() );

        Settings.Secure.putString( resolver, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d" );
        assertEquals( "38400000-8cf0-11bd-b23e-10b96e40000d", NativeInfo.GetGoogleAdvertiseID() );

        // A value of 1 makes isLimitAdTrackingEnabled true. The id is then withheld even though it
        // is still set.
        Settings.Secure.putInt( resolver, "limit_ad_tracking", 1 );
        assertEquals( "", NativeInfo.GetGoogleAdvertiseID() );
    }
}
