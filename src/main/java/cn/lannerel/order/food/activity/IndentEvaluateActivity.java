/*
 * Shows a rating form for one order and sends the ratings to the server. The order comes from the
 * shared static MainConstant.listRight. onCreate copies the order's goods, initView binds the
 * views and listeners, and showData fills in the merchant name and the goods list. The two rating
 * bars call showPeopleText and showMerchantText, which keep the chosen label in peopleContent and
 * merchantContent. Before starting EvaluateCommitAsyncTask, the submit button checks those labels
 * and each goods item's evaluateSelect. The task then posts the request through
 * invokeEvaluateCommit; on SUCCESS it opens IndentEvaluateDetailsActivity with the seller code and
 * order number and closes this screen.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.EvaluateAdapter;
import cn.lannerel.order.food.bean.commonModel.Goods;
import cn.lannerel.order.food.bean.commonModel.IndentDetailsGoods;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.bean.indentBean.Evaluate;
import cn.lannerel.order.food.bean.indentBean.GoodsValuate;
import cn.lannerel.order.food.bean.indentBean.GroudValuate;
import cn.lannerel.order.food.bean.indentBean.MerchantValuate;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;
import cn.lannerel.order.food.util.WidgetControllerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价界面
 */
public class IndentEvaluateActivity extends BaseActivity {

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
    private EditText et_merchantContent;
    private LinearLayout ll_listview;
    private ListView listView;
    private TextView tv_commit;

    /**
     * peopleContent and merchantContent stay null until a star rating of 1 to 5 is picked, and the
     * submit check treats null as not yet rated. merchantStr holds the free-text merchant comment,
     * which is read only when the request is built.
     */
    private String peopleContent,merchantContent,merchantStr;

    /**
     * These are the goods of the order being rated. Each item's evaluateSelect must be non-empty
     * before submitting, and it is sent as that item's reason.
     */
    private List<Goods> goods;
    private EvaluateAdapter evaluateAdapter;
    private IndentDetailsGoods listRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_evaluate);
        // The order is read from a static field that must be set before this screen starts. Its
        // goods, seller and delivery data are used both for display and when building the request.
        // When it is null, no goods are copied and showData shows the error toast.
        listRight=MainConstant.listRight;
        //复制订单内的商品列表
        goods=new ArrayList<>();
        // The new list holds the same Goods objects as the order, so an evaluateSelect value set
        // on an item through this list is the same value the order holds.
        for (int i=0;listRight!=null&&i<listRight.getGoods().size();i++){
            goods.add(listRight.getGoods().get(i));
        }
        initView();
        showData();
    }

    public void initView(){
        rl_back=(RelativeLayout)findViewById(R.id.relative_top_back);
        tv_topName=(TextView)findViewById(R.id.text_top_name);
        tv_topName.setText("评价");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ratingBar_people=(RatingBar)findViewById(R.id.ratingBar_evaluate_distribution_people_content);
        tv_peopleContent=(TextView)findViewById(R.id.text_evaluate_distribution_people_content);
        tv_merchantName=(TextView)findViewById(R.id.text_evaluate_merchant_name);
        ratingBar_merchant=(RatingBar)findViewById(R.id.ratingBar_evaluate_merchant_content);
        tv_merchantContent=(TextView)findViewById(R.id.text_evaluate_merchant_content);
        et_merchantContent=(EditText)findViewById(R.id.edittext_indent_evaluate_content);
        ll_listview=(LinearLayout)findViewById(R.id.ll_list_evaluate);
        listView=(ListView)findViewById(R.id.listView_indent_evaluate);
        tv_commit=(TextView)findViewById(R.id.text_indent_evaluate_commit);
        // Submitting needs the delivery rating, then the merchant rating, then every goods item,
        // checked in that order so the toast names the first one still missing.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(peopleContent)){
                    UIHelperUtils.showToast(mContext,"亲，您还未对配送员评价");
                }else if (StringUtils.isEmpty(merchantContent)){
                    UIHelperUtils.showToast(mContext,"亲，您还未对商家评价");
                }else if (judgeGoodsName()){
                    UIHelperUtils.showToast(mContext,"亲，您还有未评价的商品");
                }else {
                    EvaluateCommitAsyncTask evaluateCommitAsyncTask=new EvaluateCommitAsyncTask();
                    // doInBackground never reads this argument.
                    evaluateCommitAsyncTask.execute("");
                }
            }
        });
        ratingBar_people.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is cut to an int, so a half-star value such as 3.5 becomes 3
                // and picks the label "满意".
                showPeopleText((int) ratingBar.getRating());
            }
        });
        ratingBar_merchant.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                showMerchantText((int)ratingBar.getRating());
            }
        });
    }

    /**
     * Returns true as soon as one goods item has an empty evaluateSelect. An empty goods list
     * returns false, so it never blocks submission.
     */
    public boolean judgeGoodsName(){
        boolean isGoods=false;
        for (int i=0;i<goods.size();i++){
            if (StringUtils.isEmpty(goods.get(i).getEvaluateSelect())){
                isGoods=true;
                break;
            }
        }
        return isGoods;
    }

    /**
     * Maps a whole star count to a label, stores it in peopleContent for the request and shows it
     * in quotes. Only 1 to 5 set a label; other values fall to default and change nothing.
     */
    public void showPeopleText(int select){
        switch (select){
            case 1:
                peopleContent="很差";
                tv_peopleContent.setVisibility(View.VISIBLE);
                tv_peopleContent.setText("'"+peopleContent+"'");
                break;
            case 2:
                peopleContent="一般";
                tv_peopleContent.setVisibility(View.VISIBLE);
                tv_peopleContent.setText("'"+peopleContent+"'");
                break;
            case 3:
                peopleContent="满意";
                tv_peopleContent.setVisibility(View.VISIBLE);
                tv_peopleContent.setText("'"+peopleContent+"'");
                break;
            case 4:
                peopleContent="非常满意";
                tv_peopleContent.setVisibility(View.VISIBLE);
                tv_peopleContent.setText("'"+peopleContent+"'");
                break;
            case 5:
                peopleContent="无可挑剔";
                tv_peopleContent.setVisibility(View.VISIBLE);
                tv_peopleContent.setText("'"+peopleContent+"'");
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same mapping as showPeopleText for the merchant rating. The label goes into
     * merchantContent, which both the submit check and the request read.
     */
    public void showMerchantText(int select){
        switch (select){
            case 1:
                merchantContent="很差";
                tv_merchantContent.setVisibility(View.VISIBLE);
                tv_merchantContent.setText("'"+merchantContent+"'");
                break;
            case 2:
                merchantContent="一般";
                tv_merchantContent.setVisibility(View.VISIBLE);
                tv_merchantContent.setText("'"+merchantContent+"'");
                break;
            case 3:
                merchantContent="满意";
                tv_merchantContent.setVisibility(View.VISIBLE);
                tv_merchantContent.setText("'"+merchantContent+"'");
                break;
            case 4:
                merchantContent="非常满意";
                tv_merchantContent.setVisibility(View.VISIBLE);
                tv_merchantContent.setText("'"+merchantContent+"'");
                break;
            case 5:
                merchantContent="无可挑剔";
                tv_merchantContent.setVisibility(View.VISIBLE);
                tv_merchantContent.setText("'"+merchantContent+"'");
                break;
            default:
                break;
        }
    }

    public void showData(){
        if (listRight==null){
            UIHelperUtils.showToast(mContext,"订单信息错误");
        }else {
            tv_merchantName.setText(""+listRight.getSellerName());
            int size=goods.size();
            // The list container is sized to fit every row without scrolling: 45 dp per item plus
            // 10 dp, so three goods give 145 dp, converted to pixels.
            WidgetControllerUtils.setLinearLayoutHeight(ll_listview, UIHelperUtils.dp2Px(mContext,size*45+10));
            evaluateAdapter=new EvaluateAdapter(mContext,goods);
            listView.setAdapter(evaluateAdapter);
        }
    }

    /**
     * Shows a progress dialog, posts the rating in the background, and handles the reply on the UI
     * thread, where it closes the dialog first.
     */
    class EvaluateCommitAsyncTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            UIHelperUtils.showProgressDialog(mContext, getResources().getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // If invokeEvaluateCommit throws, the result stays "", which onPostExecute reports as a
            // network error.
            String result = "";
            try {
                result = invokeEvaluateCommit();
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
            // A null reply, an empty reply and "connection_error" all count as a network failure,
            // and the form stays open.
            if (StringUtils.isEmpty(str)|| "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, "网络连接异常");
            } else {
                Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    // A reply that can't be parsed sets this marker, which skips the result-code
                    // check below and shows the network error toast instead.
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    // On SUCCESS, the details screen opens with the keys "sellerCode" and
                    // "orderNo" that IndentEvaluateDetailsActivity reads. This form is then
                    // finished, so pressing back does not return to it.
                    if ("SUCCESS".equals(res.getResultCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sellerCode", listRight.getSellerCode());
                        bundle.putString("orderNo",listRight.getOrderNo());
                        Intent intent = new Intent(mContext, IndentEvaluateDetailsActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other result code shows the server's message and keeps the form open
                        // so the user can try again.
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                    }
                } else {
                    UIHelperUtils.showToast(mContext, "网络连接异常");
                }
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Builds the Evaluate request with three parts (the merchant rating, the delivery rating and
     * one entry per goods item) and posts it to MainConstant.EVALUATE_COMMIT. Returns null if the
     * call throws.
     */
    public String invokeEvaluateCommit(){
        String res=null;
        Evaluate evaluate = new Evaluate();
        // The user code is sent only when a login phone is known; the access token is always set.
        if (!StringUtils.isEmpty(MainConstant.login_phone)) {
            evaluate.setUserCode(MainConstant.login_phone);
        }
        evaluate.setAccess_token(MainConstant.UUid);
        evaluate.setOrderNo(listRight.getOrderNo());
        evaluate.setChatCode(listRight.getChatCode());
        evaluate.setChatName(listRight.getChatName());
        evaluate.setSellerCode(listRight.getSellerCode());
        evaluate.setSellerName(listRight.getSellerName());

        MerchantValuate merchantValuate=new MerchantValuate();
        if (!StringUtils.isEmpty(MainConstant.login_phone)) {
            merchantValuate.setUserCode(MainConstant.login_phone);
        }
        merchantValuate.setAccess_token(MainConstant.UUid);
        merchantValuate.setOrderNo(listRight.getOrderNo());
        merchantValuate.setMerchantCode(listRight.getSellerCode());
        // Stars are sent as the float's string form, so 4 stars become "4.0"; the details screen
        // reads them back with Float.valueOf.
        merchantValuate.setMerchantStar(String.valueOf(ratingBar_merchant.getRating()));
        merchantValuate.setMerchantStarDetails(merchantContent);
        // The free-text comment is optional; an empty box sends an empty string.
        merchantStr=et_merchantContent.getText().toString();
        merchantValuate.setMerchantValuateReason(merchantStr);
        evaluate.setMerchantValuate(merchantValuate);


        GroudValuate groudValuate=new GroudValuate();
        if (!StringUtils.isEmpty(MainConstant.login_phone)) {
            groudValuate.setUserCode(MainConstant.login_phone);
        }
        groudValuate.setAccess_token(MainConstant.UUid);
        groudValuate.setOrderNo(listRight.getOrderNo());
        groudValuate.setMerchantCode(listRight.getSellerCode());
        groudValuate.setSendUser(listRight.getSendUserName());
        groudValuate.setSendPhone(listRight.getSendUserPhone());
        // The delivery rating goes in the same "4.0" string form, together with the rider's name
        // and phone from the order.
        groudValuate.setGroudMerchantStar(String.valueOf(ratingBar_people.getRating()));
        groudValuate.setGroudMerchantStarDetails(peopleContent);
        evaluate.setGroudValuate(groudValuate);

        // Adds one GoodsValuate per goods item, in list order, each carrying the item's
        // evaluateSelect as its reason.
        List<GoodsValuate> goodsValuate=new ArrayList<>();
        for (int i=0;i<goods.size();i++){
            GoodsValuate goodsValuateItem=new GoodsValuate();
            goodsValuateItem.setOrderNo(listRight.getOrderNo());
            goodsValuateItem.setGoodsId(goods.get(i).getGoodsId());
            goodsValuateItem.setGoodsName(goods.get(i).getGoodsName());
            goodsValuateItem.setGoodsValuateResaon(goods.get(i).getEvaluateSelect());
            goodsValuate.add(goodsValuateItem);
        }
        evaluate.setGoodsValuate(goodsValuate);
        try {
            res= UIHelperUtils.setHttpResult(evaluate, MainConstant.EVALUATE_COMMIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen, and the key is still passed on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
