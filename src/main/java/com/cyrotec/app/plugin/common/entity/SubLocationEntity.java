/*
 * Holds an area's id, name and adcode as public fields. Getters and setters cover only id and
 * name, so adcode is read through the field.
 */
package com.cyrotec.app.plugin.common.entity;

/** An administrative area. */
public class SubLocationEntity {
    public long id;
    public String name;
    public long adcode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
