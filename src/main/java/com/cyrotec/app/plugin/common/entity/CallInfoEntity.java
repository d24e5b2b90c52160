package com.cyrotec.app.plugin.common.entity;

/** How to call a contact: the phone, or the relay's supplier id and extra data. */
public class CallInfoEntity {
    public String phone;
    public long suplier_id;
    public String call_extra;
}
