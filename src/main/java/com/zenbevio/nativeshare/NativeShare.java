/*
 * Launches Android share intents for Unity script code: two shares aimed at fixed apps named by
 * package id, plus email and SMS shares that go through a system chooser. Each method builds an
 * ACTION_SEND intent and attaches the file at pathToImage as a content URI from contentUriFor, but
 * only when the path is non-empty and the file exists. It then adds text extras and starts the
 * intent on UnityPlayer.currentActivity. A null, empty or missing path leaves the image out
 * instead of failing.
 */
package com.zenbevio.nativeshare;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class NativeShare {

    /**
     * Aimed at one package with no chooser; if that app is not installed, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void ShareWithFacebook( String shareText, String pathToImage ) {

        String packageId = "com.facebook.katana";

        Intent intent = new Intent( Intent.ACTION_SEND );
        boolean hasImage = false;
        // hasImage stays false for a null or empty path or a file that does not exist, which
        // selects the text/plain type below.
        if( pathToImage != null && pathToImage.isEmpty() == false ) {

            File mediaPath = new File( pathToImage );
            hasImage = mediaPath.exists();
            if( hasImage ) {

                // The text is still added as EXTRA_TEXT when an image is attached; whether it is
                // shown is up to the receiving app.
                intent.setType( "image/*" );
                intent.putExtra( Intent.EXTRA_STREAM, contentUriFor( mediaPath ) );
            }
        }

        if( hasImage == false ) {

            intent.setType( "text/plain" );
        }

        intent.putExtra( Intent.EXTRA_TEXT, shareText );

        intent.setPackage( packageId );
        UnityPlayer.currentActivity.startActivity( intent );
    }

    public static void ShareWithTwitter( String shareText, String pathToImage ) {

        String packageId = "com.twitter.android";
        String classId = "com.twitter.android.composer.ComposerActivity";

        Intent intent = new Intent( Intent.ACTION_SEND );
        boolean hasImage = false;
        if( pathToImage != null && pathToImage.isEmpty() == false ) {

            File mediaPath = new File( pathToImage );
            hasImage = mediaPath.exists();
            if( hasImage ) {

                intent.setType( "image/*" );
                intent.putExtra( Intent.EXTRA_STREAM, contentUriFor( mediaPath ) );
            }
        }

        if( hasImage == false ) {

            intent.setType( "text/plain" );
        }

        intent.putExtra( Intent.EXTRA_TEXT, shareText );

        intent.setPackage( packageId );
        // setClassName pins one activity inside the package, so the share only works while the
        // target app still has an activity by that exact name.
        intent.setClassName( packageId, classId );
        UnityPlayer.currentActivity.startActivity( intent );
    }

    /**
     * Plain-text email; message/rfc822 limits the chooser to mail-handling apps and stays the type
     * whether or not an image is attached.
     */
    public static void ShareWithEMail( String subject, String body, String pathToImage, String dialogTitle ) {

        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "message/rfc822" );
        if( pathToImage != null && pathToImage.isEmpty() == false ) {

            File mediaPath = new File( pathToImage );
            if( mediaPath.exists() ) {

                intent.putExtra( Intent.EXTRA_STREAM, contentUriFor( mediaPath ) );
            }
        }

        intent.putExtra( Intent.EXTRA_SUBJECT, subject );
        intent.putExtra( Intent.EXTRA_TEXT, body );

        Intent chooser = Intent.createChooser( intent, dialogTitle );
        UnityPlayer.currentActivity.startActivity(chooser);
    }

    public static void ShareWithEMail( String subject, String emailText, String shareText, String pathToImage, String dialogTitle ) {

        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "message/rfc822" );
        if( pathToImage != null && pathToImage.isEmpty() == false ) {

            File mediaPath = new File( pathToImage );
            if( mediaPath.exists() ) {

                intent.putExtra( Intent.EXTRA_STREAM, contentUriFor( mediaPath ) );
            }
        }

        //make HTML text and add a link
        String body = "";
        // Line breaks become <br /> so they survive HTML parsing. \r\n is tried first, so a
        // Windows break yields one tag: "a\r\nb" becomes <p>a<br />b</p>.
        body += String.format( "<p>%s</p>", emailText.replaceAll("(\r\n|\n)", "<br />") );
        // shareText serves as both the link target and the visible link text.
        body += String.format("<a href=\"%s\">%s</a>",shareText,shareText);

        intent.putExtra( Intent.EXTRA_SUBJECT,subject );
        // Html.fromHtml converts the markup into styled text, so mail apps get a formatted body
        // rather than raw tags.
        intent.putExtra( Intent.EXTRA_TEXT, Html.fromHtml(body) );

        Intent chooser = Intent.createChooser( intent, dialogTitle );
        UnityPlayer.currentActivity.startActivity(chooser);
    }

    public static void ShareWithSMS( String shareText, String pathToImage, String dialogTitle ){

        Intent intent = new Intent( Intent.ACTION_SEND );
        boolean hasImage = false;
        if( pathToImage != null && pathToImage.isEmpty() == false ) {

            File mediaPath = new File( pathToImage );
            hasImage = mediaPath.exists();
            if( hasImage ) {

                intent.setType( "image/*" );
                intent.putExtra( Intent.EXTRA_STREAM, contentUriFor( mediaPath ) );
            }
        }

        if( hasImage == false ) {

            intent.setType( "text/plain" );
        }

        intent.putExtra( Intent.EXTRA_TEXT, shareText );
        // The same text also goes under the "sms_body" key, for receivers that read that key
        // rather than EXTRA_TEXT.
        intent.putExtra( "sms_body", shareText );

        Intent chooser = Intent.createChooser( intent, dialogTitle );
        UnityPlayer.currentActivity.startActivity(chooser);

    }

    /** The file's content:// URI from the FileProvider that the manifest declares. */
    private static Uri contentUriFor( File file ) {

        // The authority is the package name plus ".fileprovider". It must equal the provider
        // authority in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile( UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".fileprovider", file );
    }

}
