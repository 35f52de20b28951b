/*
 * List implementation of the pull container. It builds a ListView with a blank, non-selectable
 * header row and tells the base class when that list is scrolled to its top or its bottom.
 * setAdapter and setOnItemClickListener forward to the inner list.
 */
package cn.lannerel.order.food.flow.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。列表带一行空的表头，所以数据行的 position 从 1 开始(界面用 position - 1)。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        // Passing false makes the blank header unselectable. Because it occupies position 0, data
        // rows start at position 1 in click callbacks.
        list.addHeaderView(new View(context), null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // At the top when the first visible position is 0 (the blank header) and its top edge is
        // not above the top padding. A list with no laid-out children counts as at the top.
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int n = list.getChildCount();
        // At the bottom when the last adapter position is visible and its bottom edge is within
        // the bottom padding. No laid-out children also counts as at the bottom.
        return n == 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
