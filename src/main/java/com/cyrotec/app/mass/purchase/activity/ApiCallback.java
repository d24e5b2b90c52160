package com.cyrotec.app.mass.purchase.activity;

/** onSuccess gets the reply's result; onError gets a status error (status, msg) or a failure (HTTP code or 0, text). */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String message);
}
