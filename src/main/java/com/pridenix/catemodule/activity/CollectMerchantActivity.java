/*
 * Lists the user's favourited merchants with pull-to-refresh and paged load-more, and lets the
 * user select rows and delete them. Loads go through getData with the page and rows fields, and
 * deletes go through control and deleteMerchant. Both replies arrive in onSuccess, split by tag:
 * the list branch rebuilds or appends to the list field, and the delete branch removes the deleted
 * rows from that same list. The ownerId field carries the selected ids from control to the delete
 * branch.
 */
package com.pridenix.catemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.CollectMerchantAdapter;
import com.pridenix.catemodule.api.RemoteImpl;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.entity.CollectMerchat;
import com.pridenix.catemodule.entity.SinoBaseEntity;
import com.pridenix.catemodule.http.SinoHttpQueue;
import com.pridenix.catemodule.http.SinoHttpRequestResult;
import com.pridenix.catemodule.view.refresh.RefreshManager;
import com.pridenix.catemodule.view.refresh.loadmore.LoadMoreContainer;
import com.pridenix.catemodule.view.refresh.loadmore.LoadMoreHandler;
import com.pridenix.catemodule.view.refresh.loadmore.LoadMoreListViewContainer;
import com.pridenix.catemodule.view.refresh.refresh.PtrClassicFrameLayout;
import com.pridenix.catemodule.view.refresh.refresh.PtrDefaultHandler;
import com.pridenix.catemodule.view.refresh.refresh.PtrFrameLayout;
import com.pridenix.catemodule.view.refresh.refresh.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏 商家
 * 
 * 
 */
public class CollectMerchantActivity extends SinoBaseActivity
		implements
			AdapterView.OnItemClickListener,
			PtrHandler,
			LoadMoreHandler,
			SinoHttpRequestResult<String> {

	private RefreshManager refreshManager;
	private ListView listview;
	private CollectMerchantAdapter adapter;
	private PtrClassicFrameLayout ptrFrameLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * Page number sent to the server; it starts at 1, is reset to 1 on resume and refresh, is
	 * raised before each load-more and is lowered again when a list load fails.
	 */
	private int page = 1;
	/**
	 * Page size sent with every list request.
	 */
	private int rows = 10;
	/**
	 * Rows handed to the adapter; item clicks index this list and deletes search it, so it must
	 * match the adapter's rows.
	 */
	private List<CollectMerchat.CollectList> list;
	private String userId;
	/**
	 * True while edit mode shows the checkboxes and the control bar.
	 */
	private boolean isShow;
	private LinearLayout linearlayout;
	/**
	 * True after the all-check button has selected every row; the next press clears them.
	 */
	private boolean isNotAllCheck;
	private Button button;
	private StringBuffer bufr;
	/**
	 * Comma-joined owner ids of the last delete request, read again when its reply arrives.
	 */
	private String ownerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTemplateRightImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.public_title_btn_edit_normal));
		mTemplateTitleText.setText("我的收藏");
		// The listener uses adapter, which initListView creates further down; clicks only arrive
		// after onCreate has finished, so the field is set by then.
		mTemplateRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!adapter.hasData()) {
					showToast("暂无数据");
				} else {
					if (!isShow) {
						isShow = true;
						adapter.setCheckVisiable(isShow);
						linearlayout.setVisibility(View.VISIBLE);
						mTemplateRightImg.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.public_title_btn_delete_normal));
					} else {
						isShow = false;
						adapter.setCheckVisiable(isShow);
						linearlayout.setVisibility(View.GONE);
						// Leaving edit mode also unchecks every row, so the next edit mode starts
						// with nothing selected.
						adapter.setAllState(false);
						mTemplateRightImg.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.public_title_btn_edit_normal));
					}
				}
			}
		});
		setContentView(R.layout.activity_collect_merchant);
		// init must run first, because initListView passes the views it looks up to the adapter
		// and to RefreshManager.
		init();
		initListView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the first page again, so pages loaded before are not appended twice.
		page = 1;
		getData(false);
	}

	private void init() {
		userId = SinoCateModule.getUserId(this);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.food_list_ptr_frame);
		listview = (ListView) findViewById(R.id.food_list_ptr_listview);
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.food_list_ptr_container);
		linearlayout = (LinearLayout) findViewById(R.id.collect_control);
		button = (Button) findViewById(R.id.delete);
		list = new ArrayList<CollectMerchat.CollectList>();
	}

	private void initListView() {
		adapter = new CollectMerchantAdapter(this);
		adapter.setCancelButton(button);
		refreshManager = new RefreshManager(ptrFrameLayout, loadMoreContainer,
				this, this, listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	/**
	 * isHiddenDialog is passed on to RemoteImpl as is: refresh and load-more pass true, onResume
	 * passes false.
	 */
	private void getData(boolean isHiddenDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oId", userId);
		params.put("page", page);
		params.put("rows", rows);
		RemoteImpl.getInstance().getCollectMerchant(this, params, this,
				isHiddenDialog);
	}

	/**
	 * 删除商家
	 * 
	 * @param ownerId
	 */
	private void deleteMerchant(String ownerId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oId", SinoCateModule.getUserId(this));
		params.put("collectionId", ownerId);
		// In the reply, the delete branch of onSuccess reads the ownerId field, not this
		// parameter, to find the rows to drop.
		RemoteImpl.getInstance().deleteCollectMerchant(this, params, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, MerchantDetailActivity.class);
		// position indexes the activity's list, which holds the rows given to the adapter; the
		// owner id string is parsed to an Integer, so a non-numeric id throws
		// NumberFormatException.
		intent.putExtra("merchantId", Integer.valueOf(list.get(position)
				.getOwnerId()));
		startActivity(intent);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Uses listview instead of the content argument to decide whether a pull-down may start.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview,
				header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		page = 1;
		getData(true);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		page++;
		getData(true);
	}

	@Override
	public void onSuccess(int tag, SinoHttpQueue queue,
			ResponseInfo<String> responseInfo) {
		switch (tag) {
			case 1 :
				CollectMerchat collectList = JSON.parseObject(
						responseInfo.result, CollectMerchat.class);
				// The list changes only on "0000" with a positive count (a null count reads as 0).
				// On page 1 old rows are dropped first.
				if (collectList.getRescode().equals("0000")
						&& Integer.parseInt(collectList.getCount() != null ? collectList.getCount() : "0") > 0) {
					if (page == 1) {
						list.clear();
						if (adapter.hasData()) {
							adapter.clearData();
						}
					}
					list.addAll(collectList.getCollentionList());
					adapter.setListData(list);

				} else if (collectList.getRescode().equals("0001")) {
					showToast(getString(R.string.request_fail));
				}
				// The first argument says this reply had no rows. The second says more pages
				// remain, comparing count with the current page, not with rows: count "3" at page
				// 2 gives 3 > 2, so load-more stays on, while at page 3 it gives false.
				refreshManager.loadComplete(
						collectList.getCollentionList() == null
								|| collectList.getCollentionList().size() <= 0,
						Integer
								.parseInt(collectList.getCount() != null
										? collectList.getCount()
										: "0") > page);
				break;
			case 2 :
				// Parsed with CollectMerchat, but only the result code is read.
				SinoBaseEntity entity = JSON.parseObject(
						responseInfo.result, CollectMerchat.class);
				if (entity.getRescode().equals("0000")) {
					showToast("删除成功");
					// Matches are gathered here and removed afterwards, because removing from
					// this.list inside the loop that iterates it would throw
					// ConcurrentModificationException. For ownerId "12,15", every row with owner
					// id 12 or 15 is gathered, duplicates included.
					List<CollectMerchat.CollectList> list = new ArrayList<CollectMerchat.CollectList>();
					if(!ownerId.equals("")){
					String []deleteId = ownerId.split(",");
					for(int i=0;i<deleteId.length;i++){
						String id = deleteId[i];
						for (CollectMerchat.CollectList list1 : this.list) {
							if(list1.getOwnerId().equals(id)){
								list.add(list1);
							}
						}
						
					}
					for(int i=0;i<list.size();i++){
						this.list.remove(list.get(i));
					}
					adapter.setListData(this.list);
					}
				} else {
					showToast("删除失败");
				}
				break;
		}

	}

	@Override
	public void onFailure(int tag, SinoHttpQueue queue, HttpException error,
			String msg) {
		showToast(getString(R.string.request_fail));
		// Any network failure ends the loading state. A failed load-more asks for the same page next time.
		refreshManager.loadError(-1, "没有更多数据了");
		if (tag == 1 && page > 1) {
			page--;
		}

	}

	public void control(View view) {
		if (view.getId() == R.id.all_check) {
			if (!isNotAllCheck) {
				isNotAllCheck = true;
				adapter.setAllState(isNotAllCheck);
				((Button) view).setText("编辑");
			} else {
				isNotAllCheck = false;
				adapter.setAllState(isNotAllCheck);
				((Button) view).setText("全选");
			}

		} else if (view.getId() == R.id.delete) {
			// A fresh buffer on each press, so ids from an earlier delete are not carried over.
			bufr = new StringBuffer();
			// Each true entry selects the row at the same index of the adapter's data.
			boolean[] result = adapter.getCheckResult();
			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					if (result[i]) {
						String ownerId = adapter.getListData().get(i).getOwnerId();
						bufr.append(ownerId + ",");
					}
				}

				// Drops the trailing comma: checked rows with owner ids "7" and "4" give "7,4,"
				// and then "7,4". With nothing checked, the buffer is empty and ownerId becomes
				// "", which the check below rejects.
				ownerId = bufr.toString().substring(
						0,
						bufr.toString().length() > 0
								? bufr.toString().length() - 1
								: bufr.toString().length());
			}
			if (ownerId != null && !ownerId.equals("")) {
				deleteMerchant(ownerId);
			} else {
				showToast("请至少选择一个商家");
			}
		}

	}
}
