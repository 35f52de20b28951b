/*
 * Marquee text view that scrolls its own content rather than moving itself. After setText, init
 * measures the text width and the entry width and puts the text just off the right edge.
 * startScroll then runs a self-reposting step that shifts 2px every 20ms and wraps back to the
 * right once the text has fully left on the left. Detaching from the window stops the loop.
 */
package cn.lannerel.order.food.flow.paomadeng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯：文字从右边进入、向左移出，再从右边重新进入，如此循环。
 * 先 setText，再 init(窗口管理器) 量出文字宽度，然后 startScroll 开始滚动(每 20ms 左移 2px)。
 */
public class CustomTextView extends TextView implements Runnable {
    private float textWidth;   // 文字宽度
    private int viewWidth;     // 文字进入处，即控件宽度(还没布局时取屏幕宽度)
    private int x;             // 当前的横向滚动量

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single line, no ellipsis and horizontal scrolling keep the full text on one line so
        // scrollTo can slide it.
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
    }

    public void init(WindowManager windowManager) {
        textWidth = getPaint().measureText(getText().toString());
        // Before layout getWidth() is 0, so the screen width stands in as the entry point.
        viewWidth = getWidth() > 0 ? getWidth() : windowManager.getDefaultDisplay().getWidth();
        // A negative scroll of the view width puts the start of the text at the right edge.
        x = -viewWidth;
    }

    /** 重复调用也只有一路滚动 */
    public void startScroll() {
        // Removing any pending run before posting keeps a single scroll loop running.
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        x += 2;
        // For example, with viewWidth 400 and textWidth 300, x climbs from -400 to 300 in 350
        // steps of 20ms (about 7 seconds) and then wraps.
        if (x > textWidth) {
            x = -viewWidth;
        }
        scrollTo(x, 0);
        postDelayed(this, 20);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
