/*
 * Holds a key string and a value string. Both can be set, but only the value can be read back
 * through a getter.
 */
package com.cyrotec.app.plugin.common.entity;

public class KeyValueEntity {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
