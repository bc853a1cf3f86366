/*
 * Installs a global Picasso instance that loads images through ImageDownloader, with debug
 * indicators and logging following logsEnabled.
 */
package com.galroto.ordero.core.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoSetup {

    public static void initPicasso(Context ctx, boolean logsEnabled) {
        try {
            ImageDownloader imageDownloader = new ImageDownloader();
            Picasso.Builder builder = new Picasso.Builder(ctx);
            builder.downloader(imageDownloader);
            builder.indicatorsEnabled(logsEnabled);
            builder.loggingEnabled(logsEnabled);
            // Any exception from building or installing, such as an instance already being set, is
            // dropped so the caller continues.
            Picasso.setSingletonInstance(builder.build());
        } catch (Exception e) {  }
    }
}
