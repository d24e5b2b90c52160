/*
 * Shows the origin choices for one product as tappable tags and reports the tap to the host
 * activity. onCreate reads the product id and name from the arguments written by newInstance, and
 * onAttach takes the host as OnProvinceSelectListener. The first onCreateView builds the root and
 * runs loadProvenance. That first fetches the product's main origins and then, through
 * getLocation, the top-level location list. Each answer appends a title and a FlowLayout of tags
 * to productRoot, so the main-origin section, when present, always sits above the all-provinces
 * section. Tag taps go to the listener as a City or a LocalityEntity.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.PurchaseCreateApi;
import com.cyrotec.app.mass.purchase.apiEntity.LocalityEntity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.listener.LocationListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@PageID("sub_locality_province")
@PageName("一级品类列表|一级品类列表")
@NBSInstrumented
public class LocalityProvinceFragment extends YmtPluginFragment {
    /**
     * Product id sent with the provenance request; it stays 0 when the fragment has no arguments.
     */
    private long productId;
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String PRODUCT_NAME_KEY = "product_name";
    public NBSTraceUnit _nbs_trace;
    /**
     * Kept across onCreateView calls so the sections are built and the requests sent only for the
     * first view.
     */
    private View rootView;
    /**
     * Vertical container that takes the section titles and tag grids in the order the answers
     * arrive.
     */
    LinearLayout productRoot;

    @Nullable
    private String productName;
    /**
     * Host activity set in onAttach and cleared in onDetach; both tag builders send their taps to
     * it.
     */
    @Nullable
    OnProvinceSelectListener listener;


    /**
     * Values go into the arguments bundle rather than fields, so they come back when the system
     * re-creates the fragment.
     */
    public static LocalityProvinceFragment newInstance(long productId, String productName) {
        LocalityProvinceFragment fragment = new LocalityProvinceFragment();
        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putString(PRODUCT_NAME_KEY, productName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket the normal onCreate work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments productId keeps its default of 0 and productName stays null.
        if (getArguments() != null) {
            productId = getArguments().getLong(PRODUCT_ID_KEY, 0);
            productName = getArguments().getString(PRODUCT_NAME_KEY);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment", container);

        // On a later call the old view already holds its sections, so loading again would stack
        // duplicate sections onto productRoot.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_province, container, false);
            initView(rootView);
            loadProvenance();
        } else {
            // A reused view may still hang on its previous container, or still be sliding out of
            // it when Back comes at once. A view can have only one parent, so it is detached
            // before being returned.
            container.endViewTransition(rootView);
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
        return rootView;
    }


    private void initView(View rootView) {
        productRoot = (LinearLayout) rootView.findViewById(R.id.lv_product_root);
    }

    private void loadProvenance() {
        // The dialog stays up through both requests; getLocation's callbacks close it after the
        // location list answers or fails.
        DialogHelper.showProgressDialog(getActivity());
        rxAPI.fetch(new PurchaseCreateApi.GetProvenanceRequest(productId))
                .observeOn(AndroidSchedulers.mainThread())
                // A failed request goes on to the province list, as a reply without main origins does.
                .onErrorReturn(throwable -> null)
                .subscribe(o -> {
                    // The fetch yields an untyped value, so it is cast; observeOn above makes the
                    // addView calls run on the main thread.
                    PurchaseCreateApi.GetProvenanceResponse getProvenanceResponse = (PurchaseCreateApi.GetProvenanceResponse) o;
                    // The main-origin section is added only for a non-null, non-error answer with
                    // a non-empty result; otherwise the page shows just the all-provinces section.
                    if (getProvenanceResponse != null && !getProvenanceResponse.isStatusError() && !ListUtil.isEmpty(getProvenanceResponse.result)) {
                        productRoot.addView(createTitleView("主产地"));
                        productRoot.addView(buildLocalityLayout(getProvenanceResponse.result));
                    }
                    // Parent id 0 asks for the top-level list, and the call runs whatever the
                    // first answer was.
                    getLocation(0, new LocationListener() {

                        @Override
                        public void locationCallBack(List list) {
                            DialogHelper.dismissDialog();
                            productRoot.addView(createTitleView("全部"));
                            // Entry with id -1 stands for all provinces
                            SubLocationEntity allLocation = new SubLocationEntity();
                            allLocation.setId(-1);
                            allLocation.setName(getResources().getString(R.string.all_Province));
                            // The list is changed in place and the all entry goes first, so [A, B]
                            // becomes [all, A, B] and its tag leads the grid.
                            list.add(0, allLocation);
                            productRoot.addView(buildSubLocationLayout(list));

                        }
                    });
                }, throwable -> {
                });
    }

    /**
     * The callback runs only for a non-error response while the page is still attached. On HTTP
     * failure a toast is shown and the listener is never called, so no "全部" section is added.
     */
    public void getLocation(long parentId, LocationListener listener) {
        // The dialog is shown over the app's current activity, not getActivity(), so it works
        // however this method is reached.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // The request is tagged with the current page taken from the plugin app.
        API.fetch(new SupplyApi.LocationSublistRequest(parentId), new APICallback<SupplyApi.LocationSublistResponse>() {

            @Override
            public void completedResponse(IAPIRequest iRequest, IAPIResponse iresponse) {
                SupplyApi.LocationSublistResponse response = (SupplyApi.LocationSublistResponse) iresponse;
                handleResponse(iRequest, response);
            }

            // Here listener is the method parameter, which hides the fragment's field of the same
            // name.
            public void handleResponse(IAPIRequest iRequest, SupplyApi.LocationSublistResponse response) {
                DialogHelper.dismissProgressDialog();
                // The dialog is dismissed before the check, so it closes even when the page has
                // gone; the callback is skipped when the answer is an error or the fragment is
                // detached.
                if (!response.isStatusError() && getActivity() != null) {
                    listener.locationCallBack(response.data);
                }
            }

            @Override
            public void failedResponse(int httpCode, String strResult, Header[] headers) {
                // The base failure handling runs first, then the dialog is closed and a toast
                // shown.
                super.failedResponse(httpCode, strResult, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("位置信息请求失败");

            }
        }, YmtPluginApp.getInstance().getCurrentStagPage());

    }

    /**
     * Builds a four-per-row grid with one tag per location entity; a tap hands the host a City
     * built from that entity.
     */
    private View buildSubLocationLayout(List<SubLocationEntity> list) {
        FlowLayout autoLayout = new FlowLayout(getActivity());
        autoLayout.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT));
        Resources resources = getResources();
        // Each tag takes a quarter of DisplayUtil.getScreenWidth(), with zero spacing, so four fit per row. For
        // example, 1080 gives 270 each. Integer division drops the remainder, so 1081 also gives
        // 270.
        final int itemWidth = DisplayUtil.getScreenWidth() / 4;
        final int itemHeight = resources.getDimensionPixelSize(R.dimen.px_98);

        // All tags share one size and one ColorStateList, so their text color follows each tag's
        // own state.
        ColorStateList textColorList = resources.getColorStateList(R.color.selector_rb_select_tag_text_color_666666);
        for (SubLocationEntity entity : list) {
            TextView tagView = (TextView) View.inflate(getActivity(), R.layout.view_locality, null);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.setHorizontalSpacing(0);
            layoutParams.setVerticalSpacing(0);
            tagView.setLayoutParams(layoutParams);
            tagView.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
            tagView.setTextColor(textColorList);
            tagView.setSingleLine();
            tagView.setText(entity.getName());
            autoLayout.addView(tagView);

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The double-click guard is keyed by this listener's hash, so each tag is
                    // throttled separately.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    LocalLog.log(v);
                    City city = new City();
                    // The id is narrowed to int; the prepended all entry gives a City with id -1.
                    city.setId((int) entity.id);
                    city.setName(entity.name);
                    listener.onProvinceSelect(city);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        return autoLayout;
    }

    /**
     * Builds the two-per-row grid of main origins; a tap passes the LocalityEntity itself rather
     * than a City.
     */
    private View buildLocalityLayout(List<LocalityEntity> list) {
        FlowLayout autoLayout = new FlowLayout(getActivity());
        autoLayout.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT));
        Resources resources = getResources();
        // Each tag takes half of DisplayUtil.getScreenWidth(), so two fit per row. For example, 1080 gives 540
        // each.
        final int itemWidth = DisplayUtil.getScreenWidth() / 2;
        final int itemHeight = resources.getDimensionPixelSize(R.dimen.px_98);

        ColorStateList textColorList = resources.getColorStateList(R.color.selector_rb_select_tag_text_color_666666);
        for (LocalityEntity localityEntity : list) {
            TextView tagView = (TextView) View.inflate(getActivity(), R.layout.view_locality, null);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.setHorizontalSpacing(0);
            layoutParams.setVerticalSpacing(0);
            tagView.setLayoutParams(layoutParams);
            tagView.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
            tagView.setTextColor(textColorList);
            // The tag label is the entity's path_name, not a plain name.
            String path_name = localityEntity.path_name;

            tagView.setSingleLine();
            tagView.setText(path_name);
            autoLayout.addView(tagView);

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Same per-tag fast-double-click guard as in the province grid.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    LocalLog.log(v);
                    listener.onLocalitySelect(localityEntity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

        return autoLayout;
    }

    /**
     * Builds a gray section heading. Its margins are LinearLayout params, so it belongs in
     * productRoot, which is a LinearLayout.
     */
    private TextView createTitleView(String hint) {
        Resources resources = getResources();
        TextView textView = new TextView(getActivity());
        textView.setText(hint);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.px_32);
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.px_20);
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.px_24);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(resources.getColor(R.color.color_999999));
        // The dimension is in pixels, while setTextSize with no unit takes sp, so it is converted
        // first.
        textView.setTextSize(DisplayUtil.pxToSp(resources.getDimension(R.dimen.px_28)));
        return textView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here at attach time, before any tag
        // can be tapped.
        if (context instanceof OnProvinceSelectListener) {
            listener = (OnProvinceSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnProductSelectListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its former activity.
        listener = null;
    }

    public interface OnProvinceSelectListener {
        void onProvinceSelect(City city);

        void onLocalitySelect(LocalityEntity localityEntity);
    }

    @Override
    public void onPause() {
        // Pause is reported to the tracing session with the current visibility, before the base
        // pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume tracing calls bracket super.onResume so its time is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
    }

    @Override
    public void onStart() {
        // The start tracing calls likewise bracket super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
    }
}
