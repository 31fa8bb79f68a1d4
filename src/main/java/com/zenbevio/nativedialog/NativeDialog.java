/*
 * Opens native Android alert dialogs and toasts for Unity script code, and reports the user's
 * choice back through UnityPlayer.UnitySendMessage. Each OpenAlertDialog overload increments the
 * shared counter dialogId and captures the new value. It then posts the dialog build to the
 * activity's UI thread and returns the id straight away, usually before the dialog is on screen.
 * Later, the button and cancel listeners send "OnPositive", "OnNegative" or "OnNeutral" to the
 * named receiver object, with that id as text, so the caller can match each answer to the id it
 * got back.
 */
package com.zenbevio.nativedialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class NativeDialog {

    /**
     * Last id handed out, shared by all overloads, so ids count up across dialog kinds. It starts
     * at 0, so a three-button dialog opened first gets 1, and a one-button dialog opened next gets
     * 2.
     */
    public static int dialogId = 0;

    /**
     * Three-button form: okLabel labels the positive button, cancelLabel the negative and
     * neutralLabel the neutral, and the returned id is the one every callback of this dialog
     * carries.
     */
    public static int OpenAlertDialog( String title, String message, String okLabel, String cancelLabel, final String neutralLabel, final String unityReceiver ) {

        dialogId++;

        // Copied into a final local so the listeners, which fire later, keep this dialog's id even
        // after further calls have moved dialogId on.
        final int id = dialogId;

        // Dialog work must run on the UI thread. runOnUiThread posts it, or runs it at once if the
        // caller is already on that thread, so the id may be returned before the dialog exists.
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

            @Override
            public void run() {

                OnClickListener negativeListener = new OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNegative", String.valueOf(id) );
                    }
                };

                OnClickListener positiveListener = new OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnPositive", String.valueOf(id) );
                    }
                };

                OnClickListener neutralListener = new OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNeutral", String.valueOf(id) );
                    }
                };


                // Dismissing without a button, such as with the back key, reports the same
                // "OnNegative" as the cancel button, so the receiver sees one outcome for both
                // ways of refusing.
                OnCancelListener cancelListener = new OnCancelListener() {

                    @Override
                    public void onCancel( DialogInterface dialog ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNegative", String.valueOf(id) );
                    }
                };

                // The order of the button setters has no effect on layout, because Android places
                // each button by its role (positive, negative, neutral).
                AlertDialog.Builder builder = new AlertDialog.Builder( UnityPlayer.currentActivity )
                        .setTitle( title )
                        .setMessage( message )
                        .setNegativeButton( cancelLabel, negativeListener )
                        .setPositiveButton( okLabel, positiveListener )
                        .setNeutralButton( neutralLabel, neutralListener )
                        .setOnCancelListener( cancelListener );

                builder.show();
            }
        } );

        return id;
    }

    /**
     * Two-button form with no neutral button; its callbacks only ever send "OnPositive" or
     * "OnNegative".
     */
    public static int OpenAlertDialog( String title, String message, String okLabel, String cancelLabel, final String unityReceiver ) {

        dialogId++;

        final int id = dialogId;

        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

            @Override
            public void run() {

                OnClickListener positiveListener = new OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnPositive", String.valueOf(id) );
                    }
                };

                OnClickListener negativeListener = new OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNegative", String.valueOf(id) );
                    }
                };


                OnCancelListener cancelListener = new OnCancelListener() {

                    @Override
                    public void onCancel( DialogInterface dialog ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNegative", String.valueOf(id) );
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder( UnityPlayer.currentActivity )
                        .setTitle( title )
                        .setMessage( message )
                        .setPositiveButton( okLabel, positiveListener )
                        .setNegativeButton( cancelLabel, negativeListener )
                        .setOnCancelListener( cancelListener );

                builder.show();
            }
        } );

        return id;
    }

    /**
     * One-button form: the single button is the negative one, so pressing it and cancelling both
     * report "OnNegative", and "OnPositive" is never sent.
     */
    public static int OpenAlertDialog( String title, String message, String cancelLabel, final String unityReceiver ) {

        dialogId++;

        final int id = dialogId;

        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

            @Override
            public void run() {

                OnClickListener negativeListener = new OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNegative", String.valueOf(id) );
                    }
                };

                OnCancelListener cancelListener = new OnCancelListener() {

                    @Override
                    public void onCancel( DialogInterface dialog ) {

                        UnityPlayer.UnitySendMessage( unityReceiver, "OnNegative", String.valueOf(id) );
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder( UnityPlayer.currentActivity )
                        .setTitle( title )
                        .setMessage( message )
                        .setNegativeButton( cancelLabel, negativeListener )
                        .setOnCancelListener( cancelListener );

                builder.show();
            }
        } );

        return id;
    }

    /**
     * Shows message as a long toast on the UI thread; no id is made and nothing is sent back to
     * Unity.
     */
    public static void ShowToastText( final String message ){

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_LONG).show();

            }
        });
    }

}
