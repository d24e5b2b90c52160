/*
 * A numeric id and its display name as public fields, with no behaviour.
 */
package com.cyrotec.app.plugin.common.entity;

public class IdNameEntity {
    public long id;
    public String name;
}
