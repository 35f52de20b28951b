/*
 * Vertical container with a header label, the refreshable content and a footer label. Touch
 * interception hands a vertical drag to this view only once the content sits at the matching end.
 * During the drag, the label's height follows the drag distance, and its text shows whether
 * letting go will refresh. On release at or above the threshold, the label stays at threshold
 * height and the listener is called. Further pulls are blocked until onRefreshComplete collapses
 * both labels.
 */
package cn.lannerel.order.food.flow.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：竖直排列的提示头、可刷新的 View 和提示尾。
 * 内容已在顶部(或底部)时，竖直拖动由这里接管，提示头(尾)随拖动变高；松手时高度达到阈值就进入刷新状态
 * 并回调 onRefresh，直到 onRefreshComplete 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** PULL_FROM_START 只能下拉(缺省)；BOTH 下拉、上拉都可以 */
    public static enum Mode {
        PULL_FROM_START, BOTH
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 提示高度 = 拖动距离 / FRICTION */
    private static final float FRICTION = 2f;

    /**
     * Header and footer start GONE with height 0 and are shown only through showLabel.
     */
    private final TextView mHeader;
    private final T mRefreshableView;
    private final TextView mFooter;
    private final int mThreshold;      // 松手时提示高度达到它就刷新(px)
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    /**
     * Y of the last ACTION_DOWN; every drag distance is measured from this point.
     */
    private float mInitialY;
    private TextView mPulling;         // 正在拉出的提示头或提示尾，未拖动时为 null
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Threshold is 50dp, for example 100px at density 2. Since height = drag / 2, this means a
        // 200px drag.
        mThreshold = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = addLabel();
        mRefreshableView = createRefreshableView(context);
        // Height 0 with weight 1 makes the content take whatever height the labels leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mFooter = addLabel();
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容是否已在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 内容是否已在底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** 提示头是否显示，即这次拉动(刷新)是否从顶部下拉而来；上拉加载时为 false */
    public boolean isHeaderShown() {
        return mHeader.getVisibility() == VISIBLE;
    }

    /** 刷新结束，收起提示头和提示尾 */
    public void onRefreshComplete() {
        mRefreshing = false;
        // Both labels are collapsed because the refresh may have come from either end.
        showLabel(mHeader, 0, null);
        showLabel(mFooter, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mPulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPulling == null) {
            startPull(ev.getY() - mInitialY);
        }
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        // dy is positive when the finger has moved down from the press point.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:   // 内容没有接住按下时(如还没有行)由这里接住
                mInitialY = ev.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == null) {
                    startPull(dy);
                }
                if (mPulling != null) {
                    boolean head = mPulling == mHeader;
                    // For the header the height grows with a downward drag and for the footer with
                    // an upward one. Dragging back past the start clamps to 0, which hides the
                    // label again.
                    int height = (int) (Math.max(0f, head ? dy : -dy) / FRICTION);
                    // The text switches to the release prompt once the label reaches the threshold
                    // height.
                    if (height >= mThreshold) {
                        showLabel(mPulling, height, head ? "松开刷新" : "松开加载");
                    } else {
                        showLabel(mPulling, height, head ? "下拉刷新" : "上拉加载");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != null) {
                    TextView label = mPulling;
                    // Cleared first, so the next gesture starts with no label chosen.
                    mPulling = null;
                    // Only a real ACTION_UP at or above the threshold starts a refresh. A cancel
                    // always collapses the label.
                    if (ev.getAction() == MotionEvent.ACTION_UP && label.getLayoutParams().height >= mThreshold) {
                        mRefreshing = true;
                        // The label is held at exactly threshold height while the refresh runs.
                        showLabel(label, mThreshold, label == mHeader ? "正在刷新…" : "正在加载…");
                        mListener.onRefresh(this);
                    } else {
                        showLabel(label, 0, null);
                    }
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /** 刷新中不再开始新的拉动；拖动超过 touch slop 且内容在对应一端时开始 */
    private void startPull(float dy) {
        // While a refresh is running no label is chosen, so drags pass through until
        // onRefreshComplete.
        if (mRefreshing) {
            return;
        }
        // A downward drag beyond touch slop pulls the header. An upward pull also needs Mode.BOTH,
        // so in the default mode the footer never appears.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPulling = mHeader;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPulling = mFooter;
        }
    }

    private TextView addLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        // Added with height 0 and GONE, so the label takes no space until it is pulled.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return label;
    }

    /** 以 height 显示提示，height 为 0 时隐藏 */
    private void showLabel(TextView label, int height, CharSequence text) {
        label.getLayoutParams().height = height;
        label.setText(text);
        // A height of 0 both hides the label and removes it from layout.
        label.setVisibility(height > 0 ? VISIBLE : GONE);
        label.requestLayout();
    }
}
