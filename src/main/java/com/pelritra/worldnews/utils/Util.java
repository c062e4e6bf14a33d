package com.pelritra.worldnews.utils;

import android.content.Context;
import android.content.Intent;

public class Util {

    /**
     * Opens a chooser to send the URL as plain text. The context may be the Application, hence
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void shareUrl(Context context, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
