/*
 * Shows the child locations of one province as a grid of tappable tags and reports the tapped one
 * to the host activity. newInstance stores the province id and name as arguments, and onCreate
 * reads them back. The first onCreateView inflates the layout and starts loadLocations, which
 * fetches the list through getLocation and then adds a header plus a FlowLayout of tags, with an
 * "all" tag first. A tap builds a City and hands it, with the province id and name, to the
 * listener taken from the host in onAttach and cleared in onDetach. Lifecycle overrides wrap their
 * super calls in tracing calls.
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

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.listener.LocationListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.util.List;

@NBSInstrumented
@PageID("sub_locality_city")
@PageName("一级品类列表|一级品类列表")
public class LocalityCityFragment extends YmtPluginFragment {
    /**
     * Argument keys shared by newInstance and onCreate, so both sides must change together.
     */
    public static final String PROVINCE_ID_KEY = "province_id";
    public static final String PROVINCE_NAME_KEY = "province_name";
    public NBSTraceUnit traceUnit;
    /**
     * Stays 0 when there are no arguments. It is sent as the parent id of the request and passed
     * back to the listener on every tap.
     */
    int provinceId;
    /**
     * Stays null only when getArguments() is null. A missing or null stored name is replaced by
     * the default in onCreate.
     */
    @Nullable
    String provinceName;

    /**
     * Receives the header and then the tag grid, in that order. It is set by bindViews before
     * loadLocations runs.
     */
    LinearLayout productRootLayout;

    /**
     * Kept across view recreation, so the list is fetched and the tags are built once per fragment
     * instance.
     */
    private View rootView;

    @Nullable
    OnCitySelectListener listener;

    /**
     * The preferred constructor path, because onCreate reads the id and name only from these
     * arguments.
     */
    public static LocalityCityFragment newInstance(int provinceId, String provinceName) {
        LocalityCityFragment fragment = new LocalityCityFragment();

        Bundle args = new Bundle();
        args.putInt(LocalityCityFragment.PROVINCE_ID_KEY, provinceId);
        args.putString(LocalityCityFragment.PROVINCE_NAME_KEY, provinceName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            provinceId = getArguments().getInt(PROVINCE_ID_KEY, 0);
            provinceName = getArguments().getString(PROVINCE_NAME_KEY,"城市");

        }

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment", container);

        // The root view is reused; detach it from its old parent before returning it again
        if (rootView == null) {
            // attachToRoot is false because the returned view is attached to the container by the
            // caller.
            rootView = inflater.inflate(R.layout.fragment_province, container, false);
            bindViews(rootView);
            // Runs only on first creation. Later calls return the already filled view, so no
            // duplicate header or grid is added.
            loadLocations();
        } else {
            // A view that still has a parent cannot be added again, so it is removed before being
            // returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
        return view;

    }

    private void bindViews(View rootView) {
        productRootLayout = (LinearLayout) rootView.findViewById(R.id.lv_product_root);
    }

    /**
     * The callback runs only on success and while an activity is present, so getResources() and
     * productRootLayout are usable there.
     */
    private void loadLocations() {
        getLocation(provinceId, new LocationListener() {
            @Override
            public void locationCallBack(final List<SubLocationEntity> list) {

                productRootLayout.addView(createHeaderView(provinceName));
                // Prepend an "all" entry with id -1
                SubLocationEntity subLocationEntity = new SubLocationEntity();
                subLocationEntity.setId(-1L);
                subLocationEntity.setName(getResources().getString(R.string.all_location));
                // Inserts into the response's own list, so the "all" tag is first and a tap on it
                // yields a City with id -1.
                list.add(0,subLocationEntity);
                productRootLayout.addView(createCityTags(list));
            }
        });
    }

    /**
     * Inside this method, listener means the LocationListener parameter and not the
     * OnCitySelectListener field. The progress dialog shown here is dismissed in both callbacks.
     */
    public void getLocation(long parentId, final LocationListener listener) {
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        SupplyApi.LocationSublistRequest request = new SupplyApi.LocationSublistRequest(parentId);

        API.fetch(request, new APICallback<SupplyApi.LocationSublistResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, SupplyApi.LocationSublistResponse response) {
                DialogHelper.dismissProgressDialog();
                // A status error dismisses the dialog but neither calls back nor shows a toast, and
                // a reply that comes after the page is left calls back no more.
                if (!response.isStatusError() && getActivity() != null) {
                    listener.locationCallBack(response.data);
                }
            }

            @Override
            public void failedResponse(int status_code, String status_msg, Header[] headers) {
                // Failures dismiss the dialog and show a toast, but never call the listener, so
                // nothing is added to the layout.
                super.failedResponse(status_code, status_msg, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("位置信息请求失败");
            }


        }, YmtPluginApp.getInstance().getCurrentStagPage());
    }

    /**
     * Builds one fixed-size tag per entry and relies on FlowLayout to wrap them into rows.
     */
    private View createCityTags(List<SubLocationEntity> list) {

        final FlowLayout subLocationFlowLayout = new FlowLayout(getAttachedContext());

        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);

        subLocationFlowLayout.setLayoutParams(layoutParams);

        Resources resources = getResources();
        // Four tags per row
        int width = (DisplayUtil.getScreenWidth() / 4);
        int height = resources.getDimensionPixelSize(R.dimen.px_98);
        // One state list is shared by every tag, so the text color follows each tag's own pressed
        // or selected state.
        ColorStateList colorStateList = resources.getColorStateList(R.color.selector_rb_select_tag_text_color_666666);

        for (final SubLocationEntity subLocationEntity : list) {
            // Inflated without a parent. The layout params set below replace whatever the layout
            // file declares.
            TextView textView = (TextView) View.inflate(getAttachedContext(), R.layout.view_locality, null);

            FlowLayout.LayoutParams param = new FlowLayout.LayoutParams(width, height);

            // Zero spacing keeps four width/4 tags within the screen width.
            param.setHorizontalSpacing(0);
            param.setVerticalSpacing(0);
            textView.setLayoutParams(param);
            textView.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
            textView.setTextColor(colorStateList);

            String tagText = subLocationEntity.getName();

            textView.setSingleLine();
            textView.setText(tagText);

            subLocationFlowLayout.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unqualified hashCode() here resolves to this anonymous listener, so each
                    // tag is throttled under its own key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    LocalLog.log(v);

                    City city = new City();

                    // The long id is narrowed to int, so the "all" entry's -1 stays -1.
                    city.setId((int) subLocationEntity.id);
                    city.setName(subLocationEntity.name);
                    // This is the field, which onDetach nulls, so a tap after detach does nothing.
                    if (null != listener)
                        listener.onCitySelect(city, provinceId, provinceName);
                }
            });
        }

        return subLocationFlowLayout;
    }

    /**
     * Builds the grey section title placed above the grid: 32/20/24 px-dimen margins on top,
     * bottom and left.
     */
    final TextView createHeaderView(String text) {
        Resources resources = getResources();

        TextView textView = new TextView(getAttachedContext());
        textView.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = resources.getDimensionPixelSize(R.dimen.px_32);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.px_20);
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.px_24);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(resources.getColor(R.color.color_999999));
        // setTextSize(float) takes sp, so the pixel dimension is converted first.
        textView.setTextSize(DisplayUtil.pxToSp(resources.getDimension(R.dimen.px_28)));

        return textView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enforces that the host implements the callback. Attaching to any other context fails at
        // once.
        if (context instanceof OnCitySelectListener) {
            listener = (OnCitySelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCitySelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so it is not held after detach.
        listener = null;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
    }

    /**
     * Implemented by the host activity. The item id is -1 when the "all" tag is chosen.
     */
    public interface OnCitySelectListener {
        void onCitySelect(City item, int provinceId, String provinceName);
    }

}
