package com.cyrotec.app.plugin.common.entity;

/** A node of the category (level 1) / product (2) / breed (3) tree; upid is its parent. */
public class Product {
    public long id;
    public long upid;
    public String name;
    public int level;

    public long getId() {
        return id;
    }

    public long getUpid() {
        return upid;
    }

    public String getName() {
        return name;
    }

    public boolean isThirdLevelProduct() {
        return level == 3;
    }
}
