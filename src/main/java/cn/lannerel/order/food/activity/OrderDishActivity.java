/*
 * Shows one merchant's menu as two linked lists: categories on the left, and a paged,
 * pull-to-refresh dish list for the selected category on the right, with a cart bar along the
 * bottom. onCreate reads the merchant's data from the launching Intent. Each onResume calls
 * showData, which either rebuilds the views from state already held or loads categories through
 * OrderLeftAsyncTask. A successful category load starts OrderRightAsyncTask for the selected
 * category. Categories live in the static MainConstant.allLeft, and the left adapter and cart
 * views in static MainOrderContext fields, so other classes work on the same objects. index,
 * positions and isLoad decide which page of which category is requested and whether the result
 * replaces or extends listRight.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.LeftAdapter;
import cn.lannerel.order.food.adapter.RightAdapter;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.bean.orderBean.Categorys;
import cn.lannerel.order.food.bean.orderBean.MainOrderContext;
import cn.lannerel.order.food.bean.orderBean.OrderRightShowData;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshBase;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDishActivity extends BaseActivity {

    /**
     * Latest category list parsed from the server; the list actually displayed is
     * MainConstant.allLeft.
     */
    private List<Categorys> listLeft;

    /**
     * Dishes shown on the right. It is reset to an empty list on a category change or pull-down,
     * and extended in place on pull-up.
     */
    private List<OrderRightShowData> listRight;

    /**
     * 1-based page number sent as nowPage. Pull-up increments it, and it is stepped back when a
     * later page comes back empty or fails to load.
     */
    private int index = 1;
    /**
     * Dishes per page; it also sets the scroll target after a later page loads.
     */
    private int pageSize = 10;
    /**
     * Index into MainConstant.allLeft of the selected category; the request code and the dish
     * tagging both read it.
     */
    private int positions = 0;
    /**
     * True while the pending dish request is a pull-up load, so its results are appended instead
     * of replacing listRight.
     */
    private boolean isLoad = false;
    /**
     * True only when the "sellerOpen" extra equals "off". It shows tv_isDish and is passed to
     * RightAdapter.
     */
    private boolean isBusiness = false;
    private RightAdapter rightAdapter;
    private RelativeLayout rl_back;
    private TextView tv_top,tv_isDish;
    private String merchantName;
    /**
     * risePrice is the order total needed before the cart button reads "选好了"; distributionPrice is
     * only displayed and passed on.
     */
    private double risePrice,distributionPrice;
    private String merchantCode;

    private ListView listView_left;
    private PullToRefreshListView listView_right;

    /**
     * Created in initView; it delays pull-to-refresh work by one second on the main thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_order);
        merchantName = getIntent().getStringExtra("merchantName");
        merchantCode = getIntent().getStringExtra("merchantCode");
        // Both price extras must be numeric strings; Double.valueOf throws on a missing or
        // non-numeric value, and onCreate does not catch it.
        risePrice = Double.valueOf(getIntent().getStringExtra("risePrice"));
        distributionPrice = Double.valueOf(getIntent().getStringExtra("distributionPrice"));
        // Putting the literal first avoids a null check: a missing extra or any value other than
        // "off" leaves isBusiness false.
        if("off".equals(getIntent().getStringExtra("sellerOpen"))){
            isBusiness = true;
        }else {
            isBusiness = false;
        }
        // Must run after the extras are read, because initView uses isBusiness and merchantName.
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on first display and again when returning from the cart or order screens, so the
        // cart bar is refreshed each time.
        showData();
        super.onResume();
    }

    /**
     * Category click: goes back to page 1 in replace mode, empties listRight, highlights the new
     * row in the shared left adapter and requests that category's first page.
     */
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                index = 1;
                positions = position;
                isLoad = false;
                listRight = new ArrayList<OrderRightShowData>();
                MainOrderContext.leftAdapter.setSelectItem(positions);
                MainOrderContext.leftAdapter.notifyDataSetChanged();
                getRightData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both branches wait 1000 ms. A visible header means pull-down, which reloads page 1 and
     * replaces the list; otherwise it is pull-up, which requests the next page and appends it.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (listView_right.isHeaderShown()) { //下拉刷新
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 1;
                        isLoad = false;
                        listRight = new ArrayList<OrderRightShowData>();
                        getRightData();
                        // Called right after the task starts, so the refresh indicator closes
                        // before the response arrives.
                        listView_right.onRefreshComplete();
                    }
                }, 1000);
            } else { //上拉加载
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = index + 1;
                        isLoad = true;
                        getRightData();
                        listView_right.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Binds the views and stores the cart-bar views in static MainOrderContext fields, where other
     * code can reach the same instances.
     */
    public void initView(){
        rl_back = (RelativeLayout)findViewById(R.id.relative_top_back);
        rl_back.setOnClickListener(orderOnClickListener);
        tv_top = (TextView)findViewById(R.id.text_top_name);
        tv_isDish = (TextView)findViewById(R.id.text_order_dish_isOpen);
        if(isBusiness){
            tv_isDish.setVisibility(View.VISIBLE);
        }else {
            tv_isDish.setVisibility(View.GONE);
        }

        listView_left = (ListView) findViewById(R.id.order_listView_left);
        listView_left.setVerticalScrollBarEnabled(true);

        listView_right = (PullToRefreshListView) findViewById(R.id.order_listView_right);
        listView_right.setVerticalScrollBarEnabled(true);
        listView_left.setOnItemClickListener(listViewOnItemClickListener);

        // BOTH enables pull-down and pull-up, so either branch of refreshListener can fire.
        listView_right.setMode(PullToRefreshBase.Mode.BOTH);
        listView_right.setOnRefreshListener(refreshListener);
        mHandler = new Handler();
        //底部购物车
        MainOrderContext.linearKong = (LinearLayout) findViewById(R.id.order_kong_shopping_cart);
        MainOrderContext.linearcart = (LinearLayout) findViewById(R.id.Linear_shopping_cart);
        MainOrderContext.cart_price = (TextView) findViewById(R.id.order_tv_select_price);
        MainOrderContext.cart_discountPrice = (TextView) findViewById(R.id.order_tv_select_discountPrice);
        MainOrderContext.cart_bt = (TextView) findViewById(R.id.order_shopping_select_tv);
        MainOrderContext.cart_bt.setOnClickListener(orderOnClickListener);
        MainOrderContext.relative_img_cart = (RelativeLayout) findViewById(R.id.order_shopping_cart);
        MainOrderContext.relative_img_cart.setOnClickListener(orderOnClickListener);
        MainOrderContext.relative_left_kong = (RelativeLayout) findViewById(R.id.linear_select_shopping);
        MainOrderContext.list_shopping_cart = (RelativeLayout) findViewById(R.id.list_shopping_cart);
        MainOrderContext.shuzi = (TextView) findViewById(R.id.order_tv_shopping_shuzi);
        // Without a merchant name the screen shows a toast and closes.
        if(StringUtils.isEmpty(merchantName)){
            UIHelperUtils.showToast(mContext,"获取失败");
            finish();
        }else {
            tv_top.setText(merchantName);
        }
    }


    /**
     * When listRight holds dishes (a return to an already loaded screen), it empties listRight so
     * showUIData rebuilds it from OrderHelper, and refreshes the cart bar. A null or empty
     * listRight instead hides the cart bar and loads categories from the server.
     */
    public void showData(){
        if(listRight != null && listRight.size()>0){
            listRight = new ArrayList<OrderRightShowData>();
            showBottomData();
            showUIData();
        }else {
            MainOrderContext.linearcart.setVisibility(View.GONE);
            MainOrderContext.linearKong.setVisibility(View.VISIBLE);
            getLeftData();
        }
    }

    /**
     * Fills the cart bar from OrderHelper totals. Example: a total of 18.5 with risePrice 20 gives
     * overRisePrice = -1.5, so the button is greyed and reads "还差¥ 1.5起送"; a total of 25 gives white "选好了".
     */
    public void showBottomData(){
        int num = OrderHelper.getAllCount();
        if (num > 0) {
            MainOrderContext.linearcart.setVisibility(View.VISIBLE);
            MainOrderContext.linearKong.setVisibility(View.GONE);
            MainOrderContext.shuzi.setText(String.valueOf(num));
            // The value returned by setAccuracyDoubleTwoMath is used both for display and for the
            // risePrice comparison.
            double price = UIHelperUtils.setAccuracyDoubleTwoMath(OrderHelper.getAllPrice());
            MainOrderContext.cart_price.setText("¥ " + price);
            double overRisePrice = price - risePrice;
            if (overRisePrice >= 0) {
                MainOrderContext.cart_bt.setTextColor(getResources().getColor(R.color.white));
                MainOrderContext.cart_bt.setText("选好了");
                MainOrderContext.cart_bt.setClickable(true);
            } else {
                MainOrderContext.cart_bt.setTextColor(getResources().getColor(R.color.result_view));
                MainOrderContext.cart_bt.setClickable(false);
                MainOrderContext.cart_bt.setText("还差¥ " + UIHelperUtils.setAccuracyDoubleTwoMath(risePrice-price) + "起送");
            }
            MainOrderContext.cart_discountPrice.setText("¥ " + distributionPrice);
        } else {
            MainOrderContext.shuzi.setText("0");
            MainOrderContext.linearcart.setVisibility(View.GONE);
            MainOrderContext.linearKong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the left adapter from MainConstant.allLeft with the saved selection. When listRight
     * is empty, which it always is after showData, the right list is rebuilt from OrderHelper's
     * local data for the selected category, without a network call.
     */
    private void showUIData() {
        //左列表
        MainOrderContext.leftAdapter = new LeftAdapter(mContext,MainConstant.allLeft);
        MainOrderContext.leftAdapter.setSelectItem(positions);
        listView_left.setAdapter(MainOrderContext.leftAdapter);

        //右列表
        int size = listRight.size();
        if (size == 0) {
            // Needs a non-null MainConstant.allLeft with positions inside its range.
            listRight = OrderHelper.getRightData(MainConstant.allLeft.get(positions).getCategoryCode());
        }
        rightAdapter = new RightAdapter(mActivity,mContext, listRight, isBusiness, distributionPrice, risePrice);
        rightAdapter.setSelectItem(index);
        listView_right.setAdapter(rightAdapter);
    }

    /**
     * Starts the category request; doInBackground ignores the "" argument.
     */
    public void getLeftData() {
        OrderLeftAsyncTask orderLeftAsyncTask = new OrderLeftAsyncTask();
        orderLeftAsyncTask.execute("");
    }

    /**
     * Runs on the background thread. It builds a category request with the token and seller code
     * and sends it to CHANNEL; it returns "" if the call throws.
     */
    private String leftInvoke() {
        Categorys categorys = new Categorys();
        categorys.setAccess_token(MainConstant.UUid);
        categorys.setSellerCode(merchantCode);
        String res = "";
        try {
            res = UIHelperUtils.setHttpResult(categorys, MainConstant.CHANNEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Builds a request message from contentObject and sends it to CHANNEL, returning null if
     * either step throws.
     */
    public String setHttpResultLeft(Object contentObject) {
        String path = MainConstant.CHANNEL;
        String res = null;
        try {
            String msg = BapUtil.generateRequestMessages(contentObject);
            res = BapUtil.httpSendJson(path, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * A null list leaves size at 0 because the exception is caught. With no categories it clears
     * MainConstant.allLeft, shows an empty left list and closes the screen. Otherwise it adopts
     * listLeft only when no categories are cached, keeping an existing allLeft with its counts,
     * and then requests dishes.
     */
    public void getShowLeftData(List<Categorys> listLeft) {
        int size = 0;
        try {
            size = listLeft.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (size == 0) {
            UIHelperUtils.closeProgressDialog(mContext);
            MainConstant.allLeft = null;
            //左列表
            MainOrderContext.leftAdapter = new LeftAdapter(mContext, MainConstant.allLeft);
            MainOrderContext.leftAdapter.setSelectItem(positions);
            listView_left.setAdapter(MainOrderContext.leftAdapter);
            finish();
        } else {
            if (MainConstant.allLeft == null || MainConstant.allLeft.size()==0) {
                MainConstant.allLeft = listLeft;
                // Zeroes each adopted category's count and total so the per-category figures start
                // fresh.
                for(int i=0;i<size;i++){
                    MainConstant.allLeft.get(i).setAllprice(0);
                    MainConstant.allLeft.get(i).setCount(0);
                }
            }
            //左列表
            MainOrderContext.leftAdapter = new LeftAdapter(mContext, MainConstant.allLeft);
            MainOrderContext.leftAdapter.setSelectItem(positions);
            listView_left.setAdapter(MainOrderContext.leftAdapter);
            // Requests the dishes of the category at positions, which must be inside the new list.
            getRightData();
        }
    }

    /**
     * This task shows no progress dialog of its own, but its onPostExecute closes whatever dialog
     * is open, including the one the category task opened.
     */
    public void getRightData() {
        OrderRightAsyncTask orderRightAsyncTask = new OrderRightAsyncTask();
        orderRightAsyncTask.execute("");
    }

    /**
     * Requests page index, pageSize dishes long, of the selected category. index and positions are
     * read on the background thread when the task runs.
     */
    private String rightInvoke() {
        OrderRightShowData orderRightShowData = new OrderRightShowData();
        orderRightShowData.setAccess_token(MainConstant.UUid);
        orderRightShowData.setSellerCode(merchantCode);
        orderRightShowData.setCategoryCode(MainConstant.allLeft.get(positions).getCategoryCode());
        orderRightShowData.setNowPage(index);
        orderRightShowData.setPageSize(pageSize);
        String res = "";
        try {
            res = setHttpResultRight(orderRightShowData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same pattern as setHttpResultLeft but sent to DISH; returns null on failure.
     */
    public String setHttpResultRight(Object contentObject) {
        String path = MainConstant.DISH;
        String res = null;
        try {
            String msg = BapUtil.generateRequestMessages(contentObject);
            res = BapUtil.httpSendJson(path, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Lets OrderHelper.setCountRightData adjust the dishes before they are shown.
     */
    private void getShowRightData(List<OrderRightShowData> list) {
        OrderHelper.setCountRightData(list);
        setRightAdapter(list);
    }

    /**
     * Page 1 (or a page with no adapter attached yet) attaches a new adapter over list. A later
     * page notifies the attached adapter, whose listRight it was appended to, and scrolls to the
     * first row of that page: page 3 with pageSize 10 scrolls to row 20.
     */
    public void setRightAdapter(List<OrderRightShowData> list){
        if (index == 1 || rightAdapter == null) {
            rightAdapter = new RightAdapter(mActivity,mContext, list, isBusiness, distributionPrice, risePrice);
            rightAdapter.setSelectItem(index);
            listView_right.setAdapter(rightAdapter);
        } else {
            listView_right.getRefreshableView().setSelection((index - 1) * pageSize);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cart icon opens ShoppingCartActivity (request code 23) only when something is in the
     * cart. The select button opens OrderDetailsActivity with the merchant extras when the total
     * is above 0, whatever risePrice is. Both store the cart in MainConstant.showShopping first.
     */
    public View.OnClickListener orderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentShopping;
            switch (v.getId()){
                case R.id.relative_top_back:
                    finish();
                    break;
                case R.id.order_shopping_cart:
                    if (OrderHelper.getAllCount() > 0) {
                        MainConstant.showShopping = OrderHelper.getOwnShoppingCart();
                        intentShopping = new Intent(mContext, ShoppingCartActivity.class);
                        intentShopping.putExtra("merchantCode", merchantCode).putExtra("merchantName", merchantName).putExtra("distributionPrice", distributionPrice);
                        startActivityForResult(intentShopping, 23);
                    } else {
                        UIHelperUtils.showToast(mContext, "亲，你还没有点单");
                    }
                    break;
                case R.id.order_shopping_select_tv:
                    if (OrderHelper.getAllPrice() > 0) {
                        MainConstant.showShopping = OrderHelper.getOwnShoppingCart();
                        Bundle b = new Bundle();
                        b.putString("merchantCode",merchantCode);
                        b.putString("merchantName",merchantName);
                        b.putDouble("distributionPrice",distributionPrice);
                        Intent intent = new Intent(mContext,OrderDetailsActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        UIHelperUtils.showToast(mContext, "选中物品价格大于0");
                    }
                    break;
            }
        }
    };

    /**
     * Raw AsyncTask. The dish response is parsed on the main thread in onPostExecute; errors in
     * the background become "".
     */
    class OrderRightAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            String result = "";
            try {
                result = rightInvoke();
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            UIHelperUtils.closeProgressDialog(mContext);
            // The "connection_error" reply is handled the same way as an empty reply: as a network
            // failure.
            if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
                Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                // resultRes stays "" only when parsing succeeded, so res is non-null here.
                if ("".equals(resultRes)) {
                    if (res.getResultCode().equals("SUCCESS")) {
                        List<OrderRightShowData> list = ParseResultUtils.parseResultRight(res);
                        if (list != null) {
                            // An empty later page steps index back, so the next pull-up asks for
                            // the same page again. An empty first page goes to the else branch and
                            // shows an empty list.
                            if (list.size() == 0 && index > 1) {
                                index--;
                                UIHelperUtils.showToast(mContext, "到底了");
                            } else {
                                //存入code
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setCategoryCode(MainConstant.allLeft.get(positions).getCategoryCode());
                                    list.get(i).setCategoryName(MainConstant.allLeft.get(positions).getCategoryName());
                                    list.get(i).setCount(0);
                                }
                                // Pull-up appends to the existing listRight; any other load
                                // replaces it.
                                if (isLoad) {
                                    for (int i = 0; i < list.size(); i++) {
                                        listRight.add(list.get(i));
                                    }
                                } else {
                                    listRight = list;
                                }
                                getShowRightData(listRight);
                            }
                        } else {
                            UIHelperUtils.closeProgressDialog(mContext);
                            UIHelperUtils.showToast(mContext, "解析失败");
                            if (index > 1) {
                                index--;
                            }
                        }
                    } else {
                        UIHelperUtils.closeProgressDialog(mContext);
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                        if (index > 1) {
                            index--;
                        }
                    }
                } else {
                    UIHelperUtils.closeProgressDialog(mContext);
                    UIHelperUtils.showToast(mContext, "解析失败，请检查网络");
                    if (index > 1) {
                        index--;
                    }
                }
            } else {
                // Every failure steps a later page back, so the next pull-up asks for it again.
                UIHelperUtils.showToast(mContext, "请检查网络");
                if (index > 1) {
                    index--;
                }
            }
        }
    }

    /**
     * Shows the loading dialog before the request. Failure paths close it and end the screen; on
     * success it stays open until the dish task finishes.
     */
    class OrderLeftAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            UIHelperUtils.showProgressDialog(mContext,mContext.getResources().getString(R.string.loading));
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object... params) {
            String result = "";
            try {
                result = leftInvoke();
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
                Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if (res.getResultCode().equals("SUCCESS")) {
                        listLeft = ParseResultUtils.parseResultCategory(res);
                        if(listLeft != null && listLeft.size()>0){
                            getShowLeftData(listLeft);
                        }else {
                            UIHelperUtils.closeProgressDialog(mContext);
                            UIHelperUtils.showToast(mContext, "请检查网络");
                            finish();
                        }
                    } else {
                        UIHelperUtils.closeProgressDialog(mContext);
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                        finish();
                    }
                } else {
                    UIHelperUtils.closeProgressDialog(mContext);
                    UIHelperUtils.showToast(mContext, "请检查网络");
                    finish();
                }
                // Reached only for a non-empty reply, after any of the branches above.
                super.onPostExecute(result);
            }else {
                UIHelperUtils.closeProgressDialog(mContext);
                UIHelperUtils.showToast(mContext, "请检查网络");
                // A null list makes getShowLeftData treat the load as empty, which clears the
                // categories and closes the screen.
                listLeft = null;
                getShowLeftData(listLeft);
            }
        }
    }

    /**
     * Only calls the superclass; the static MainOrderContext and MainConstant state is not cleared
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
