/*
 * Watches touches before SwipeRefreshLayout handles them and reports two pull stages, each at most
 * once per gesture. onPulling fires when the finger first moves down while the child can't scroll
 * up. onCanRefreshing fires once the estimated spinner travel passes the trigger distance. The
 * refresh itself arrives through the superclass's refresh listener, which setOnPullListener wires
 * up, and both flags reset on every ACTION_DOWN.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** Pull-to-refresh layout that also tells when a pull starts and when letting go would refresh. */
public class SwipeRefreshLayoutWithHeaderView extends SwipeRefreshLayout {
    /** SwipeRefreshLayout moves its spinner by half the finger's way and refreshes past 64 dp. */
    private static final float DRAG_RATE = 0.5f;
    private static final int TRIGGER_DP = 64;

    public interface OnPullListener {
        void onPulling(android.view.View view);

        void onCanRefreshing(android.view.View view);

        void onRefreshing(android.view.View view);
    }

    private OnPullListener pullListener;
    private float downY;
    private boolean pulling;
    private boolean canRefresh;

    public SwipeRefreshLayoutWithHeaderView(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(final OnPullListener listener) {
        pullListener = listener;
        // Clearing the pull listener also clears the refresh listener, so no stale listener is
        // called.
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefreshing(SwipeRefreshLayoutWithHeaderView.this);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
            canRefresh = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullListener != null
                && isEnabled() && !isRefreshing() && !canChildScrollUp()) {
            // The estimate halves the finger's travel. At density 2 the trigger is 64 × 2 = 128 px
            // of overscroll, which needs 256 px of downward finger travel.
            float overscroll = (ev.getY() - downY) * DRAG_RATE;
            if (overscroll > 0 && !pulling) {
                pulling = true;
                pullListener.onPulling(this);
            }
            if (overscroll > TRIGGER_DP * getResources().getDisplayMetrics().density && !canRefresh) {
                canRefresh = true;
                pullListener.onCanRefreshing(this);
            }
        }
        // The event always goes on to the superclass, so the spinner and the refresh behave as in
        // the base layout.
        return super.dispatchTouchEvent(ev);
    }
}
