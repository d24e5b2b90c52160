package com.cyrotec.app.mass.purchase.fragment;

import android.widget.RadioGroup;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.stat.StatServiceUtil;

class MyBidForSellerFragment$1 implements RadioGroup.OnCheckedChangeListener {
    final MyBidForSellerFragment fragment;

    MyBidForSellerFragment$1(MyBidForSellerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        AppMethodBeat.i(15548);
        // Each radio id maps to a page index (left 0, mid 1, right 2), the same mapping
        // onPageSelected uses in reverse. A stat event is logged before each switch. Ids outside
        // the three are ignored.
        switch (i) {
            case R.id.rb_left:
                StatServiceUtil.trackEvent("seller_bid_list", "type", "to_bid", "", "");
                this.fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.rb_mid:
                StatServiceUtil.trackEvent("seller_bid_list", "type", "bided", "", "");
                this.fragment.viewPager.setCurrentItem(1);
                break;
            case R.id.rb_right:
                StatServiceUtil.trackEvent("seller_bid_list", "type", "time_over", "", "");
                this.fragment.viewPager.setCurrentItem(2);
                break;
        }
        AppMethodBeat.o(15548);
    }
}
