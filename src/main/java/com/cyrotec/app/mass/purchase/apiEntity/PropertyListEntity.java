/*
 * Serializable description of one selectable property: id, name, unit and option list, plus how
 * choices are made and laid out. Every reference field may be null, including spec_id, which is a
 * boxed Long.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PropertyListEntity implements Serializable {
    private static final long serialVersionUID = 5296798577248765673L;
    public @Nullable Long spec_id; //属性树之后属性树分支的id
    public @Nullable String name;//属性的名称
    public @Nullable List<PropertyOptionEntityV5> options;//选项列表,最小值和主大值可为空
    public @Nullable String unit;//属性的单位,下面的合并单位
    public int spec_option_type; //	用户选择该属性结果类型 1=单选(默认) 2=多选
    public int spec_layout_type; //	属性排显示类型 1=行显示(默认) 2=列显示
}
