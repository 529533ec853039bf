package br.com.obberel.motoboy.utils;

import android.content.Context;
import android.content.Intent;

import br.com.obberel.motoboy.R;

/**
 * Opens the email client chooser with a message to support.
 */
public class SupportEmailSender {

    public static void sendEmail(Context context, int subjectResourceId) {
        sendEmail(context, context.getString(subjectResourceId), "");
    }

    public static void sendEmail(Context context, String subject, String body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer email clients.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@courier-app.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);
        email.setType("message/rfc822");
        context.startActivity(Intent.createChooser(email, context.getString(R.string.select_email_client)));
    }
}
