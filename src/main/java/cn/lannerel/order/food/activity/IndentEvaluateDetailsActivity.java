/*
 * Shows, read-only, the ratings already submitted for one order. onCreate takes "orderNo" and
 * "sellerCode" from the launching intent, and showData then starts EvaluateCheckAsyncTask. That
 * task runs invokeEvaluateCheck in the background to query MainConstant.EVALUATE_CHECK. On SUCCESS,
 * ParseResultUtils turns the reply into an Evaluate, and showResultData uses it to fill the rating
 * bars, labels, comment and goods list. Every failure path shows a toast and closes the screen.
 */
package cn.lannerel.order.food.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.EvaluateDetailsAdapter;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.bean.indentBean.Evaluate;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;
import cn.lannerel.order.food.util.WidgetControllerUtils;

/**
 * 查看评价详情
 */
public class IndentEvaluateDetailsActivity extends BaseActivity {

    //顶部（返回、标题）
    private RelativeLayout rl_back;
    private TextView tv_topName;
    //对配送员评价
    private RatingBar ratingBar_people;
    private TextView tv_peopleContent;
    //对商家评价
    private TextView tv_merchantName;
    private RatingBar ratingBar_merchant;
    private TextView tv_merchantContent;
    /**
     * Shows the merchant comment that was submitted.
     */
    private TextView tv_merchantReason;
    private LinearLayout ll_listview;
    private ListView listView;

    private String peopleContent,merchantContent,merchantStr;
    /**
     * These are the keys of the order to look up, taken from the intent extras that
     * IndentEvaluateActivity puts on success.
     */
    private String orderNo,sellerCode;

    private EvaluateDetailsAdapter evaluateAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_evaluate_details);
        // Either extra is null if the launching intent lacks it, and the null is sent to the
        // server as is.
        orderNo=getIntent().getStringExtra("orderNo");
        sellerCode=getIntent().getStringExtra("sellerCode");
        initView();
        showData();
    }

    public void initView(){
        rl_back=(RelativeLayout)findViewById(R.id.relative_top_back);
        tv_topName=(TextView)findViewById(R.id.text_top_name);
        tv_topName.setText("我的评价");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ratingBar_people=(RatingBar)findViewById(R.id.ratingBar_evaluate_distribution_people_content_details);
        tv_peopleContent=(TextView)findViewById(R.id.text_evaluate_distribution_people_content_details);
        tv_merchantName=(TextView)findViewById(R.id.text_evaluate_merchant_name_details);
        ratingBar_merchant=(RatingBar)findViewById(R.id.ratingBar_evaluate_merchant_content_details);
        tv_merchantContent=(TextView)findViewById(R.id.text_evaluate_merchant_content_details);
        tv_merchantReason=(TextView)findViewById(R.id.text_evaluate_details_merchant_content);
        ll_listview=(LinearLayout)findViewById(R.id.ll_list_evaluate_details);
        listView=(ListView)findViewById(R.id.listView_indent_evaluate_details);
    }

    /**
     * Loading starts only after initView has bound the views, because showResultData writes into
     * them.
     */
    public void showData(){
        EvaluateCheckAsyncTask evaluateCheckAsyncTask=new EvaluateCheckAsyncTask();
        evaluateCheckAsyncTask.execute("");
    }

    class EvaluateCheckAsyncTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            UIHelperUtils.showProgressDialog(mContext, getResources().getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // If invokeEvaluateCheck throws, the result stays "" and is treated as a network error.
            String result = "";
            try {
                result = invokeEvaluateCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            UIHelperUtils.closeProgressDialog(mContext);
            String str = null;
            try {
                str = (String) o;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the rating form, every failure here also finishes the screen, since there is
            // nothing to display.
            if (StringUtils.isEmpty(str)|| "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, "网络连接异常");
                finish();
            } else {
                Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if ("SUCCESS".equals(res.getResultCode())) {
                        // A SUCCESS reply that yields no Evaluate is reported as a network error
                        // as well.
                        Evaluate result = ParseResultUtils.parseResultEvaluateDetails(res);
                        if (result!=null){
                            showResultData(result);
                        }else {
                            UIHelperUtils.showToast(mContext, "网络连接异常");
                            finish();
                        }
                    } else {
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                        finish();
                    }
                } else {
                    UIHelperUtils.showToast(mContext, "网络连接异常");
                    finish();
                }
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Sends only the user code, token, order number and seller code. Returns null if the request
     * throws.
     */
    public String invokeEvaluateCheck(){
        String res=null;
        Evaluate evaluateReq = new Evaluate();
        if (!StringUtils.isEmpty(MainConstant.login_phone)) {
            evaluateReq.setUserCode(MainConstant.login_phone);
        }
        evaluateReq.setAccess_token(MainConstant.UUid);
        evaluateReq.setOrderNo(orderNo);
        evaluateReq.setSellerCode(sellerCode);
        try {
            res= UIHelperUtils.setHttpResult(evaluateReq, MainConstant.EVALUATE_CHECK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public void showResultData(Evaluate result){
        // Star values come back as strings such as "4.0" and are parsed with Float.valueOf. The
        // labels are shown in quotes, as on the rating form.
        ratingBar_people.setRating(Float.valueOf(result.getGroudValuate().getGroudMerchantStar()));
        tv_peopleContent.setText("'"+result.getGroudValuate().getGroudMerchantStarDetails()+"'");
        tv_merchantName.setText(""+result.getSellerName());
        ratingBar_merchant.setRating(Float.valueOf(result.getMerchantValuate().getMerchantStar()));
        tv_merchantContent.setText("'"+result.getMerchantValuate().getMerchantStarDetails()+"'");
        tv_merchantReason.setText(""+result.getMerchantValuate().getMerchantValuateReason());
        int size=result.getGoodsValuate().size();
        // Uses the same sizing rule as the rating form: 45 dp per goods entry plus 10 dp, so two
        // entries give 100 dp.
        WidgetControllerUtils.setLinearLayoutHeight(ll_listview, UIHelperUtils.dp2Px(mContext,size*45+10));
        evaluateAdapter=new EvaluateDetailsAdapter(mContext,result.getGoodsValuate());
        listView.setAdapter(evaluateAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen, and the key is also passed on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
