package cn.lannerel.order.food.flow.provincecity;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when a wheel starts to scroll.
 * The method onScrollingFinished() is called when the scrolling ends.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
