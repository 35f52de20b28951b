/*
 * Receives WeChat Pay results and sends the user on from them. onCreate and onNewIntent pass the
 * incoming intent to the shared IWXAPI kept in MainConstant, which calls back onResp. A pay
 * response with code 0 clears the cart state and opens the order details screen. Every other code
 * or response type closes this screen, with a toast for codes -1 and -2.
 */
package cn.lannerel.order.food.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.lannerel.order.food.activity.IndentListDetailsActivity;
import cn.lannerel.order.food.common.base.AppManager;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.util.UIHelperUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Copied from MainConstant.mWxApi in onCreate; onNewIntent relies on that having run.
     */
    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iwxapi = MainConstant.mWxApi;
        MainConstant.mWxApi.handleIntent(getIntent(), this); // 处理结果
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that
        // created the activity.
        setIntent(intent);
        iwxapi.handleIntent(intent, this); // 处理结果
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //当微信支付获得返回都含 errcode,返回 errcode 是 0(成功)，-1 (错误)，-2（用户取消）异常处理
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            	UIHelperUtils.showToast( mContext ,"支付成功");
            	//显示订单支付成功信息
            	showIndentPaySuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            	UIHelperUtils.showToast( mContext ,"用户支付错误");
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            	UIHelperUtils.showToast( mContext ,"用户取消");
                finish();
            } else {
                // Unlisted error codes close the screen silently, without a toast.
                finish();
            }
        } else {
            finish();
        }
    }
    
    /**
	 * 显示订单支付成功
	 */
	public void showIndentPaySuccess(){
		
		// Clearing the category, goods code and showShopping list makes the next order start from
		// an empty cart.
		OrderHelper.setEmptyCategory();
		OrderHelper.setEmptyGoodsCode();
		
		MainConstant.showShopping = new ArrayList<>();
		
		Bundle b=new Bundle();
		AppManager.getInstance().finishBeforeActivity(2);
		// Both values are read from MainConstant, so they must have been set before payment was
		// started.
		b.putString("merchantName",MainConstant.merchantName);
		b.putString("orderNumber",MainConstant.orderNumber);
		Intent intent = new Intent(mContext, IndentListDetailsActivity.class);
		intent.putExtras(b);
		this.mContext.startActivity(intent);
		finish();
		
		
	}
}
