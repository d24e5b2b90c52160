/*
 * A reply that fills itself from JSON and reports whether its status is an error.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface IAPIResponse {
    void populateUsingJSONObject(JSONObject json) throws JSONException;

    IAPIObject commonResponseData();

    boolean isStatusError();
}
