/*
 * Base activity for the purchase-publishing steps, which share one PublishPurchaseEntity passed
 * between screens as JSON in the intent. onCreate restores the entity and registers a local
 * receiver that closes the screen when "action_publish_purchase" is broadcast. setPurchaseResult
 * serializes the possibly edited entity back and finishes with RESULT_OK.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@PageID("ignore")
public class PurchaseFlowActivity extends PurchaseActivity {
	/**
	 * Replaced in onCreate by the parsed intent value, or set to null if parsing fails, so
	 * subclasses must handle null.
	 */
	protected PublishPurchaseEntity publishEntity=new PublishPurchaseEntity();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json_str=getIntent().getStringExtra("publishPurchaseEntity_str");
		// True only when the extra is exactly "1"; a missing extra gives false.
		fromEditPage="1".equals(getIntent().getStringExtra("isFromEditPage"));
		try {
			publishEntity=JsonHelper.fromJson(json_str,PublishPurchaseEntity.class);
		} catch (Exception e) {
			LocalLog.log(e);
			publishEntity=null;
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,new IntentFilter("action_publish_purchase"));
	}

	/**
	 * Field initializers run at construction, before onCreate, so the value assigned in onCreate
	 * is the one that stays.
	 */
	protected boolean fromEditPage=false;
	protected void setPurchaseResult() {
		Intent intent=new Intent();
		intent.putExtra("publishPurchaseEntity_str",JsonHelper.toJson(publishEntity));
		setResult(RESULT_OK,intent);
		finish();
	}

	BroadcastReceiver resultReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		    finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(resultReceiver!=null){
			// Pairs with the registration in onCreate so the receiver does not outlive the
			// activity.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
		}
	}
}
