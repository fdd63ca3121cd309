package com.lorvetix.supporting_modules.email_handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands mails and the store rating to the apps of the device.
 */
public class MailManager {

    private final Context context;

    public MailManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the mail chooser with the given recipients, subject and body. The attachment, a
     * "file:///" path or null, is passed through the app's FileContentProvider.
     */
    public void sendMail(String[] to, String[] cc, String subject, String body, String attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // This type limits the chooser mainly to mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null) {
            String path = new File(Uri.parse(attachment).getPath()).getAbsolutePath();
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://" + context.getPackageName() + ".FileContentProvider" + path));
            // Lets the chosen mail app read the attachment through the provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, subject);
        // Needed because the context need not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is there.
     */
    public void rateFunction() {
        String packageName = context.getPackageName();
        try {
            // Throws ActivityNotFoundException when no app handles market: links, which leads to
            // the browser page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
