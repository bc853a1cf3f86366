package com.galroto.ordero.core.util;

import android.content.Context;

import com.c.a.t;

public class PicassoSetup {

    /**
     * Any exception during setup is swallowed, so startup continues without the custom
     * ImageDownloader.
     */
    public static void initPicasso(Context ctx, boolean logsEnabled) {
        try {
            ImageDownloader imageDownloader = new ImageDownloader();
            t.a_2 builder = new t.a_2(ctx);
            builder.a(imageDownloader);
            builder.b(logsEnabled);
            builder.a(logsEnabled);
            t.a(builder.a());
        } catch (Exception e) {  }
    }
}
