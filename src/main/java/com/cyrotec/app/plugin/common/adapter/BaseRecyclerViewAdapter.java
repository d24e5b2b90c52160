/*
 * getItemCount and getItemViewType map the list to rows. An empty list with an empty view set
 * gives a single empty-view row. Otherwise there is one row per item, plus a footer row when the
 * footer is enabled and the list is not empty. These extra rows use view types -1 and -2, so a
 * data view type from getDataViewType with either value would be taken for them.
 * onCreateViewHolder builds those two rows itself and passes other types to initViewHolder. A data
 * observer registered in the constructor scrolls to the top when a change leaves the list empty.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a raw list, with an empty view shown as the only row while the list
 * is empty and an optional "加载中..." footer row after the data.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER = -2;

    public Context context;
    /**
     * Public. updateData replaces it as a whole. Changing it directly needs a notify call before
     * the rows follow.
     */
    public List dataItemList = new ArrayList();
    private final LinearLayoutManager layoutManager;
    private View emptyView;
    private boolean footerEnabled;

    /** Shows the top row again when the list becomes empty, so the empty view is in sight. */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only onChanged is overridden, so this runs for notifyDataSetChanged but not for the
            // item-range notifications.
            if (dataItemList.isEmpty() && layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
        }
    };
    /**
     * Guards unregisterDataObserver so that repeated calls unregister only once.
     */
    private boolean observing;

    public BaseRecyclerViewAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        registerAdapterDataObserver(dataObserver);
        observing = true;
    }

    public abstract RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType);

    public abstract void configViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getDataViewTypeCount() {
        return 1;
    }

    public int getDataViewType(int position) {
        return 0;
    }

    public void updateData(List items) {
        // Null becomes a new empty list. Otherwise the caller's own list object is kept, so later
        // edits to it show after the next notify.
        dataItemList = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setFooterViewEnabled(boolean enabled) {
        // Notifies only when the value actually changes, so calling with the same value causes no
        // full rebind.
        if (footerEnabled != enabled) {
            footerEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void unregisterDataObserver() {
        if (observing) {
            unregisterAdapterDataObserver(dataObserver);
            observing = false;
        }
    }

    private boolean showsEmpty() {
        return dataItemList.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        int size = dataItemList.size();
        // For example, 10 items with the footer on give 11 rows. 0 items with no empty view give 0
        // rows, even with the footer on.
        return size > 0 && footerEnabled ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        // Only the footer row lies past the data, because getItemCount adds at most one extra row.
        if (position >= dataItemList.size()) {
            return TYPE_FOOTER;
        }
        return getDataViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A view can have only one parent, so the shared empty view is detached from its old
            // parent before a new holder wraps it.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // Gives the empty view full width and wrapped height when it has no layout params of
            // its own.
            if (emptyView.getLayoutParams() == null) {
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setText("加载中...");
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return initViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // Empty and footer rows carry no data. configViewHolder therefore sees only data rows,
        // whose positions equal indices in dataItemList.
        if (type != TYPE_EMPTY && type != TYPE_FOOTER) {
            configViewHolder(holder, position);
        }
    }
}
