/*
 * Drives a merchant home screen laid out inside a view it is given. init() binds the title, a
 * scrolling notice line, a pull-to-refresh merchant list and a category grid, then starts two
 * background requests. One request fetches categories and fills the grid; tapping a category opens
 * MerchantListActivity. The other fetches one page of merchants, picked by the shared current
 * counter, appends it to sellerList and passes it to showMerchantList. Pulling down resets the
 * paging and reloads, pulling up loads the next page, and tapping a merchant clears the shared
 * cart lists in MainConstant before opening OrderDishActivity.
 */
package cn.lannerel.order.food.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.OrderDeskAdapter;
import cn.lannerel.order.food.adapter.TableGridAdapter;
import cn.lannerel.order.food.bean.commonModel.MerchantInformation;
import cn.lannerel.order.food.bean.commonModel.SellerList;
import cn.lannerel.order.food.bean.orderBean.ChatDetails;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshBase;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.flow.paomadeng.CustomTextView;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

public class IndentUpdateDesk {
    private View view;// 子布局对象
    private Context context;// 上下文
    private Activity activity;// activity对象
    private PullToRefreshListView list_merchant;//商家列表容器
    /**
     * Holds the last parsed merchant page and is replaced on every successful list response; the
     * notice text comes from it.
     */
    private MerchantInformation listData = new MerchantInformation();
    private GridView gridView_merchant;
    /**
     * Merchants from every page loaded so far. It is set to a new empty list before page 0 is
     * requested and appended to after each page, and item taps index into it.
     */
    private List<SellerList> sellerList = null;
    /**
     * Built over sellerList and attached when showMerchantList shows page 0; later pages append to
     * that same list and notify this adapter.
     */
    public static OrderDeskAdapter adapter;


    private List<ChatDetails> chatDetailsList;
    private Handler mHandler;
    /**
     * Zero-based page index sent with each merchant request. If a page past the first comes back
     * empty or fails to load, it is stepped back, so it names the last page that returned rows.
     */
    private int current = 0;//缺省页数
    private TableGridAdapter tableGridAdapter;
    private int position;
    private CustomTextView tv_customTextView;
    private TextView tv_topName;


    /**
     * The handler subtracts one from position before reading sellerList, so the row at position 0
     * is not treated as a merchant; a tap on position 1 reads sellerList index 0.
     */
    private AdapterView.OnItemClickListener merchantItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Any exception, such as the index -1 from a tap at position 0, is only printed, and
            // the tap then does nothing.
            try {
                //判断商家是否开门中
                if ("off".equals(sellerList.get(position - 1).getSellerOpen())) {
                    UIHelperUtils.showToast(context, "商家休息中");
                } else {
                    // Fresh lists are put in the shared MainConstant fields before the ordering
                    // screen opens, so items chosen for a merchant opened earlier are not carried
                    // over.
                    MainConstant.allLeft = new ArrayList<>();
                    MainConstant.allRight = new ArrayList<>();
                    MainConstant.showShopping = new ArrayList<>();//每个商品的价格购买数量
                    String merchantName = sellerList.get(position - 1).getSellerName();//获取选中商家名称
                    String merchantCode = sellerList.get(position - 1).getSellerCode();//获取选中商家
                    //获取配送时间
                    MainConstant.sendTimeList = sellerList.get(position - 1).getSendTimeList();
                    //获取商家的信息，名称商家号传过去
                    Bundle bundle = new Bundle();
                    bundle.putString("merchantName", merchantName);
                    bundle.putString("merchantCode", merchantCode);
                    bundle.putString("risePrice", sellerList.get(position - 1).getRisePrice());
                    bundle.putString("distributionPrice", sellerList.get(position - 1).getDistributionPrice());//配送费
                    bundle.putString("sellerOpen", sellerList.get(position - 1).getSellerOpen());//营业状态
                    Intent intent = new Intent(context, OrderDishActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);//跳转到点餐页面
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //刷新和加载
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A visible header means the user pulled down, so paging restarts at page 0; otherwise
            // the footer was pulled and the next page is added. Both branches wait 1000 ms on
            // mHandler before they start the request.
            if (list_merchant.isHeaderShown()) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Both resets are needed so that page 0 replaces the old rows rather than
                        // being appended after them.
                        current = 0;
                        sellerList = new ArrayList<>();
                        MerchantListAsyncTask merchantListAsyncTask = new MerchantListAsyncTask();
                        merchantListAsyncTask.execute("");
                        // Called right after the task starts rather than when data arrives, so the
                        // refresh indicator closes while the request may still be running.
                        list_merchant.onRefreshComplete();
                    }
                }, 1000);
            } else {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Advanced before the request. The task steps it back if this page turns
                        // out empty or fails to load.
                        current++;//加载下一页
                        //刷新商家数据
                        MerchantListAsyncTask merchantListAsyncTask = new MerchantListAsyncTask();
                        merchantListAsyncTask.execute("");
                        list_merchant.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    /**
     * 构造函数
     *
     * @param view     子布局对象
     * @param context  上下文
     * @param activity activity对象
     */
    public IndentUpdateDesk(View view, Context context, Activity activity) {
        this.view = view;
        this.context = context;
        this.activity = activity;
    }

    /**
     * 初始化
     */
    public void init() {
        // init must run before anything else, because initView creates mHandler and looks up the
        // views that the refresh listener and showMerchantList use.
        position = 0;
        initView();
        showSelectDeskData();

    }



    public void initView() {
        tv_topName=(TextView) view.findViewById(R.id.main_details_top_text_name);
        tv_topName.setText("商城");
        tv_customTextView=(CustomTextView) view.findViewById(R.id.textView_paomadeng);
        list_merchant = (PullToRefreshListView) view.findViewById(R.id.order_desk_gridView);//商家列表容器
        gridView_merchant = (GridView) view.findViewById(R.id.gridView_merchantList);//商家分类标签展示容器
        list_merchant.setVerticalFadingEdgeEnabled(true);
        // BOTH lets refreshListener receive pull-down and pull-up, which it tells apart through
        // isHeaderShown.
        list_merchant.setMode(PullToRefreshBase.Mode.BOTH);//上拉下拉都设置
        list_merchant.setOnRefreshListener(refreshListener);
        mHandler = new Handler();
        list_merchant.setOnItemClickListener(merchantItemClickListener);
    }

    /**
     * Resets paging to page 0 with an empty sellerList, then starts the category task and the
     * first-page merchant task. Each task opens and closes the loading dialog through
     * UIHelperUtils.
     */
    public void showSelectDeskData() {
        current = 0;
        sellerList = new ArrayList<SellerList>();
        //刷新商家标签数据
        MerchantChatListAsyncTask merchantChatListAsyncTask = new MerchantChatListAsyncTask();
        merchantChatListAsyncTask.execute("");
        //刷新商家列表数据
        MerchantListAsyncTask merchantListAsyncTask = new MerchantListAsyncTask();
        merchantListAsyncTask.execute("");
    }

    /**
     * A null argument shows a failure toast and steps a page past the first back, so the next
     * pull-up asks for the failed page again; every failure path of the list task but a null parse
     * result passes null here. Otherwise a blank notice shows a placeholder. Page 0 (or a page
     * with no adapter attached yet) attaches a new adapter over sellerList. A later page notifies
     * the attached adapter and scrolls to the first row of the new page: with pageSize 10 and
     * current 2, the selection is row 20.
     */
    public void showMerchantList(MerchantInformation list) {
        if (list == null) {
            UIHelperUtils.showToast(context, "获取商家信息失败");
            if (current > 0) {
                current--;
            }
        } else {
            MainConstant.webNotice = list.getWebNotice();
            if(StringUtils.isEmpty(MainConstant.webNotice)){
                tv_customTextView.setText("暂无公告");
            }else{
                tv_customTextView.setText("公告："+MainConstant.webNotice);
            }
            // The scrolling text is given the window manager before startScroll and is then
            // disabled.
            tv_customTextView.init(activity.getWindowManager());
            tv_customTextView.startScroll();
            tv_customTextView.setEnabled(false);
            if (current == 0 || adapter == null) {
                adapter = new OrderDeskAdapter(context, sellerList);
                list_merchant.setAdapter(adapter);
            } else {
                list_merchant.getRefreshableView().setSelection(current * MainConstant.pageSize);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 商家标签列表
     */
    public void showMerchantChatList(final List<ChatDetails> chatDetailsList) {
        // A null or empty list shows a toast and leaves the grid unset. Grid taps use position
        // directly as the index, with no header offset.
        if (chatDetailsList == null || chatDetailsList.size() == 0) {
            UIHelperUtils.showToast(context, "获取商家分类信息失败");
        } else {
            tableGridAdapter = new TableGridAdapter(context, chatDetailsList);
            gridView_merchant.setAdapter(tableGridAdapter);
            gridView_merchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String code = chatDetailsList.get(position).getChatCode();
                    String name = chatDetailsList.get(position).getChatName();
                    Bundle bundle = new Bundle();
                    bundle.putString("chatCode", code);
                    bundle.putString("chatName", name);
                    Intent intent = new Intent(context, MerchantListActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Runs on the background thread. It sends the token, the current page and pageSize to the
     * SELLER endpoint and returns the raw response, or null if the call throws.
     */
    public String invokeMerchantList() {
        SellerList merchantInformation = new SellerList();
        merchantInformation.setAccess_token(MainConstant.UUid);//登陆后存储的唯一标示
        merchantInformation.setCurrent(current);
        merchantInformation.setPageSize(MainConstant.pageSize);
        String res = null;
        try {
            res = UIHelperUtils.setHttpResult(merchantInformation, MainConstant.SELLER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same request shape as invokeMerchantList but without paging fields, sent to SELLER_CHAT.
     */
    public String invokeMerchantChatList() {
        SellerList merchantInformation = new SellerList();
        merchantInformation.setAccess_token(MainConstant.UUid);//登陆后存储的唯一标示
        String res = null;
        try {
            res = UIHelperUtils.setHttpResult(merchantInformation, MainConstant.SELLER_CHAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * An untyped AsyncTask whose result is the raw response string. onPostExecute treats empty or
     * "connection_error" as a network failure, then parses the string. A parse exception, a
     * non-SUCCESS code with the server's message, and SUCCESS each lead to their own outcome, and
     * only SUCCESS fills the grid.
     */
    class MerchantChatListAsyncTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIHelperUtils.showProgressDialog(context, context.getResources().getString(R.string.loading));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result = "";
            try {
                result = invokeMerchantChatList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            UIHelperUtils.closeProgressDialog(context);
            String str = null;
            try {
                str = (String) o;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
            } else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                // resultRes is a flag that stays empty only when parseRes did not throw, so this
                // branch reads res.
                if ("".equals(resultRes)) {
                    if (res.getResultCode().equals("SUCCESS")) {
                        chatDetailsList = ParseResultUtils.parseResultMerchantChat(res);
                        showMerchantChatList(chatDetailsList);
                    } else {
                        UIHelperUtils.showToast(context, res.getResultMsg());
                    }
                } else {
                    UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                }
            }
        }
    }

    /**
     * 获取商家列表数据
     */
    class MerchantListAsyncTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIHelperUtils.showProgressDialog(context, context.getResources().getString(R.string.loading));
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

        /**
         * Same network and parse checks as the category task, but failures also call
         * showMerchantList(null), so the user sees the connection toast and then the failure
         * toast.
         */
        @Override
        protected void onPostExecute(Object o) {
            UIHelperUtils.closeProgressDialog(context);
            String str = null;
            try {
                str = (String) o;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                showMerchantList(null);
            } else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if (res.getResultCode().equals("SUCCESS")) {
                        listData = ParseResultUtils.parseResultMerchantList(res);
                        if (listData != null) {
                            // An empty page with current above 0 means the end was passed. current
                            // is stepped back and the list is left untouched. With 25 merchants
                            // and pageSize 10, pages 0, 1 and 2 return 10, 10 and 5 rows; the next
                            // pull requests page 3, gets none, and current returns to 2. An empty
                            // page 0 falls through and shows an empty list.
                            if (listData.getSellerList().size() == 0 && current > 0) {
                                current--;
                                UIHelperUtils.showToast(context, "到底了");
                            } else {
                                // New rows are appended in server order after the rows already
                                // loaded, matching the row that showMerchantList scrolls to.
                                for (int k = 0; k < listData.getSellerList().size(); k++) {
                                    sellerList.add(listData.getSellerList().get(k));
                                }
                                showMerchantList(listData);
                            }
                        } else {
                            // A null parse result only shows a toast and steps a later page back,
                            // without calling showMerchantList.
                            UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                            if (current > 0) {
                                current--;
                            }
                        }
                    } else {
                        UIHelperUtils.showToast(context, res.getResultMsg());
                        showMerchantList(null);
                    }
                } else {
                    UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                    showMerchantList(null);
                }
            }
        }
    }
}
