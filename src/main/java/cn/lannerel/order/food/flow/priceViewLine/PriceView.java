/*
 * TextView that always draws its text with a strike-through line.
 */
package cn.lannerel.order.food.flow.priceViewLine;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 进购价：文字带删除线的 TextView。
 */
public class PriceView extends TextView {

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR-ing the flag keeps the paint flags already set.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
