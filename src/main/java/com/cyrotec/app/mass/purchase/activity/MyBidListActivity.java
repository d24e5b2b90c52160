/*
 * Hosts a new MyBidForSellerFragment in ll_container and starts a phone-number check through
 * PhoneNumberManager as it is created. The activity closes itself only when request 1215 comes
 * back canceled.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.fragment.MyBidForSellerFragment;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

@PageName(value = "供应商产看我的报价列表页|我的报价列表页（有人要货")
@PageID(value = "page_my_bid")
public class MyBidListActivity extends BidActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, with an empty first argument and this activity.
        PhoneNumberManager.getInstance().checkPhoneNumber("", this);
        setContentView(R.layout.activity_my_bid_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fresh fragment replaces the container's content on each onCreate.
        transaction.replace(R.id.ll_container, new MyBidForSellerFragment());
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a canceled result for request 1215 finishes the activity; every other result leaves
        // it open.
        if (requestCode == 1215 && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    public static Intent getIntent2Me(Context mContext){
        // The intent carries no extras.
        return PluginActivity.newIntent(MyBidListActivity.class);
    }
}
