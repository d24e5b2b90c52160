/*
 * Lets the user pick an expected day and a time slot within it, from a time configuration fetched
 * from the server. The constructor inflates the layout and requests that configuration. A non-null
 * response is cached in timeConfig, then the day and time pickers are inflated from a ViewStub and
 * preset to the entries marked _default == 1. dayIndex and timeIndex follow the picker positions,
 * and changing the day reloads the time list. Confirm passes the selection to notifyFilter as
 * display text plus an entity of ids, while tapping the root or cancel closes the panel.
 */
package com.cyrotec.app.mass.purchase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class TimeSelectView extends PanelFilterView<LogisPublishEntity> implements View.OnClickListener {

    private Panel panel;

    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;

    private ViewStub timeViewStub;

    private LoopView dayPicker;
    private LoopView timePicker;

    /**
     * Null until the fetch delivers a response, after which requestTimeConfig reuses it instead of
     * fetching again.
     */
    LogisticalApi.TimeConfigResponse timeConfig;

    /**
     * Picker positions for the chosen day and slot. Every reader checks them against the list
     * sizes before indexing.
     */
    int dayIndex = 0, timeIndex = 0;

    public TimeSelectView(Context context) {
        super(context);
        initViews();
        requestTimeConfig();
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        inflate(getContext(), R.layout.view_bottom_time_select, this);
        findViewById(R.id.fl__root).setOnClickListener(this);
        panel = (Panel) findViewById(R.id.p_time_filter_drawer);
        titleView = (TextView) findViewById(R.id.tv_time_select_title);
        confirmButton = (TextView) findViewById(R.id.tv_time_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_time_cancel);
        timeViewStub = (ViewStub) findViewById(R.id.vs_view_time_select);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setCurrent(LogisPublishEntity currentSelectedEntity) {

    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    @Override
    public void onClick(View v) {
        // Returns early when XClickUtil reports a fast double click, so one tap cannot confirm
        // twice.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        LocalLog.log(v);
        switch (v.getId()) {
            // A tap on the root container closes the panel with the same call that cancel uses.
            // close() passes false as the second argument instead.
            case R.id.fl__root:
                panel.setOpen(false, true);
                break;
            case R.id.tv_time_confirm:
                notifyFilter(getSelectedText(), getSelectedEntity());
                break;
            case R.id.tv_time_cancel:
                panel.setOpen(false, true);
                break;
        }
    }


    private void requestTimeConfig() {
        // Fetches only when nothing is cached yet. Otherwise the pickers are built from the cached
        // configuration.
        if (null == timeConfig) {
            fetchTimeConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(response -> {
                        // fetchTimeConfig lets null through, so a null response is handled here:
                        // it shows a toast, closes the panel and is kept from the subscriber.
                        if (response != null) {
                            return true;
                        } else {
                            ToastUtil.show(getContext().getString(R.string.tip_time_request_failed));
                            panel.setOpen(false, true);
                            return false;
                        }
                    })
                    .doOnNext(response -> timeConfig = response)
                    .subscribe(response -> {
                        showPickers();
                    }, throwable -> LocalLog.log(throwable));
        } else {
            showPickers();
        }
    }

    final void showPickers() {
        ensureConfig();
        titleView.setText(timeConfig.title);

        // A ViewStub can be inflated only once, so showPickers must run at most once per view.
        timeViewStub.inflate();

        dayPicker = (LoopView) findViewById(R.id.loopview_picker_day);
        timePicker = (LoopView) findViewById(R.id.loopview_picker_time);

        timePicker.setDebug(true);

        // Presets the first day whose _default is 1; for example, defaults [0,1,1] give dayIndex
        // 1. If no day is marked, dayIndex keeps its previous value, which starts at 0.
        for (int i = 0; i < timeConfig.expect_time.size(); i++) {
            if (timeConfig.expect_time.get(i)._default == 1) {
                dayIndex = i;
                break;
            }
        }

        dayPicker.setDataList(timeConfig.expect_time);
        dayPicker.setInitPosition(dayIndex);

        updateTimeList();

        // Reloads the slots only when the day actually changes, because updateTimeList resets
        // timeIndex to the new day's default slot.
        dayPicker.setLoopListener(position -> {
            if (dayIndex != position) {
                dayIndex = position;
                updateTimeList();
            }
        });

        timePicker.setLoopListener(position -> {
            timeIndex = position;
        });
    }

    final void updateTimeList() {
        ensureConfig();
        // Keeps get(dayIndex) in range. When the list is shorter, the time picker and timeIndex
        // are left unchanged.
        if (timeConfig.expect_time.size() > dayIndex) {
            timePicker.setDataList(timeConfig.expect_time.get(dayIndex).time_interval);
            // Reset so that an index from the previous day is not carried over. If no slot is
            // marked as default, the first slot is used.
            timeIndex = 0;

            for (int i = 0; i < timeConfig.expect_time.get(dayIndex).time_interval.size(); i++) {
                if (timeConfig.expect_time.get(dayIndex).time_interval.get(i)._default == 1) {
                    timeIndex = i;
                    break;
                }
            }

            timePicker.setInitPosition(timeIndex);
        }
    }


    private Observable<LogisticalApi.TimeConfigResponse> fetchTimeConfig() {
        // Responses with a status error are filtered out, so the subscriber receives nothing for
        // them. Null responses pass on to the filter in requestTimeConfig.
        return RxAPI.fetch(new LogisticalApi.TimeConfigRequest(), this)
                .doOnError(throwable -> ToastUtil.show(getContext().getString(R.string.tip_time_request_failed)))
                .filter(response -> response == null || !response.isStatusError());
    }


    /**
     * Holds only the ids, and each is set only when its index is in range. For example, dayIndex 1
     * and timeIndex 2 take the ids of expect_time[1] and its time_interval[2].
     */
    private LogisPublishEntity getSelectedEntity() {
        LogisPublishEntity entity = new LogisPublishEntity();
        ensureConfig();
        if (timeConfig.expect_time.size() > dayIndex) {
            entity.setExpect_time(timeConfig.expect_time.get(dayIndex).id);
            if (timeConfig.expect_time.get(dayIndex).time_interval.size() > timeIndex) {
                entity.setTime_interval(timeConfig.expect_time.get(dayIndex).time_interval.get(timeIndex).id);
            }
        }
        return entity;
    }

    private String getSelectedText() {
        // Builds the day name and slot name joined by a space, so "Tomorrow" and "9-12" give
        // "Tomorrow 9-12". It is the day name alone when the slot is out of range, and empty when
        // the day is out of range.
        String text = "";
        ensureConfig();
        if (timeConfig.expect_time.size() > dayIndex) {
            text = timeConfig.expect_time.get(dayIndex).name;

            if (timeConfig.expect_time.get(dayIndex).time_interval.size() > timeIndex) {
                text = text
                        + " "
                        + timeConfig.expect_time.get(dayIndex).time_interval.get(timeIndex).name;
            }
        }
        return text;
    }

    @Override
    public void open() {
        panel.setOpen(true, true);
    }

    @Override
    public void close() {
        panel.setOpen(false, false);
    }

    // Falls back to an empty config when none has been loaded yet.
    private void ensureConfig() {
        // Lets the selection readers run before the fetch completes without dereferencing a null
        // timeConfig.
        if (null == timeConfig) {
            timeConfig = new LogisticalApi.TimeConfigResponse();
        }
    }

}
