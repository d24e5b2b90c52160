/*
 * Serialises a request subclass's fields to JSON with Gson. It finds the reply class from the type
 * argument given where the hierarchy extends YmtRequest.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/** A request whose body is its subclass's fields by name; R is the reply type. Holds no fields itself. */
public abstract class YmtRequest<R extends IAPIResponse> implements IAPIRequest {

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }

    @Override
    public byte[] getPostBlob() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public Class<R> getResponseClass() {
        // Walks up from the runtime class. For class Foo extends YmtRequest<FooResponse>, Foo's
        // generic superclass yields FooResponse. A chain that extends YmtRequest raw falls through
        // to the exception.
        for (Class<?> c = getClass(); c != YmtRequest.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == YmtRequest.class) {
                return (Class<R>) ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException(getClass() + " names no response type");
    }
}
