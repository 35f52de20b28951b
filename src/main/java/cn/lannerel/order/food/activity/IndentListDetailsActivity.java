/*
 * One order's details. The extras "orderNumber", "merchantName" and "status" come from IndentAdapter;
 * WXPayEntryActivity sends no "status", and then the status row stays hidden. IndentDetailsAsyncTask
 * posts {access_token, orderNo} to MainConstant.ORDERINFO and shows the order's goods through
 * IndentDetailsAdapter.
 */
package cn.lannerel.order.food.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.IndentDetailsAdapter;
import cn.lannerel.order.food.bean.commonModel.IndentDetailsGoods;
import cn.lannerel.order.food.bean.commonModel.IndentListInformation;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

/**
 * 订单详情
 */
public class IndentListDetailsActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_topName;
    private TextView tv_merchantName;
    private TextView tv_orderNumber;
    private TextView tv_status;
    private ListView listView;

    private String orderNumber;
    private String merchantName;
    private String status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_list_details);
        // The three extras are read once here. A missing extra stays null: showData then prints a
        // blank and the status row is hidden, and orderNumber is still sent as null in the
        // request.
        orderNumber = getIntent().getStringExtra("orderNumber");
        merchantName = getIntent().getStringExtra("merchantName");
        status = getIntent().getStringExtra("status");
        // initView must run before showData and before the task starts, because both write into
        // the views it looks up; onPostExecute sets the adapter on listView.
        initView();
        showData();
        // The "" argument is not read by doInBackground; the request takes its order number from
        // the orderNumber field.
        new IndentDetailsAsyncTask().execute("");
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("订单详情");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_merchantName = (TextView) findViewById(R.id.text_indent_list_details_merchant);
        tv_orderNumber = (TextView) findViewById(R.id.text_indent_list_details_order_number);
        tv_status = (TextView) findViewById(R.id.text_indent_list_details_status);
        listView = (ListView) findViewById(R.id.listView_indent_list_details);
    }

    /**
     * 显示商家、订单号和订单状态(状态的文字同 IndentAdapter)
     */
    public void showData() {
        // A null or empty value is shown as a blank rather than as the text "null".
        tv_merchantName.setText(StringUtils.isEmpty(merchantName) ? "" : merchantName);
        tv_orderNumber.setText("订单号：" + (StringUtils.isEmpty(orderNumber) ? "" : orderNumber));
        // The literal is on the left of each equals, so a null status matches no branch, reaches
        // the else and hides the row instead of throwing.
        if ("1".equals(status)) {
            tv_status.setText("商家未确认");
        } else if ("2".equals(status)) {
            tv_status.setText("商家已确认");
        } else if ("3".equals(status)) {
            tv_status.setText("未支付");
        } else if ("4".equals(status)) {
            tv_status.setText("已取消");
        } else if ("5".equals(status)) {
            tv_status.setText("已完成");
        } else if ("6".equals(status)) {
            tv_status.setText("正在配送");
        } else {
            tv_status.setVisibility(View.GONE);
        }
    }

    // 订单详情
    private String invokeIndentDetails() {
        // Runs on the background thread. The body holds only the login token and the order number,
        // and any exception from the post is printed so the method returns null.
        IndentListInformation indentListInformation = new IndentListInformation();
        indentListInformation.setAccess_token(MainConstant.UUid);
        indentListInformation.setOrderNo(orderNumber);
        String res = null;
        try {
            res = UIHelperUtils.setHttpResult(indentListInformation, MainConstant.ORDERINFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A raw AsyncTask: the result travels as an Object holding the response string, and
     * onPostExecute casts it back.
     */
    class IndentDetailsAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            UIHelperUtils.showProgressDialog(mContext, getResources().getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result = "";
            try {
                result = invokeIndentDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The dialog is closed first, so it is gone on every outcome, including the toasts
            // below.
            UIHelperUtils.closeProgressDialog(mContext);
            String str = (String) o;
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, "请检查网络");
            } else {
                Result res = null;
                // resultRes is a flag that stays "" only when parseRes did not throw, so the next
                // branch can read res.
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if ("SUCCESS".equals(res.getResultCode())) {
                        IndentDetailsGoods details = ParseResultUtils.parseResultIndentDetails(res);
                        // Both the parsed object and its goods list must be non-null. An empty
                        // goods list still attaches an adapter and shows no rows, while a null
                        // list shows the parse-failure toast.
                        if (details != null && details.getGoods() != null) {
                            listView.setAdapter(new IndentDetailsAdapter(mContext, details.getGoods()));
                        } else {
                            UIHelperUtils.showToast(mContext, "解析失败");
                        }
                    } else {
                        // On any code other than SUCCESS, the server's own message is shown and
                        // the list stays empty.
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                    }
                } else {
                    UIHelperUtils.showToast(mContext, "解析失败");
                }
            }
            super.onPostExecute(o);
        }
    }
}
