package com.cyrotec.app.mass.purchase.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter;

class MyBidForSellerFragment$2 extends YmtFragmentPagerAdapter {
    final MyBidForSellerFragment fragment;

    MyBidForSellerFragment$2(MyBidForSellerFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    public Fragment getItem(int position) {
        AppMethodBeat.i(15580);
        // The list order is the page order; an index of count or more would throw from the list.
        Fragment bidListFragment = (Fragment) this.fragment.bidListFragments.get(position);
        AppMethodBeat.o(15580);
        return bidListFragment;
    }

    public int getCount() {
        AppMethodBeat.i(15581);
        // The page count follows the list size, so it covers every fragment added to the list.
        int size = this.fragment.bidListFragments.size();
        AppMethodBeat.o(15581);
        return size;
    }
}
