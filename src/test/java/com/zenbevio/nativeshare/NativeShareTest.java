package com.zenbevio.nativeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith( RobolectricTestRunner.class )
public class NativeShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startUnity() {

        UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
    }

    private static Intent started() {

        return shadowOf( UnityPlayer.currentActivity ).getNextStartedActivity();
    }

    /** The chooser's title must be dialogTitle; returns the intent it offers. */
    private static Intent chosen( String dialogTitle ) {

        Intent chooser = started();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        assertEquals( dialogTitle, chooser.getCharSequenceExtra( Intent.EXTRA_TITLE ) );
        return chooser.getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
    }

    @Test
    public void facebookSharesTheImageWhenItExistsElseTheText() throws Exception {

        File image = folder.newFile( "score.png" );
        NativeShare.ShareWithFacebook( "I scored 1200!", image.getPath() );
        Intent intent = started();
        assertEquals( Intent.ACTION_SEND, intent.getAction() );
        assertEquals( "com.facebook.katana", intent.getPackage() );
        assertEquals( "image/*", intent.getType() );
        assertEquals( Uri.fromFile( image ), intent.getParcelableExtra( Intent.EXTRA_STREAM, Uri.class ) );
        assertEquals( "I scored 1200!", intent.getStringExtra( Intent.EXTRA_TEXT ) );

        NativeShare.ShareWithFacebook( "I scored 1200!", new File( folder.getRoot(), "gone.png" ).getPath() );
        intent = started();
        assertEquals( "text/plain", intent.getType() );
        assertNull( intent.getParcelableExtra( Intent.EXTRA_STREAM, Uri.class ) );
    }

    @Test
    public void twitterGoesToItsComposer() {

        NativeShare.ShareWithTwitter( "I scored 1200!", null );
        assertEquals( new ComponentName( "com.twitter.android", "com.twitter.android.composer.ComposerActivity" ), started().getComponent() );
    }

    @Test
    public void emailOffersAMessageWithSubjectAndBody() {

        NativeShare.ShareWithEMail( "New record", "I scored 1200!", "", "Send with" );
        Intent intent = chosen( "Send with" );
        assertEquals( "message/rfc822", intent.getType() );
        assertEquals( "New record", intent.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertEquals( "I scored 1200!", intent.getStringExtra( Intent.EXTRA_TEXT ) );
    }

    @Test
    public void htmlEmailKeepsTheLineBreaksAndLinksTheShareText() {

        NativeShare.ShareWithEMail( "New record", "one\r\ntwo\nthree", "https://example.com/game", "", "Send with" );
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
        assertEquals( "I scored 1200!", intent.getStringExtra( "sms_body" ) );
    }
}
