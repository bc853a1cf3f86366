/*
 * Wraps one Volley JSON call. The constructor stores the URL, the JSON body and the class to parse
 * the reply into. execute builds a JsonObjectRequest, sets the header and retry policy, and queues
 * it on the shared RequestManager queue. Replies pass through parseNetworkResponse on Volley's
 * worker, then onResponse, which parses them with Gson into responseClass for onSuccess. Failures
 * go through onErrorResponse and handleError, which together make exactly one onError call: the
 * HTTP status, 0 without a response, or -1 when handling the reply fails.
 */
package com.galroto.ordero.core.api;

import android.content.Intent;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galroto.ordero.core.ContextHolder;
import com.galroto.ordero.core.api.response.ErrorResponse;
import com.galroto.ordero.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest<T> {
    private static final String TAG = ApiRequest.class.getSimpleName();
    private String url;
    private JSONObject params;
    private Class<T> responseClass;
    /**
     * Base timeout per attempt; the retry policy lengthens it for the single retry.
     */
    private int timeoutMs = 30000;

    /**
     * onSuccess receives the parsed object typed as Object, so callers cast it to the response
     * class they asked for.
     */
    public interface Callback {
        void onSuccess(Object obj);

        void onError(int errorCode, String message);
    }

    public ApiRequest(Class<T> responseClass, String url, JSONObject params) {
        this.responseClass = responseClass;
        this.url = url;
        this.params = params;
    }

    private void logNetworkResponse(NetworkResponse response, String responseBody) {
        if (response.statusCode != 200) {
            Logger.getInstance().log(Logger.ERROR, TAG, "Volley network response error " + response.statusCode);
        }
    }

    /**
     * Starts with the raw response body as the message and uses the server's error message instead
     * when the body parses as an ErrorResponse holding one. If the result is null or empty, it
     * falls back to Volley's own message; e.g. an empty body gives a null ErrorResponse, so the
     * message stays "" and falls back. The 401 broadcast is sent after the callback has run.
     * Without a response this only logs, and onErrorResponse reports the error.
     */
    private void handleError(VolleyError error, Callback callback) {
        String message = null;
        if (error.networkResponse != null) {
            NetworkResponse errorResponse = error.networkResponse;
            message = new String(error.networkResponse.data);
            try {
                // Parse json
                Gson gson = new Gson();
                ErrorResponse errorResponseObject =
                        gson.fromJson(message, ErrorResponse.class);

                if (errorResponseObject != null && errorResponseObject.getError() != null)
                    message = errorResponseObject.getError().getMessage();
            } catch (JsonSyntaxException ex) {
            }
            if(message == null || message.equals(""))
                message = error.getMessage();
            callback.onError(errorResponse.statusCode, message);
            switch (errorResponse.statusCode) {
                case 401:
                    ContextHolder.getInstance().getContext().sendBroadcast(new Intent().setAction("com.galroto.orderapp.notauthorized"));
                    break;
            }
            Logger.getInstance().log(Logger.ERROR, TAG, "Volley network response code error " + errorResponse.statusCode + message);
        } else
            Logger.getInstance().logException(Logger.VERBOSE, TAG, "Volley error " + error.getMessage(), error);
    }

    /**
     * Gson fills the fields it finds and leaves the others at their defaults; a malformed reply
     * throws, which onResponse turns into onError.
     */
    protected T parseResponse(String response, Class<T> classType) {
        Gson gson = new Gson();
        return gson.fromJson(response, classType);
    }

    /**
     * No access token and POST.
     */
    public void execute(final Callback callback) {
        execute(callback, null);
    }

    public void execute(final Callback callback, final String accessToken) {
        execute(callback, accessToken, Request.Method.POST);
    }

    /**
     * method is the HTTP method: POST by default, GET from getUserData. A non-null accessToken
     * becomes the x-access-token header.
     */
    public void execute(final Callback callback, final String accessToken, int method) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                method, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Logger.getInstance().log(Logger.VERBOSE, TAG, url + " onResponse :" + response.toString());
                            // This try also wraps onSuccess itself, so an exception thrown inside
                            // the caller's success handler leads to a further onError(-1, "Server
                            // error") for the same request.
                            callback.onSuccess(parseResponse(response.toString(), responseClass));
                        } catch (Exception e) {
                            callback.onError(-1,"Server error");
                            Logger.getInstance().logException(Logger.ERROR, TAG, url + " onResponse ERROR:" + response.toString(), e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                        Logger.getInstance().logException(Logger.VERBOSE, TAG, url + " onErrorResponse :" + error.toString(), error);
                        // Code 0 is reported for a Volley error without a response, which
                        // handleError only logs.
                        if (error.networkResponse == null)
                            callback.onError(0, error.getMessage());
                    }
                }
        ) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the header charset only for logging; super still
                    // does the JSON parsing and its own error handling.
                    String responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    logNetworkResponse(response, responseBody);
                    return super.parseNetworkResponse(response);
                } catch (UnsupportedEncodingException e) {
                    Log.d(TAG, e.getMessage(), e);
                    Logger.getInstance().logException(Logger.ERROR, TAG, "error :", e);
                    return Response.error(new ParseError(e));
                } catch (OutOfMemoryError e){
                    Log.d(TAG, e.getMessage(), e);
                    Logger.getInstance().log(Logger.ERROR, TAG, "error :"+e.getMessage());
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    Log.d(TAG, e.getMessage(), e);
                    Logger.getInstance().logException(Logger.ERROR, TAG, "error :", e);
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only the token header is added here; the JSON content type of the body comes
                // from JsonObjectRequest itself.
                if (accessToken != null) {
                    headers.put("x-access-token", accessToken);
                }
                return headers;
            }
        };

        // One retry with multiplier 1.0: Volley adds timeout times multiplier per retry, so the
        // first attempt waits 30 s and the retry 60 s before the error listener fires.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                1, 1.0f));
        // The URL is the queue tag, so requests to one endpoint share it.
        RequestManager.getInstance().addToRequestQueue(jsonObjectRequest, url);
        // The token value is not written to the log; only a marker shows that one was sent.
        Logger.getInstance().log(Logger.VERBOSE, TAG, url + ":" + params.toString()+(accessToken!=null?"\n ACESS_TOKEN = <hidden>":""));
    }
}
