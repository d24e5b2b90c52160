/*
 * Lets a user fill in a freight posting (start and destination regions, truck type and size,
 * loading time, goods name, weight, price and a note) and send it through RxAPI. Every input
 * writes into the one publishEntity: the text fields through TextChangeListener, the three bottom
 * panels through their filter callbacks, and launch extras or a single location lookup through
 * loadIntentExtras. After each change, refreshPublishButton restyles the finish button from
 * publishEntity.isLegal(). Tapping finish runs submitPublish, which checks the entity field by
 * field, shows a progress dialog, sends the request and, on success, jumps to another page and
 * closes.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.purchase.view.TimeSelectView;
import com.cyrotec.app.mass.purchase.view.TruckModelView;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LocationSelectView;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.PanelFilterWindow;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The PageID and PageName annotations label this screen for the stat library, and NBSInstrumented
 * marks it for the instrumentation hooks called in the lifecycle overrides below.
 */
@PageID("page_release_goods")
@PageName("发布货源界面|发布货源界面")
@NBSInstrumented
public class ReleaseGoodsActivity extends PurchaseActivity implements View.OnClickListener {
    /**
     * Used as the category argument of every StatServiceUtil.track call made through trackEvent.
     */
    public static final String logisticsListKey = "logistics_list";
    /**
     * Upper bound on note characters, enforced in TextChangeListener by cutting the text and shown
     * in the "n/50" counter.
     */
    public static final int maxNoteLength = 50;
    /**
     * Not passed to startActivityForResult here; it only tags which field the shared location
     * panel should fill, through pendingRequestCode.
     */
    public static final int REQUEST_START_LOCATION = 0x1001;
    public static final int REQUEST_DEST_LOCATION = 0x1002;
    TextView cargoSelectText;
    public NBSTraceUnit traceUnit;
    @Nullable
    PanelFilterWindow locationPanel;
    @Nullable
    PanelFilterWindow truckModelPanel;
    @Nullable
    PanelFilterWindow timeSelectPanel;
    @Nullable
    LocationSelectView locationSelectView;
    @Nullable
    TruckModelView truckModelView;
    @Nullable
    TimeSelectView timeSelectView;
    /**
     * Holds REQUEST_START_LOCATION or REQUEST_DEST_LOCATION, set by showLocationPanel just before
     * the panel opens. The one location panel serves both fields, so its onFilter callback reads
     * this value to decide whether the choice goes to the start or the destination.
     */
    int pendingRequestCode;
    private TitleBar titleBar;
    TextView startingText;
    TextView destinationText;
    TextView truckRequirementsText;
    private EditText goodsNameInput, goodsWeightInput;
    private EditText noteInput;
    private TextView contentCountText;
    private EditText priceInput;
    private TextView finishButton;
    /**
     * The single request body for the screen. Every listener and panel callback writes into it,
     * and submitPublish and refreshPublishButton read it.
     */
    LogisPublishEntity publishEntity = new LogisPublishEntity();
    /**
     * Intent extra keys read by loadIntentExtras. The adcode extras are expected as strings and
     * are parsed to long there.
     */
    private String startAddressExtraKey = "start_location_address";
    private String endAddressExtraKey = "end_location_address";
    private String startAdcodeExtraKey = "start_location_adcode";
    private String endAdcodeExtraKey = "end_location_adcode";
    private String goodsNameExtraKey = "good_name";

    @Override
    public void onClick(View v) {
        // Enter and exit calls must stay paired, so the early return for a fast double click below
        // also calls onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        LocalLog.log(v);
        // Ids with no case fall through to the exit call and do nothing.
        switch (v.getId()) {
            case R.id.tv_starting_selection:
                showLocationPanel(REQUEST_START_LOCATION);
                break;
            case R.id.tv_destination_selection:
                showLocationPanel(REQUEST_DEST_LOCATION);
                break;
            case R.id.tv_truck_requirements_selection:
                showTruckModelPanel();
                break;
            case R.id.tv_cargo_select:
                showTimeSelectPanel();
                break;
            case R.id.tv_edit_finish:
                submitPublish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the work done while the base class sets up
        // is inside the traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());//开始写自定义埋点
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Prefills the form from launch extras. It must run after initViews has found the views,
     * because it writes into startingText, destinationText and goodsNameInput.
     */
    private void loadIntentExtras() {
        if (getIntent().hasExtra(startAdcodeExtraKey)) {
            try {
                // An adcode that is missing or cannot be parsed as a long ends up as -1.
                // submitPublish rejects any adcode of 0 or less, so the user has to choose a
                // region in the panel. For example, "abc" throws NumberFormatException and the
                // catch stores -1.
                publishEntity.setSource_adcode(Long.parseLong(getIntent().getStringExtra(startAdcodeExtraKey)));
            } catch (Exception e) {
                LocalLog.log(e);
                publishEntity.setSource_adcode(-1);
            }
        }

        if (getIntent().hasExtra(endAdcodeExtraKey)) {
            try {
                publishEntity.setDest_adcode(Long.parseLong(getIntent().getStringExtra(endAdcodeExtraKey)));
            } catch (Exception e) {
                LocalLog.log(e);
                publishEntity.setDest_adcode(-1);
            }
        }

        // The start address only decides what is shown. If the extra is absent, a device location
        // lookup fills both the text and the source adcode instead.
        if (getIntent().hasExtra(startAddressExtraKey)) {
            String sourceLocationText = getIntent().getStringExtra(startAddressExtraKey);
            // An extra that is present but empty leaves the start text as the layout set it and
            // does not start a location lookup.
            if (!TextUtils.isEmpty(sourceLocationText)) {
                startingText.setText(sourceLocationText);
            }
        } else {
            requestCurrentLocation();
        }

        if (getIntent().hasExtra(endAddressExtraKey)) {
            String destinationLocationText = getIntent().getStringExtra(endAddressExtraKey);
            if (!TextUtils.isEmpty(destinationLocationText)) {
                destinationText.setText(destinationLocationText);
            }
        }


        if (getIntent().hasExtra(goodsNameExtraKey)) {
            String goodsNameExtraValue = getIntent().getStringExtra(goodsNameExtraKey);
            if (!TextUtils.isEmpty(goodsNameExtraValue)) {
                goodsNameInput.setText(goodsNameExtraValue);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Checked on every resume, so a user who leaves the phone prompt without a number is asked
        // again when they come back.
        boolean hasPhoneNumber = PhoneNumberManager.getInstance().hasPhoneNumber();
        if (!hasPhoneNumber) {
            PhoneNumberManager.getInstance().requestPhoneNumber("", getActivity(), hasPhoneNumber);
        }
        NBSAppInstrumentation.activityResumeEndIns();

    }


    /**
     * Overrides a base-class hook. It wires the views, then calls refreshPublishButton so the
     * button style matches the initial entity, and then calls loadIntentExtras.
     */
    @Override
    protected void initViews() {
        super.initViews();

        titleBar = (TitleBar) findViewById(R.id.tb_common_titlebar);
        startingText = (TextView) findViewById(R.id.tv_starting_selection);
        destinationText = (TextView) findViewById(R.id.tv_destination_selection);
        truckRequirementsText = (TextView) findViewById(R.id.tv_truck_requirements_selection);
        goodsNameInput = (EditText) findViewById(R.id.et_goods_name_input);
        goodsWeightInput = (EditText) findViewById(R.id.et_goods_weight_input);

        noteInput = (EditText) findViewById(R.id.edt_note_content);
        contentCountText = (TextView) findViewById(R.id.tv_content_count);
        cargoSelectText = (TextView) findViewById(R.id.tv_cargo_select);

        finishButton = (TextView) findViewById(R.id.tv_edit_finish);
        priceInput = (EditText) findViewById(R.id.et_goods_price_input);

        // Sets the starting counter for an empty note. Later updates come from the note's
        // TextChangeListener.
        contentCountText.setText("0/" + maxNoteLength);

        startingText.setOnClickListener(this);
        destinationText.setOnClickListener(this);
        truckRequirementsText.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        cargoSelectText.setOnClickListener(this);

        // A title from client config overrides the default string resource. An empty or null
        // config value falls back to R.string.release_goods.
        titleBar.setTitleText(TextUtils.isEmpty(ClientConfigManager.getReleasegoodsTitle()) ? getString(R.string.release_goods) : ClientConfigManager.getReleasegoodsTitle());//设置标题
        titleBar.getTitleView().setTextColor(0xFF333333);
        titleBar.setBackgroundResource(R.color.color_fafafa);

        // One listener instance per field, each keyed by its view id, so afterTextChanged knows
        // which entity property to update.
        noteInput.addTextChangedListener(new TextChangeListener(noteInput.getId()));
        goodsNameInput.addTextChangedListener(new TextChangeListener(goodsNameInput.getId()));
        goodsWeightInput.addTextChangedListener(new TextChangeListener(goodsWeightInput.getId()));
        priceInput.addTextChangedListener(new TextChangeListener(priceInput.getId()));
        refreshPublishButton();

        loadIntentExtras();

    }

    /**
     * Copies each edited field into publishEntity after every change and then restyles the finish
     * button. Only afterTextChanged does any work.
     */
    public class TextChangeListener implements TextWatcher {
        private int viewId;

        public TextChangeListener(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (viewId) {
                case R.id.et_goods_name_input:
                    // Values are trimmed before they are stored, so a name made only of spaces
                    // becomes empty and fails the goods-name check in submitPublish.
                    publishEntity.setGoods(text.trim());
                    break;
                case R.id.et_goods_weight_input:
                    if (TextUtils.isEmpty(text.trim())) {
                        // An empty weight field is stored as the sentinel "-1", which
                        // submitPublish reports with the "input goods weight" tip. A typed zero
                        // instead matches the separate weight-is-zero check.
                        publishEntity.setWeight("-1");
                    } else {
                        publishEntity.setWeight(text.trim());
                    }

                    break;
                case R.id.edt_note_content:
                    // Remarks are stored trimmed, but the counter and the cut below use the
                    // untrimmed length, so spaces count toward the 50.
                    publishEntity.setRemarks(text.trim());

                    // Cutting the text here calls setText, which runs this listener again with the
                    // shortened text. That second pass stores the shortened remarks and shows the
                    // count. For example, pasting 53 characters keeps the first 50, moves the
                    // cursor to the end, and both passes show "50/50".
                    if (s.length() > maxNoteLength) {
                        contentCountText.setText(maxNoteLength + "/" + maxNoteLength);
                        String availableText = text.substring(0, maxNoteLength);
                        noteInput.setText(availableText);
                        noteInput.setSelection(availableText.length());
                    } else {
                        if (TextUtils.isEmpty(text)) {
                            contentCountText.setText(0 + "/" + maxNoteLength);
                        } else {
                            contentCountText.setText(text.length() + "/" + maxNoteLength);
                        }
                    }
                    break;
                case R.id.et_goods_price_input:
                    if (TextUtils.isEmpty(text.trim())) {
                        // An empty price is sent as "0" rather than left blank. Unlike weight, no
                        // check in submitPublish rejects it.
                        publishEntity.setTransport_price("0");
                    } else {
                        publishEntity.setTransport_price(text.trim());
                    }
                    break;
                default:
                    break;
            }
            refreshPublishButton();
        }
    }

    /**
     * The panel and its view are built on first use and then kept and reused. The callbacks read
     * fields at the time they fire, so pendingRequestCode set on this call decides which field a
     * later selection fills.
     */
    private void showLocationPanel(int requestCode) {
        pendingRequestCode = requestCode;
        if (locationPanel == null) {
            locationSelectView = new LocationSelectView(this);
            FrameLayout rootView = (FrameLayout) locationSelectView.getTotalView();
            if (rootView != null) {
                // Tapping the area outside the content closes the panel without a selection.
                // hashCode() inside this anonymous listener is the listener's own, so its
                // double-click guard is separate from the activity's.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        LocalLog.log(v);
                        if (locationPanel != null && locationSelectView != null) {
                            locationSelectView.close();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            locationSelectView.setOnFilterListener(new PanelFilterView.OnFilterListener() {
                @Override
                public void onFilter(String filterValue, Object selectedValue) {
                    // A null selection changes nothing, but the panel still closes below.
                    SubLocationEntity location = (SubLocationEntity) selectedValue;//填值
                    if (location != null) {
                        if (pendingRequestCode == REQUEST_START_LOCATION) {
                            trackEvent("publish_goods_source_location");
                            startingText.setText(filterValue);
                            // Both the visible text and the adcode are updated, and the adcode is
                            // what submitPublish checks. Choosing the start region here replaces
                            // any value from the launch extras or the location lookup.
                            publishEntity.setSource_adcode(location.adcode);
                        } else if (pendingRequestCode == REQUEST_DEST_LOCATION) {
                            trackEvent("publish_goods_dest_location");
                            destinationText.setText(filterValue);
                            publishEntity.setDest_adcode(location.adcode);
                        }

                        refreshPublishButton();
                    }
                    if (locationPanel != null && locationSelectView != null) {
                        locationSelectView.close();
                    }
                }
            });
            locationPanel = PanelFilterWindow.create(locationSelectView);
        }
        locationPanel.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showTruckModelPanel() {
        if (truckModelPanel == null) {
            truckModelView = new TruckModelView(this);
            // Unlike the location panel, the root here is found by id and used without a null
            // check.
            FrameLayout rootView = (FrameLayout) truckModelView.findViewById(R.id.fl__root);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    LocalLog.log(v);
                    if (truckModelPanel != null && truckModelView != null) {
                        truckModelView.close();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            truckModelView.setOnFilterListener(new PanelFilterView.OnFilterListener() {
                @Override
                public void onFilter(String filterValue, Object selectedValue) {
                    // The truck view reports its choice as a LogisPublishEntity, and only its
                    // truck type and size are copied into the shared entity.
                    LogisPublishEntity truckSelection = (LogisPublishEntity) selectedValue;//填值
                    if (truckSelection != null) {
                        trackEvent("publish_goods_truckinfo");
                        truckRequirementsText.setText(filterValue);
                        publishEntity.setTruck_type(truckSelection.getTruck_type());
                        publishEntity.setTruck_size(truckSelection.getTruck_size());
                        refreshPublishButton();

                    }
                    if (truckModelPanel != null && truckModelView != null) {
                        truckModelView.close();
                    }
                }
            });
            truckModelPanel = PanelFilterWindow.create(truckModelView);
        }
        truckModelPanel.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Unlike the other two panels, no tap-outside listener is attached here, so this panel closes
     * only after a selection.
     */
    private void showTimeSelectPanel() {
        if (timeSelectPanel == null) {
            timeSelectView = new TimeSelectView(this);
            timeSelectView.setOnFilterListener(new PanelFilterView.OnFilterListener() {
                @Override
                public void onFilter(String filterValue, Object selectedValue) {
                    // Only the time interval and expected time are copied from the chosen value.
                    LogisPublishEntity timeSelection = (LogisPublishEntity) selectedValue;//填值
                    if (timeSelection != null) {
                        trackEvent("publish_goods_time_info");
                        cargoSelectText.setText(filterValue);
                        publishEntity.setTime_interval(timeSelection.getTime_interval());
                        publishEntity.setExpect_time(timeSelection.getExpect_time());

                        refreshPublishButton();
                    }
                    if (timeSelectPanel != null && timeSelectView != null) {
                        timeSelectView.close();
                    }
                }
            });
            timeSelectPanel = PanelFilterWindow.create(timeSelectView);
        }
        timeSelectPanel.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every event is filed under the logistics_list category with the "function" key, so events
     * from this screen differ only in their event name.
     */
    private void trackEvent(String event) {
        StatServiceUtil.track(logisticsListKey, "function", event);
    }

    /**
     * doOnError shows the failure toast, and the error still propagates. A status error closes the
     * dialog with the same toast and is then dropped.
     */
    private Observable<LogisticalApi.TruckPublishResponse> buildPublishRequest() {
        // The request wraps the shared publishEntity when this method is called, so edits made
        // after submission do not change a request already sent.
        return RxAPI.fetch(new LogisticalApi.TruckPublishRequest(publishEntity), this)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(getString(R.string.tip_publish_failed));
                    }
                })
                .filter(new Func1<LogisticalApi.TruckPublishResponse, Boolean>() {
                    @Override
                    public Boolean call(LogisticalApi.TruckPublishResponse response) {
                        if (response.isStatusError()) {
                            dismissProgressDialog();
                            ToastUtil.show(getString(R.string.tip_publish_failed));
                        }
                        return !response.isStatusError();
                    }
                });
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one tip appears per
     * tap: start, destination, truck spec, goods name, then weight. The button's disabled style
     * does not block the tap, so this check always runs.
     */
    private void submitPublish() {
        trackEvent("publish_goods_start");

        boolean hasInvalidParam = false;
        if (publishEntity.getSource_adcode() <= 0) {
            hasInvalidParam = true;
            ToastUtil.show(getString(R.string.tip_select_starting));
        } else if (publishEntity.getDest_adcode() <= 0) {
            hasInvalidParam = true;
            ToastUtil.show(getString(R.string.tip_select_destination));
        } else if (publishEntity.getTruck_type().isEmpty() || publishEntity.getTruck_size().isEmpty()) {
            hasInvalidParam = true;
            ToastUtil.show(getString(R.string.tip_select_spec));
        } else if (TextUtils.isEmpty(publishEntity.getGoods())) {
            hasInvalidParam = true;
            ToastUtil.show(getString(R.string.tip_input_goods_name));
        } else if (publishEntity.getWeight() == -1) {
            hasInvalidParam = true;
            ToastUtil.show(getString(R.string.tip_input_goods_weight));
        } else if (publishEntity.getWeight() == 0) {
            hasInvalidParam = true;
            ToastUtil.show(getString(R.string.tip_input_goods_weight_fail));
        }

        if (!hasInvalidParam) {
            trackEvent("publish_goods_request");

            // The dialog opened here is closed on every exit path: a status error in
            // buildPublishRequest, a null response, success, or a thrown error.
            showProgressDialog();
            buildPublishRequest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<LogisticalApi.TruckPublishResponse, Boolean>() {
                        @Override
                        public Boolean call(LogisticalApi.TruckPublishResponse response) {
                            if (response != null) {
                                return true;
                            } else {
                                dismissProgressDialog();
                                ToastUtil.show(getString(R.string.tip_publish_failed));
                                return false;
                            }
                        }
                    })
                    .subscribe(new Action1<LogisticalApi.TruckPublishResponse>() {
                        @Override
                        public void call(LogisticalApi.TruckPublishResponse response) {
                            dismissProgressDialog();
                            onPublishSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LocalLog.log(throwable);
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Used only when no start address extra was given. The provider is stopped on the first
     * callback, so at most one fix is used.
     */
    private void requestCurrentLocation() {
        final LocationProvider provider = new LocationProvider();
        provider.requestLocation(this, new LocationProvider.GetLocCallBack() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                provider.stop();
                try {
                    // A fix counts only if it has both a country code and an adcode. Anything less
                    // clears the start text and leaves the source adcode as it was.
                    if (bdLocation != null
                            && !TextUtils.isEmpty(bdLocation.getCountryCode())
                            && !TextUtils.isEmpty(bdLocation.getAdCode())) {

                        publishEntity.setSource_adcode(Long.parseLong(bdLocation.getAdCode()));
                        startingText.setText(bdLocation.getAddrStr());
                    } else {
                        startingText.setText("");
                    }
                } catch (NumberFormatException e) {
                    LocalLog.log(e);
                    startingText.setText("");
                }
                // Called on every path, including failures, so the button style matches whatever
                // adcode the entity now holds.
                refreshPublishButton();
            }
        });

    }

    final void onPublishSuccess() {
        trackEvent("publish_goods_succeed");
        // Opens the logistics page through the plugin router and then closes this form, so Back
        // does not return to the posting that was already sent.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=logistics_mine&from_publish_page=1");
        finish();
    }

    /**
     * Changes only the button's background. isLegal decides the style, while submitPublish runs
     * its own checks and shows the exact tip.
     */
    final void refreshPublishButton() {
        if (publishEntity.isLegal()) {
            finishButton.setBackgroundResource(R.drawable.selector_btn_2);
        } else {
            finishButton.setBackgroundResource(R.drawable.btn_publish_goods_disable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation and then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and the start-end hook after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
