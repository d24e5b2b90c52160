package com.cyrotec.app.internet.api;

/** Both methods are called on the main thread, receivedResponse first. */
public interface IAPICallback {
    void receivedResponse(IAPIRequest request, DataResponse dataResponse);

    void completedResponse(IAPIRequest request, DataResponse dataResponse);
}
