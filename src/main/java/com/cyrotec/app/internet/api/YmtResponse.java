/*
 * Fills a reply from JSON by letting Gson build a second instance of the runtime class, then
 * copying every instance field from it into this one. This means subclasses need no parsing code
 * of their own.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/** A reply with an int status (0 = success); the subclass's fields are filled from the reply by name. */
public class YmtResponse implements IAPIResponse {
    private int status;

    @Override
    public void populateUsingJSONObject(JSONObject json) throws JSONException {
        // Gson is given the concrete class so subclass fields get parsed. Fields absent from the
        // JSON hold Gson's defaults and overwrite any values set earlier.
        Object parsed = new Gson().fromJson(json.toString(), getClass());
        try {
            // The walk stops only at Object, so YmtResponse's own private status field is copied
            // too.
            for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        f.set(this, f.get(parsed));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(e.toString());
        }
    }

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }

    @Override
    public boolean isStatusError() {
        // A reply with no status field leaves status at 0 and so counts as success.
        return status != 0;
    }

    public int getStatus() {
        return status;
    }
}
