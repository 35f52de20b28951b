/*
 * Binds a list of order records to rows showing seller, time, status, price and a goods summary,
 * and wires two tap targets on each row. Tapping the row opens the order details screen with the
 * order number, seller name and status. Tapping the evaluate label does one of three things: it
 * sends a refund request, opens the existing review, or fetches the order details and then opens
 * the review screen. Both network calls run in AsyncTask subclasses that show a progress dialog,
 * post a request built from an IndentListInformation carrying MainConstant.UUid, and read the
 * reply on the UI thread. A successful details fetch leaves its parsed result in the shared static
 * MainConstant.listRight, and a successful refund rewrites the cached record's status to "4".
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.activity.IndentEvaluateActivity;
import cn.lannerel.order.food.activity.IndentEvaluateDetailsActivity;
import cn.lannerel.order.food.activity.IndentListDetailsActivity;
import cn.lannerel.order.food.bean.commonModel.IndentListInformation;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.List;

/**
 * 我的订单的适配器
 * 
 * 
 */
public class IndentAdapter extends BaseAdapter {

	private Context context;
	private int layout = R.layout.indent_details_list_adapter;
	private List<IndentListInformation> listdata;
	/**
	 * Last size reported by getCount; it falls back to 0 when the list cannot be sized.
	 */
	private int count = 0;

	public IndentAdapter(Context context, List<IndentListInformation> listdata) {
		this.context = context;
		this.listdata = listdata;
	}

	public int getCount() {
		try {
			// A null list throws here and is caught, so the view shows zero rows instead of
			// crashing.
			count = listdata.size();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	public Object getItem(int position) {
		return listdata.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the Holder tag and carry data of different orders over time, so
	 * every text and visibility below is rewritten on each call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, layout, null);

			// 订单列表的TextView
			hold.tv_merchant = (TextView) convertView
					.findViewById(R.id.textView_indent_list_merchant);
			hold.tv_status = (TextView) convertView
					.findViewById(R.id.textView_indent_list_status);
			hold.tv_time = (TextView) convertView
					.findViewById(R.id.textView_indent_list_time);
			hold.tv_date = (TextView) convertView
					.findViewById(R.id.textView_indent_list_date);
			hold.tv_price = (TextView) convertView
					.findViewById(R.id.textView_indent_list_price);
			hold.img_merchant = (ImageView) convertView
					.findViewById(R.id.image_indent_list_merchant);
			hold.ll_next = (LinearLayout) convertView
					.findViewById(R.id.ll_indent_list_all);
			hold.ll_line = (LinearLayout) convertView
					.findViewById(R.id.ll_indent_line);
			hold.ll_evaluate = (LinearLayout) convertView
					.findViewById(R.id.ll_indent_evaluate_isOn);
			hold.tv_evaluate = (TextView) convertView
					.findViewById(R.id.textView_indent_list_evaluate);

			// Caches the looked-up views on the row so later reuse skips the findViewById calls.
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		// 商户名
		String name = listdata.get(position).getSellerName();
		// An empty name is set explicitly so a recycled row does not keep the previous seller's
		// name.
		if (!StringUtils.isEmpty(name)) {
			hold.tv_merchant.setText(name);
		} else {
			hold.tv_merchant.setText("");
		}

		// 订单时间
		String date = listdata.get(position).getOrderDate();
		hold.tv_time.setText(date);

		// 评价状态
		if ("on".equals(listdata.get(position).getIs_comm())) {
			// Only an Is_comm value of exactly "on" counts as reviewed; any other value, including
			// null, shows the pending label.
			hold.tv_evaluate.setText("已评价");
		} else {
			hold.tv_evaluate.setText("待评价");
		}

		// 订单状态
		String status = listdata.get(position).getStatus();

		// Hides both layouts first so only statuses "4" and "5" or the refund flag below reveal
		// them; without this reset, a row recycled from a finished order would keep them visible.
		hold.ll_line.setVisibility(View.GONE);
		hold.ll_evaluate.setVisibility(View.GONE);
		// Status codes "1" to "6" map to a label; any other code leaves tv_status with whatever
		// text the recycled row last showed.
		if ("1".equals(status)) {
			hold.tv_status.setText("商家未确认");
		} else if ("2".equals(status)) {
			hold.tv_status.setText("商家已确认");
		} else if ("3".equals(status)) {
			hold.tv_status.setText("未支付");
		} else if ("4".equals(status)) {
			hold.tv_status.setText("已取消");
			hold.ll_line.setVisibility(View.VISIBLE);
			hold.ll_evaluate.setVisibility(View.VISIBLE);
		} else if ("5".equals(status)) {
			hold.tv_status.setText("已完成");
			hold.ll_line.setVisibility(View.VISIBLE);
			hold.ll_evaluate.setVisibility(View.VISIBLE);

		} else if ("6".equals(status)) {
			hold.tv_status.setText("正在配送");
		}

		// 退款中

		if (!StringUtils.isEmpty(listdata.get(position).getIsRefund())) {
			// A refund flag of "on" overrides the review label and shows the layouts whatever the
			// status. For example, status "1" with isRefund "on" shows "商家未确认" with a visible "退款"
			// label.
			if ("on".equals(listdata.get(position).getIsRefund())) {
				hold.tv_evaluate.setText("退款");
				hold.ll_line.setVisibility(View.VISIBLE);
				hold.ll_evaluate.setVisibility(View.VISIBLE);
			}
		}
		// 价格
		String price = listdata.get(position).getPrice();
		// For example, a price of "25" displays as "¥25元".
		hold.tv_price.setText("¥" + price + "元");

		// 商品种类
		String firstGoodsName = listdata.get(position).getFirstGoodsName();
		String goodsnum = listdata.get(position).getGoodsnum();
		// For example, "米饭" and "3" display as "米饭等3件商品".
		hold.tv_date.setText(firstGoodsName + "等" + goodsnum + "件商品");

		// 进入详情页面
		hold.ll_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("orderNumber", listdata.get(position).getOrderNo());
				b.putString("merchantName", listdata.get(position)
						.getSellerName());
				b.putString("status", status);
				Intent intent = new Intent(context,
						IndentListDetailsActivity.class);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});

		// Branch order matters: status "1" sends a refund even when the order is reviewed.
		// Otherwise a reviewed order opens its review details, and any other order fetches its
		// details before the review screen.
		hold.tv_evaluate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 退款
				if ("1".equals(status)) {
					// Passes this row's views so the task can update the row directly on success.
					ReimburseAsyncTask reimburseAsyncTask = new ReimburseAsyncTask(
							position, listdata.get(position).getOrderNo(),
							hold.tv_status, hold.ll_line, hold.ll_evaluate);
					// The string argument is ignored by doInBackground.
					reimburseAsyncTask.execute("");
				} else if (!StringUtils.isEmpty(listdata.get(position)
						.getIs_comm())
						&& "on".equals(listdata.get(position).getIs_comm())) {
					// 已评价，查看评价详情
					Bundle bundle = new Bundle();
					bundle.putString("sellerCode",  listdata.get(position).getSellerCode());
					bundle.putString("orderNo",  listdata.get(position).getOrderNo());
					Intent intent = new Intent(context, IndentEvaluateDetailsActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					// 待评价，加载订单详情后去评价
					IndentDetailsAsyncTask indentDetailsAsyncTask = new IndentDetailsAsyncTask(
							listdata.get(position).getOrderNo());
					indentDetailsAsyncTask.execute("");
				}
			}
		});
		return convertView;
	}

	public class Holder {
		TextView tv_merchant; // 商家名
		TextView tv_date; // 商品概要
		TextView tv_time; // 时间
		TextView tv_status; // 状态
		TextView tv_price; // 总价格
		TextView tv_evaluate; // 已评价
		ImageView img_merchant; // 商家LOGO
		LinearLayout ll_next; // 里面的大布局
		/**
		 * Area around the evaluate label, shown only for statuses "4" and "5" or when the refund
		 * flag is on.
		 */
		LinearLayout ll_evaluate;
		/**
		 * Shown and hidden together with ll_evaluate.
		 */
		LinearLayout ll_line;
	}

	// 订单确认详情
	private String invokeIndentDetails(String orderNumber) {

		// Request carries only the session token and the order number.
		IndentListInformation indentListInformation = new IndentListInformation();
		indentListInformation.setAccess_token(MainConstant.UUid);
		indentListInformation.setOrderNo(orderNumber);
		// Stays "" only if setHttpResult throws; setHttpResult itself catches its own failures and
		// then returns null.
		String res = "";
		try {
			res = setHttpResult(indentListInformation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Serializes the object into a request message and posts it to MainConstant.ORDERINFO.
	 * Failures are only logged, so the result is null whenever message generation or sending
	 * throws.
	 */
	public String setHttpResult(Object contentObject) {
		String path = MainConstant.ORDERINFO;
		String res = null;
		try {
			String msg = BapUtil.generateRequestMessages(contentObject);
			res = BapUtil.httpSendJson(path, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;

	}

	// 退款
	private String reimburseDetails(String orderNumber) {

		// Same request shape as invokeIndentDetails, but sent to MainConstant.REFUND_ORDER through
		// UIHelperUtils.
		IndentListInformation indentListInformation = new IndentListInformation();
		indentListInformation.setAccess_token(MainConstant.UUid);
		indentListInformation.setOrderNo(orderNumber);
		String res = "";
		try {
			res = UIHelperUtils.setHttpResult(indentListInformation,
					MainConstant.REFUND_ORDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 异步加载订单确认详情
	class IndentDetailsAsyncTask extends AsyncTask {

		private String orderNumber;

		/**
		 * Raw AsyncTask, so params and the result are Object and the reply is cast back to String
		 * in onPostExecute.
		 */
		public IndentDetailsAsyncTask(String orderNumber) {
			this.orderNumber = orderNumber;
		}

		/**
		 * Shows the dialog on the UI thread before the background call starts.
		 */
		protected void onPreExecute() {
			UIHelperUtils
					.showProgressDialog(
							context,
							context.getResources().getString(R.string.loading));
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = "";
			try {
				// Runs the blocking HTTP call off the UI thread.
				result = invokeIndentDetails(orderNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			String str = "";
			try {
				str = (String) result;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Closed before any branching, so every outcome dismisses the dialog.
			UIHelperUtils.closeProgressDialog(context);
			// An empty reply or the literal "connection_error" is treated as a network failure and
			// shows the check-network toast.
			if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
				cn.lannerel.order.food.bean.commonModel.Result res = null;
				String resultRes = "";
				try {
					// A parse failure is recorded in resultRes, so the branch below shows the
					// parse-failure toast instead of reading a null res.
					res = BapUtil.parseRes(str);
				} catch (Exception e) {
					resultRes = "解析失败";
				}
				if ("".equals(resultRes)) {
					if (res.getResultCode().equals("SUCCESS")) {
						// The intent below carries no extras; the parsed details are left in this
						// shared static field instead.
						MainConstant.listRight = ParseResultUtils
								.parseResultIndentDetails(res);

						if (MainConstant.listRight != null) {
							Intent intent = new Intent(context,
									IndentEvaluateActivity.class);
							context.startActivity(intent);
						} else {
							UIHelperUtils.showToast(context, "解析失败");
						}

					} else {
						// Any result code other than "SUCCESS" shows the server's own message.
						UIHelperUtils.showToast(context, res.getResultMsg());
					}
				} else {
					UIHelperUtils.showToast(context, "解析失败");
				}
			} else {
				UIHelperUtils.showToast(context, "请检查网络");
			}

		}
	}

	// 退款
	class ReimburseAsyncTask extends AsyncTask {

		private String orderNumber;
		private int position;
		private TextView tv_status;
		private LinearLayout ll_line;
		private LinearLayout ll_evaluate;

		/**
		 * Keeps the position and this row's views so onPostExecute can change both the record and
		 * what is on screen.
		 */
		public ReimburseAsyncTask(int position, String orderNumber,
				TextView tv_status, LinearLayout ll_line, LinearLayout ll_evaluate) {
			this.position = position;
			this.orderNumber = orderNumber;
			this.tv_status = tv_status;
			this.ll_line = ll_line;
			this.ll_evaluate = ll_evaluate;
		}

		protected void onPreExecute() {
			UIHelperUtils
					.showProgressDialog(
							context,
							context.getResources().getString(R.string.loading));
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = "";
			try {
				// Sends the refund request off the UI thread.
				result = reimburseDetails(orderNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {

			String str = "";
			try {
				str = (String) result;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			UIHelperUtils.closeProgressDialog(context);
			// Same failure handling as the details task: empty or "connection_error" replies mean
			// network failure.
			if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
				cn.lannerel.order.food.bean.commonModel.Result res = null;
				String resultRes = "";
				try {
					res = BapUtil.parseRes(str);
				} catch (Exception e) {
					resultRes = "解析失败";
				}
				if ("".equals(resultRes)) {
					if (res.getResultCode().equals("SUCCESS")) {
						UIHelperUtils.showToast(context, "退款的成功");

						// Updates the backing record so later binds see status "4", and also
						// updates the row's views right away, because no data-change notification
						// is sent.
						listdata.get(position).setStatus("4");
						tv_status.setText("已取消");
						ll_line.setVisibility(View.GONE);
						ll_evaluate.setVisibility(View.GONE);
					} else {
						UIHelperUtils.showToast(context, res.getResultMsg());
					}
				} else {
					UIHelperUtils.showToast(context, "解析失败");
				}
			} else {
				UIHelperUtils.showToast(context, "请检查网络");
			}

		}
	}
}
