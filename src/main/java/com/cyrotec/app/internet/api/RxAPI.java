package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.API;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Emits the parsed reply (status errors included) on the main thread; failures go to onError. */
public class RxAPI {

    public <R extends IAPIResponse> Observable<R> fetch(YmtRequest<R> request) {
        return fetch(request, null);
    }

    /** owner: the activity or view the request is made for. */
    public static <R extends IAPIResponse> Observable<R> fetch(YmtRequest<R> request, Object owner) {
        return Observable.fromCallable(() -> request.getResponseClass().cast(API.fetchNow(request)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
