/*
 * Shows the shopping cart and lets the user go on to place the order. On every resume,
 * showFirstData reads the total price and item count from OrderHelper and writes them into two
 * TextViews that initView has placed in static MainOrderContext fields. It then rebuilds the cart
 * adapter and sizes the list to fit its rows, capped at half the screen height. The order button
 * opens OrderDetailsActivity only when the total is above zero; the blank area and the back key
 * close the screen.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.ShoppingCartAdapter;
import cn.lannerel.order.food.bean.orderBean.MainOrderContext;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.flow.ListViewForScrollView;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.util.UIHelperUtils;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity {

    private ListViewForScrollView list_cart;

    private TextView bt_cart;

    private RelativeLayout relative_kong;

    private ShoppingCartAdapter adapter;

    private int width = 0;

    private int height = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shopping_cart_activity);
        initView();
    }

    public void initView() {
        relative_kong = (RelativeLayout) findViewById(R.id.relative_shopping_kong);
        list_cart = (ListViewForScrollView) findViewById(R.id.relative_show_list_shopping);
        list_cart.setVerticalFadingEdgeEnabled(true);   //设置滚动条 有渐变
        bt_cart = (TextView) findViewById(R.id.order_shopping_List_tv);

        // These views live in static MainOrderContext fields, and showFirstData writes to them, so
        // they must be assigned before onResume runs. onResume points them at this instance's
        // views again, and onDestroy clears them while they still hold them.
        MainOrderContext.list_price = (TextView) findViewById(R.id.tv_shopping_list_price);          //总价格
        MainOrderContext.list_shuzi = (TextView) findViewById(R.id.tv_shopping_shuzi_list);      //点了多少商品

        relative_kong.setOnClickListener(cartOnClickListener);
        bt_cart.setOnClickListener(cartOnClickListener);
    }

    /**
     * 点击事件
     */
    public View.OnClickListener cartOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_shopping_List_tv:

                    // A total of 0, as in an empty cart, shows a toast and keeps the user here.
                    // Otherwise the cart finishes after starting the details screen, so going back
                    // from there does not return to it.
                    if (OrderHelper.getAllPrice() > 0) {
                        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                    } else {
                        UIHelperUtils.showToast(mContext, "选中物品价格大于0");
                    }
                    break;
                case R.id.relative_shopping_kong:
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        // If filling the screen fails for any reason, the trace is printed and the screen closes
        // rather than showing partial data.
        try {
            MainOrderContext.list_price = (TextView) findViewById(R.id.tv_shopping_list_price);
            MainOrderContext.list_shuzi = (TextView) findViewById(R.id.tv_shopping_shuzi_list);
            showFirstData();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        super.onResume();
    }

    /**
     * 接收第一个显示的数据
     */
    public void showFirstData() {
        // A double joined to a string keeps one decimal, so 12 shows as "¥12.0" and 12.5 shows as
        // "¥12.5".
        double price = OrderHelper.getAllPrice();
        MainOrderContext.list_price.setText("¥" + price);
        int count = OrderHelper.getAllCount();
        MainOrderContext.list_shuzi.setText(String.valueOf(count));
        showListData();
    }

    /**
     * 显示list数据
     */
    public void showListData() {
        // A fresh adapter is built on every resume, so the list always reflects the current cart
        // contents.
        adapter = new ShoppingCartAdapter(mContext, mActivity);
        adapter.notifyDataSetChanged();
        list_cart.setAdapter(adapter);
        // Only the screen height is used below, as the cap for the list height.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）

        ListAdapter listAdapter = list_cart.getAdapter();
        // With no rows, the list keeps the height given by its layout.
        if (null != listAdapter && 0 != listAdapter.getCount()) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
                // Each row is inflated and measured with unspecified size (0, 0) to get its
                // natural height.
                View listItem = listAdapter.getView(i, null, list_cart);
                listItem.measure(0, 0); //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = list_cart.getLayoutParams();
            // n rows have n - 1 dividers. For example, 3 rows of 100 px with a 2 px divider give
            // 300 + 2 * 2 = 304.
            int list_height = totalHeight + (list_cart.getDividerHeight() * (listAdapter.getCount() - 1));  //listView.getDividerHeight()获取子项间分隔符占用的高度  listAdapter.getCount()返回数据项的数目
            // The list is capped at half the screen. On a 1920 px tall screen the cap is 960, so a
            // list of 304 keeps 304 and a list of 1200 becomes 960.
            if (list_height > height / 2) {
                params.height = height / 2;
            } else {
                params.height = list_height;
            }
            list_cart.setLayoutParams(params);
            list_cart.setListViewHeight(params.height);
        }
    }

    @Override
    protected void onDestroy() {
        if (MainOrderContext.list_price == findViewById(R.id.tv_shopping_list_price)) {
            MainOrderContext.list_price = null;
            MainOrderContext.list_shuzi = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen here, and the default key handling still runs afterwards.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
