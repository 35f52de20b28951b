/*
 * Wheel picker that draws adapter items itself without child views. Each row is obtained through
 * one shared item view that is re-bound, measured and drawn at a vertical offset around a
 * highlighted centre row. Touch moves accumulate into a pixel offset; each whole row of it moves
 * the current item by one, clamped to the item range, and notifies listeners. Releasing the finger
 * drops the leftover offset, so the rows snap back into place.
 */
package cn.lannerel.order.food.flow.provincecity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.lannerel.order.food.flow.provincecity.adapters.WheelViewAdapter;

/**
 * 滚轮选择：把 adapter 的项竖直排开画出 visibleItems 行，当前项在正中并加底色标出。
 * 竖直拖过半行，当前项就前后移动一项(向上拖到后面的项)，每次变化都回调 OnWheelChangedListener。
 */
public class WheelView extends View {
    private WheelViewAdapter mAdapter;
    /**
     * Visible row count; the measured height is this times the row height.
     */
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Zero when there is no adapter or no items. Drawing and touch handling are both skipped then.
     */
    private int mItemHeight;          // 一行的高度，取第 0 项的测量高度
    private float mLastY;
    private float mDrag;              // 还未换算成整行的拖动距离(px)，向上为正
    /**
     * Passed back to the adapter as convertView, so a single view is re-bound for every row.
     */
    private View mItemView;           // 各行共用的项视图
    private final Paint mCurrentPaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x22 black, a faint tint behind the centre row.
        mCurrentPaint.setColor(0x22000000);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // Each new adapter starts at item 0.
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private View itemView(int index) {
        mItemView = mAdapter.getItem(index, mItemView, null);
        return mItemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        mItemHeight = 0;
        // Only item 0 is measured, at full width with unbounded height; all rows are assumed to
        // share its height.
        if (mAdapter != null && mAdapter.getItemsCount() > 0) {
            View item = itemView(0);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = item.getMeasuredHeight();
        }
        // The requested height is row height times visible rows, for example 40 × 5 = 200.
        // resolveSize then fits it to the parent's spec.
        setMeasuredDimension(width, resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemHeight == 0) {
            return;
        }
        // Centres the current row vertically, for example (200 - 40) / 2 = 80.
        int top = (getHeight() - mItemHeight) / 2;   // 当前项的上沿
        canvas.drawRect(0, top, getWidth(), top + mItemHeight, mCurrentPaint);
        // Draws one extra row beyond each visible edge so rows sliding in during a drag are
        // already painted. With 5 visible rows, i runs from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            View item = itemView(index);
            // Re-measured at the exact row height, since the shared view was last bound to a
            // different item.
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), mItemHeight);
            canvas.save();
            // A positive mDrag (finger moved up) shifts every row upward.
            canvas.translate(0, top + i * mItemHeight - mDrag);
            item.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mItemHeight == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up adds a positive distance.
                mDrag += mLastY - ev.getY();
                mLastY = ev.getY();
                // Rounds to whole rows. With a 40px row, a drag of 21 gives one step and leaves
                // -19, while a drag of 19 gives no step.
                int steps = Math.round(mDrag / mItemHeight);
                mDrag -= steps * mItemHeight;
                // Clamped to the first and last items, so at either end the current item stays
                // put.
                int item = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem + steps));
                if (item != mCurrentItem) {
                    int old = mCurrentItem;
                    mCurrentItem = item;
                    // Listeners run after mCurrentItem is updated and receive the old and new
                    // indexes.
                    for (OnWheelChangedListener listener : mChangingListeners) {
                        listener.onChanged(this, old, item);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover sub-row offset is dropped, so rows snap back to alignment.
                mDrag = 0;
                break;
        }
        // Redraws after every event, so the offset follows the finger.
        invalidate();
        return true;
    }
}
