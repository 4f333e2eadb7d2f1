/*
 * Builds a send intent for mail apps from a parsed mailto address. It also keeps a static context
 * field, which getContext returns as it is.
 */
package com.solvinor.anonymousbrowser.Methods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;

public class MailIntents {

    @SuppressLint("StaticFieldLeak") private static Context appContext;

    public static Context getContext() {
        return MailIntents.appContext;
    }

    public static Intent createEmailIntent(final MailTo event) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL and EXTRA_CC expect string arrays, so each single address is wrapped. A
        // missing CC stays null instead of becoming an array that holds null.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{event.getTo()});
        emailIntent.putExtra(Intent.EXTRA_TEXT, event.getBody());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, event.getSubject());
        emailIntent.putExtra(Intent.EXTRA_CC, event.getCc() == null ? null : new String[]{event.getCc()});
        // The message/rfc822 type limits the matching apps to ones that handle mail messages.
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }

}
