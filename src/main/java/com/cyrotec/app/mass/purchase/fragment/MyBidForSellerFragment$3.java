package com.cyrotec.app.mass.purchase.fragment;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;

@NBSInstrumented
class MyBidForSellerFragment$3 implements ViewPager.OnPageChangeListener {
    final MyBidForSellerFragment fragment;

    MyBidForSellerFragment$3(MyBidForSellerFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrolled(int i, float v, int i1) {
    }

    public void onPageSelected(int i) {
        AppMethodBeat.i(15585);
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        // Keeps the radio group in step with swipes. RadioGroup.check on an id that is already
        // checked does not notify again, so this does not loop back through the radio listener.
        switch (i) {
            case 0:
                this.fragment.titleRadioGroup.check(R.id.rb_left);
                break;
            case 1:
                this.fragment.titleRadioGroup.check(R.id.rb_mid);
                break;
            case 2:
                this.fragment.titleRadioGroup.check(R.id.rb_right);
                break;
        }
        NBSActionInstrumentation.onPageSelectedExit();
        AppMethodBeat.o(15585);
    }

    public void onPageScrollStateChanged(int i) {
        AppMethodBeat.i(15586);
        switch (i) {
            // Only when scrolling settles is the hint bar hidden and the page now current
            // reloaded. Intermediate pages passed during a swipe are not reloaded.
            case ViewPager.SCROLL_STATE_IDLE:
                this.fragment.setTopHint(null, 0);
                ((BidListFragment) this.fragment.bidListFragments.get(this.fragment.viewPager.getCurrentItem())).getData(true, false);
                break;
        }
        AppMethodBeat.o(15586);
    }
}
