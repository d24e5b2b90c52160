/*
 * Lets the user pick the first and last dates of a purchase request on one shared calendar,
 * storing both on the inherited publishEntity as yyyyMMdd numbers. Tapping the start or end text
 * sets isStartSelecting and shows the calendar, and CalendarPickCallback sends the tapped date to
 * onStartDateSelected or onEndDateSelected based on that flag. Each of these rejects a date that
 * would break start-before-end; otherwise it updates its text, hides the calendar and rechecks
 * whether confirm may show. Confirm calls finishFlow, which either calls setPurchaseResult or
 * opens PublishPurchaseActivityV5 with the entity as JSON. The lifecycle overrides wrap the super
 * calls in AppMethodBeat and NBS tracing calls.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 要货时间
 */
@NBSInstrumented
@PageID("page_purchase_time")
@PageName("要货时间|要货时间选择")
public class PurchaseTimeZoneActivity extends PurchaseFlowActivity {

    public NBSTraceUnit traceUnit;

    private TextView firstTimeText;
    private TextView lastTimeText;
    private TextView confirmText;
    CalendarView calendarView;
    private View label1;
    private View label2;

    /**
     * dateFormat produces the text shown to the user, and compactDateFormat produces the digits
     * stored as a long. Because yyyyMMdd has fixed widths ordered from year down to day, comparing
     * those longs orders the dates by calendar day. Both formats use the default locale and time
     * zone, since none is passed.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat compactDateFormat;

    /**
     * Chooses which field the next calendar tap fills; it starts true, so a tap before either text
     * is touched sets the start date.
     */
    boolean isStartSelecting;

    public PurchaseTimeZoneActivity() {
        AppMethodBeat.i(15149);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        compactDateFormat = new SimpleDateFormat("yyyyMMdd");
        isStartSelecting = true;
        AppMethodBeat.o(15149);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(15150);
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flow_time_zone);

        // With no entity, the method returns after setting the layout, so the title is left unset
        // and no views or listeners are bound.
        if (publishEntity == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            AppMethodBeat.o(15150);
            return;
        }

        setupTitle();

        bindViews();

        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(15150);
    }

    private void setupTitle() {
        AppMethodBeat.i(15151);
        // Builds the subtitle as "您要" followed by volume, unit, origin and product name, skipping
        // any part that is missing.
        StringBuffer sub_title = new StringBuffer("您要");
        sub_title.append(publishEntity.volume);

        // When getUnit returns null, the unit is left out of the subtitle.
        if (StringUtil.getUnit(publishEntity.unit) != null) {
            sub_title.append(StringUtil.getUnit(publishEntity.unit));

        }
        // An empty or null provenance list, or a first entry of 0, shows the "全国" label instead of
        // a named origin.
        if (ListUtil.isEmpty(publishEntity.provenance) || (publishEntity.provenance != null && publishEntity.provenance.get(0) != null && publishEntity.provenance.get(0) == 0)) {
            sub_title.append("全国");
        } else {
            // Otherwise only the first origin name is used, and nothing is appended when the name
            // list is null, empty or starts with null.
            if (publishEntity.provenance_name != null && publishEntity.provenance_name.size() > 0 && publishEntity.provenance_name.get(0) != null) {
                sub_title.append(publishEntity.provenance_name.get(0));
            }
        }

        if (publishEntity.product_name != null) {
            sub_title.append(publishEntity.product_name);
        }
        ((TextView) findViewById(R.id.tv_sub_title)).setText(sub_title);

        ((TextView) findViewById(R.id.tv_title)).setText("什么时候要货？");
        ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(5);
        AppMethodBeat.o(15151);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(15152);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(15152);
    }

    private void bindViews() {
        AppMethodBeat.i(15153);
        firstTimeText = (TextView) findViewById(R.id.tv_first_time);
        lastTimeText = (TextView) findViewById(R.id.tv_last_time);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        calendarView = (CalendarView) findViewById(R.id.view_calendar);
        // The calendar is open as soon as the screen appears, and with isStartSelecting still true
        // the first pick sets the start date.
        calendarView.show();

        // The listeners are static nested classes that keep a reference to this activity and call
        // its package-private methods.
        firstTimeText.setOnClickListener(new StartDateClickListener(this));
        lastTimeText.setOnClickListener(new EndDateClickListener(this));
        calendarView.setCalendarCallback(new CalendarPickCallback(this));
        confirmText.setOnClickListener(new ConfirmClickListener(this));

        AppMethodBeat.o(15153);
    }

    /**
     * 设置结束时间
     *
     * @param end
     */
    final void onEndDateSelected(Date end) {
        AppMethodBeat.i(15154);
        // The date is turned into a long through its yyyyMMdd text. The end must be strictly later
        // than the start, so a pick on the start's own day is rejected. While no start is set
        // (value 0), every real date passes this check.
        long dateValue = Long.valueOf(compactDateFormat.format(end));
        if (dateValue <= publishEntity.purchase_start_date) {
            ToastUtil.show("不能早于最早进货时间");
        } else {
            lastTimeText.setText(dateFormat.format(end));
            publishEntity.purchase_end_date = dateValue;
            // The calendar hides after a valid pick but isStartSelecting is not changed, so the
            // user must tap a date text to reopen it.
            calendarView.hide();
            updateConfirmVisibility();
        }
        AppMethodBeat.o(15154);
    }

    /**
     * 设置开始时间
     *
     * @param start
     */
    final void onStartDateSelected(Date start) {
        AppMethodBeat.i(15155);
        String dateValue = compactDateFormat.format(start);
        long startTime = Long.valueOf(dateValue);
        // The end date is only checked once it is set (greater than 0). A start on the end's own
        // day is rejected, so an accepted range always covers at least two different days.
        if (publishEntity.purchase_end_date > 0 && startTime >= publishEntity.purchase_end_date) {
            ToastUtil.show("不能晚于最晚进货时间");
        } else {
            firstTimeText.setText(dateFormat.format(start));
            publishEntity.purchase_start_date = Long.valueOf(dateValue);
            calendarView.hide();
            updateConfirmVisibility();
        }
        AppMethodBeat.o(15155);
    }



    @SuppressWarnings("unused")
    private void setCalendarOnly() {
        AppMethodBeat.i(15156);
        firstTimeText.setVisibility(View.GONE);
        label2.setVisibility(View.GONE);
        calendarView.setVisibility(View.VISIBLE);
        lastTimeText.setVisibility(View.GONE);
        AppMethodBeat.o(15156);
    }

    private void setStartAndCalendar() {
        AppMethodBeat.i(15157);
        firstTimeText.setVisibility(View.VISIBLE);
        label2.setVisibility(View.VISIBLE);
        calendarView.setVisibility(View.VISIBLE);
        lastTimeText.setVisibility(View.GONE);
        AppMethodBeat.o(15157);
    }

    /**
     * 完成流程
     */
    final void finishFlow() {
        AppMethodBeat.i(15158);
        // When opened from the edit page, the result goes back through the inherited
        // setPurchaseResult and no new screen is started.
        if (fromEditPage) {
            setPurchaseResult();
        } else {
            Intent intent = newIntent(PublishPurchaseActivityV5.class);
            // The whole entity, including the chosen dates, travels to the next screen as a JSON
            // extra.
            intent.putExtra("purchase_info", JsonHelper.toJson(publishEntity));
            // CLEAR_TOP finishes any activities above an existing instance of the target in the
            // task, so this flow's screens are removed from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        AppMethodBeat.o(15158);
    }

    private void updateConfirmVisibility() {
        AppMethodBeat.i(15159);
        // Confirm appears only when both dates are set and the end is later than the start. For
        // example, while the start is still 0, confirm stays hidden whatever end has been picked.
        if (publishEntity.purchase_start_date > 0
                && publishEntity.purchase_end_date > 0
                && publishEntity.purchase_end_date > publishEntity.purchase_start_date
                ) {
            confirmText.setVisibility(View.VISIBLE);
        } else {
            confirmText.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15159);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(15164);
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Key handling is left to the superclass and its result is returned unchanged.
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(15164);
        return handled;
    }

    @Override
    protected void onRestart() {
        AppMethodBeat.i(15163);
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(15163);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(15165);
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(15165);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(15166);
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(15166);
    }

    @NBSInstrumented
    static class StartDateClickListener implements View.OnClickListener {
        final PurchaseTimeZoneActivity activity;

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15091);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // isFastDoubleClick, keyed by this listener's hash code, drops a repeated tap, and
            // only the tracing exit calls run for it.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15091);
            } else {
                LocalLog.log(v);
                // The flag is set before the calendar opens, so the next picked date is taken as
                // the start.
                activity.isStartSelecting = true;
                activity.calendarView.show();
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15091);
            }
        }

        StartDateClickListener(PurchaseTimeZoneActivity owner) {
            activity = owner;
        }
    }

    @NBSInstrumented
    static class EndDateClickListener implements View.OnClickListener {
        final PurchaseTimeZoneActivity activity;

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(14863);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(14863);
            } else {
                LocalLog.log(v);
                // The flag is cleared so the next picked date goes to onEndDateSelected.
                activity.isStartSelecting = false;
                activity.calendarView.show();
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(14863);
            }
        }

        EndDateClickListener(PurchaseTimeZoneActivity owner) {
            activity = owner;
        }
    }

    static class CalendarPickCallback implements CalendarView.CalendarCallback {
        final PurchaseTimeZoneActivity activity;

        public void OnItemClickSingle(Date date) {
            AppMethodBeat.i(14974);
            // Sends a single tapped date to the start or end handler, based on which date text was
            // tapped last; isStartSelecting is true at first.
            if (activity.isStartSelecting) {
                activity.onStartDateSelected(date);
            } else {
                activity.onEndDateSelected(date);
            }
            AppMethodBeat.o(14974);
        }

        /**
         * Range selection from the calendar is ignored; this screen only uses single-date taps.
         */
        public void OnItemClickZone(Date start, Date end) {
        }

        CalendarPickCallback(PurchaseTimeZoneActivity owner) {
            activity = owner;
        }
    }

    @NBSInstrumented
    static class ConfirmClickListener implements View.OnClickListener {
        final PurchaseTimeZoneActivity activity;

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15016);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15016);
            } else {
                LocalLog.log(v);
                // Reaching here means the double-tap guard passed. Confirm is only visible when a
                // valid range is set, so finishFlow runs with both dates filled in.
                activity.finishFlow();
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(15016);
            }
        }

        ConfirmClickListener(PurchaseTimeZoneActivity owner) {
            activity = owner;
        }
    }

}
