package com.cyrotec.app.internet.api;

import org.apache.http.Header;

/** Called on the main thread: a parsed reply (status errors included) or a transport/HTTP failure. */
public class APICallback<T> {

    @SuppressWarnings("unchecked")
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        completedResponse(request, (T) response);
    }

    public void completedResponse(IAPIRequest request, T response) {
    }

    /** code is the HTTP status, or 0 when no reply arrived. */
    public void failedResponse(int code, String text, Header[] headers) {
    }
}
