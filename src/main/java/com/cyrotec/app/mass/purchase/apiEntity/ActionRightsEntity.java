/*
 * Holds permission codes for calling and chatting, each paired with an optional CommonPopupEntity
 * for that action's popup.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * 客户操作权限控制
 *
 * 0表示能点，无弹窗
 *
 * 1表示不能点，弹框
 *
 */
public class ActionRightsEntity implements Serializable {
    public int call;

    @Nullable
    public CommonPopupEntity call_popup;

    public int chat;

    @Nullable
    public CommonPopupEntity chat_popup;
}
