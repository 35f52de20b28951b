/*
 * Hosts the app's three-tab main screen. A ViewPager holds three inflated layouts (merchant,
 * orders, personal centre) and is kept in step with a bottom tab bar, and each page is driven by a
 * helper object created the first time that page is shown. onCreate marks the user as logged in in
 * shared preferences and may start an update check. It then starts MonitorService and builds the
 * tabs before the pages, because the page listener and the first showTab call both need the tab
 * arrays and MainActivityEventService. The selected page index and the order filter live in
 * MainConstant statics shared with the page helpers. The back key exits only on a second press
 * within two seconds.
 */
package cn.lannerel.order.food.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.MainViewPager;
import cn.lannerel.order.food.common.base.AppManager;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.common.context.MainActivityEventService;
import cn.lannerel.order.food.common.context.MainSelectView;
import cn.lannerel.order.food.flow.jpush.MonitorService;
import cn.lannerel.order.food.util.UIHelperUtils;
import cn.lannerel.order.food.util.UpdateManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private SharedPreferences sp;                                      //用户信息sp文件
    private ViewPager mViewPager_main;
    private LinearLayout tabbar;
    /**
     * Click listener shared by all three tabs, also called with a page index to switch the tab
     * bar's highlight.
     */
    private MainActivityEventService mainClick;
    private UpdateManager um;                                       //更新控件

    /**
     * Page helpers, one per ViewPager page (indices 0, 1, 2), created lazily and reused while the
     * activity lives; onDestroy clears them.
     */
    private IndentUpdateDesk orderDesk;
    private MainIndentActivity indentActivity;
    private MainCentreActivity centreActivity;

    private TextView[] mTexts = null;  //底部菜单文字
    private ImageView[] mImgs = null;  //底部菜单图片
    private ImageView[] mImg = null;  //底部菜单特效图片
    private RelativeLayout[] mTabs = null;  //底部菜单

    private List<View> views;   // viewpager的viewlist
    View view1;
    View view2;
    View view3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sp = getSharedPreferences("userInfo_schoolfood", Context.MODE_PRIVATE);

        AppManager.getInstance().finishAllActivity();
        // The update check is only started when a network is available; otherwise um stays null.
        if (UIHelperUtils.isNetworkAvailable(mContext)) {
            um = new UpdateManager(this);
            um.checkUpdate();
        }

        Intent service = new Intent(mContext, MonitorService.class);  //启动监听服务
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent also match components of packages that are
        // in the stopped state.
        service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mContext.startService(service);

        // commit writes synchronously, so ISLOGIN is stored before the screen is built.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("ISLOGIN",true);
        edit.commit();

        // Every launch starts on page 0 with the unfinished-orders filter, overriding any earlier
        // values left in these shared statics.
        MainConstant.isIndent = true;
        MainConstant.selectPage = 0;

        // initTab must run before initView and showTab, since both the page listener and showTab
        // use mTabs and mainClick.
        initTab();
        initView(); //初始化控件
        mainClick.showTab(MainConstant.selectPage);
        // initView sets the current item before it registers the page listener, so onPageSelected
        // never fires for the first page; this call builds that page's helper directly instead.
        initGoodsView(views);
    }

    public void initTab() {
        // The arrays are allocated before MainActivityEventService is built and filled afterwards;
        // the service receives the same array objects, so it sees the entries filled in by the
        // loop below.
        mTabs = new RelativeLayout[3];
        mImgs = new ImageView[3];
        mImg = new ImageView[3];
        mTexts = new TextView[3];
        mainClick = new MainActivityEventService(mTabs, mImg, mImgs, mTexts,
                mContext, mActivity);
        MainSelectView mainSelect = new MainSelectView(this);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i] = mainSelect.getRelative(i);
            mImgs[i] = mainSelect.getImages(i);
            mImg[i] = mainSelect.getImage(i);
            mTexts[i] = MainSelectView.getTextView(i);
            // The tag carries the tab index 0..2, which matches the ViewPager page order.
            mTabs[i].setTag(i);
            mTabs[i].setOnClickListener(mainClick);
        }
    }

    /*
    初始化
     */
    public void initView() {
        mViewPager_main = (ViewPager)findViewById(R.id.main_viewpager);
        LayoutInflater inflater = getLayoutInflater();
        // The order of these pages defines the indices used everywhere: 0 is the merchant layout
        // with IndentUpdateDesk, 1 the order list with MainIndentActivity, 2 the centre with
        // MainCentreActivity.
        view1 = inflater.inflate(R.layout.main_merchant, null);
        view2 = inflater.inflate(R.layout.main_indent, null);
        view3 = inflater.inflate(R.layout.main_new_centre, null);

        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        mViewPager_main.setAdapter(new MainViewPager(mContext, views));
        // selectPage is 0 at this point; ViewPager treats limits below 1 as 1, so one neighbouring
        // page on each side stays attached.
        mViewPager_main.setOffscreenPageLimit(MainConstant.selectPage); //设置viewpager预加载页面数(类似缓存)
        mViewPager_main.setCurrentItem(MainConstant.selectPage);
        mViewPager_main.setOnPageChangeListener(viewChangeListener);
    }
    /******************************************        viewpager触发事件      ***********************************************************/
    private ViewPager.OnPageChangeListener viewChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        // Highlights the tab matching the new page, re-enables all three tabs and records the page
        // in MainConstant.selectPage. It then creates that page's helper on the first visit, or
        // refreshes it on later visits.
        public void onPageSelected(int arg0) {
            for (int i = 0; i < mTabs.length; i++) {
                if (arg0 == i) {
                    mainClick.showTab(arg0);
                }
                mTabs[i].setEnabled(true);
            }
            mViewPager_main.setCurrentItem(arg0);
            MainConstant.selectPage=arg0;

            switch(arg0){
                case 0:                 //选中桌号后加载订单信息
                    if(orderDesk==null){
                        orderDesk = new IndentUpdateDesk(views.get(0), mContext,mActivity);
                        orderDesk.init();
                    }else{
                        orderDesk.showSelectDeskData();
                    }
                    break;
                case 1:
                    if(indentActivity==null){
                        indentActivity = new MainIndentActivity(views.get(1), mContext,mActivity);
                        // MainConstant.isIndent carries the filter last chosen on the order page.
                        indentActivity.init(MainConstant.isIndent);
                    }else{
                        indentActivity.showData();
                    }
                    break;
                case 2:
                    if(centreActivity==null){
                        centreActivity = new MainCentreActivity(views.get(2), mContext,mActivity);
                        centreActivity.init();
                    }else{
                        centreActivity.showData();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
    初始化view页面显示内容
     */
    private void initGoodsView(List<View> view){
        // Applies the same create-or-refresh rule as onPageSelected to whichever page is current.
        // It is called from onCreate, where all helpers are still null, so with selectPage 0 it
        // always builds and initialises orderDesk.
        if(MainConstant.selectPage==0){                //选中主页
            if(orderDesk==null){
                orderDesk = new IndentUpdateDesk(view.get(0), mContext, mActivity);
                orderDesk.init();
            }else{
                orderDesk.showSelectDeskData();
            }
        }else if(MainConstant.selectPage==1){                //选中订单
            if(indentActivity==null) {
                indentActivity = new MainIndentActivity(view.get(1), mContext,mActivity);
                indentActivity.init(MainConstant.isIndent);
            }else{
                indentActivity.showData();
            }
        }else if(MainConstant.selectPage==2){                //选中我的
            if(centreActivity==null) {
                centreActivity = new MainCentreActivity(view.get(2), mContext, mActivity);
                centreActivity.init();
            }else{
                centreActivity.showData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The helper references are dropped before super.onDestroy so that they, and the views and
        // context they hold, can be collected.
        orderDesk = null;
        indentActivity = null;
        centreActivity = null;
        System.gc();
        super.onDestroy();
    }

    /******************************************        点击返回键触发事件      ***********************************************************/
    private long exitTime = 0;  //点击两次退出程序
    /**
     * Back is routed to exit and super.onKeyDown is skipped, so the framework's default back
     * handling never finishes this activity; other keys keep their default behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 退出应用程序
     */
    private void exit() {
        // Two-press exit. With exitTime at 0 the first press always exceeds 2000 ms, so it only
        // shows the toast and stores the time. A second press 1500 ms later falls inside the
        // window and calls appExit; one 2500 ms later shows the toast again and restarts the
        // window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UIHelperUtils.showToast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().appExit(mContext);//退出应用程序
        }
    }
}
