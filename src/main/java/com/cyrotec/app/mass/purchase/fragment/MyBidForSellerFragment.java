/*
 * Shows a seller's bid requests in three tabs: unquoted, quoted and expired. Each tab is a
 * BidListFragment in a ViewPager, with a radio group as the tab header and a hint bar above the
 * pages. The view tree is inflated once in onCreate and handed back on every onCreateView, while
 * the tabs are built on the first onCreateView only. Two listeners keep the tabs in step: checking
 * a radio button moves the pager, and selecting a page checks the matching button. A hint is shown
 * only when its type matches the current page, and it is cleared whenever a scroll settles.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.BidUserBidHintEntity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter;

import java.util.ArrayList;

@PageName("卖家本人报价列表|卖家本人报价列表")
@PageID("sub_mybid_seller")
@NBSInstrumented
public class MyBidForSellerFragment extends YmtPluginFragment {
    public NBSTraceUnit traceUnit;
    private View rootView;
    ViewPager viewPager;
    RadioGroup titleRadioGroup;
    /**
     * List index equals pager position and radio order: 0 unquoted, 1 quoted, 2 expired. An empty
     * list means initViewPager has not run yet.
     */
    ArrayList<BidListFragment> bidListFragments;
    LinearLayout topHintLayout;
    /**
     * Holds an empty string after the bar is hidden, so any non-empty hint that follows counts as
     * new. A null value before the first call acts the same way, since equals(null) is false.
     */
    @Nullable
    private String last_top_hint; //保存上次显示的topHint
    private TextView headerTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every method here brackets its body with AppMethodBeat.i and AppMethodBeat.o using the
        // same id, and the NBS calls mark lifecycle stages for tracing.
        AppMethodBeat.i(15518);
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Inflating here, with no parent, lets the same view tree and its child references outlive
        // recreations of the fragment's view.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_seller_my_bid, null);
        bidListFragments = new ArrayList<>();
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_bid_list);
        headerTextView = (TextView) rootView.findViewById(R.id.app_header_text);
        topHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_bid_list_top_hint);
        titleRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_title);
        //监听单选按钮
        titleRadioGroup.setOnCheckedChangeListener(new TitleCheckedChangeListener(this));
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        AppMethodBeat.o(15518);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(15519);
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment", container);
        // A view that is returned again may still sit in its old container, and a View can have
        // only one parent, so it is detached before reuse.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // onCreateView can run many times per instance, but the tabs and adapter must be created
        // only once.
        if (bidListFragments.isEmpty()) {
            initViewPager();
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment");
        AppMethodBeat.o(15519);
        return view;
    }

    private void initViewPager() {
        AppMethodBeat.i(15520);
        headerTextView.setText("有人要货");
        BidListFragment speedBidListFragment = new BidListFragment();
        speedBidListFragment.setArg(BidListFragment.TYPE_UNQUOTED, false);
        BidListFragment bidedFragment = new BidListFragment();
        bidedFragment.setArg(BidListFragment.TYPE_QUOTED, false);
        BidListFragment overtimeFragment = new BidListFragment();
        overtimeFragment.setArg(BidListFragment.TYPE_EXPIRED, false);
        // The order of these adds fixes which tab sits at each pager position, and every
        // index-based switch in this class relies on it.
        bidListFragments.add(speedBidListFragment);
        bidListFragments.add(bidedFragment);
        bidListFragments.add(overtimeFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        BidListPagerAdapter adapter = new BidListPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new BidListPageChangeListener(this));
        AppMethodBeat.o(15520);
    }

    /**
     * 设置topHint的显示文案和颜色
     */
    public void setTopHint(BidUserBidHintEntity userBidHintEntity,int bidTypeId2Display) {
        AppMethodBeat.i(15521);
        // A null entity or empty text hides the bar and resets last_top_hint, whatever
        // bidTypeId2Display says.
        if (userBidHintEntity == null || TextUtils.isEmpty(userBidHintEntity.hint_text)) {
            last_top_hint = "";
            topHintLayout.setVisibility(View.GONE);
        } else if (!userBidHintEntity.hint_text.equals(last_top_hint) &&
                ((bidTypeId2Display == BidListFragment.TYPE_UNQUOTED && 0 == viewPager.getCurrentItem()) ||
                (bidTypeId2Display == BidListFragment.TYPE_QUOTED && 1 == viewPager.getCurrentItem()) ||
                (bidTypeId2Display == BidListFragment.TYPE_EXPIRED && 2 == viewPager.getCurrentItem()))) {
            {
                // This is reached only when the text differs from the last hint and the type
                // matches the page now shown. For example, TYPE_QUOTED arriving while page 1 is
                // current is shown. A hint of another type, or a repeat of the same text, leaves
                // the bar as it is.
                last_top_hint = userBidHintEntity.hint_text;
                // Drawing is delegated to BidListFragment's static helper, which gets the layout,
                // the text, the highlight colour and the target URL.
                BidListFragment.setTopHint(topHintLayout, getActivity(), userBidHintEntity.hint_text, userBidHintEntity.highlight_color, userBidHintEntity.direct_url);
            }
        }
        AppMethodBeat.o(15521);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(15522);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment");
        super.onResume();
        // On resume only the visible tab reloads, and only if its fragment is attached. This call
        // passes true for both flags, whereas a settled scroll passes true then false.
        if (bidListFragments != null && bidListFragments.get(viewPager.getCurrentItem()).isAdded()) {
            bidListFragments.get(viewPager.getCurrentItem()).getData(true, true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment");
        AppMethodBeat.o(15522);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(15523);
        super.onDestroy();
        // Removes the page listener added in initViewPager, so it stops calling into this
        // fragment.
        viewPager.clearOnPageChangeListeners();
        AppMethodBeat.o(15523);
    }

    public void initName4Stat() {
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(15525);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        AppMethodBeat.o(15525);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(15524);
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment");
        AppMethodBeat.o(15524);
    }

    /**
     * Maps radio ids to pager positions: left to 0, mid to 1 and right to 2. Each mapping also
     * logs a "seller_bid_list" stat event naming the tab. Any other id changes nothing. The
     * listener holds the fragment through an explicit field instead of an inner-class reference.
     */
    static class TitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        final MyBidForSellerFragment fragment;

        TitleCheckedChangeListener(MyBidForSellerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            AppMethodBeat.i(15548);
            switch (checkedId) {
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

    /**
     * Serves the prebuilt instances from the fragment's list instead of creating pages. getCount
     * reads the list each time, so it reports 3 once initViewPager has run.
     */
    static class BidListPagerAdapter extends YmtFragmentPagerAdapter {
        final MyBidForSellerFragment fragment;

        BidListPagerAdapter(MyBidForSellerFragment fragment, FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
        }

        public Fragment getItem(int position) {
            AppMethodBeat.i(15580);
            // Position must lie within the list; the same instance is returned for a position on
            // every call.
            Fragment bidListFragment = this.fragment.bidListFragments.get(position);
            AppMethodBeat.o(15580);
            return bidListFragment;
        }

        public int getCount() {
            AppMethodBeat.i(15581);
            int size = this.fragment.bidListFragments.size();
            AppMethodBeat.o(15581);
            return size;
        }
    }

    @NBSInstrumented
    static class BidListPageChangeListener implements ViewPager.OnPageChangeListener {
        final MyBidForSellerFragment fragment;

        BidListPageChangeListener(MyBidForSellerFragment fragment) {
            this.fragment = fragment;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            AppMethodBeat.i(15585);
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Positions outside 0 to 2 leave the radio group unchanged.
            switch (position) {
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

        public void onPageScrollStateChanged(int state) {
            AppMethodBeat.i(15586);
            switch (state) {
                // Only when scrolling settles is the hint bar hidden and the page now current
                // reloaded. Intermediate pages passed during a swipe are not reloaded.
                case ViewPager.SCROLL_STATE_IDLE:
                    // Passing null takes the hide branch, which also clears last_top_hint. The new
                    // tab's hint then shows even if its text matches the one shown before the
                    // swipe.
                    this.fragment.setTopHint(null, 0);
                    // The page is read from the pager after it settles, so this is the tab
                    // actually landed on, not one passed during the swipe.
                    this.fragment.bidListFragments.get(this.fragment.viewPager.getCurrentItem()).getData(true, false);
                    break;
            }
            AppMethodBeat.o(15586);
        }
    }
}
