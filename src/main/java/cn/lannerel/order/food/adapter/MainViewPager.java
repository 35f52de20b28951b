/*
 * Supplies a fixed list of ready-made Views to a ViewPager. Each page's key object is the View
 * itself: it is added to the container when the pager asks for that position and removed when the
 * pager releases it.
 */
package cn.lannerel.order.food.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页三个页面(商城, 订单, 我的)的适配器
 */
public class MainViewPager extends PagerAdapter {

    /**
     * This is the caller's list itself, not a copy. getCount reads its size on every call, so
     * after changing the list the pager must be told through notifyDataSetChanged.
     */
    private List<View> views;

    /**
     * The context parameter is ignored. Only the list is kept.
     */
    public MainViewPager(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page View itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so this relies on destroyItem having removed the same
        // View before the pager asks for that position again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The View is removed by position from the list. The object argument is not used.
        container.removeView(views.get(position));
    }
}
