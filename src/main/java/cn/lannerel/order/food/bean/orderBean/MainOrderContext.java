/*
 * Keeps shared static references to the order screen's price labels, count labels, cart layouts
 * and left-side adapter.
 */
package cn.lannerel.order.food.bean.orderBean;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.adapter.LeftAdapter;

/**
 * 写一个能够快速访问控件的java文件称为上下文
 */
public class MainOrderContext
{
    /**
     * Each field is null until assigned, so read it only after it has been set.
     */
    public static TextView list_price;
    public static TextView cart_bt;
    public static TextView cart_price;
    public static TextView cart_discountPrice;
    public static LinearLayout linearKong;//购物车
    public static LinearLayout linearcart;//购物车
    public static RelativeLayout relative_img_cart;//购物车
    public static RelativeLayout relative_left_kong;//购物车
    public static RelativeLayout list_shopping_cart;//购物列表
    public static LeftAdapter leftAdapter;
    public static TextView list_shuzi;
    public static TextView shuzi;

}
