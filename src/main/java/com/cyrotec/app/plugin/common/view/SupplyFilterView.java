/*
 * A horizontal bar of four equal-width tabs: location, category, product and sort. Tapping a tab
 * fetches one level of entries and shows them in an AlertDialog. Picking an entry that has
 * children fetches the next level; picking the first "all" row, or an entry whose child list comes
 * back empty or with an error status, stores the choice in the public fields and passes the whole
 * filter state to the listener. Tab texts change only through resetView, setShowOption and the
 * sort pick, never through a location, category or product pick.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar of a list: location, category, product and sort tabs. A tab opens a list of choices
 * from the server; an area or product with sub-entries opens those next ("全部…" keeps the parent).
 */
public class SupplyFilterView extends LinearLayout {

    /**
     * Each call carries the full current state, not only the value that just changed.
     */
    public interface FilterListener {
        void onFilterSelected(SubLocationEntity location, String[] breeds, Product product, String categoryId, String orderby);
    }

    private interface Pick {
        void on(int which);
    }

    /**
     * The index is used as the order value: index 0 sends "" and index 1 sends "1".
     */
    private static final String[] ORDERS = {"默认排序", "最新发布"};
    public SubLocationEntity location;
    public String[] selectedBreeds;
    public Product filteredProvisionProduct;
    public String category_id = "";
    public String orderby = "";
    private String categoryName;
    /**
     * Index 0 is location, 1 category, 2 product and 3 sort; open(tab) dispatches by this index.
     */
    private final TextView[] tabs = new TextView[4];
    private final API api = new API();
    private FilterListener listener;

    public SupplyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            tabs[i].setPadding(0, 30, 0, 30);
            tabs[i].setOnClickListener(v -> open(tab));
            // A zero width with weight 1 shares the bar equally among the visible tabs.
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        resetView();
    }

    public void setOnFilterSelected(FilterListener listener) {
        this.listener = listener;
    }

    public void setFilterVisible(boolean locationVisible, boolean categoryVisible, boolean productVisible) {
        tabs[0].setVisibility(locationVisible ? VISIBLE : GONE);
        tabs[1].setVisibility(categoryVisible ? VISIBLE : GONE);
        tabs[2].setVisibility(productVisible ? VISIBLE : GONE);
    }

    public void setOrderbyEnable(boolean enable) {
        tabs[3].setVisibility(enable ? VISIBLE : GONE);
    }

    /** Clears every choice. */
    public void resetView() {
        location = null;
        selectedBreeds = null;
        filteredProvisionProduct = null;
        category_id = "";
        orderby = "";
        // Passing zeros and a null product puts the default text on the location, category and
        // product tabs.
        setShowOption(0, 0, 0, 0, null);
        tabs[3].setText(ORDERS[0]);
    }

    /** Shows the options in force on the tabs (0: none). */
    public void setShowOption(long locationId, long categoryId, long productId, long breedId, Product product) {
        // The location name is shown only when both a positive id and a stored location exist;
        // otherwise the tab shows "全国".
        tabs[0].setText(locationId <= 0 || location == null ? "全国" : location.name);
        tabs[1].setText(categoryId <= 0 || categoryName == null ? "全部品类" : categoryName);
        // A product's name wins. Otherwise the default text appears only when both ids are ≤ 0,
        // and the current text is kept in every other case: productId 5, breedId 0 and a null
        // product leave the tab unchanged.
        tabs[2].setText(product != null ? product.name : productId <= 0 && breedId <= 0 ? "全部产品" : tabs[2].getText());
    }

    private void open(int tab) {
        if (tab == 0) {
            pickLocation(null);
        } else if (tab == 3) {
            choose("排序", ORDERS, which -> {
                orderby = which == 0 ? "" : String.valueOf(which);
                tabs[3].setText(ORDERS[which]);
                notifyFilter();
            });
        } else {
            // The category and product tabs walk the same product tree, but the category tab stops
            // at its first level.
            pickProduct(null, tab == 1);
        }
    }

    /** The areas under parent (null: "全国" and the provinces); an area without sub-areas is chosen. */
    private void pickLocation(final SubLocationEntity parent) {
        api.fetch(new SupplyApi.LocationSublistRequest(parent == null ? 0 : parent.id), new APICallback<SupplyApi.LocationSublistResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.LocationSublistResponse response) {
                final List<SubLocationEntity> items = new ArrayList<>();
                // An empty or failed child list means the parent is a leaf, so it becomes the
                // choice. At the top level nothing is chosen and no dialog opens. Transport
                // failures go to failedResponse instead.
                if (response.isStatusError() || response.data == null || response.data.isEmpty()) {
                    if (parent != null) {
                        location = parent;
                        notifyFilter();
                    }
                    return;
                }
                // Row 0 is the "all" entry. At the top level it is a new entity with id -1 named
                // "全国"; below that it is the parent itself, labelled "全部" plus its name.
                SubLocationEntity all = parent;
                if (all == null) {
                    all = new SubLocationEntity();
                    all.id = -1;
                    all.name = "全国";
                }
                items.add(all);
                items.addAll(response.data);
                String[] names = new String[items.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = i == 0 && parent != null ? "全部" + parent.name : items.get(i).name;
                }
                choose("选择地区", names, which -> {
                    // Row 0 picks the current level. Any other row descends, and that entry is
                    // chosen directly if it has no sub-areas.
                    if (which == 0) {
                        location = items.get(0);
                        notifyFilter();
                    } else {
                        pickLocation(items.get(which));
                    }
                });
            }

            @Override
            public void failedResponse(int code, String text, Header[] headers) {
                ToastUtil.show("位置信息请求失败");
            }
        });
    }

    /** The entries under parent (null: the categories); for the category tab a category is chosen at once. */
    private void pickProduct(final Product parent, final boolean categoryOnly) {
        api.fetch(new SupplyApi.ProductSublistRequest(parent == null ? 0 : parent.id), new APICallback<SupplyApi.ProductSublistResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.ProductSublistResponse response) {
                final List<Product> items = new ArrayList<>();
                if (response.isStatusError() || response.data == null || response.data.isEmpty()) {
                    if (parent != null) {
                        filteredProvisionProduct = parent;
                        notifyFilter();
                    }
                    return;
                }
                // At the top level the "all" row is a new Product whose id is never set here, only
                // its name.
                Product all = parent;
                if (all == null) {
                    all = new Product();
                    all.name = categoryOnly ? "全部品类" : "全部产品";
                }
                items.add(all);
                items.addAll(response.data);
                String[] names = new String[items.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = i == 0 && parent != null ? "全部" + parent.name : items.get(i).name;
                }
                choose(categoryOnly ? "选择品类" : "选择产品", names, which -> {
                    Product chosen = items.get(which);
                    if (categoryOnly) {
                        // Row 0 clears category_id to "", but categoryName still becomes that
                        // row's name, e.g. "全部品类" at the top level.
                        category_id = which == 0 ? "" : String.valueOf(chosen.id);
                        categoryName = chosen.name;
                        notifyFilter();
                    } else if (which == 0) {
                        // At the top level this stores the synthetic "全部产品" product rather than
                        // null.
                        filteredProvisionProduct = chosen;
                        notifyFilter();
                    } else {
                        // Descending always uses categoryOnly false, because only product picks
                        // reach here.
                        pickProduct(chosen, false);
                    }
                });
            }

            @Override
            public void failedResponse(int code, String text, Header[] headers) {
                ToastUtil.show("品类信息请求失败");
            }
        });
    }

    private void choose(String title, String[] names, final Pick pick) {
        // The dialog's row index is passed through unchanged, so it lines up with the names array
        // and the caller's items list.
        new AlertDialog.Builder(getContext()).setTitle(title).setItems(names, (dialog, which) -> pick.on(which)).show();
    }

    private void notifyFilter() {
        if (listener != null) {
            listener.onFilterSelected(location, selectedBreeds, filteredProvisionProduct, category_id, orderby);
        }
    }
}
