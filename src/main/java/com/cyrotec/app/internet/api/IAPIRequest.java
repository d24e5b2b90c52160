package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface IAPIRequest {
    JSONObject toJSONObject() throws JSONException;

    /** Raw body sent instead of the JSON when not null. */
    byte[] getPostBlob();
}
