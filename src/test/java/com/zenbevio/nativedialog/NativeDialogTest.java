/*
 * Checks the three OpenAlertDialog forms and ShowToastText under Robolectric. Each test puts a
 * fresh activity in UnityPlayer.currentActivity, fetches the dialog after idling the main looper,
 * answers it with a click or a back press, and reads the game's reply as the newest "Unity" log
 * line written by UnitySendMessage. The tests pin two rules. Ids from all forms come from one
 * counter that grows by one per dialog. A back press, like the single button of a one-button
 * dialog, reports OnNegative.
 */
package com.zenbevio.nativedialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class NativeDialogTest {

    @Before
    public void startUnity() {

        // The activity is rebuilt before each test because the field is static and would otherwise
        // keep the previous test's activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
    }

    private static AlertDialog shownDialog() {

        // Runs the main looper's pending messages first, so a dialog shown from a posted message
        // exists before it is fetched.
        shadowOf( Looper.getMainLooper() ).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the button, or presses back for button 0; returns the last line the game got. */
    private static String answer( AlertDialog dialog, int button ) {

        // AlertDialog's button constants are all negative, so 0 cannot clash with a real button
        // and is used here to mean the back key.
        if( button == 0 ) {

            dialog.onBackPressed();
        } else {

            dialog.getButton( button ).performClick();
        }
        // The reply is expected only after the looper runs, so it idles first. If nothing was
        // logged, get(-1) throws IndexOutOfBoundsException and the test fails.
        shadowOf( Looper.getMainLooper() ).idle();
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag( "Unity" );
        return lines.get( lines.size() - 1 ).msg;
    }

    @Test
    public void threeButtonDialogShowsEachLabelAndSendsEachAnswerWithItsId() {

        // The test takes the starting id from the call rather than assuming a value, and checks
        // each later id against it.
        int id = NativeDialog.OpenAlertDialog( "Quit?", "Progress is saved.", "Quit", "Stay", "Later", "Menu" );
        AlertDialog dialog = shownDialog();
        assertEquals( "Quit?", shadowOf( dialog ).getTitle() );
        assertEquals( "Progress is saved.", shadowOf( dialog ).getMessage() );
        assertEquals( "Quit", dialog.getButton( AlertDialog.BUTTON_POSITIVE ).getText() );
        assertEquals( "Stay", dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).getText() );
        assertEquals( "Later", dialog.getButton( AlertDialog.BUTTON_NEUTRAL ).getText() );
        assertEquals( "Menu.OnPositive(" + id + ")", answer( dialog, AlertDialog.BUTTON_POSITIVE ) );

        // Each call advances the counter by one. If the first id was 7, the next three calls must
        // return 8, 9 and 10, and each reply names its own id.
        assertEquals( id + 1, NativeDialog.OpenAlertDialog( "Quit?", "", "Quit", "Stay", "Later", "Menu" ) );
        assertEquals( "Menu.OnNegative(" + ( id + 1 ) + ")", answer( shownDialog(), AlertDialog.BUTTON_NEGATIVE ) );

        assertEquals( id + 2, NativeDialog.OpenAlertDialog( "Quit?", "", "Quit", "Stay", "Later", "Menu" ) );
        assertEquals( "Menu.OnNeutral(" + ( id + 2 ) + ")", answer( shownDialog(), AlertDialog.BUTTON_NEUTRAL ) );

        assertEquals( id + 3, NativeDialog.OpenAlertDialog( "Quit?", "", "Quit", "Stay", "Later", "Menu" ) );
        // A back press on a three-button dialog is expected to report OnNegative, the same reply
        // as the negative button.
        assertEquals( "Menu.OnNegative(" + ( id + 3 ) + ")", answer( shownDialog(), 0 ) );
    }

    @Test
    public void twoButtonDialogHasNoNeutralButtonAndCountsOnFromTheOtherForms() {

        // The one-button form is called first, so that id + 1 proves the two-button form counts on
        // from it.
        int before = NativeDialog.OpenAlertDialog( "Saved", "", "OK", "Menu" );
        int id = NativeDialog.OpenAlertDialog( "Buy?", "100 coins", "Buy", "Cancel", "Shop" );
        assertEquals( before + 1, id );
        AlertDialog dialog = shownDialog();
        assertEquals( "Buy", dialog.getButton( AlertDialog.BUTTON_POSITIVE ).getText() );
        assertEquals( "Cancel", dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).getText() );
        // A button that was never given a label is GONE, not merely empty.
        assertEquals( View.GONE, dialog.getButton( AlertDialog.BUTTON_NEUTRAL ).getVisibility() );
        assertEquals( "Shop.OnPositive(" + id + ")", answer( dialog, AlertDialog.BUTTON_POSITIVE ) );

        assertEquals( id + 1, NativeDialog.OpenAlertDialog( "Buy?", "100 coins", "Buy", "Cancel", "Shop" ) );
        assertEquals( "Shop.OnNegative(" + ( id + 1 ) + ")", answer( shownDialog(), AlertDialog.BUTTON_NEGATIVE ) );

        assertEquals( id + 2, NativeDialog.OpenAlertDialog( "Buy?", "100 coins", "Buy", "Cancel", "Shop" ) );
        // Cancelling a two-button dialog also reports OnNegative.
        assertEquals( "Shop.OnNegative(" + ( id + 2 ) + ")", answer( shownDialog(), 0 ) );
    }

    @Test
    public void oneButtonDialogSendsOnNegativeForItsButtonAndForACancel() {

        int id = NativeDialog.OpenAlertDialog( "Saved", "Your game is saved.", "OK", "Menu" );
        AlertDialog dialog = shownDialog();
        assertEquals( "Saved", shadowOf( dialog ).getTitle() );
        // The single label sits on the negative button. Tapping it and pressing back therefore
        // give the same OnNegative reply.
        assertEquals( "OK", dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).getText() );
        assertEquals( View.GONE, dialog.getButton( AlertDialog.BUTTON_POSITIVE ).getVisibility() );
        assertEquals( View.GONE, dialog.getButton( AlertDialog.BUTTON_NEUTRAL ).getVisibility() );
        assertEquals( "Menu.OnNegative(" + id + ")", answer( dialog, AlertDialog.BUTTON_NEGATIVE ) );

        id = NativeDialog.OpenAlertDialog( "Saved", "Your game is saved.", "OK", "Menu" );
        assertEquals( "Menu.OnNegative(" + id + ")", answer( shownDialog(), 0 ) );
    }

    @Test
    public void toastShowsTheTextForLong() {

        NativeDialog.ShowToastText( "Level 3 unlocked" );
        // The toast is read after idling, and LENGTH_LONG is the only duration accepted.
        shadowOf( Looper.getMainLooper() ).idle();
        assertEquals( "Level 3 unlocked", ShadowToast.getTextOfLatestToast() );
        assertEquals( Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration() );
    }
}
