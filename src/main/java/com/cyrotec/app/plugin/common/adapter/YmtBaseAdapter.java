/*
 * Holds a typed list for a ListView and answers count and item from it; the item id is the
 * position itself. Subclasses supply getView.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** ListView adapter over a typed list; subclasses write getView. */
public abstract class YmtBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected Context mContext;

    public YmtBaseAdapter(List<T> list, Context context) {
        // Null becomes an empty list so getCount returns 0. A non-null list is kept as given, not
        // copied.
        mList = list == null ? new ArrayList<T>() : list;
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
