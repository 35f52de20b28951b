/*
 * Customer-service screen that shows up to two phone numbers taken from MainConstant.userDetails
 * and dials one when its row is tapped. The second row is hidden when no second number exists. Any
 * failure to start the call is caught and shown as a short toast.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

public class CentreCustomerServiceActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private TextView tv_topName;
    private LinearLayout ll_phone1;
    private LinearLayout ll_phone2;
    private String phoneOne;
    private String phoneTwo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_customer_service);
        initView();
    }

    public void initView() {
        // Both numbers are read once here, so later changes to MainConstant.userDetails do not
        // reach this screen.
        phoneOne = MainConstant.userDetails.getCustomerServicePhone1();
        phoneTwo = MainConstant.userDetails.getCustomerServicePhone2();
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("客服中心");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_phone1 = (LinearLayout) findViewById(R.id.ll_customer_phone1);
        ll_phone2 = (LinearLayout) findViewById(R.id.ll_customer_phone2);
        // Hiding the row when the number is empty means its click handler never runs with an empty
        // number.
        if (StringUtils.isEmpty(phoneTwo)) {
            ll_phone2.setVisibility(View.GONE);
        }
        ll_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // ACTION_CALL dials immediately and needs the CALL_PHONE permission. Without
                    // it startActivity throws a SecurityException, which is caught below and shown
                    // as a toast.
                    intent.setAction(Intent.ACTION_CALL);
                    // When the first number is empty, a fixed fallback is used. It is stored back
                    // into phoneOne, so later taps reuse it.
                    if (StringUtils.isEmpty(phoneOne)) {
                        phoneOne = "13800000000";
                    }
                    intent.setData(Uri.parse("tel:" + phoneOne));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelperUtils.showToast(mContext, "手机号错误");
                }
            }
        });
        ll_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // No fallback is needed here, because the row is hidden whenever phoneTwo is
                    // empty.
                    intent.setData(Uri.parse("tel:" + phoneTwo));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelperUtils.showToast(mContext, "手机号错误");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
