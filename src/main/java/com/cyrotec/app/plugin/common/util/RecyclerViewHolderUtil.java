/*
 * Caches each child view by id for one item view, so repeated binds skip the findViewById search.
 */
package com.cyrotec.app.plugin.common.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** A ViewHolder that finds each child view once. */
public class RecyclerViewHolderUtil extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolderUtil(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not found is stored as null and is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
