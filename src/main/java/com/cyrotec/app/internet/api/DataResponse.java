package com.cyrotec.app.internet.api;

public class DataResponse {
    /** True when a reply was parsed (its status may still be an error). */
    public boolean success;
    public IAPIResponse responseData;
}
