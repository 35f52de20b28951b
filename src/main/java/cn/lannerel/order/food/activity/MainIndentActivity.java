/*
 * Controls the order-list page, a plain class working on the page view that MainActivity hands in.
 * It shows the user's orders in a pull-to-refresh list, 20 per page, filtered to either unfinished
 * or finished orders. init sets the filter, then initView wires the widgets and loads page 1. Each
 * load runs IndentListAsyncTask: its background step builds a request from current, pageSize and
 * isIndent and posts it to MainConstant.ORDER, and its UI step parses the reply and passes the
 * rows to showData. current is shared state: tab clicks and pull-down reset it to 1, pull-up
 * advances it, and an empty or failed later page steps it back.
 */
package cn.lannerel.order.food.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.IndentAdapter;
import cn.lannerel.order.food.bean.commonModel.IndentListInformation;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshBase;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.ArrayList;
import java.util.List;

public class MainIndentActivity {
    private LinearLayout ll_unfinish;
    private LinearLayout ll_finish;
    private LinearLayout ll_unfinishLine;
    private LinearLayout ll_finishLine;
    private TextView tv_unfinish;
    private TextView tv_finish;
    private TextView tv_topName;

    private IndentAdapter indentAdapter;
    private PullToRefreshListView listView;

    /**
     * True shows unfinished orders and false shows finished ones; the value is copied into
     * MainConstant.isIndent when the user switches tabs.
     */
    private boolean isIndent;
    private Handler mHandler;               //异步对象
    /**
     * Rows per request, also used to scroll to the first row of a newly loaded page.
     */
    private int pageSize=20;                    //每页20条数据

    /**
     * listdata holds every row shown so far across pages; listNowData holds only the rows of the
     * latest reply.
     */
    private List<IndentListInformation> listdata;       //定义订单信息列表
    private List<IndentListInformation> listNowData;       //定义请求的订单信息列表

    /**
     * 加载布局控件
     */
    public void initView() {
        // initView reads isIndent, so init must set it first; it ends by resetting to page 1 and
        // starting the first load.
        tv_topName = (TextView)view.findViewById(R.id.main_details_top_text_name);
        tv_topName.setText("订单");
        ll_unfinish = (LinearLayout)view.findViewById(R.id.ll_indent_unfinish);
        ll_finish = (LinearLayout)view.findViewById(R.id.ll_indent_finish);
        ll_unfinishLine = (LinearLayout)view.findViewById(R.id.ll_indent_unfinish_line);
        ll_finishLine = (LinearLayout)view.findViewById(R.id.ll_indent_finish_line);
        tv_unfinish = (TextView)view.findViewById(R.id.textView_indent_unfinish);
        tv_finish = (TextView)view.findViewById(R.id.textView_indent_finish);

        listView = (PullToRefreshListView)view.findViewById(R.id.indent_listData);
        listView.setVerticalFadingEdgeEnabled(true);
        // Mode.BOTH enables pulling from the top to reload and from the bottom for the next page;
        // refreshListener tells the two apart with isHeaderShown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);     //加载 & 刷新页面 事件
        // The Handler is created here on the UI thread, so the delayed refresh runnables run on
        // that thread.
        mHandler=new Handler();

        ll_unfinish.setOnClickListener(indentOnClickListener);
        ll_finish.setOnClickListener(indentOnClickListener);
        if(isIndent){
            changeTextBackground(1);
        }else{
            changeTextBackground(2);
        }
        current = 1;
        showData();
    }
    /**
     * 改变上方文字颜色 表示点击效果
     * @param select =1 未结单 =2 已结单
     */
    private void changeTextBackground(int select){
        // 1 highlights the unfinished tab and 2 the finished one; any other value leaves the
        // colours unchanged.
        if(select==1){
            ll_unfinishLine.setBackgroundColor(context.getResources().getColor(R.color.button_TextTime));
            ll_finishLine.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv_unfinish.setTextColor(context.getResources().getColor(R.color.button_TextTime));
            tv_finish.setTextColor(context.getResources().getColor(R.color.little_gray));
        }else if(select==2){
            ll_finishLine.setBackgroundColor(context.getResources().getColor(R.color.button_TextTime));
            ll_unfinishLine.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv_finish.setTextColor(context.getResources().getColor(R.color.button_TextTime));
            tv_unfinish.setTextColor(context.getResources().getColor(R.color.little_gray));
        }
    }
    /**
     * 显示获得的列表数据(两种形式:刷新 加载)
     * @param list
     */
    public void showData(List<IndentListInformation> list){
        // A missing or empty listdata is simply replaced by the new list, which is why tab
        // switches clear it. Otherwise page 1 replaces the rows and later pages append to listdata
        // in place.
        if(listdata==null||listdata.size()==0){
            listdata=list;
        }else{
            if(current==1){             //刷新
                listdata=list;
            }else {                     //加载
                for(int j=0;j<list.size();j++){
                    listdata.add(list.get(j));
                }
            }
        }
        // Page 1 (or a page with no adapter attached yet) attaches a new adapter over listdata;
        // for later pages the attached adapter is notified and the list scrolls to the first
        // appended row, e.g. current 3 with pageSize 20 selects position 40.
        if (current == 1 || indentAdapter == null) {
            indentAdapter= new IndentAdapter(context,listdata);
            listView.setAdapter(indentAdapter);
        } else {
            listView.getRefreshableView().setSelection((current-1)*pageSize);
            indentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call starts a new task; the page requested is whatever current holds when the
     * background step reads it.
     */
    public void showData() {
        IndentListAsyncTask indentListAsyncTask = new IndentListAsyncTask();
        indentListAsyncTask.execute("");
    }

    /*************************** 订单列表的异步请求 ***********************/
    class IndentListAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {       //在任务开启之前执行
            // A progress dialog covers the request, and onPostExecute closes it on every path.
            UIHelperUtils.showProgressDialog(context, context.getResources().getString(R.string.loading));
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object... params) {  //在任务开启后执行的具体代码
            // If the request throws, the result stays the empty string, which onPostExecute
            // reports as a network problem.
            String result="";
            try {
                result = invokeIndentList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {         // 在doInBackground完成后执行 把结果给到result做出异常处理
            String strResult="";
            try {
                strResult = (String) result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            UIHelperUtils.closeProgressDialog(context);
            // An empty reply and the connection_error marker are both reported as network problems
            // without parsing.
            if (!StringUtils.isEmpty(strResult) && !"connection_error".equals(strResult)) {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes="";
                try {
                    // A parse exception is recorded as a non-empty resultRes, so res is only used
                    // after a successful parse.
                    res = BapUtil.parseRes(strResult);
                }catch (Exception e){
                    resultRes="解析失败";
                }
                if("".equals(resultRes)){
                    if (res.getResultCode().equals("SUCCESS")) {
                        listNowData = ParseResultUtils.parseResultIndentList(res);
                        if (listNowData != null) {
                            // An empty page after the first means the end was reached: current is
                            // stepped back (e.g. 4 becomes 3) so the next pull-up asks for the
                            // same page again. An empty page 1 still goes to showData and empties
                            // the list.
                            if(listNowData.size()==0 && current>1) {
                                current-=1;
                                UIHelperUtils.showToast(context,"到底了");
                            }else {
                                showData(listNowData);
                            }
                            super.onPostExecute(result);
                        } else {
                            UIHelperUtils.showToast(context,"解析失败");
                            if(current>1){
                                current-=1;
                            }
                        }
                    } else {
                        // A result code other than SUCCESS shows the server's own message.
                        UIHelperUtils.showToast(context,res.getResultMsg());
                        if(current>1){
                            current-=1;
                        }
                    }
                }else{
                    UIHelperUtils.showToast(context, "解析失败，请检查网络");
                    if(current>1){
                        current-=1;
                    }
                }
            } else {
                // Every failure steps a later page back, so the next pull-up asks for it again.
                UIHelperUtils.showToast(context, "请检查网络");
                if(current>1){
                    current-=1;
                }
            }
        }
    }

/*******************************    访问请求     ***************************************/
    //获得列表数据
    private int current=1;              //请求第几页的数据   默认值为1
    /**
     * Runs on the background thread and reads current (the page number, starting at 1) and
     * isIndent as they are at that moment.
     */
    private  String invokeIndentList() {    //订单列表信息
        IndentListInformation indentListInformation = new IndentListInformation();
        // The token is always sent; userCode is sent only when a login phone is known.
        indentListInformation.setAccess_token(MainConstant.UUid);
        if (!StringUtils.isEmpty(MainConstant.login_phone)) {
            indentListInformation.setUserCode(MainConstant.login_phone);
        }
        indentListInformation.setPageSize(pageSize);
        indentListInformation.setNowPage(current);      //设置页数
        if(isIndent){
            // The unfinished filter sends the status list 1,2,3,4,6, and the finished filter sends
            // status 5 alone.
            indentListInformation.setStatus("1,2,3,4,6");       //返回 未完成的订单
        }else{
            indentListInformation.setStatus("5");               //返回 已完成
        }
        String res = "";
        try {
            res = setHttpResult(indentListInformation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    // 发送订单列表请求，返回请求结果
    public String setHttpResult(Object contentObject) {
        // Serialises the request object with BapUtil and posts it to MainConstant.ORDER; any
        // exception is printed and null is returned.
        String path = MainConstant.ORDER;
        String res = null;
        String msg = "";

        try {
            msg = BapUtil.generateRequestMessages(contentObject);
            res = BapUtil.httpSendJson(path, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

/****************************************      页面事件      *****************************************/
    //点击文本框事件
    public View.OnClickListener indentOnClickListener = new View.OnClickListener() {
        // Clicking the tab that is already selected does nothing. Switching flips isIndent and
        // stores it in MainConstant, which MainActivity passes to init when it builds this helper.
        // It then recolours the tabs and reloads page 1, with listdata cleared so showData
        // replaces rows rather than appending.
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_indent_unfinish://未完成订单 正在制作 制作完成等 之前的状态
                    if(!isIndent){
                        isIndent = true;
                        MainConstant.isIndent = isIndent;
                        changeTextBackground(1);
                        current =  1;
                        listdata = new ArrayList<>();
                        showData();
                    }
                    break;
                case R.id.ll_indent_finish://已结单（ 已完成的订单 ）
                    if(isIndent){
                        isIndent = false;
                        MainConstant.isIndent = isIndent;
                        changeTextBackground(2);
                        current =  1;
                        listdata = new ArrayList<>();
                        showData();
                    }
                    break;
            }
        }
    };

    //设置刷新页面
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A header pull reloads page 1 and a footer pull asks for the next page. Both wait
            // 1000 ms, start the task and end the refresh animation at once, without waiting for
            // the reply.
            if (listView.isHeaderShown()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        current = 1;
                        showData();
                        listView.onRefreshComplete();
                    }
                }, 1000);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        current++;
                        showData();
                        listView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };


/***************************************   页面变量    *****************************************/
    private View view;
    /**
     * Page view, context and activity supplied by MainActivity; all lookups use view, while
     * dialogs, toasts and colours use context.
     */
    private Context context;
    private Activity activity;
    public MainIndentActivity(View view, Context context, Activity activity) {
        this.view = view;
        this.context = context;
        this.activity = activity;
    }
    /**
     * Sets the filter before initView, which depends on it; MainActivity passes
     * MainConstant.isIndent here.
     */
    public void init(boolean isIndent){
        this.isIndent = isIndent;
        initView();
    }

}
