/*
 * Picasso downloader that fetches the URL with a new OkHttp client, reads the whole response body
 * as Base64 text, decodes those bytes into a Bitmap and returns it wrapped in a Picasso response.
 */
package com.galroto.ordero.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.squareup.picasso.Downloader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ImageDownloader implements Downloader {

    @Override
    public Downloader.Response load(Uri uri, final int i) {
        Downloader.Response result;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(uri.toString()).build();
            // the server delivers the image Base64 encoded
            byte[] byteArray = Base64.decode(client.newCall(request).execute().body().string(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            result = new Downloader.Response(bitmap, false);
        } catch (Exception e) {
            // Any exception, including a network error, bad Base64 or a missing body, yields null
            // instead of propagating.
            result = null;
        }
        return result;
    }

    @Override
    public void shutdown() {
    }
}
