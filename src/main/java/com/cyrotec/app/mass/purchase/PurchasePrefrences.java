/*
 * Singleton that stores two values in preferences. A location entity is kept as Gson JSON in
 * sPreferences, is serialized through NBSGsonInstrumentation and is written with commit, which
 * blocks until the value is saved. A raw history JSON string lives in basePreferences and is
 * written with apply, which returns before the disk write ends. Both reads fall back to an empty
 * string when their key is absent.
 */
package com.cyrotec.app.mass.purchase;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;

@NBSInstrumented
public class PurchasePrefrences extends YmtPluginPrefrences {

    private static final String LOCATION_ENTITY_KEY = "user_publish_supply_location_entity";

    private static PurchasePrefrences instance;

    static {
        AppMethodBeat.i(15272);
        // The instance is built eagerly when the class loads, so getInstance never returns null.
        instance = new PurchasePrefrences();
        AppMethodBeat.o(15272);
    }

    private PurchasePrefrences() {
    }

    public static PurchasePrefrences getInstance() {
        return instance;
    }

    public LocationEntity getLocationEntity() {
        AppMethodBeat.i(31980);
        Gson gson = new Gson();
        // A missing key gives an empty string, and that string is still handed to the parser.
        String json = sPreferences.getString(LOCATION_ENTITY_KEY, "");
        Class<LocationEntity> entityClass = LocationEntity.class;
        // Parsing goes through NBSGsonInstrumentation.fromJson whenever gson is a Gson, which the
        // freshly built instance here is.
        LocationEntity locationEntity = !(gson instanceof Gson) ? gson.fromJson(json, entityClass)
                : NBSGsonInstrumentation.fromJson(gson, json, entityClass);
        AppMethodBeat.o(31980);
        return locationEntity;
    }

    public void setLocationEntity(LocationEntity locationEntity) {
        AppMethodBeat.i(31981);
        SharedPreferences.Editor editor = sPreferences.edit();
        Gson gson = new Gson();
        editor.putString(LOCATION_ENTITY_KEY,
                !(gson instanceof Gson) ? gson.toJson(locationEntity) : NBSGsonInstrumentation.toJson(gson, locationEntity))
                .commit();
        AppMethodBeat.o(31981);
    }

    /**
     * Unlike the private location key, this key is public and its entry lives in basePreferences
     * rather than sPreferences.
     */
    public static final String PURCHASE_HISTORY_KEY = "key_purchase_history";

    public void setPurchaseHistory(String historyJsonStr) {
        AppMethodBeat.i(31982);
        basePreferences.edit().putString(PURCHASE_HISTORY_KEY, historyJsonStr).apply();
        AppMethodBeat.o(31982);
    }

    public String getPurchaseHistory() {
        AppMethodBeat.i(31983);
        // Returns an empty string, never null, when no history has been saved.
        String history = basePreferences.getString(PURCHASE_HISTORY_KEY, "");
        AppMethodBeat.o(31983);
        return history;
    }

}
