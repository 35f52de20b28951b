/*
 * Sets a LinearLayout's height in pixels by changing the layout params it already has and applying
 * them again.
 */
package cn.lannerel.order.food.util;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 控件尺寸设置
 */
public class WidgetControllerUtils {

    /**
     * 设置 LinearLayout 的高度(px)
     */
    public static void setLinearLayoutHeight(LinearLayout view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // Handing the params back makes the view lay itself out again with the new height.
        view.setLayoutParams(params);
    }
}
