package com.cyrotec.app.plugin.common.entity;

/** An uploaded picture: its address and name. */
public class PicNameEntity {
    public String pic;
    public String name;
}
