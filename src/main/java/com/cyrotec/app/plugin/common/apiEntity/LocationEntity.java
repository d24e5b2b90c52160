package com.cyrotec.app.plugin.common.apiEntity;

/**
 * A saved location: its id and name.
 */
public class LocationEntity {

    public long id;

    public String name;
}
