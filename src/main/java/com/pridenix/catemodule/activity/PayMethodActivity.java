/*
 * Lets the user choose between two payment methods. The "payMethod" extra preselects one
 * indicator. A tap on a row marks it, returns result code 1 for the online row or 2 for the cash
 * row, and closes the screen.
 */
package com.pridenix.catemodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridenix.catemodule.R;

public class PayMethodActivity extends SinoBaseActivity {

	private RelativeLayout itemOnline;
	private RelativeLayout itemCash;
	private ImageView imgOnline;
	private ImageView imgCash;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepaymethod);
		findById();
		init();
		setListener();
	}

	/**
	 * 获得各控件的对象id
	 */
	private void findById() {
		itemOnline = (RelativeLayout) findViewById(R.id.rl_online);
		itemCash = (RelativeLayout) findViewById(R.id.rl_cash);
		imgOnline = (ImageView) findViewById(R.id.iv_online);
		imgCash = (ImageView) findViewById(R.id.iv_cash);
	}

	/**
	 * 初始化方法
	 */
	private void init() {

		mTemplateTitleText.setText(getString(R.string.change_paymethod));
		String payMethod=getIntent().getStringExtra("payMethod");
		// 1表示在线支付
		// 2表示货到付款

		mTemplateRightImg.setVisibility(View.GONE);
		
		// Only "2" marks the cash row; any other value, including a missing extra, marks the
		// online row.
		changeImage("2".equals(payMethod));

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		itemOnline.setOnClickListener(this);
		itemCash.setOnClickListener(this);

	}
	/**
	 * 改变选择状态
	 * @param payMethod
	 */
	private void changeImage(boolean payMethod){
		// true turns the cash indicator on and the online one off; false does the reverse.
		if (payMethod) {
			imgOnline.setBackgroundResource(R.drawable.dingzuo_itemoff);
			imgCash.setBackgroundResource(R.drawable.dingzuo_itemon);
		} else {
			imgOnline.setBackgroundResource(R.drawable.dingzuo_itemon);
			imgCash.setBackgroundResource(R.drawable.dingzuo_itemoff);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rl_online) {
			changeImage(false);
			// setResult is called before finish so the caller receives the chosen code.
			setResult(1);
		} else if (v.getId() == R.id.rl_cash) {
			changeImage(true);
			setResult(2);
		}
		// Any click that reaches this method closes the screen, including clicks on other views,
		// which set no result here.
		finish();
	}

}
