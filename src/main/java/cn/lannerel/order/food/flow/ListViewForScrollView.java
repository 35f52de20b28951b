/*
 * ListView whose height can be capped in pixels; with a cap set, rows beyond it scroll inside the
 * list.
 */
package cn.lannerel.order.food.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限高的 ListView：setListViewHeight 之后最多量到那个高度，行多时在里面滚动。
 */
public class ListViewForScrollView extends ListView {
    private int maxHeight;   // 0 表示不限高

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int px) {
        maxHeight = px;
        // Triggers a new measure pass so that the new cap takes effect immediately.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // Replaces the parent's height spec with AT_MOST maxHeight. For example, a cap of 300
            // with rows totalling 500 measures 300, while rows totalling 200 measure 200.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
