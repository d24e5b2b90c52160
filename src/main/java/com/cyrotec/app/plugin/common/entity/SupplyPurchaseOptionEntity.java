package com.cyrotec.app.plugin.common.entity;

/** One option of a supply/purchase config (a logistics option, a package unit, ...). */
public class SupplyPurchaseOptionEntity {
    public int id;
    public String name;
}
