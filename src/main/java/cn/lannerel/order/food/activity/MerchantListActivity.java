/*
 * Lists the merchants of one category, passed in through the chatCode and chatName extras, in a
 * paged pull-to-refresh list. Pulling down resets the page index current to 0 and empties
 * sellerList, pulling up increments it, and onResume also reloads from page 0. Each load runs
 * MerchantListAsyncTask, which fetches one page off the main thread, parses it, appends its rows
 * to sellerList and calls showMerchantList to show them. Tapping an open merchant resets
 * the shared MainConstant cart lists and opens OrderDishActivity with that merchant's details.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.OrderDeskAdapter;
import cn.lannerel.order.food.bean.commonModel.MerchantInformation;
import cn.lannerel.order.food.bean.commonModel.SellerList;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshBase;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @des 商家详情列表
 * 
 */
public class MerchantListActivity extends BaseActivity {

	private TextView tv_topName;
	private RelativeLayout rl_back;
	private OrderDeskAdapter adapter;		//订餐适配器
	private PullToRefreshListView listView; // 列表
	/**
	 * Holds the rows from all loaded pages, and both the adapter and item clicks read it. It is
	 * replaced with a new empty list whenever paging restarts at 0.
	 */
	private List<SellerList> sellerList = null;
	private MerchantInformation listData = new MerchantInformation();		//商家列表数据
	private List<SellerList> sellerLists = null; // 商家列表
	private Handler mHandler;
	private String code;		// 分类编码
	private String name;		// 分类名称
	/**
	 * Zero-based page index sent with each request. Pull-up adds one, and an empty or failed later
	 * page steps it back.
	 */
	private int current =0;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_list_details);
		code = getIntent().getStringExtra("chatCode");
		name = getIntent().getStringExtra("chatName");
		// finish only schedules the close, so initView still runs and sets the title from name
		// even when the extras are missing.
		if (StringUtils.isEmpty(code) || StringUtils.isEmpty(name)) {
			UIHelperUtils.showToast(mContext, "选择分类失败");
			finish();
		}
		initView();
	}



	public void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
		tv_topName = (TextView) findViewById(R.id.text_top_name);
		tv_topName.setText(name);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.list_merchantlist_details);
		listView.setVerticalFadingEdgeEnabled(true);
		// BOTH enables the pull-down (header) and pull-up (footer) gestures, and refreshListener
		// tells them apart with isHeaderShown.
		listView.setMode(PullToRefreshBase.Mode.BOTH); // 上拉加载下拉刷新
		listView.setOnRefreshListener(refreshListener); // 刷新事件
		this.mHandler = new Handler();
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					// Tapped positions are one ahead of sellerList indices, so position - 1 maps
					// the row to its seller. Any failure in this block, including an out-of-range
					// index, is only logged.
					if ("off".equals(sellerList.get(position - 1).getSellerOpen())) {
						UIHelperUtils.showToast(mContext, "商家休息中");
					} else {
						// The shared static lists are replaced with empty ones before a merchant
						// opens, so items from a previously opened merchant do not carry over.
						// sendTimeList goes through MainConstant rather than the bundle.
						MainConstant.allLeft = new ArrayList<>();
						MainConstant.allRight = new ArrayList<>();
						MainConstant.showShopping = new ArrayList<>();
						String merchantName = sellerList.get(position - 1).getSellerName();
						String merchantCode = sellerList.get(position - 1).getSellerCode();
						MainConstant.sendTimeList = sellerList.get(position - 1).getSendTimeList();
						Bundle bundle = new Bundle();
						bundle.putString("merchantName", merchantName);
						bundle.putString("merchantCode", merchantCode);
						bundle.putString("risePrice", sellerList.get(position - 1).getRisePrice());
						bundle.putString("distributionPrice", sellerList.get(position - 1).getDistributionPrice());
						bundle.putString("sellerOpen", sellerList.get(position - 1).getSellerOpen());
						Intent intent = new Intent(mContext, OrderDishActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/***
	 * 上拉加载下拉刷新
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (MerchantListActivity.this.listView.isHeaderShown()) {
				// Both branches wait one second on the main-thread handler before loading.
				// onRefreshComplete runs right after the task starts, not after its result
				// arrives.
				MerchantListActivity.this.mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						current = 0;
						sellerList=new ArrayList<SellerList>();
						showData();
						listView.onRefreshComplete();
					}
				}, 1000L);
			} else {
				MerchantListActivity.this.mHandler.postDelayed(new Runnable() {
					public void run() {
						// Pull-up asks for the next page, for example page 1 to page 2. If that
						// page comes back empty or fails, the task undoes the increment.
						current = current + 1;
						showData();
						listView.onRefreshComplete();
					}
				}, 1000L);
			}
		}
	};

	/**
	 * 查询商家列表
	 */
	public void showData() {
		// An AsyncTask instance can execute only once, so each load creates a new task.
		MerchantListAsyncTask merchantListAsyncTask = new MerchantListAsyncTask();
		merchantListAsyncTask.execute("");
	}


	@Override
	protected void onResume() {
		// Every return to this screen reloads from the first page and drops the rows loaded
		// earlier.
		current = 0;
		sellerList=new ArrayList<SellerList>();
		showData();
		super.onResume();
	}



	/***
	 * 商家列表
	 * 
	 * @param list
	 */
	public void showMerchantList(MerchantInformation list) {
		if (list != null) {
			// Page 0 (or a page with no adapter attached yet) sets a new adapter over sellerList on
			// the list. A later page notifies the attached adapter and moves the selection to the
			// first row of the new page: with pageSize 10 and current 2, that is row 20.
			if (this.current == 0 || adapter == null) {
				adapter = new OrderDeskAdapter(mContext, sellerList);
				this.listView.setAdapter(adapter);
			} else {
				// 重新刷新界面，列表停留在当前位置
				this.listView.getRefreshableView().setSelection(current * MainConstant.pageSize);
				adapter.notifyDataSetChanged();
			}
		} else {
			// A failed load steps a later page back, so the next pull-up asks for it again.
			UIHelperUtils.showToast(mContext, "获取商家信息失败");
			if (current > 0) {
				current--;
			}
		}
	}

	/**
	 * 商家列表
	 * 
	 * @return
	 */
	public String invokeMerchantList() {
		// Builds the request from the access token, current page, page size and category code.
		// Returns null if the HTTP call throws, and onPostExecute handles that like an empty
		// response.
		SellerList merchantInformation = new SellerList();
		merchantInformation.setAccess_token(MainConstant.UUid);
		merchantInformation.setCurrent(current);
		merchantInformation.setPageSize(MainConstant.pageSize);
		merchantInformation.setChatCode(code);
		String res = null;
		try {
			res = UIHelperUtils.setHttpResult(merchantInformation, MainConstant.SELLER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	class MerchantListAsyncTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIHelperUtils.showProgressDialog(mContext,
					mContext.getResources().getString(R.string.loading));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			String result = "";
			try {
				result = invokeMerchantList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			// Runs on the main thread. A result is handled only when it is non-empty and not the
			// connection_error marker. A parse exception sets resultRes, which sends control to
			// the error toast.
			UIHelperUtils.closeProgressDialog(mContext);
			String str = null;
			try {
				str = (String) o;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			cn.lannerel.order.food.bean.commonModel.Result res = null;
			if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
				String resultRes = "";
				try {
					res = BapUtil.parseRes(str); // 解析
				} catch (Exception e) {
					resultRes = "解析失败";
				}
				if (("").equals(resultRes)) {
					if (res.getResultCode().equals("SUCCESS")) {
						listData = ParseResultUtils.parseResultMerchantList(res);
						if (listData != null) {
							// An empty page after the first marks the end of the list. The page
							// index steps back, so the next pull-up requests that same page again.
							// An empty first page still reaches showMerchantList.
							if (listData.getSellerList().size() == 0 && current > 0) {
								current--;
								UIHelperUtils.showToast(mContext, "到底了");
							} else {
								for (int i = 0; i < listData.getSellerList().size(); i++) {
									// Rows are appended, so results from each page build up in
									// sellerList until the next reset.
									sellerList.add(listData.getSellerList().get(i));
								}
								showMerchantList(listData);
							}
						} else {
							UIHelperUtils.showToast(mContext,
									mContext.getResources().getString(R.string.connection_error));
							if (current > 0) {
								current--;
							}
						}
					} else {
						UIHelperUtils.showToast(mContext, res.getResultMsg());
						showMerchantList(null);
					}
				} else {
					UIHelperUtils.showToast(mContext,
							mContext.getResources().getString(R.string.connection_error));
					showMerchantList(null);
				}
			} else {
				UIHelperUtils.showToast(mContext,
						mContext.getResources().getString(R.string.connection_error));
				showMerchantList(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
