/*
 * Shows the user's purchase requests in a RecyclerView, using the data list and context held by
 * BaseRecyclerViewAdapter. initViewHolder inflates a full-width row wrapped in a
 * RecyclerViewHolderUtil. configViewHolder fills that row from a PurchaseInfoEntity: a status
 * button, name and location text, and one name/value pair view per purchase_info entry, built by
 * createInfoView. Status 1 marks an active request, and any other status grays the row and
 * disables the button. A tap goes to onItemClick, which records a stat event and then either opens
 * the bid list for an active request or offers to publish again for an ended one.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseListItemPurchaseInfoEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MyPurchaseListAdapter extends BaseRecyclerViewAdapter {


    public MyPurchaseListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_purchase, null);
        // Inflating with a null parent leaves the row without layout params, so they are set here
        // to fill the width and wrap the height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PurchaseInfoEntity item = (PurchaseInfoEntity) dataItemList.get(position);
        RecyclerViewHolderUtil viewHolder = (RecyclerViewHolderUtil) holder;
        Button statusButton = (Button) viewHolder.getView(R.id.tv_purchase_status);
        TextView productNameView = (TextView) viewHolder.getView(R.id.tv_my_purchase_product_name);
        TextView locationView = (TextView) viewHolder.getView(R.id.tv_my_purchase_assigned_location);
        LinearLayout purchaseInfoLayout = (LinearLayout) viewHolder.getView(R.id.ll_purchase_info);
        // Holders are recycled, so pair views from the previous item are removed before the
        // current item's pairs are added. A null purchase_info leaves the container empty.
        purchaseInfoLayout.removeAllViews();

        if (item.purchase_info != null) {
            for (PurchaseListItemPurchaseInfoEntity purchaseInfo : item.purchase_info) {
                View info = createInfoView(purchaseInfo, item.purchase_status);
                purchaseInfoLayout.addView(info);
            }
        }

        // Status 1 is the only active state. Every other value shows the ended label, disables the
        // button and grays both texts, matching the colors createInfoView picks for the same
        // status.
        if (item.purchase_status == 1) {
            statusButton.setEnabled(true);
            statusButton.setText("询价中");
            productNameView.setTextColor(0xff333333);
            locationView.setTextColor(0xff999999);
        } else {
            statusButton.setEnabled(false);
            statusButton.setText("已结束");
            productNameView.setTextColor(0xffb7b7b7);
            locationView.setTextColor(0xffb7b7b7);
        }

        // Null or empty text is cleared explicitly so a recycled row doesn't keep the old item's
        // name. Non-empty text is parsed as HTML.
        if (TextUtils.isEmpty(item.purchase_name)) {
            productNameView.setText("");
        } else {
            productNameView.setText(Html.fromHtml(item.purchase_name));
        }

        if (TextUtils.isEmpty(item.provenance_name)) {
            locationView.setText("");
        } else {
            locationView.setText(Html.fromHtml(item.provenance_name));
        }
        // The listener captures the position at bind time. Fast repeat taps, keyed on this
        // listener's hash code, are dropped before the tap is logged and handled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                LocalLog.log(v);
                onItemClick(position);
            }
        });
    }

    private View createInfoView(PurchaseListItemPurchaseInfoEntity purchaseInfo, int purchaseStatus) {
        View info = LayoutInflater.from(context).inflate(R.layout.list_item_purchase_info_paire, null);
        // Width 0 with weight 1 gives every pair an equal share of the row, so three pairs each
        // get a third. The height comes from a dimension resource.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelSize(R.dimen.px_120));
        params.weight = 1;
        info.setLayoutParams(params);
        TextView nameView = (TextView) info.findViewById(R.id.tv_info_name);
        TextView valueView = (TextView) info.findViewById(R.id.tv_info_value);
        if (TextUtils.isEmpty(purchaseInfo.name)) {
            nameView.setText("");
        } else {
            nameView.setText(Html.fromHtml(purchaseInfo.name));
        }
        if (TextUtils.isEmpty(purchaseInfo.value)) {
            valueView.setText("");
        } else {
            valueView.setText(Html.fromHtml(purchaseInfo.value));
        }

        if (purchaseStatus == 1) {
            nameView.setTextColor(0xff999999);
            valueView.setTextColor(0xff333333);
        } else {
            nameView.setTextColor(0xffb7b7b7);
            valueView.setTextColor(0xffb7b7b7);
        }

        return info;
    }

    /**
     * A null entry at the position is ignored. Otherwise a stat event carrying the purchase id is
     * sent before branching on status.
     */
    public void onItemClick(int position) {
        final PurchaseInfoEntity item = (PurchaseInfoEntity) dataItemList.get(position);
        if (item == null) return;

        StatServiceUtil.trackEvent("my_purchase_item", "purchase_item", "purchase_detail", item.purchase_id + "", "");

        if (item.purchase_status == 1) {
            //进入竞价列表
            PluginWorkHelper.goBidList4Purchase(item.purchase_id + "");
        } else {
            //弹出提示
            try {
                // The dialog is skipped when the context is null or its activity is finishing. The
                // cast expects a PluginActivity, and any throwable from this block, including a
                // failed cast, is logged instead of propagating.
                if(context == null || ((PluginActivity) context).isFinishing()){
                    return;
                }
                PopupViewManager.getInstance().showConfirmDialog(context, "要货已结束", "老板，" + item.purchase_name + "的要货已经结束，小弟是否继续为您服务？",
                        false, "继续要货",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive choice closes the dialog and starts the publish
                                // screen for this purchase id. The negative choice only closes it.
                                dialog.dismiss();
                                context.startActivity(PublishPurchaseActivityV5.getIntent2Me(context, "" + item.purchase_id));
                            }
                        },
                        "完成要货",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } catch (Throwable throwable) {
                LocalLog.log(throwable);
            }
        }
    }
}
