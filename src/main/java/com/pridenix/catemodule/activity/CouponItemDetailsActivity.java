/*
 * Shows one coupon's details. It reads the coupon id, code, validity date and display state from
 * the launching Intent, fills those views, then requests the full details through RemoteImpl with
 * this activity as the result callback. onSuccess parses the JSON into result, renders the HTML
 * description in a WebView, copies the merchants into mMerchList and wires merchant navigation.
 * The share and call taps in onClick read result and mMerchList, so they only act once a
 * successful response has been stored.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.CouponDetailEntity;
import com.pridenix.catemodule.entity.ShopInfoEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.util.LogUtils;
import com.pridenix.catemodule.util.ScreenUtils;
import com.pridenix.catemodule.view.DialogOfSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：优惠券详情
 */
public class CouponItemDetailsActivity extends O2OShareActivity implements SinoHttpRequestResult<String> {
	private Button mGet;
	private RelativeLayout mSeeAll;
	private List<CouponDetailEntity> mList;
	private TextView mShopName, mShopAddress, mSeeAllNum, mCouponPwd,mCouponTime;
	private ImageView mCall,mCouponImage;
	private LinearLayout couponDesc,mMerachLayout,mCouponStateLayout;
	private DialogOfSetting mDialog;
	private String couponId;
	/**
	 * Stays null until onSuccess runs, and is also kept when the rescode is not "0000", so every
	 * reader checks both.
	 */
	private CouponDetailEntity result;
	/**
	 * Comes from the Intent with a default of 1: 1 shows the used text and 0 the unused text,
	 * while any other value leaves the layout's text.
	 */
	private int state;
	/**
	 * Mirrors the merchant list of the latest successful response; the call button dials entry 0
	 * and share picks an entry by mainCorner.
	 */
	private ArrayList<ShopInfoEntity> mMerchList;
	private TextView mStateText;
	/**
	 * Set first from the Intent and then replaced by the server state in onSuccess; "1" means
	 * expired and "0" is the only value that allows sharing.
	 */
	private String couponState="0";
	private String couponCodeId="";
	private String useTime;
	private String merChantId;
	/**
	 * Passed to getCouponDetails as its show-dialog flag.
	 */
	private Boolean isShowDialog=false;
	private String couponImagServer="http://img.example/o2o_img/";
	private String share_server="http://o2o.example/o2o/share/";
	/**
	 * Filled with "1" or "0" from SinoCateModule.getLoginState in initView.
	 */
	private String isLogin="0";
	//转义的html的图片标记
	Html.ImageGetter _ImageGetter;
	/**
	 * initView must run before the request, because the callback writes to the views and to
	 * mMerchList that initView finds and creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_item_details);
		LogUtils.v("CouponItemDetailsActivity---------------onCreate");
		initView();
		getCouPonDetail();
	}

	private void initView() {
		mTemplateTitleText.setText("优惠券详情");
		mTemplateRightImg.setVisibility(View.GONE);
		mTemplateLayout.setBackgroundColor(Color.WHITE);
		mTemplateLeftImg
				.setBackgroundResource(R.drawable.foot_list_title_back);
		
		
		mGet = (Button) findViewById(R.id.activity_coupon_details_get);// 点此领取按钮
		mMerachLayout= (LinearLayout) findViewById(R.id.ll_activity_coupon_details);// 商家信息
		mShopName = (TextView) findViewById(R.id.activity_coupon_details_shop);// 店面名称
		mShopAddress = (TextView) findViewById(R.id.activity_coupon_details_dizhi);//店面地址
		mCall = (ImageView) findViewById(R.id.activity_coupon_details_call);// 点击打电话
		mSeeAll = (RelativeLayout) findViewById(R.id.rl_activity_coupon_details_seeAll);// 查看全部
		mSeeAllNum = (TextView) findViewById(R.id.activity_coupon_details_seeAll);//查看全部的个数
		couponDesc=(LinearLayout) findViewById(R.id.coupon_desc);//优惠券描述
		mCouponImage=(ImageView) findViewById(R.id.activity_coupon_details_image);
		mCouponStateLayout=(LinearLayout) findViewById(R.id.coupon_state_layout);
		mStateText=(TextView) findViewById(R.id.coupon_use_state);
		mCouponPwd=(TextView) findViewById(R.id.coupon_pwd);
		mCouponTime=(TextView) findViewById(R.id.coupon_time);
		
		// The Intent extras below fill the first screen before any network data exists.
		couponId=getIntent().getStringExtra("couponId");
		state=getIntent().getIntExtra("state", 1);
		couponCodeId=getIntent().getStringExtra("couponCodeId");
		couponState=getIntent().getStringExtra("couponState");
		useTime=getIntent().getStringExtra("useTime");
		merChantId=getIntent().getStringExtra("merChantId");
		
		mCouponPwd.setText("优惠券编码:"+couponCodeId);
		mCouponTime.setText("有效日期:"+useTime);
		if(state ==1){
			mStateText.setText("优惠券状态：已使用");
		}else if(state==0){
			mStateText.setText("优惠券状态：未使用");
		}
		// Checked after the state text, so an expired coupon overrides the used or unused label.
		if(couponState.equals("1")){
			mGet.setBackgroundResource(R.drawable.dp_icon_zheng);
			mStateText.setText("优惠券状态：已过期");
		}
    	else
    	{
    		mGet.setBackgroundResource(R.drawable.settingmessagelogin_message_btn_main_bg_selected);
    	}

		 // The coupon image fills the screen width at a 2:1 ratio, so a 1080 px wide screen gives
		 // 1080×540.
		 int width=ScreenUtils.getScreenWidth(this);
		 LinearLayout.LayoutParams mParams=(LinearLayout.LayoutParams) mCouponImage.getLayoutParams();
		 mParams.width=width;
		 mParams.height=width/2;
		 mCouponImage.setLayoutParams(mParams);
		 
		 isLogin=SinoCateModule.getLoginState(this)?"1":"0";
		mList = new ArrayList<CouponDetailEntity>();
		mMerchList=new ArrayList<ShopInfoEntity>();
		
		// A single dialog is reused; its texts and button listeners are set again on each call
		// tap.
		mDialog = new DialogOfSetting(this);
		mGet.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mSeeAll.setOnClickListener(this);
	}

	/**
	 * The request passes this activity as both context and callback, so onSuccess or onFailure
	 * receives the reply.
	 */
	private void getCouPonDetail() {
		RemoteImpl.getInstance().getCouponDetails(this, couponId, this,isShowDialog);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.activity_coupon_details_get) {
			LogUtils.v("state--------"+state);
			// Sharing needs couponState "0" and a loaded response with rescode "0000" and a merchant;
			// anything else, including a tap before the response arrives, only shows the failure toast.
			if("0".equals(couponState) && result!=null && result.getRescode().equals("0000") && !mMerchList.isEmpty()){
    			String objTite=result.getMerchantsList().get(0).getMerchantName();
    			String objContent1=result.getCouponName();
    			String productId=SinoCateModule.getAppIdentity(this);
    			
                LogUtils.v("merChantId===="+merChantId);
                // For couponId 12, app identity p and merchant 7 this yields share_server +
                // "coupon?couponId=12&productId=p&merchantId=7"; merChantId comes from the Intent,
                // not from the response.
                String objShareUrl=share_server+"coupon?couponId="+result.getCouponId()+"&productId="+productId+"&merchantId="+merChantId;
                String objDesc=result.getMerchantsList().get(0).getBusinessDesc();
    			String objImageUrl="";
    	        if(!TextUtils.isEmpty(result.getMainCorner())){		        	
    		    	// mainCorner is a 1-based position in mMerchList, so "2" takes the merchant at
    		    	// index 1.
    		    	String coupon_image=mMerchList.get(Integer.valueOf(result.getMainCorner())-1).getMerchantUrl();
    		    	if(TextUtils.isEmpty(coupon_image)){
    		    		objImageUrl=null;
    		    	}else{
    		    		objImageUrl=couponImagServer+coupon_image;
    		    	}
    		    	// The fallback description is applied only inside this branch, so with no
    		    	// mainCorner an empty business description is shared as it is.
    		    	if(TextUtils.isEmpty(objDesc) || objDesc==null){
    		    		objDesc = "商家暂无介绍";
    		    	}
                }
	            // objImageUrl reaches the share as "" when there is no mainCorner and as null when
	            // the chosen merchant has no image name.
	            o2oSetShare( objTite, objDesc, null, null, objImageUrl, objContent1, objShareUrl);
			} else {
				showToast(getString(R.string.request_fail));
			}
		} else if (arg0.getId() == R.id.activity_coupon_details_call) {
			mDialog.setmMessage("您确定要拨打商家电话吗？");
			mDialog.mCancle.setText("不打了");
			mDialog.mSure.setText("立即拨打");
			mDialog.mCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();

				}
			});
			// ACTION_DIAL only opens the dialer with the first merchant's number filled in, and
			// the dialog closes whether or not a number existed.
			mDialog.mSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mMerchList && mMerchList.size() > 0) {
						Intent intent1 = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + mMerchList.get(0).getPhone()));
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent1);
						
					}
					mDialog.dismiss();

				}
			});
			mDialog.show();
		}
	}
	@Override
	public void onSuccess(int tag, SinoHttpQueue queue,ResponseInfo<String> responseInfo) {
		// The body is parsed before the check, and result keeps the parsed object even when the
		// rescode fails.
		String json=responseInfo.result;
		result = JSON.parseObject(json,CouponDetailEntity.class);
		if (null != result && result.getRescode().equals("0000")) {
			String styledText=result.getCouponDesc();
			// Each successful response adds a new WebView to couponDesc without removing earlier
			// ones.
			WebView webView=new WebView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			webView.setLayoutParams(layoutParams);
			// The description is loaded as inline HTML with about:blank as base, so relative links
			// or images in it have no server to resolve against.
			webView.loadDataWithBaseURL("about:blank", styledText, "text/html", "utf-8", null);
			couponDesc.addView(webView);	
			// Clearing before addAll keeps mMerchList equal to this response's merchants rather
			// than adding to earlier ones.
			mMerchList.clear();
			ArrayList<ShopInfoEntity> shopList=result.getMerchantsList();
			mMerchList.addAll(shopList);
			mCouponPwd.setText("优惠券编码:"+result.getCouponCode());
			// From here the share check in onClick uses the server state instead of the Intent
			// value.
			couponState=result.getState();
			if(!couponState.isEmpty()){
				mGet.setClickable(true);
			}
			if(couponState.equals("1")){
				mGet.setBackgroundResource(R.drawable.dp_icon_zheng);
				mStateText.setText("优惠券状态：已过期");
			}
	    	else
	    	{
	    		mGet.setBackgroundResource(R.drawable.settingmessagelogin_message_btn_main_bg_selected);
	    	}
			// With several merchants the first is shown and the rest are reachable through
			// see-all, so three merchants show "查看共3家分店".
			if (mMerchList.size()>1) {
				mSeeAll.setVisibility(View.VISIBLE);
				mShopName.setText(mMerchList.get(0).getMerchantName());
				mShopAddress.setText(mMerchList.get(0).getAddress());
				mMerachLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						// Here the merchantId extra is the ownerId String unchanged.
						intent.putExtra("merchantId", mMerchList.get(0).getOwnerId());
						intent.setClass(getApplicationContext(), MerchantDetailActivity.class);
						startActivity(intent);
					}
					
				});
				mSeeAllNum.setText("查看共" + mMerchList.size() + "家分店");
				mSeeAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The branch list screen receives the response's merchant list itself, not
						// the mMerchList copy.
						bundle.putSerializable("shopList", result.getMerchantsList());
						LogUtils.v("result.getMerchantsList().get(0).getOwnerId()"+result.getMerchantsList().get(0).getOwnerId());
						goIntent(ShopListActivity.class, bundle);
					}
				});
			} else if(mMerchList.size()==1) {
				mSeeAll.setVisibility(View.GONE);
				mShopName.setText(mMerchList.get(0).getMerchantName());
				mShopAddress.setText(mMerchList.get(0).getAddress());
				mMerachLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent();
						// In this branch merchantId is sent as an int parsed from ownerId.
						intent.putExtra("merchantId", Integer.parseInt(mMerchList.get(0).getOwnerId()));
						intent.setClass(getApplicationContext(), MerchantDetailActivity.class);
						startActivity(intent);
					}
					
				});
			}
		} else {
			// A parsed response with a failing rescode shows the server's resdesc; an unparsable
			// body falls back to the generic failure text.
			showToast(result != null ? result.getResdesc() : getString(R.string.request_fail));
		}
	}

	/**
	 * A transport failure leaves result and mMerchList untouched, so share taps keep showing the
	 * failure toast.
	 */
	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error,String msg) {
		LogUtils.v("CouponItemDetailsActivity");
		showToast(getString(R.string.request_fail));
		
	}

	

}
