/*
 * Drives the plug-in's dialog, info and share calls the way game scripts would, inside a
 * Robolectric activity, and prints what each returns or triggers instead of asserting. It sets
 * UnityPlayer.currentActivity before any plug-in call, then seeds an account and two secure
 * settings, which AdvertisingIdClient.getAdvertisingIdInfo reads for the id and its error case.
 * Dialog answers come back through UnityPlayer.UnitySendMessage, which logs them under the tag
 * "Unity", so they are read from ShadowLog. Shares are read from the activity's queue of started
 * intents.
 */
package com.zenbevio;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.nativedialog.NativeDialog;
import com.zenbevio.nativeinfo.NativeInfo;
import com.zenbevio.nativeshare.NativeShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Unity's part: puts a running activity in UnityPlayer.currentActivity, gives the device
 * what a player's phone has, and calls the plug-in as a game's C# scripts do. It prints what comes
 * back; it asserts nothing. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith( RobolectricTestRunner.class )
public class UnityHostExample {

    @Test
    public void play() {

        Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
        // currentActivity is a static field that starts null, so it is set before the first
        // plug-in call.
        UnityPlayer.currentActivity = activity;

        // The player's phone: an account, its ANDROID_ID and Play services' advertising id.
        shadowOf( AccountManager.get( activity ) ).addAccount( new Account( "player@example.com", "com.google" ) );
        ContentResolver resolver = activity.getContentResolver();
        Settings.Secure.putString( resolver, Settings.Secure.ANDROID_ID, "4f1c9d2a7be03e65" );
        // Without an "advertising_id" setting, getAdvertisingIdInfo throws
        // GooglePlayServicesNotAvailableException instead of returning an id.
        Settings.Secure.putString( resolver, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d" );

        int id = NativeDialog.OpenAlertDialog( "Quit?", "Your progress is saved.", "Quit", "Stay", "Later", "MenuController" );
        // Idling the main looper runs any posted work, so the dialog exists before
        // getLatestAlertDialog fetches it; the second idle lets the click's reply reach the log.
        shadowOf( Looper.getMainLooper() ).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "dialog id: " + id );
        // Each reply is logged as "gameObject.method(message)", so the positive click should print
        // MenuController.OnPositive with the dialog id.
        for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "Unity" ) ) {

            System.out.println( "receiver got: " + item.msg );
        }

        NativeDialog.ShowToastText( "Level 3 unlocked" );
        System.out.println( "toast: " + ShadowToast.getTextOfLatestToast() );

        System.out.println( "e-mail account: " + NativeInfo.GetEmailAccount() );
        System.out.println( "Android id: " + NativeInfo.GetAndroidID() );
        System.out.println( "advertising id: " + NativeInfo.GetGoogleAdvertiseID() );

        NativeShare.ShareWithSMS( "I scored 1200 points!", "", "Share with" );
        // getNextStartedActivity removes the intent it returns; with an empty image path the share
        // is read as a chooser that wraps the real intent.
        Intent chooser = shadowOf( activity ).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
        System.out.println( "share: " + chooser + " over " + shared + " text: " + shared.getStringExtra( Intent.EXTRA_TEXT ) );
    }
}
