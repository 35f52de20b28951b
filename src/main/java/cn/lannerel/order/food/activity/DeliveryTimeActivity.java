/*
 * Lets the user pick a delivery time from MainConstant.sendTimeList on a wheel and returns the
 * pick to the caller. setUpData copies each entry's time into mTimeDatas for the wheel
 * adapter, and every wheel change reads the current index back into mCurrentTime and
 * deliveryWay, so both always come from the same list entry. Confirm returns them as
 * "DeliveryTime" and "DeliveryWay" with result code 31; back finishes without setting a result.
 * A missing or empty sendTimeList shows a toast and finishes the same way.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.indentBean.SendTimeList;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.provincecity.OnWheelChangedListener;
import cn.lannerel.order.food.flow.provincecity.WheelView;
import cn.lannerel.order.food.flow.provincecity.adapters.ArrayWheelAdapter;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.List;

public class DeliveryTimeActivity extends BaseActivity implements OnWheelChangedListener{

    private TextView tv_back;
    private TextView tv_confirm;
    private WheelView mViewTime;

    /**
     * Time text of the selected entry; updateSelection keeps it in step with the wheel.
     */
    protected String mCurrentTime;
    protected String[] mTimeDatas;

    /**
     * Index of the wheel's current item, also used as the index into sendTimeList.
     */
    protected int mCurrentIndex = 0;
    private String deliveryWay;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_delivery_time);
        initView();
        // The listener is attached before the adapter is set, and setUpData then reads the wheel's
        // starting position itself through updateSelection.
        setUpListener();
        setUpData();

    }

    public void initView(){
        tv_back = (TextView) findViewById(R.id.textView_select_delivery_time_back);
        tv_confirm = (TextView) findViewById(R.id.textView_select_delivery_time_confirm);
        mViewTime = (WheelView) findViewById(R.id.id_select_delivery_time_wheelview);
        tv_back.setOnClickListener(deliveryTimeClickListener);
        tv_confirm.setOnClickListener(deliveryTimeClickListener);
    }
    public View.OnClickListener deliveryTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView_select_delivery_time_back:
                    finish();
                break;
                case R.id.textView_select_delivery_time_confirm:
                    confirmDeliveryTime();
                break;
                default:
                break;
            }
        }
    };

    private void setUpListener() {
        mViewTime.addChangingListener(this);
    }

    protected void initTimeDatas() {
        List<SendTimeList> timeList = MainConstant.sendTimeList;
        try {
            if (timeList != null && !timeList.isEmpty()) {
                // Presets the selection to the first entry; updateSelection overwrites it right after
                // in setUpData.
                mCurrentTime = timeList.get(0).getTime();
                deliveryWay = timeList.get(0).getPersion();
            }
            // The wheel labels are the getTime values in list order, so wheel index i is entry i
            // of sendTimeList.
            mTimeDatas = new String[timeList.size()];
            for (int i = 0; i < timeList.size(); i++) {
                mTimeDatas[i] = timeList.get(i).getTime();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setUpData() {
        initTimeDatas();
        if (mTimeDatas == null || mTimeDatas.length == 0) {
            UIHelperUtils.showToast(mContext, "获取配送时间失败");
            finish();
            return;
        }
        mViewTime.setViewAdapter(new ArrayWheelAdapter<String>(this, mTimeDatas));
        // Seven rows are visible on the wheel at once.
        mViewTime.setVisibleItems(7);
        updateSelection();
    }

    private void updateSelection() {
        mCurrentIndex = mViewTime.getCurrentItem();
        // One index serves both the label array and sendTimeList, which works because the array
        // was filled from that list in the same order.
        mCurrentTime = mTimeDatas[mCurrentIndex];
        deliveryWay = MainConstant.sendTimeList.get(mCurrentIndex).getPersion();
    }
    public void confirmDeliveryTime(){
        Intent data = new Intent();
        data.putExtra("DeliveryTime", mCurrentTime);
        data.putExtra("DeliveryWay", deliveryWay);
        // 31 is the result code the caller gets, with the time and the matching getPersion value
        // as extras.
        setResult(31, data);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only changes on this wheel update the selection.
        if (wheel == mViewTime) {
            updateSelection();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
