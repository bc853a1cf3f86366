package com.galroto.ordero.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.c.a.j;

import okhttp3.v;
import okhttp3.y;

public class ImageDownloader implements j {

    /**
     * Any exception, such as a network error or invalid Base64, gives a null result. Bytes that
     * decode but are not an image give a result holding a null bitmap, since decodeByteArray
     * returns null for them.
     */
    @Override
    public j.a_2 a(Uri uri, final int i) {
        j.a_2 result;
        try {
            v client = new v();
            y request = new y.a_2().a(uri.toString()).a();
            // the server delivers the image Base64 encoded
            byte[] byteArray = Base64.decode(client.a(request).a().e().d(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            result = new j.a_2(bitmap, false);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
