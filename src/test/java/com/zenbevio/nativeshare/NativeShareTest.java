package com.zenbevio.nativeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith( RobolectricTestRunner.class )
public class NativeShareTest {

    @Before
    public void startUnity() {

        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
        // As Android does for apps that target 7 or newer: a file:// URI that leaves the app throws.
        StrictMode.enableDeathOnFileUriExposure();
    }

    private static Intent started() {

        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // share, and null once the queue is empty.
        return shadowOf( UnityPlayer.currentActivity ).getNextStartedActivity();
    }

    /** The chooser's title must be dialogTitle; returns the intent it offers. */
    private static Intent chosen( String dialogTitle ) {

        Intent chooser = started();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        assertEquals( dialogTitle, chooser.getCharSequenceExtra( Intent.EXTRA_TITLE ) );
        // This overload, which takes a class argument, is the typed form added in API 33.
        return chooser.getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
    }

    /** The image must go out as a content URI, which startActivity grants the receiving app. */
    private static void assertSharesTheImage( Intent intent ) {

        // score.png is the file the content-URI test creates in getCacheDir(). The expected URI
        // puts it under the "cache" path of the com.zenbevio.fileprovider authority.
        assertEquals( Uri.parse( "content://com.zenbevio.fileprovider/cache/score.png" ), intent.getParcelableExtra( Intent.EXTRA_STREAM, Uri.class ) );
    }

    @Test
    public void facebookSharesTheTextWhenTheImageIsMissing() {

        // "gone.png" does not exist, so the share is expected to fall back to text/plain with no
        // EXTRA_STREAM.
        NativeShare.ShareWithFacebook( "I scored 1200!", "gone.png" );
        Intent intent = started();
        assertEquals( Intent.ACTION_SEND, intent.getAction() );
        // The intent is aimed at one package rather than wrapped in a chooser.
        assertEquals( "com.facebook.katana", intent.getPackage() );
        assertEquals( "I scored 1200!", intent.getStringExtra( Intent.EXTRA_TEXT ) );
        assertEquals( "text/plain", intent.getType() );
        assertNull( intent.getParcelableExtra( Intent.EXTRA_STREAM, Uri.class ) );
    }

    /** FileProvider keeps the app's folders from its first call on, so this one test makes every call. */
    @Test
    public void everyShareHandsAnExistingImageOverAsAContentUri() throws Exception {

        File file = new File( UnityPlayer.currentActivity.getCacheDir(), "score.png" );
        file.createNewFile();
        String image = file.getPath();
        NativeShare.ShareWithFacebook( "I scored 1200!", image );
        Intent intent = started();
        assertEquals( "image/*", intent.getType() );
        assertSharesTheImage( intent );
        NativeShare.ShareWithTwitter( "I scored 1200!", image );
        assertSharesTheImage( started() );
        NativeShare.ShareWithEMail( "New record", "I scored 1200!", image, "Send with" );
        assertSharesTheImage( chosen( "Send with" ) );
        // The five-argument ShareWithEMail is the HTML form that adds a link. It must attach the
        // image as well.
        NativeShare.ShareWithEMail( "New record", "I scored 1200!", "https://example.com/game", image, "Send with" );
        assertSharesTheImage( chosen( "Send with" ) );
        NativeShare.ShareWithSMS( "I scored 1200!", image, "Share with" );
        assertSharesTheImage( chosen( "Share with" ) );
    }

    @Test
    public void twitterGoesToItsComposer() {

        // A null image path is accepted and simply shares no image.
        NativeShare.ShareWithTwitter( "I scored 1200!", null );
        assertEquals( new ComponentName( "com.twitter.android", "com.twitter.android.composer.ComposerActivity" ), started().getComponent() );
    }

    @Test
    public void emailOffersAMessageWithSubjectAndBody() {

        // An empty image path means no attachment; the mail type is expected to be message/rfc822.
        NativeShare.ShareWithEMail( "New record", "I scored 1200!", "", "Send with" );
        Intent intent = chosen( "Send with" );
        assertEquals( "message/rfc822", intent.getType() );
        assertEquals( "New record", intent.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertEquals( "I scored 1200!", intent.getStringExtra( Intent.EXTRA_TEXT ) );
    }

    @Test
    public void htmlEmailKeepsTheLineBreaksAndLinksTheShareText() {

        // Both "\r\n" and "\n" become one line break, and the link follows after a blank line. So
        // "one\r\ntwo\nthree" becomes three lines, an empty line, then the URL as the single
        // URLSpan.
        NativeShare.ShareWithEMail( "New record", "one\r\ntwo\nthree", "https://example.com/game", "", "Send with" );
        // EXTRA_TEXT is a Spanned here, not a String, so it is read with getCharSequenceExtra.
        Spanned body = (Spanned) chosen( "Send with" ).getCharSequenceExtra( Intent.EXTRA_TEXT );
        assertEquals( "one\ntwo\nthree\n\nhttps://example.com/game", body.toString() );
        URLSpan[] links = body.getSpans( 0, body.length(), URLSpan.class );
        assertEquals( 1, links.length );
        assertEquals( "https://example.com/game", links[0].getURL() );
    }

    @Test
    public void smsCarriesTheTextAsSmsBodyToo() {

        NativeShare.ShareWithSMS( "I scored 1200!", null, "Share with" );
        Intent intent = chosen( "Share with" );
        assertEquals( "I scored 1200!", intent.getStringExtra( Intent.EXTRA_TEXT ) );
        // The text is expected under both EXTRA_TEXT and the "sms_body" key.
        assertEquals( "I scored 1200!", intent.getStringExtra( "sms_body" ) );
    }
}
