package com.galroto.ordero.manager.helper;

/**
 * class which defines basic methods which must be implemented to be return methods for Callback interface.
 */
public interface ResultCallback {
    /**
     * The result type depends on the caller; loadOrders passes the session's list of orders.
     */
    public void onSuccess(Object result);

    /**
     * errorCode is the status from the failed request, for example 403.
     */
    public void onError(int errorCode, String errorMessage);
}
