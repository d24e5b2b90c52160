/*
 * Holds the draft of a product being published, shared through a lazily created static instance,
 * and loads the category data the form needs. getProperty4Net requests properties, price items,
 * package units and brands for a product id and fills this object's lists from the reply. It then
 * broadcasts INTENT_PRODUCT_PROPERTY_DONE locally and calls saveInstance, which stores the object
 * as JSON in app preferences keyed by product id. isLoading and curr_product_id are shared between
 * a call and its callback, so only the reply for the latest requested product is applied.
 * propertyToStr turns property items into one display string.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.api.ProductApi;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.router.YMTIntent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class PublishProductEntity {

    /**
     * Created on the first getInstance call and replaced by setInstanceNull. Because it is static,
     * Gson skips it when the object is saved.
     */
    @Nullable
    private static PublishProductEntity mInstance = null;

    public @Nullable
    String product_name;
    public int market_id;
    public int location_id;
    public long product_id;
    public @Nullable
    List<String> product_img;
    public @Nullable
    List<String> product_video;
    public @Nullable
    List<PicNameEntity> picture;
    public @Nullable
    List<VideoPreviewEntity> net_video;
    public int perfection;
    public double amount;
    public double amount_unit;
    public int price_type;
    public double price;
    public int price_unit;
    public @Nullable
    String location_info;
    public int start_date;
    public int in_stock;
    public @Nullable
    String additional;
    public @Nullable
    String breed_name;
    public long breed_id;
    public int on_sale_time;
    public @Nullable
    String property_content;

    /**
     * Id of the most recently requested product. A reply is applied only while this still equals
     * the id it was requested for.
     */
    public long curr_product_id;
    public @Nullable
    String supply_amount;
    public int supply_amount_unit;
    public long supply_id;

    public List<Integer> price_items = new ArrayList<>();
    public List<Integer> package_units = new ArrayList<>();
    public List<SupplyPurchaseOptionEntity> logistic_options = new ArrayList<>();
    public List<PropertyListEntity> listEntities = new ArrayList<>();
    /**
     * Transient, so Gson leaves it out of the JSON that saveInstance stores.
     */
    public @Nullable
    transient List<String> videoPath;
    public ArrayList<IdNameEntity> agriResBrands = new ArrayList<>();
    public List<PropertyItemEntity> properties = new ArrayList<>();
    /**
     * True from the start of a request until its reply or failure is handled.
     */
    boolean isLoading = false;

    public boolean isCheck = true;
    public int can_buy_now = 0;

    public SupplyPriceEntity supply_price = new SupplyPriceEntity();

    public PublishProductEntity() {

    }

    public static PublishProductEntity getInstance() {
        if (mInstance == null) {
            mInstance = new PublishProductEntity();
        }
        return mInstance;
    }

    /**
     * Clears this object's reset fields, then installs a new empty instance for later getInstance
     * calls. Callers still holding this object see only the partial reset.
     */
    public void setInstanceNull() {
        resetProperty();
        mInstance = new PublishProductEntity();
    }

    /**
     * Resets breed, product id, price items, package units, logistic options, property text, sale
     * time and supply price. listEntities, agriResBrands, images and amounts keep their values.
     * With product_id at 0, the cache check in getProperty4Net misses for any real product.
     */
    public void resetProperty() {
        breed_id = 0;
        breed_name = "";
        product_id = 0;
        price_items.clear();
        package_units.clear();
        logistic_options.clear();
        property_content = "";
        on_sale_time = 0;

        supply_price = new SupplyPriceEntity();
    }

    /**
     * 获取品类属性
     */
    public void getProperty4Net(final Activity activity, final long curr_product_id) {
        // Cache hit: the same product with properties, price items and package units already
        // loaded broadcasts completion without a request. Any other case empties these three lists
        // and the brands before fetching.
        if (this.product_id == curr_product_id && listEntities.size() > 0
                && price_items.size() > 0 && package_units.size() > 0) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new YMTIntent("INTENT_PRODUCT_PROPERTY_DONE"));
            return;
        } else {
            listEntities.clear();
            price_items.clear();
            package_units.clear();
            agriResBrands.clear();
        }

        // A repeat call for the product already loading sends no second request; its lists were
        // just cleared, and the pending reply refills them. A call for another product goes on and
        // takes over curr_product_id.
        if (isLoading && this.curr_product_id == curr_product_id) {
            return;
        }
        isLoading = true;
        // Set before the fetch so the callback can match its own product id. For example, a load
        // for 7 followed by a call for 5 makes the late reply for 7 see 5 and be dropped, while
        // isLoading stays true until 5 answers.
        this.curr_product_id = curr_product_id;

        APICallback mCallback = new APICallback() {

            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse baseResponse) {
                // A reply for a product that a later call has replaced, or one already answered,
                // is dropped.
                if (!isLoading || PublishProductEntity.this.curr_product_id != curr_product_id) {
                    return;
                }
                // Cleared before the status check so that an error reply also ends the load.
                isLoading = false;
                final ProductApi.GetProductPropertyResponseV5 response = (ProductApi.GetProductPropertyResponseV5) baseResponse;

                if (response.isStatusError()) {
                    DialogHelper.dismissDialog();
                    return;
                }


                // product_id is set only on a successful reply, which is what lets the cache check
                // match on the next call for this product.
                PublishProductEntity.this.product_id = curr_product_id;
                if (response.properties != null && response.properties.size() > 0) {
                    // Appended, not replaced: this relies on listEntities and agriResBrands having
                    // been cleared before the request.
                    listEntities.addAll(response.properties);
                }
                if (response.price_items != null && response.price_items.size() > 0) {
                    if (price_items == null) {
                        price_items = new ArrayList<>();
                    }
                    // Price items and package units are replaced only when the reply has some; an
                    // empty reply leaves them as they were cleared before the request.
                    price_items.clear();
                    price_items.addAll(response.price_items);
                }
                if (response.package_units != null && response.package_units.size() > 0) {
                    if (package_units == null) {
                        package_units = new ArrayList<>();
                    }
                    package_units.clear();
                    package_units.addAll(response.package_units);
                }
                if (response.agrc_brands != null && response.agrc_brands.size() > 0) {
                    agriResBrands.addAll(response.agrc_brands);
                }

                // Listeners are notified before the save, so they see the lists already filled.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new YMTIntent("INTENT_PRODUCT_PROPERTY_DONE"));

                //保存品类属性信息到本地
                saveInstance();
            }

            @Override
            public void failedResponse(int errorCode,
                                       String errorString, Header[] header) {
                if (!isLoading || PublishProductEntity.this.curr_product_id != curr_product_id) {
                    return;
                }
                isLoading = false;
                DialogHelper.dismissDialog();
            }
        };

        //获得品类属性信息
        API.fetch(new ProductApi.GetProductPropertyRequestV5(curr_product_id), mCallback, YmtPluginApp.getInstance().getCurrentStagPage());
    }

    /**
     * 本地存储全局属性
     */
    public void saveInstance() {
        // Saves only when product_id is positive and both price_items and listEntities are
        // non-empty; package units are not required here. The key is the product id as a decimal
        // string, so product 42 is stored under "42" and overwrites any earlier save for it.
        Gson gson = new Gson();
        String instanceJson = "";

        if (product_id > 0 && price_items.size() > 0 && listEntities.size() > 0) {
            if (gson instanceof Gson) {
                instanceJson = NBSGsonInstrumentation.toJson(gson, PublishProductEntity.this, PublishProductEntity.class);
            } else {
                instanceJson = gson.toJson(PublishProductEntity.this, PublishProductEntity.class);
            }
            if (!TextUtils.isEmpty(instanceJson)) {
                BaseAppPreferences.getInstance().putString("" + product_id, instanceJson);
            }
        }
    }

    /**
     * 展示属性字符串拼接
     *
     * @return propertyDesc
     */
    public static String propertyToStr(List<PropertyItemEntity> properties) {
        // A null or empty list yields an empty string.
        String propertyDesc = "";
        if (properties != null && properties.size() > 0) {
            StringBuilder sb = new StringBuilder();
            StringBuilder builder = new StringBuilder();

            // Every item but the last adds each non-empty option value followed by a comma, then
            // one space if any value was non-empty. The last item adds every option value, empty
            // ones too, each followed by a space. For example, item A with x and y, then last item
            // B with z, gives "x,y, z ".
            for (int i = 0; i < properties.size(); i++) {
                PropertyItemEntity item = properties.get(i);
                // Null or unnamed items, and items without options, are skipped. Because the
                // last-item test below uses the list size, a skipped final item means no element
                // takes the last-item branch.
                if (item == null || TextUtils.isEmpty(item.name) || item.options == null) {
                    continue;
                }

                if (i == properties.size() - 1) {
                    for (PropertyOptionEntityV5 o : item.options) {
                        sb.append(o.getValue(item.unit)).append(" ");
                    }
                } else {
                    // builder only tracks whether this item produced any non-empty value, so it is
                    // emptied for each item.
                    if (builder.length() > 0) {
                        builder.delete(0, builder.length());
                    }
                    for (PropertyOptionEntityV5 o : item.options) {
                        if (!TextUtils.isEmpty(o.getValue(item.unit))) {
                            sb.append(o.getValue(item.unit)).append(",");
                            builder.append(o.getValue(item.unit)).append("");
                        }

                    }

                    // Writes an empty string back into the caller's item when its unit is null or
                    // empty; the values above were already read with the old unit.
                    if (TextUtils.isEmpty(item.unit)) {
                        item.unit = "";
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        sb.append(" ");
                    }
                }

            }

            propertyDesc = sb.toString();
        }

        return propertyDesc;
    }

}
