/*
 * Holds one process-wide Volley queue, created lazily from the context in ContextHolder, and an
 * ImageLoader on that same queue. ApiRequest adds its requests through addToRequestQueue, which
 * tags each one before queueing.
 */
package com.galroto.ordero.core.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.galroto.ordero.core.ContextHolder;

public class RequestManager {
    public static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager() {
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(
                requestQueue,
                new ImageLoader.ImageCache() {

                    // LruCache's default entry size is 1, so this keeps at most 10 bitmaps keyed
                    // by URL, whatever their byte size.
                    private final LruCache<String, Bitmap> cache =
                            new LruCache<String, Bitmap>(10);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so concurrent first calls build a single queue; the context must already be set
     * in ContextHolder.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null)
            instance = new RequestManager();
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ContextHolder.getInstance().getContext());
        }

        return requestQueue;
    }

}
