package com.cyrotec.app.plugin.common.util;

import android.util.SparseArray;
import android.view.View;

/** Finds a child of a list row once and keeps it in the row's tag. */
public class ViewHolderUtil {
    @SuppressWarnings("unchecked")
    public static View get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
