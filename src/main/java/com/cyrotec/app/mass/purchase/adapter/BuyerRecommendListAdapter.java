/*
 * Fills a list of supply recommendations, one row per SupplyRecommendEntity, using the BaseAdapter
 * view-holder pattern. The constructor resolves pixel sizes, colors and image-loader options once,
 * so each bind only reads fields. getView inflates a row only when no recycled view is offered,
 * caches its child views in a ViewHolder stored as the row's tag, and hands that holder and the
 * entity to bindData. Because rows are reused, bindData sets each widget's text, color or
 * visibility on every call so the previous item's state doesn't show through. setData swaps in a
 * new list and asks the list view to redraw.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

import java.util.List;

public class BuyerRecommendListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list read directly by getCount and getView, so it must not be null; it is replaced
     * only through setData.
     */
    private List<SupplyRecommendEntity> items;
    private int imageSize;
    /**
     * Pixel size applied only to the price digits. The unit text after them keeps the layout's
     * size.
     */
    private int priceTextSize;
    private int highlightColor;
    private int grayColor;

    private DisplayImageOptions imageOptions;

    public BuyerRecommendListAdapter(Context context, List<SupplyRecommendEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        priceTextSize = context.getResources().getDimensionPixelSize(R.dimen.px_36);
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_150);
        highlightColor = context.getResources().getColor(R.color.cgn);
        grayColor = context.getResources().getColor(R.color.color_black_3);

        // Shared options for every thumbnail. Results are cached in memory and on disk and decoded
        // as RGB_565, which uses two bytes per pixel instead of four for ARGB_8888. Images are
        // scaled exactly to the target, and the default supply icon is shown while loading, for an
        // empty URI and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .showImageOnLoading(PurchaseApp.getInstance().getResources().getDrawable(R.drawable.default_supply_icon))
                .showImageForEmptyUri(PurchaseApp.getInstance().getResources().getDrawable(R.drawable.default_supply_icon))
                .showImageOnFail(PurchaseApp.getInstance().getResources().getDrawable(R.drawable.default_supply_icon))
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SupplyRecommendEntity item = items.get(position);
        ViewHolder viewHolder = null;
        // A view is inflated and its children looked up only when none is recycled. Reused views
        // carry their ViewHolder in the tag, so findViewById runs once per row view rather than
        // once per bind.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_buyer_recommend, null);
            viewHolder = new ViewHolder();
            viewHolder.findViews(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindData(viewHolder, item);
        return view;
    }

    /**
     * 绑定数据
     */
    private void bindData(ViewHolder holder, SupplyRecommendEntity item) {
        // The breed name is preferred. The product name is used only when the breed name is null
        // or empty.
        String productName = item.breed_name;
        if (TextUtils.isEmpty(productName)) {
            productName = item.product_name;
        }
        holder.productName.setText(productName);

        if (item.isPreSell()) {
            holder.preSellLabel.setVisibility(View.VISIBLE);
        } else {
            holder.preSellLabel.setVisibility(View.GONE);
        }

        // A promotion value of 1 gets a distinct background selector. Any other value gets the
        // normal one, which also resets a recycled row.
        if (item.promotion == 1) {
            holder.rootLayout.setBackgroundResource(R.drawable.common_promotion_item_selector);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.common_item_selector);
        }

        if (!TextUtils.isEmpty(item.price)) {
            holder.priceView.setVisibility(View.VISIBLE);
            // The span covers only the first price.length() characters. For a price of "12.5",
            // indices 0 to 4 are drawn at priceTextSize, while the space and the unit text keep
            // the default size.
            String priceUI = item.price + " " + StringUtil.getPriceUnit(item.price_unit);
            SpannableString priceSpannable = new SpannableString(priceUI);
            AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(priceTextSize);
            priceSpannable.setSpan(priceSizeSpan, 0, item.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(priceSpannable, TextView.BufferType.SPANNABLE);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        // A non-empty time_str wins and is rendered as HTML in gray. Otherwise the price-type text
        // is gray for a field price and highlighted for anything else.
        if (!TextUtils.isEmpty(item.time_str)) {
            holder.priceTypeView.setTextColor(grayColor);
            holder.priceTypeView.setText(Html.fromHtml(item.time_str));
        } else {
            if (item.isFieldPrice()) {
                holder.priceTypeView.setTextColor(grayColor);
            } else {
                holder.priceTypeView.setTextColor(highlightColor);
            }
            holder.priceTypeView.setText(item.getPriceTypeStr());
        }

        String locationUI = item.supply_location;
        holder.locationView.setText(locationUI);

        if (!TextUtils.isEmpty(item.seller_name)) {
            holder.sellerNameView.setVisibility(View.VISIBLE);
            holder.sellerNameView.setText(item.seller_name);
        } else {
            holder.sellerNameView.setVisibility(View.GONE);
        }

        holder.propertyView.setText(item.properties_str);

        // seller_tags fills in for an empty seller_type. The value is written back into the
        // entity, so later binds of the same item find it already set.
        if (TextUtils.isEmpty(item.seller_type)) {
            item.seller_type = item.seller_tags;
        }
        // A badge is shown only for a non-empty type other than "0". Visibility is set in both
        // branches because the row view may be reused.
        if (TextUtils.isEmpty(item.seller_type) || "0".equals(item.seller_type)) {
            holder.goldView.setVisibility(View.GONE);
        } else {
            LogUtil.logMessage(item.seller_type + " =====");
            holder.goldView.setInfo(item.seller_type, 1, item.customer_id);
            holder.goldView.setVisibility(View.VISIBLE);
        }
        holder.supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A non-empty image path is resized to an imageSize square. Without one, the row shows the
        // default icon directly, and a load still running for the row's previous item is cancelled.
        if (!TextUtils.isEmpty(item.product_img)) {
            String url = PicUtil.PicUrlParse(item.product_img, imageSize, imageSize);
            ImageLoader.getInstance().displayImage(url, holder.supplyImage, imageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.supplyImage);
            holder.supplyImage.setImageResource(R.drawable.default_supply_icon);
        }

        // The three tag checks run in order, and later ones overwrite earlier ones. For example,
        // has_multi_img true with supply_img_type 3 ends with "视频", and any non-empty
        // supply_img_tag replaces both. Only this first check hides the tag, so a tag hidden here
        // stays hidden unless a later case matches.
        if (item.has_multi_img) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText("多图");
        } else {
            holder.multiImageTag.setVisibility(View.GONE);
        }

        if (item.supply_img_type == 2) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText("多图");
        } else if (item.supply_img_type == 3) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText("视频");
        }

        if (!TextUtils.isEmpty(item.supply_img_tag)) {
            holder.multiImageTag.setVisibility(View.VISIBLE);
            holder.multiImageTag.setText(item.supply_img_tag);
        }

    }

    /**
     * Replaces the list reference instead of copying it. notifyDataSetChanged then makes the list
     * view call getCount and getView again.
     */
    public void setData(List<SupplyRecommendEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Its fields are usable only after findViews has run on the freshly inflated row.
     */
    private class ViewHolder {
        public ImageView supplyImage;
        public TextView multiImageTag;
        public TextView productName;
        public TextView priceView;
        public TextView priceTypeView;
        public TextView locationView;
        public TextView sellerNameView;
        public TextView propertyView;
        public UserTypeViewV5 goldView;
        public TextView preSellLabel;
        public RelativeLayout rootLayout;

        public void findViews(View view) {
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
            supplyImage = (ImageView) view.findViewById(R.id.iv_supply_img);
            multiImageTag = (TextView) view.findViewById(R.id.iv_has_multi);
            productName = (TextView) view.findViewById(R.id.tv_product_name);
            preSellLabel = (TextView) view.findViewById(R.id.tv_sale_type);
            priceView = (TextView) view.findViewById(R.id.tv_product_price);
            priceTypeView = (TextView) view.findViewById(R.id.tv_product_price_type);
            locationView = (TextView) view.findViewById(R.id.tv_product_location);
            sellerNameView = (TextView) view.findViewById(R.id.tv_seller_name);
            propertyView = (TextView) view.findViewById(R.id.tv_product_property);
            goldView = (UserTypeViewV5) view.findViewById(R.id.view_gold);
        }
    }
}
