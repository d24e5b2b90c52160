/*
 * Runs the form for publishing a purchase request, keeping all form state in one
 * PublishPurchaseEntity held in purchaseEntity. onCreate fills that entity from a JSON intent
 * extra, or from a server detail request when a purchase_id is given, and initView then binds the
 * views and renders the entity through fillForm. Tapping a field opens an editing screen that
 * receives the entity as JSON under one request code; onActivityResult parses the returned JSON,
 * swaps it in and re-renders. submit validates the entity, stores typed prices ×100 and sends a
 * create request guarded by the submitting flag. On success it broadcasts, saves the entity to a
 * history of at most three entries in preferences, and opens the success screen.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.PurchaseApp;
import com.cyrotec.app.mass.purchase.PurchasePrefrences;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.api.PurchaseCreateApi;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.mass.purchase.apiEntity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 发布采购
 */
@PageID("page_publish_purchase")
@PageName("发布采购|发布采购页面")
@NBSInstrumented
public class PublishPurchaseActivityV5 extends PurchaseActivity implements View.OnClickListener {

	/**
	 * Action of the local broadcast sent both after a successful publish and when the user
	 * confirms leaving through the back dialog.
	 */
	public static final String ACTION_PUBLISH_PURCHASE = "action_publish_purchase";

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;

	public static final String RESULT_EXTRA_LOCATION_ID = "result_extra_location_id";
	public static final String RESULT_EXTRA_LOCATION = "result_extra_location";
	public static final String RESULT_EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname";

	/**
	 * One request code is shared by all four editing screens; onActivityResult treats their
	 * results alike, since each returns the whole entity as JSON.
	 */
	private static final int REQUEST_CODE_EDIT = 101;//编辑

	private static final int MAX_ITEMS = 6;
	/**
	 * Cap on stored history. readHistory truncates longer lists to this size, and saveToHistory
	 * trims back to it after inserting.
	 */
	private static final int MAX_HISTORY_SIZE = 3;

	/**
	 * Set from the list size in showHistory and forced true whenever updateEntity swaps in an
	 * entity.
	 */
	private boolean hasHistory;

	private ScrollView scrollView;
	ViewGroup historyLayout;
	private FlowRadioGroup historyGroup;                    //历史记录
	/**
	 * Read from the px_120 dimension in initHistory.
	 */
	private int itemWidth;

	private TextView breedText;
	private ViewGroup locationLayout;                           //收货地点布局
	LinearLayout locationContainer;                     //收货地点容器(可能包含多个收货地点)
	/**
	 * Hidden while three or more locations are listed, and shown again when fewer remain.
	 */
	ImageView addLocationButton;                       //添加收货地点
	/**
	 * Shows frequency, volume and unit as rendered by fillForm, and opens the amount editor when
	 * tapped.
	 */
	private TextView qtyText;                           //数量计划

	private TextView priceUnitText;
	private TextView purchaseTimeText;//采购时效

	/**
	 * Both price fields hold yuan as typed; submit reads them only at publish time.
	 */
	private EditText priceMinEdit;
	private EditText priceMaxEdit;

	private Button confirmButton;

	private TextView extraText;                                 //要求
	/**
	 * Blocks a second create request while one is in flight. Both the completed and the failed
	 * callback clear it.
	 */
	boolean submitting = false;

	private Handler handler = new Handler();

	/**
	 * In-memory copy of the saved history, newest first, holding at most MAX_HISTORY_SIZE entries
	 * once read.
	 */
	private List<PublishPurchaseEntity> historyEntities;

	/**
	 * 商品规格属性加载中
	 */
	boolean propertyLoading;

	/**
	 * 当前商品信息
	 */
	PublishPurchaseEntity purchaseEntity;

	/**
	 * Dispatches taps by view id. Each editor entry sends purchaseEntity as JSON with
	 * isFromEditPage set to "1" and starts the screen for REQUEST_CODE_EDIT. Publish calls submit
	 * only when checkProduct and checkSpec both pass, and each of those shows its own toast on
	 * failure.
	 */
	@Override
	public void onClick(View v) {
		// Drops taps that XClickUtil judges to be quick repeats for this activity, so one tap
		// cannot open the same screen twice.
		if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
			return;
		}
		LocalLog.log(v);
		int id = v.getId();
		if (id == R.id.bt_confirm_publish) {
			StatServiceUtil.trackEvent("publish_purchase", "click", "publish_purchase", "", "");
			// Short-circuit order: the spec is checked only after a product is chosen, so at most
			// one toast is shown.
			if (checkProduct() && checkSpec()) {
				submit();
			}
		} else if (id == R.id.tv_publis_puchase_unknow) {
			StatServiceUtil.trackEvent("publish_purchase", "click", "unknow_tip", "", "");
			PluginWorkHelper.jumpWebPage(getString(R.string.publish_usage_tips_url));
		} else if (id == R.id.iv_add_location) {
			StatServiceUtil.trackEvent("publish_purchase", "click", "add_location", "", "");
			// The entity travels as JSON rather than as a reference; the editor's edited copy
			// comes back in onActivityResult and replaces purchaseEntity.
			Intent myIntent = newIntent(PurchaseLocalityActivity.class);//收货地点
			myIntent.putExtra("isFromEditPage", "1"); //由这个参数判断是否是由编辑界面跳转而来
			myIntent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
			startActivityForResult(myIntent, REQUEST_CODE_EDIT);

		} else if (id == R.id.tv_product_qty) {
			StatServiceUtil.trackEvent("publish_purchase", "click", "choose_amount", "", "");
			Intent myIntent = newIntent(PurchaseAmountActivity.class);//采购数量
			myIntent.putExtra("isFromEditPage", "1"); //由这个参数判断是否是由编辑界面跳转而来
			myIntent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
			startActivityForResult(myIntent, REQUEST_CODE_EDIT);
		} else if (id == R.id.et_product_extra) {
			StatServiceUtil.trackEvent("publish_purchase", "click", "edit_additional", "", "");
			Intent myIntent = newIntent(ProductPropertyV2Activity.class);//产地与规格
			myIntent.putExtra("isFromEditPage", "1");//由这个参数判断是否是由编辑界面跳转而来
			myIntent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
			startActivityForResult(myIntent, REQUEST_CODE_EDIT);
		} else if (id == R.id.tv_purchase_time) {
			StatServiceUtil.trackEvent("publish_purchase", "click", "choose_time", "", "");
			Intent myIntent = newIntent(PurchaseTimeZoneActivity.class);
			myIntent.putExtra("isFromEditPage", "1");
			myIntent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
			startActivityForResult(myIntent, REQUEST_CODE_EDIT);
		}

    }


    /**
     * Chooses between a fresh form and one filled from an existing purchase, after the phone check
     * allows the page to proceed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_purchase);
		TextView headerText = (TextView) findViewById(R.id.app_header_text);
		headerText.setText("发布要货");

		boolean needVerify = PhoneNumberManager.getInstance().needVerify("", this);

		String purchaseId = getIntent().getStringExtra("purchase_id");

		// The entity is parsed before the phone check returns, so it is still set when initView
		// runs after verification succeeds (request code 1215).
		String purchase_info = getIntent().getStringExtra("purchase_info");
		if (!TextUtils.isEmpty(purchase_info)){
			purchaseEntity = JsonHelper.fromJson(purchase_info, PublishPurchaseEntity.class);
		}

		// When needVerify returns true, setup stops here, and initView later runs only from the
		// 1215 branch of onActivityResult when the result reports a verified number.
		if (needVerify) {
			return;
		}

		// Without a purchase_id the form opens with local history and either the passed-in entity
		// or a blank one. With an id the form is filled from the server detail.
		if (TextUtils.isEmpty(purchaseId)) {
			initHistory();
			initView();
		} else {
			showProgressDialog();
			// Long.parseLong throws NumberFormatException if the extra is not a plain integer
			// string.
			PurchaseBidApi.BidPurchaseDetailRequest request = new PurchaseBidApi.BidPurchaseDetailRequest(Long.parseLong(purchaseId));
			api.fetch(request, new APICallback<PurchaseBidApi.BidPurchaseDetailResponse>() {
				@Override
				public void completedResponse(IAPIRequest req, PurchaseBidApi.BidPurchaseDetailResponse response) {
					dismissProgressDialog();
					// initView runs before updateEntity so the views exist before they are filled.
					// On an error status the form keeps what initView rendered.
					initHistory();
					initView();
					if (!response.isStatusError()) {
						PublishPurchaseEntity entity = toPublishEntity(response);
						updateEntity(entity);
						// A form loaded from an existing purchase hides the history suggestions.
						historyLayout.setVisibility(View.GONE);
						propertyLoading = false;
					}
				}

				@Override
				public void failedResponse(int errorCode, String responseString, Header[] headers) {
					super.failedResponse(errorCode, responseString, headers);
					dismissProgressDialog();
					ToastUtil.show("服务暂不可用，请稍后再试");
				}
			});
		}

	}
	@Override
	protected void onResume() {
		// Instrumentation begin and end calls wrap super.onResume and the reset of both resume
		// flags.
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		this.resumeFlag1 = false;
		this.resumeFlag2 = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

	@NonNull
	private PublishPurchaseEntity toPublishEntity(PurchaseBidApi.BidPurchaseDetailResponse response) {
		PublishPurchaseEntity entity = new PublishPurchaseEntity();
		if(response == null) return entity;//防空
		if(response.result == null) return entity;
		PurchaseInfoEntity purchase_info = response.result.purchase_info;
		if (purchase_info == null) return entity;
		try {
			if(purchase_info.added_req != null) {
				// The server sends prices as decimal strings and the entity stores them ×100,
				// rounded to the cent. For example "12.99" becomes 1299. An unparsable string
				// leaves the field at its default.
				entity.buy_price_max = Math.round(Double.parseDouble(purchase_info.added_req.expected_price_max) * 100);
			}
		} catch (NumberFormatException e) {
			LocalLog.log(e);
			e.printStackTrace();
		}
		try {
			if(purchase_info.added_req != null) {
				// Same ×100 conversion for the lower bound; for example "8.5" becomes 850.
				entity.buy_price_min = Math.round(Double.parseDouble(purchase_info.added_req.expected_price_min) * 100);
			}
		} catch (NumberFormatException e) {
			LocalLog.log(e);
			e.printStackTrace();
		}

		// Product fields are copied only for a positive id. Otherwise product_id keeps its
		// default, and checkProduct rejects publishing until a product is picked.
		if(response.result.purchase_info != null && purchase_info.product_id > 0){
			entity.product_name = response.result.purchase_info.product_name;
			entity.product_id = response.result.purchase_info.product_id;
		}

		// The properties list is assigned by reference, not copied.
		entity.spec = purchase_info.properties;
		try {
			// The amount is parsed as a float and truncated toward zero, so "12.7" becomes 12. A
			// null string makes Float.parseFloat throw, which is caught here, and volume keeps its
			// default.
			entity.volume = (long) Float.parseFloat(purchase_info.amount);
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
		}

		// With no provenance list, a one-entry list is built from location_id and location_name so
		// that showLocations has a row to draw. A null or zero id is shown as 全国.
		if (purchase_info.provenance != null && purchase_info.provenance.size() > 0) {
			entity.provenance = purchase_info.provenance;
			entity.provenance_name = purchase_info.provenance_names;
		} else {
			entity.provenance = new ArrayList<>();
			entity.provenance.add(purchase_info.location_id);
			entity.provenance_name = new ArrayList<>();
			entity.provenance_name.add(purchase_info.location_name);
		}
		// A purchase_product, when sent, replaces the name set from product_name above.
		if (!TextUtils.isEmpty(purchase_info.purchase_product)) {
			entity.product_name = purchase_info.purchase_product;
		}

		// Unit, description and frequency are copied as sent, including nulls.
		entity.unit = purchase_info.amount_unit;
		entity.additional = purchase_info.purchase_desc;
		entity.freq = purchase_info.freq;
		return entity;
	}

	/**
	 * Must run before initView, because showHistory reads historyEntities.
	 */
	final void initHistory() {
		itemWidth = getResources().getDimensionPixelSize(R.dimen.px_120);
		historyEntities = readHistory();
	}

	@Override
	public void onBackPressed() {
		// Only a null entity or a negative product_id skips the confirmation and leaves directly.
		if (purchaseEntity != null && purchaseEntity.product_id >= 0) {
			PopupViewManager.getInstance().showConfirmDialog(this,
				getString(R.string.hint_publish_purchase_click_back), getString(R.string.hint_publish_purchase_try_by_phone),
				true, "放弃", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing 放弃 sends the same broadcast as a successful publish before the
						// page finishes.
						LocalBroadcastManager.getInstance(PublishPurchaseActivityV5.this).sendBroadcast(new YMTIntent(ACTION_PUBLISH_PURCHASE));
						dialog.dismiss();
						finish();
					}
				}, "继续填写", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			StatServiceUtil.trackEvent("publish_purchase", "click", "publish_purchase_quit", "", "");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Binds views and listeners, creates a default entity if none was passed in, then renders it.
	 * It can run from onCreate, from the detail callback, or after phone verification.
	 */
	final void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollview_publish_purchase);
		historyLayout = (ViewGroup) findViewById(R.id.rl_publish_history);

		purchaseTimeText= (TextView) findViewById(R.id.tv_purchase_time);//采购时间
		purchaseTimeText.setOnClickListener(this);
		priceMinEdit = (EditText) findViewById(R.id.et_publish_purchase_expected_price_min);
		priceMaxEdit = (EditText) findViewById(R.id.et_publish_purchase_expected_price_max);
		addLocationButton = (ImageView) findViewById(R.id.iv_add_location);
		addLocationButton.setOnClickListener(this);
		historyGroup = (FlowRadioGroup) findViewById(R.id.flow_publish_history);

		breedText = (TextView) findViewById(R.id.tv_product_breed);//品种
		breedText.setOnClickListener(this);

		locationContainer = (LinearLayout) findViewById(R.id.ll_location);

		qtyText = (TextView) findViewById(R.id.tv_product_qty);

		qtyText.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.bt_confirm_publish);//发布
		confirmButton.setOnClickListener(this);
		extraText = (TextView) findViewById(R.id.et_product_extra);
		extraText.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollview_publish_purchase);
		priceUnitText = (TextView) findViewById(R.id.tv_publish_purchase_price_unit);

		// A fresh entity gets only the default unit; every other field keeps the entity's own
		// defaults.
		if (purchaseEntity == null){
			purchaseEntity = new PublishPurchaseEntity();
			purchaseEntity.unit = StringUtil.getDeflutUnit();//默认单位
		}

		// The entity must exist before this point, because loadProperties reads
		// purchaseEntity.product_id.
		showHistory(historyLayout);
		fillForm(purchaseEntity);
		loadProperties();

		qtyText.setOnClickListener(this);
		findViewById(R.id.tv_publis_puchase_unknow).setOnClickListener(this);

		// The location row container is bound here.
		locationLayout = (ViewGroup) findViewById(R.id.rl_product_location);

	}


	/**
	 * 显示历史记录
	 */
	private void showHistory(ViewGroup historyLayout) {
		if (historyEntities == null || historyEntities.size() == 0) {
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.GONE);
			historyGroup.removeAllViews();
			int len = historyEntities.size();
			for (int i = 0; i < len; i++) {
				final PublishPurchaseEntity entity = historyEntities.get(i);
				// The button is inflated before the null check; a null history entry gets no
				// button.
				final RadioButton button = (RadioButton) View.inflate(PublishPurchaseActivityV5.this, R.layout.view_news_label_radiobutton, null);
				if (entity != null) {
					button.setText(entity.product_name == null ? "" : entity.product_name);
					historyGroup.addView(button);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
								return;
							}
							LocalLog.log(v);
							// Tapping a history chip checks it, hides the history block, and makes
							// that saved entity the form state through updateEntity.
							button.setChecked(true);
							historyLayout.setVisibility(View.GONE);
							updateEntity(entity);
						}
					});
				}
			}
		}
		// True exactly when at least one history entry was read, null entries included.
		this.hasHistory = historyEntities != null && historyEntities.size() > 0;
	}

	/**
	 * Replaces the form state by reference, so the passed object itself, such as a history list
	 * item, becomes the entity that later edits change. It then reloads properties for the new
	 * product, clears saved pictures and re-renders.
	 */
	private void updateEntity(PublishPurchaseEntity entity) {
		this.purchaseEntity = entity;
		loadProperties();
		clearSavedPics();
		hasHistory = true;
		fillForm(purchaseEntity);

	}


	@Override
	protected void onDestroy() {
		// Clears saved picture paths and calls setInstanceNull on the shared PublishProductEntity
		// that loadProperties uses.
		super.onDestroy();
		clearSavedPics();
		PublishProductEntity.getInstance().setInstanceNull();
	}

	/**
	 * Every caller passes purchaseEntity, so reading spec from the field below matches the
	 * argument. A null entity leaves the views untouched.
	 */
	private void fillForm(PublishPurchaseEntity entity) {//填写表单
		if (entity == null) {
			return;
		}
		String productName = entity.product_name;
		if (!TextUtils.isEmpty(productName)) {
			breedText.setText(productName);
		} else {
			breedText.setText("");
			breedText.setHint(PurchaseApp.getInstance().getString(R.string.publish_purchase_breed_hint));
		}
		StringBuilder specBuilder = new StringBuilder("");

		String spec = "";
		if (purchaseEntity.spec != null) {
			spec = PublishProductEntity.propertyToStr(purchaseEntity.spec);
		}

		if (!TextUtils.isEmpty(spec)) {
			specBuilder.append(spec);
		}
		// The quantity is written only for a positive volume. For example, freq 2 with volume 500
		// and unit text U gives "每周 500U". A freq outside 1 to 3 leaves a leading space, as in "
		// 500U".
		if (entity.volume > 0) {
			String freqStr = "";
			if (entity.freq == 1) {
				freqStr = "每天";
			} else 	if (entity.freq == 2) {
				freqStr = "每周";
			} else 	if (entity.freq == 3) {
				freqStr = "每月";
			}
			// StringUtil.getUnit is called twice, and a null result becomes an empty string.
			String unitStr = StringUtil.getUnit(entity.unit) == null ? "" : StringUtil.getUnit(entity.unit);
			qtyText.setText( freqStr+ " " + entity.volume + unitStr);
		}
		priceUnitText.setText(StringUtil.getPriceUnit(entity.unit) == null ? "" : StringUtil.getPriceUnit(entity.unit));


		// Joins the property string and the free-text requirement with a comma; spec "A" with
		// additional "B" gives "A,B".
		if (!TextUtils.isEmpty(entity.additional)) {
			if (!TextUtils.isEmpty(specBuilder)) {
				specBuilder.append(",");
			}
			specBuilder.append(entity.additional);
		}

		if (!TextUtils.isEmpty(specBuilder)) {
			extraText.setText(specBuilder);
		} else {
			extraText.setText("");
			// The spec hint is shown only once a breed name is on screen.
			if (!TextUtils.isEmpty(breedText.getText().toString())){
				extraText.setHint(PurchaseApp.getInstance().getString(R.string.publish_purchase_spec_hint));
			}
		}

		//time

		if (entity.purchase_start_date>0 && entity.purchase_end_date>0 ){
			SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			try {
				Date start = dateFormat.parse("" + entity.purchase_start_date);
				Date end = dateFormat.parse("" + entity.purchase_end_date);
				purchaseTimeText.setText(timeFormat.format(start)+"~"+timeFormat.format(end));
			} catch (ParseException e) {
				LocalLog.log(e);
				e.printStackTrace();
			}
		}

		//location
		if (entity.provenance_name != null) {
			// The entity's own lists are passed, so deleting a row in showLocations edits
			// purchaseEntity.provenance, which submit checks.
			showLocations(entity.provenance,entity.provenance_name);
		}
	}

	/**
	 * Collects getValue of each item in list order; a null list throws when iterated.
	 */
	private List<String> extractValues(List<KeyValueEntity> property) {
		List<String> values = new ArrayList<>();
		for (KeyValueEntity entity : property) {
			values.add(entity.getValue());
		}
		return values;
	}


	/**
	 * 检查品种
	 */
	private boolean checkProduct() {
		// Only a positive product_id counts as a chosen breed.
		if (purchaseEntity.product_id <= 0) {
			ToastUtil.show(PurchaseApp.getInstance().getString(R.string.publish_purchase_breed_empty));
			return  false;
		}
		return  true;
	}
	/**
	 * 检查规格
	 */
	private boolean checkSpec() {

		// Passes when either the property list is non-empty or the free-text requirement is
		// filled.
		if ( (purchaseEntity.spec == null || (purchaseEntity.spec != null && purchaseEntity.spec.size() == 0)) && TextUtils.isEmpty(purchaseEntity.additional)) {
			ToastUtil.show("规格要求不能为空!");
			return false;
		}
		return  true;
	}
	/**
	 * 属性读取中
	 */
	private boolean checkLoading() {
		if (propertyLoading) {
			ToastUtil.showHint(PurchaseApp.getInstance().getString(R.string.property_loading));
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 调用服务器端Api接口，提交信息
	 */
	private void submit() {

		// 数量检查
		if (purchaseEntity.volume <= 0) {
			// A zero or negative volume, as on an untouched form, stops here. The next check caps
			// volume at 99999999.
			ToastUtil.show(PurchaseApp.getInstance().getString(R.string.publish_purchase_amount_empty));
			return;
		} else {
			// 规定数量不能超过99999999
			if (purchaseEntity.volume > 99999999) {
				ToastUtil.show("采购量填写过大，请修改后提交");
				return;
			}
		}

		// Prices are read from the fields at submit time, not as they are typed.
		String priceMax = priceMaxEdit.getText().toString();
		String priceMin = priceMinEdit.getText().toString();
		// Prices typed as yuan are stored ×100, rounded to the cent. Empty or unparsable input keeps
		// the value already in the entity, such as one loaded from the detail request or from history.
		try {
			purchaseEntity.buy_price_max = Math.round(Double.parseDouble(priceMax) * 100);
		} catch (NumberFormatException e) {
			LocalLog.log(e);
		}

		try {
			purchaseEntity.buy_price_min = Math.round(Double.parseDouble(priceMin) * 100);
		} catch (NumberFormatException e) {
			LocalLog.log(e);
		}

		// Compared in cents, so min "10" against max "9.99" gives 1000 > 999 and is rejected.
		// Equal bounds pass.
		if (purchaseEntity.buy_price_min > purchaseEntity.buy_price_max) {
			ToastUtil.show("心理价位填写有误，价格下限不应高于价格上限");
			return;
		}

		// 产地检查
		if (purchaseEntity.provenance == null || (purchaseEntity.provenance != null && purchaseEntity.provenance.size() == 0)) {
			ToastUtil.show("请选择指定产地");
			return;
		}

		// 采购要求检查
		if (TextUtils.isEmpty(purchaseEntity.additional)) {
			// Stricter than checkSpec: the free-text requirement is needed here even when
			// properties are filled.
			ToastUtil.show("请填写品质要求");
			return;
		}
		// Frequency must be positive; fillForm gives text names to the values 1 to 3.
		if (purchaseEntity.freq <= 0) {
			ToastUtil.show("请重新填写要货数量");
			return;
		}
		if(purchaseEntity.purchase_start_date<=0){
			ToastUtil.show("请选择要货开始时间");
			return;
		}
		if(purchaseEntity.purchase_end_date<=0){
			ToastUtil.show("请选择要货结束时间");
			return;
		}

		// The dialog is shown before the flag check. If a request is already running, no new one
		// starts, and the running request's callback dismisses the dialog.
		showProgressDialog();
		if (!submitting) {
			submitting = true;
			// The request is built from the live entity, including the cent prices just set above.
			PurchaseCreateApi.PublishPurchaseV5Request request = new PurchaseCreateApi.PublishPurchaseV5Request(purchaseEntity);
			api.fetch(request, new APICallback<PurchaseCreateApi.PublishPurchaseV5Response>() {
				@Override
				public void completedResponse(IAPIRequest request, PurchaseCreateApi.PublishPurchaseV5Response response) {
					handlePublishResponse(request, response);
				}

				@Override
				public void failedResponse(int errorCode, String responseString, Header[] headers) {
					super.failedResponse(errorCode, responseString, headers);
					dismissProgressDialog();
					submitting = false;
					ToastUtil.show("服务暂不可用，请稍后再试");
				}

				// Clears the flag and the dialog on any completed response. On an error status
				// nothing else happens, so the user can publish again.
				public void handlePublishResponse(IAPIRequest request, PurchaseCreateApi.PublishPurchaseV5Response response) {
					submitting = false;
					dismissProgressDialog();
					if (!response.isStatusError()) {
						response.getPurchase_id();
						LocalBroadcastManager.getInstance(PublishPurchaseActivityV5.this).sendBroadcast(new YMTIntent(ACTION_PUBLISH_PURCHASE));
						// History is saved with the same entity object before the success screen
						// opens.
						saveToHistory(purchaseEntity);
						startActivity(PublishPurchaseSuccActivityV5.getIntent2Me(
								PublishPurchaseActivityV5.this, purchaseEntity.product_id+"", purchaseEntity.product_name==null?"":purchaseEntity.product_name, response.getPurchase_id() == null ? "" : response.getPurchase_id(),
								response.getPurchase_spec() == null ? "" : response.getPurchase_spec(),
								response.getPurchase_share_img() == null ? "" : response.getPurchase_share_img()));
						// Saved pictures are cleared after finish is called; onDestroy clears them
						// again.
						finish();
						clearSavedPics();
					}
				}
			});
		}
	}



	/**
	 * Rebuilds one row per id, each with a delete icon tagged with its id. The add button is
	 * hidden at three or more rows, and every row except the last gets bottom padding.
	 */
	private void showLocations(@Nullable ArrayList<Integer>  ids, ArrayList<String> locationNames) {
		locationContainer.removeAllViews();
		if (ids != null && ids. size() > 0) {
			if(ids.size() >= 3){
				addLocationButton.setVisibility(View.GONE);
			}else{
				addLocationButton.setVisibility(View.VISIBLE);

			}
			for (int i = 0; i < ids.size(); i++) {
				final View view = LayoutInflater.from(this).inflate(R.layout.view_item_purchase_location, null);//格式化view
				// With three ids, rows 0 and 1 get the px_28 bottom padding and row 2 gets none.
				if (ids.size() > 1 && i< ids.size() -1){
					view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_28));
				}
				TextView tv = (TextView) view.findViewById(R.id.tv_location_name);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_del);
				iv.setTag(ids.get(i));
				try {
					// A null or zero id shows 全国. A missing name at that index throws, and the
					// catch also shows 全国.
					if (ids.get(i) == null|| ids.get(i) == 0) {
						tv.setText("全国");
					}else{
						tv.setText(locationNames.get(i));
					}
				}catch (Exception e){
					LocalLog.log(e);
					tv.setText("全国");
				}

				locationContainer.addView(view);
				iv.setOnClickListener(new View.OnClickListener() {//地址删除
					@Override
					public void onClick(View v) {
						if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
							return;
						}
						LocalLog.log(v);
						// equals below compares ids by value; a null tag (全国) matches only the
						// null ids, which are removed anyway.
						Integer id = (Integer) v.getTag();
						// Removes the row, then removes matching ids in place from the shared
						// list. Names are removed at the same index to keep both lists aligned,
						// unless the name list is empty.
						locationContainer.removeView(view);
						for (int i = 0; i < ids.size(); i++) {
							if (ids.get(i) == null){
								ids.remove(i);
								if (locationNames != null && !locationNames.isEmpty()) {
									locationNames.remove(i);
								}
							}else if(ids.get(i).equals(id)) {
								ids.remove(i);
								if(locationNames != null && !locationNames.isEmpty()) {
									locationNames.remove(i);
								}
							}
						}
						// Visibility is re-evaluated after removal, so deleting from three rows
						// brings the add button back.
						if (ids.size() >= 3) {
							addLocationButton.setVisibility(View.GONE);
						} else {
							addLocationButton.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}

	}

	//页面跳转返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The loading flag is cleared for every returning result, whatever its request code.
		super.onActivityResult(requestCode, resultCode, data);
		propertyLoading = false;
		switch (requestCode) {
			case REQUEST_CODE_EDIT:
				if (resultCode == RESULT_OK) {
					// If the JSON parses to null, the current entity and form stay unchanged.
					String entityJson = data.getStringExtra("publishPurchaseEntity_str");

					PublishPurchaseEntity editedEntity;
					editedEntity = JsonHelper.fromJson(entityJson, PublishPurchaseEntity.class);
					if (editedEntity != null) {
						purchaseEntity = editedEntity;
						fillForm(purchaseEntity);
					}
				}
				break;
			// Only RESULT_OK with key_has_verified set to true builds the form; any other outcome
			// closes the page.
			case 1215: // 手机号验证返回
				if (resultCode == RESULT_OK) {
					if (!data.getBooleanExtra("key_has_verified", false)) {
						finish();
					} else {
						initView();
					}
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Sets the product id and name, restores hints and reloads properties. When a previous
	 * non-zero product differs from the new one, volume, requirements, properties and pictures are
	 * reset. For example, 5 then 7 resets them, while a first pick from 0 to 7 keeps them.
	 */
	private void onProductPicked(Product product) {
		if (product == null) {
			return;
		}

		long lastProductId = purchaseEntity.product_id;
		purchaseEntity.product_id = product.getId();
		//关键信息
		purchaseEntity.product_name = product.getName();
		String productName = purchaseEntity.product_name;
		if (!TextUtils.isEmpty(productName)) {
			breedText.setText(productName);
		} else {
			breedText.setHint(PurchaseApp.getInstance().getString(R.string.publish_purchase_breed_empty));
		}
		//选中选购才取到了productId,此处才能去取产品信息
		setHints();

		loadProperties();

		if(lastProductId != 0 && lastProductId != purchaseEntity.product_id){ //品种改变，采购量、采购规格重置
			purchaseEntity.volume = 0;
			purchaseEntity.additional = "";
			purchaseEntity.spec = new ArrayList<>();
			clearSavedPics();
			fillForm(purchaseEntity);
		}

	}

	/**
	 * Resets the hints of the breed, spec and quantity fields to their prompt strings.
	 */
	private void setHints() {
		breedText.setHint(PurchaseApp.getInstance().getString(R.string.publish_purchase_breed_hint));
		extraText.setHint(PurchaseApp.getInstance().getString(R.string.publish_purchase_spec_hint));
		qtyText.setHint(PurchaseApp.getInstance().getString(R.string.publish_purchase_qty_hint));
	}


	/**
	 * 去服务器获取参数
	 */
	private void loadProperties() {
		// The flag stays true until onActivityResult or the detail callback clears it. The fetch
		// is keyed by the current product_id.
		propertyLoading = true;
		PublishProductEntity.getInstance().getProperty4Net(this, purchaseEntity.product_id);
	}

	/**
	 * Turns unit codes into key/value pairs, with the code as a string key and the unit name as
	 * value, or "" when StringUtil has none; code 2 gives key "2".
	 */
	private List<KeyValueEntity> toKeyValues(List<Integer> freqUnits) {
		List<KeyValueEntity> units = new ArrayList<KeyValueEntity>();

		Iterator<Integer> iter = freqUnits.iterator();
		while (iter.hasNext()) {
			Integer freqUnit = iter.next();
			KeyValueEntity entity = new KeyValueEntity();
			entity.setKey(freqUnit + "");
			entity.setValue(StringUtil.getUnit(freqUnit) == null ? "" : StringUtil.getUnit(freqUnit));
			units.add(entity);
		}

		return units;
	}


	/**
	 * An intent without purchase_id, so onCreate opens a new form.
	 */
	public static Intent getIntent2Me(Context ctx) {
		return newIntent(PublishPurchaseActivityV5.class);
	}

	/**
	 * onCreate loads this id through the detail request, so it must be a plain integer string.
	 */
	public static Intent getIntent2Me(Context ctx, String purchase_id) {
		Intent intent = newIntent(PublishPurchaseActivityV5.class);
		intent.putExtra("purchase_id", purchase_id);
		return intent;
	}


	@SuppressLint("UIThread DB")
    private PublishPurchaseEntity copyEntity(PublishPurchaseEntity entity) {
		PublishPurchaseEntity en = null;
		if (entity != null) {
			en = new PublishPurchaseEntity();
			en.product_id = entity.product_id;
			en.product_name = entity.product_name;
			en.volume = entity.volume;//采购量级
			en.unit = entity.unit;
			List<PropertyItemEntity> spec = new ArrayList<>();
			if (entity.spec != null) {
				spec.addAll(entity.spec);
			}
			en.spec = spec;

			List<Integer> location = new ArrayList<Integer>();
			en.additional = entity.additional;
			en.buy_price_max = entity.buy_price_max;
			en.buy_price_min = entity.buy_price_min;
			en.freq = entity.freq;
			en.purchase_start_date = entity.purchase_start_date;
			en.purchase_end_date = entity.purchase_end_date;
			en.provenance = entity.provenance;
			en.product_name = entity.product_name;

		}
		return en;
	}

	/**
	 * 发布成功后保存到历史记录
	 *
	 * @param entity
	 */
	final void saveToHistory(PublishPurchaseEntity entity) {
		// Removes entries with the same product_id, inserts the new entity first, trims to the cap
		// and writes the list as JSON. From [A,B,C], publishing D gives [D,A,B]; publishing B
		// again gives [B,D,A].
		Gson gson = new Gson();
		if (historyEntities == null) {
			historyEntities = readHistory();
		}

		for (int i = 0; i < historyEntities.size(); i++) {
			PublishPurchaseEntity en = historyEntities.get(i);
			if (en != null) {
				if (entity.product_id == en.product_id) {
					historyEntities.remove(i);
				}
			}
		}
		historyEntities.add(0, entity);
		if (historyEntities.size() > MAX_HISTORY_SIZE) { //最多保存3个历史记录
			// One removal is enough: readHistory caps the list at three, and only one entry is
			// added, so the size is at most four.
			historyEntities.remove(MAX_HISTORY_SIZE);
		}
		String json = gson.toJson(historyEntities);
		PurchasePrefrences.getInstance().setPurchaseHistory(json);
	}

	/**
	 * Parses the stored JSON with a Gson TypeToken. A null result or any exception gives an empty
	 * list, and a longer list keeps its first three entries.
	 */
	private List<PublishPurchaseEntity> readHistory() {
		List<PublishPurchaseEntity> ens;
		String json = PurchasePrefrences.getInstance().getPurchaseHistory();
		Gson gson = new Gson();
		try {
			Type listType = new TypeToken<List<PublishPurchaseEntity>>() {
			}.getType();
			ens = gson.fromJson(json, listType);
			if (ens == null) {
				ens = new ArrayList<>();
			}else{
				if (ens.size() > MAX_HISTORY_SIZE){
					// The sublist is copied first because subList is a view of ens, and clearing
					// ens would invalidate it.
					List<PublishPurchaseEntity> temp = new ArrayList<PublishPurchaseEntity>(ens.subList(0,MAX_HISTORY_SIZE));
					ens.clear();
					ens.addAll(temp);
				}
			}
		} catch (Exception e) {
			LocalLog.log(e);
			ens = new ArrayList<>();
		}

		return ens;
	}

	/**
	 * Empties the list and map held by the shared SavedPicPath instance. It runs on entity swaps,
	 * product changes, successful publish and destroy.
	 */
	final void clearSavedPics() {
		SavedPicPath.getInstance().removeList();
		SavedPicPath.getInstance().removeMap();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Records the key press with the tracing agent, then defers to the default handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onRestart() {
		// The restart, start and stop overrides only wrap the super calls with tracing-agent
		// notifications.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
	public NBSTraceUnit traceUnit;
	/**
	 * Both resume flags are reset to false in onResume.
	 */
	private boolean resumeFlag1; 
	private boolean resumeFlag2;
	private boolean initialized = true;
}
