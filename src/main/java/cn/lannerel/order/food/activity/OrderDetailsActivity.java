/*
 * Order confirmation: shows the cart (MainConstant.showShopping), the delivery fee and the total,
 * the delivery address saved in "userInfo_schoolfood" and the chosen delivery time. The address row
 * opens AddressInformationActivity (result 21, the address is read again) and the time row opens
 * DeliveryTimeActivity (result 31 with "DeliveryTime" and "DeliveryWay"). Submitting posts the
 * order, built in MainConstant.listRight, to MainConstant.PLACEORDER; the reply's Order gives the
 * order number and the WeChat prepay data, from which a signed PayReq is sent. WXPayEntryActivity
 * handles the pay result.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.OrderDetailsAdapter;
import cn.lannerel.order.food.bean.commonModel.Goods;
import cn.lannerel.order.food.bean.commonModel.IndentDetailsGoods;
import cn.lannerel.order.food.bean.commonModel.Order;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class OrderDetailsActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_topName;
    private RelativeLayout rl_address;
    private TextView tv_addressName;
    private TextView tv_addressPhone;
    private TextView tv_address;
    private RelativeLayout rl_time;
    private TextView tv_time;
    private TextView tv_merchantName;
    private ListView listView;
    private TextView tv_distributionPrice;
    private TextView tv_allPrice;
    private TextView tv_commit;

    /**
     * merchantCode is sent as the order's seller code, and distributionPrice is shown and added to
     * the total.
     */
    private String merchantCode;
    private double distributionPrice;
    //收货地址
    private String strName, strPhone, strSchool, strDetails;
    //配送时间与方式
    private String strTime, strWay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Both starters (OrderDishActivity and, through it, ShoppingCartActivity) send these
        // extras; distributionPrice is a double.
        merchantCode = getIntent().getStringExtra("merchantCode");
        MainConstant.merchantName = getIntent().getStringExtra("merchantName");
        // A missing extra gives a fee of 0, so the total is then the goods price alone.
        distributionPrice = getIntent().getDoubleExtra("distributionPrice", 0);
        // initView must come first, because showAddress and showData write into the views it
        // binds.
        initView();
        showAddress();
        showData();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("确认订单");
        rl_address = (RelativeLayout) findViewById(R.id.relative_order_details_address);
        tv_addressName = (TextView) findViewById(R.id.text_order_details_address_name);
        tv_addressPhone = (TextView) findViewById(R.id.text_order_details_address_phone);
        tv_address = (TextView) findViewById(R.id.text_order_details_address);
        rl_time = (RelativeLayout) findViewById(R.id.relative_order_details_time);
        tv_time = (TextView) findViewById(R.id.text_order_details_time);
        tv_merchantName = (TextView) findViewById(R.id.text_order_details_merchant);
        listView = (ListView) findViewById(R.id.listView_order_details);
        tv_distributionPrice = (TextView) findViewById(R.id.text_order_details_distribution_price);
        tv_allPrice = (TextView) findViewById(R.id.text_order_details_all_price);
        tv_commit = (TextView) findViewById(R.id.text_order_details_commit);
        rl_back.setOnClickListener(orderClickListener);
        rl_address.setOnClickListener(orderClickListener);
        rl_time.setOnClickListener(orderClickListener);
        tv_commit.setOnClickListener(orderClickListener);
    }

    public View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_top_back:
                    finish();
                    break;
                case R.id.relative_order_details_address:
                    startActivityForResult(new Intent(mContext, AddressInformationActivity.class), 21);
                    break;
                case R.id.relative_order_details_time:
                    startActivityForResult(new Intent(mContext, DeliveryTimeActivity.class), 31);
                    break;
                case R.id.text_order_details_commit:
                    // Checks run in order: the address (only the name is tested), then the time;
                    // strWay is not checked. Only when both are set does the order task start.
                    if (StringUtils.isEmpty(strName)) {
                        UIHelperUtils.showToast(mContext, "请填写收货地址");
                    } else if (StringUtils.isEmpty(strTime)) {
                        UIHelperUtils.showToast(mContext, "请选择配送时间");
                    } else {
                        new PlaceOrderAsyncTask().execute("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示收货地址(AddressInformationActivity 保存的)
     */
    public void showAddress() {
        // Each key defaults to "", so a user who has never saved an address gets an empty strName,
        // and the screen shows the prompt.
        SharedPreferences sp = getSharedPreferences("userInfo_schoolfood", MODE_PRIVATE);
        strName = sp.getString("address_name", "");
        strPhone = sp.getString("address_phone", "");
        strSchool = sp.getString("address_school", "");
        strDetails = sp.getString("address_details", "");
        // Only the name decides whether an address counts as filled; phone, school and details may
        // still be empty.
        if (StringUtils.isEmpty(strName)) {
            tv_addressName.setText("请填写收货地址");
            tv_addressPhone.setText("");
            tv_address.setText("");
        } else {
            tv_addressName.setText(strName);
            tv_addressPhone.setText(strPhone);
            // School and details are joined with one space, the same form invokePlaceOrder sends
            // as the address.
            tv_address.setText(strSchool + " " + strDetails);
        }
    }

    /**
     * 显示商家、购物车、配送费与合计
     */
    public void showData() {
        tv_merchantName.setText("" + MainConstant.merchantName);
        listView.setAdapter(new OrderDetailsAdapter(mContext));
        // The fee is printed as a raw double, so 2 shows as "¥2.0".
        tv_distributionPrice.setText("¥" + distributionPrice);
        // The total is the cart sum from OrderHelper plus the fee, passed through
        // setAccuracyDoubleTwoMath. For example, goods of 23.5 and a fee of 2.0 give 25.5 before
        // formatting.
        tv_allPrice.setText("¥" + UIHelperUtils.setAccuracyDoubleTwoMath(OrderHelper.getAllPrice() + distributionPrice));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by the result code each child sets, not by the request code. Code
        // 21 reloads the address from preferences, code 31 reads both extras from data, and any
        // other code, such as a back press, changes nothing.
        if (resultCode == 21) {
            showAddress();
        } else if (resultCode == 31) {
            strTime = data.getStringExtra("DeliveryTime");
            strWay = data.getStringExtra("DeliveryWay");
            tv_time.setText(strTime);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交订单: MainConstant.listRight 携带订单商品交给后台
     */
    public String invokePlaceOrder() {
        // Runs on the background thread, because doInBackground calls it. It copies the cart,
        // receiver, address, time and way into one request object.
        IndentDetailsGoods order = new IndentDetailsGoods();
        order.setAccess_token(MainConstant.UUid);
        order.setUserCode(MainConstant.login_phone);
        order.setSellerCode(merchantCode);
        order.setSellerName(MainConstant.merchantName);
        List<Goods> goods = new ArrayList<>();
        // Each cart entry becomes a Goods with its id and its count as a string. For example, a
        // count of 3 is sent as "3". An empty cart sends an empty goods list.
        for (int i = 0; i < MainConstant.showShopping.size(); i++) {
            Goods g = new Goods();
            g.setGoodsId(MainConstant.showShopping.get(i).getId());
            g.setGoodsNum(String.valueOf(MainConstant.showShopping.get(i).getCount()));
            goods.add(g);
        }
        order.setGoods(goods);
        order.setSendUserName(strName);
        order.setSendUserPhone(strPhone);
        order.setSendAddress(strSchool + " " + strDetails);
        order.setSendTime(strTime);
        order.setSendWay(strWay);
        // The request object is stored in the shared MainConstant.listRight, and that same object
        // is what gets posted.
        MainConstant.listRight = order;
        String res = null;
        try {
            // The method returns the raw response string, or null if the post throws.
            res = UIHelperUtils.setHttpResult(MainConstant.listRight, MainConstant.PLACEORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 调起微信支付; 没有微信时 sendReq 返回 false, 订单保持未支付
     */
    public void sendPayReq(Order order) {
        // The API object is created and registered again on every payment, before sendReq uses it.
        MainConstant.mWxApi = WXAPIFactory.createWXAPI(mContext, MainConstant.APP_ID);
        MainConstant.mWxApi.registerApp(MainConstant.APP_ID);
        PayReq req = new PayReq();
        req.appId = MainConstant.APP_ID;
        req.partnerId = MainConstant.MCH_ID;
        req.prepayId = order.getPrepayId();
        // packageValue is a fixed string rather than coming from the order; it is part of the
        // signed string below.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        // 参数按名称排序后签名
        req.sign = getSign("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp);
        // sendReq returning false leaves the order created on the server but unpaid; only a toast
        // reports it.
        if (!MainConstant.mWxApi.sendReq(req)) {
            UIHelperUtils.showToast(mContext, "无法调起微信支付，订单未支付");
        }
    }

    /**
     * MD5(参数串 + "&key=" + API_KEY), 大写十六进制
     */
    public String getSign(String params) {
        // The params, followed by "&key=" and the API key, are encoded as UTF-8 and hashed with
        // MD5 into 16 bytes. Each byte is written as two uppercase hex digits, so the result is 32
        // characters, and a byte of 0x0A becomes "0A". If hashing throws, the exception is printed
        // and an empty string is returned.
        StringBuilder sb = new StringBuilder();
        try {
            // The digest instance is kept in the shared MainConstant.md field.
            MainConstant.md = MessageDigest.getInstance("MD5");
            byte[] bytes = MainConstant.md.digest((params + "&key=" + MainConstant.API_KEY).getBytes("UTF-8"));
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A raw AsyncTask that carries the response string. It opens the loading dialog before the
     * post and closes it afterwards.
     */
    class PlaceOrderAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            UIHelperUtils.showProgressDialog(mContext, getResources().getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result = "";
            try {
                result = invokePlaceOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The dialog is closed before any branch, so every outcome, success or toast, ends
            // without it.
            UIHelperUtils.closeProgressDialog(mContext);
            String str = (String) o;
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, "网络连接异常");
            } else {
                Result res = null;
                // resultRes stays "" only when parseRes did not throw, which the next check relies
                // on before reading res.
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if ("SUCCESS".equals(res.getResultCode())) {
                        Order order = ParseResultUtils.parseResultOrder(res);
                        // A reply with SUCCESS but no parsable Order shows a toast and starts no
                        // payment.
                        if (order == null) {
                            UIHelperUtils.showToast(mContext, "解析失败");
                        } else {
                            // The order number is stored before payment is requested, so it is set
                            // even when WeChat cannot be opened.
                            MainConstant.orderNumber = order.getOrderNo();
                            sendPayReq(order);
                        }
                    } else {
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                    }
                } else {
                    // A parse failure shows the same network message as an empty or
                    // "connection_error" response.
                    UIHelperUtils.showToast(mContext, "网络连接异常");
                }
            }
            super.onPostExecute(o);
        }
    }
}
