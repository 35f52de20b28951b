/*
 * Robolectric tests open the menu of the home page's first merchant. They exercise its categories,
 * the paged dish list, the big-picture dialog, the plus and minus buttons with the cart bar and
 * minimum-order check, the cart overlay started for a result, and the order details with the
 * delivery-time wheel. The menu's ActivityController is kept so the menu can be paused while the
 * cart overlay runs and resumed afterwards. The bar's figures follow from the minimum of 15 and a
 * dish price of 12.5: one dish leaves 2.5 to go, while two give 25 and enable 选好了. The pullUp,
 * told and idle helpers come from HomePageTest.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.HomePageTest.*;
import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannerel.order.food.activity.DeliveryTimeActivity;
import cn.lannerel.order.food.activity.OrderDetailsActivity;
import cn.lannerel.order.food.activity.OrderDishActivity;
import cn.lannerel.order.food.activity.ShoppingCartActivity;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.flow.provincecity.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** The menu of 黄焖鸡米饭 (minimum 15, delivery 2) opened from the home page, its cart overlay and the delivery time. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Kept so the menu can be paused and resumed around the cart overlay.
     */
    private ActivityController<OrderDishActivity> controller;
    private OrderDishActivity menu;
    /**
     * The dish list counts one row beyond the dishes, so dish n sits at position n.
     */
    private ListView dishes;

    @Before
    public void setUp() {
        server();
        ListView merchants = ((PullToRefreshListView) loggedInMain().findViewById(R.id.order_desk_gridView)).getRefreshableView();
        // Position 1 is the first merchant, 黄焖鸡米饭.
        merchants.performItemClick(null, 1, 1);
        // The menu is built from the intent the tap started, with a controller so its lifecycle
        // can be driven.
        controller = Robolectric.buildActivity(OrderDishActivity.class, nextStarted()).setup();
        menu = controller.get();
        dishes = ((PullToRefreshListView) menu.findViewById(R.id.order_listView_right)).getRefreshableView();
        // The first page shows 10 dishes.
        await(() -> dishes.getCount() == 1 + 10);
        idle();
    }

    @Test
    public void categoriesAndPagedDishesFromServer_bigPicture() {
        ListView categories = menu.findViewById(R.id.order_listView_left);
        // Two categories: 招牌套餐 and 饮料.
        assertEquals(2, categories.getCount());
        assertTrue(texts(menu).containsAll(Arrays.asList("招牌套餐", "饮料", "套餐1号", "¥12.5", "/份")));

        AtomicBoolean told = told(dishes);
        pullUp((PullToRefreshListView) menu.findViewById(R.id.order_listView_right));
        // The second page adds the last 2 dishes, 12 in all.
        await(() -> dishes.getCount() == 1 + 12);
        assertTrue(told.get());
        dishes.setSelection(12);
        idle();
        assertTrue(texts(menu).contains("套餐12号"));
        pullUp((PullToRefreshListView) menu.findViewById(R.id.order_listView_right));
        // A third pull-up finds nothing more, and the count stays at 13.
        awaitToast("到底了");
        assertEquals(1 + 12, dishes.getCount());

        // Choosing the second category replaces the dishes with its three drinks.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        await(() -> dishes.getCount() == 1 + 3);
        idle();
        assertTrue(texts(menu).contains("矿泉水"));
        // Tapping a dish's picture opens a dialog with its name, price and unit.
        row(1).findViewById(R.id.greens_imageView_right).performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        assertEquals("可乐", ((TextView) big.findViewById(R.id.text_dialog_goodsname)).getText().toString());
        assertEquals("¥3.0", ((TextView) big.findViewById(R.id.greens_price_dialog)).getText().toString());
        assertEquals("/瓶", ((TextView) big.findViewById(R.id.greens_unit_dialog)).getText().toString());
    }

    @Test
    public void plusAndMinusChangeCountCartBarAndMinimum() {
        // With nothing ordered, both the cart and the select button only show a toast.
        click(R.id.order_shopping_cart);
        assertEquals("亲，你还没有点单", toast());
        click(R.id.order_shopping_select_tv);
        assertEquals("选中物品价格大于0", toast());
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.order_kong_shopping_cart).getVisibility());

        plus(1);                                      // 套餐1号, 12.5
        assertEquals("1", text(row(1), R.id.right_textView_count));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.Linear_shopping_cart).getVisibility());
        // 15 − 12.5 = 2.5 is still missing, so the select button shows the shortfall and takes no
        // clicks.
        assertBar("1", "¥ 12.5", "还差¥ 2.5起送", false);
        // The delivery fee of 2 is shown in the bar.
        assertEquals("¥ 2.0", text(menu, R.id.order_tv_select_discountPrice));
        idle();
        ListView categories = menu.findViewById(R.id.order_listView_left);
        // The dish's category on the left shows how many of its dishes are ordered.
        assertEquals("1", text(categories.getChildAt(0), R.id.order_item_left_count));

        plus(1);
        // 2 × 12.5 = 25 reaches the minimum of 15, so 选好了 becomes clickable.
        assertBar("2", "¥ 25.0", "选好了", true);
        row(1).findViewById(R.id.right_textView_minus).performClick();
        assertBar("1", "¥ 12.5", "还差¥ 2.5起送", false);
        row(1).findViewById(R.id.right_textView_minus).performClick();
        // At zero, the count is hidden and the bar returns to the empty-cart view.
        assertEquals(View.GONE, row(1).findViewById(R.id.right_textView_count).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.order_kong_shopping_cart).getVisibility());
    }

    @Test
    public void cartOverlayListsAndChangesCart_selectWorksAgainOnceMinimumReached() {
        plus(1);                                      // 12.5, below the minimum: "选好了" is off
        assertBar("1", "¥ 12.5", "还差¥ 2.5起送", false);
        ShoppingCartActivity cart = openCart();
        assertEquals("¥12.5", text(cart, R.id.tv_shopping_list_price));
        ListView rows = cart.findViewById(R.id.relative_show_list_shopping);
        // The overlay lists one row per ordered dish.
        assertEquals(1, rows.getCount());
        View row = rows.getChildAt(0);
        assertEquals("套餐1号", text(row, R.id.textView_list_name));
        assertEquals("¥12.5", text(row, R.id.textView_list_prices));
        assertEquals("1", text(row, R.id.textViews_list_count));

        // Plus in the overlay raises the count to 2 and the total to 25.
        row.findViewById(R.id.textView_list_add).performClick();
        idle();
        assertEquals("¥25.0", text(cart, R.id.tv_shopping_list_price));
        assertEquals("2", text(cart, R.id.tv_shopping_shuzi_list));
        assertEquals("2", text(rows.getChildAt(0), R.id.textViews_list_count));
        // This view closes the overlay.
        cart.findViewById(R.id.relative_shopping_kong).performClick();
        assertTrue(cart.isFinishing());

        controller.resume();                          // back on the menu
        idle();
        // On resume the menu shows the overlay's change: count 2, total 25, select enabled.
        assertBar("2", "¥ 25.0", "选好了", true);
        assertEquals("2", text(row(1), R.id.right_textView_count));
        click(R.id.order_shopping_select_tv);
        // Select opens the order details for the merchant with code S01.
        Intent details = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("S01", details.getStringExtra("merchantCode"));

        cart = openCart();                            // − down to nothing closes the overlay
        ((ListView) cart.findViewById(R.id.relative_show_list_shopping)).getChildAt(0).findViewById(R.id.textView_minus).performClick();
        ((ListView) cart.findViewById(R.id.relative_show_list_shopping)).getChildAt(0).findViewById(R.id.textView_minus).performClick();
        // Two minus taps take the count from 2 to 0, and the empty cart closes the overlay.
        assertTrue(cart.isFinishing());
        // The overlay's own counter reads 0 when it closes.
        assertEquals("0", text(cart, R.id.tv_shopping_shuzi_list));
    }

    @Test
    public void deliveryTimePickedOnWheelComesBackWithItsWay() {
        // Two dishes, 25 in all, reach the minimum, so select is enabled.
        plus(1);
        plus(1);
        click(R.id.order_shopping_select_tv);
        OrderDetailsActivity details = follow(OrderDetailsActivity.class);
        details.findViewById(R.id.relative_order_details_time).performClick();
        // The details screen asks for the time with request code 31.
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(31, request.requestCode);
        // The picker is built by hand from that intent, since Robolectric does not start it by
        // itself.
        DeliveryTimeActivity picker = Robolectric.buildActivity(DeliveryTimeActivity.class, request.intent).setup().get();
        idle();

        WheelView wheel = picker.findViewById(R.id.id_select_delivery_time_wheelview);
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // The drag starts at the vertical middle of the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        while (wheel.getCurrentItem() < 2 && y > 0) {  // drag upwards until the third entry is in the middle
            y -= 5;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // The third entry, index 2, is selected.
        assertEquals(2, wheel.getCurrentItem());
        picker.findViewById(R.id.textView_select_delivery_time_confirm).performClick();

        assertTrue(picker.isFinishing());
        // The picker answers with result code 31, the same number as the request code.
        assertEquals(31, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The third entry holds 17:30-18:00 and the way 同学代送.
        assertEquals("17:30-18:00", result.getStringExtra("DeliveryTime"));
        assertEquals("同学代送", result.getStringExtra("DeliveryWay"));
        // The result is handed back to the details screen, which then shows the chosen time.
        shadowOf(details).receiveResult(request.intent, 31, result);
        assertEquals("17:30-18:00", text(details, R.id.text_order_details_time));
    }

    private ShoppingCartActivity openCart() {
        click(R.id.order_shopping_cart);
        // The cart overlay is started for a result with request code 23.
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(23, request.requestCode);
        // Pausing the menu mirrors it going behind the overlay, so the later controller.resume()
        // is a valid lifecycle step.
        controller.pause();
        // The overlay is built from the menu's intent and laid out before it is returned.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, request.intent).setup().get();
        idle();
        return cart;
    }

    private void plus(int position) {
        row(position).findViewById(R.id.right_textView_add).performClick();
    }

    private View row(int position) {
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible position; with the list at its top, row 1 is child 1.
        return dishes.getChildAt(position - dishes.getFirstVisiblePosition());
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    private void assertBar(String count, String price, String button, boolean clickable) {
        assertEquals(count, text(menu, R.id.order_tv_shopping_shuzi));
        assertEquals(price, text(menu, R.id.order_tv_select_price));
        assertEquals(button, text(menu, R.id.order_shopping_select_tv));
        assertEquals(clickable, menu.findViewById(R.id.order_shopping_select_tv).isClickable());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void plusOnDishWithNoStoredCountAddsOne() {
        ((cn.lannerel.order.food.bean.orderBean.OrderRightShowData) dishes.getItemAtPosition(1)).setCount(null);
        plus(1);                                      // 套餐1号, 12.5
        assertEquals("1", text(row(1), R.id.right_textView_count));
        assertBar("1", "¥ 12.5", "还差¥ 2.5起送", false);
    }

    /** No delivery times (empty or missing list) gives a toast and closes, no crash. */
    @Test
    public void deliveryTimeWithoutTimesShowsToastAndCloses() {
        // The shared list is saved and put back in finally, since later tests read it.
        var times = cn.lannerel.order.food.common.constant.MainConstant.sendTimeList;
        try {
            // An empty copy of the list and null are tried in turn; the copy keeps the list's
            // element type.
            for (var none : Arrays.asList(new java.util.ArrayList<>(times.subList(0, 0)), null)) {
                cn.lannerel.order.food.common.constant.MainConstant.sendTimeList = none;
                // Built without an intent; with no times, the picker finishes as it starts.
                DeliveryTimeActivity picker = Robolectric.buildActivity(DeliveryTimeActivity.class).setup().get();
                assertTrue(picker.isFinishing());
                assertEquals("获取配送时间失败", toast());
            }
        } finally {
            cn.lannerel.order.food.common.constant.MainConstant.sendTimeList = times;
        }
    }

    /** On the dishes too, a failed load-more is asked for again. */
    @Test
    public void failedDishLoadMoreAsksForSamePageAgain() {
        // DISH is saved so the finally block can restore it even if the wait throws.
        String dish = cn.lannerel.order.food.common.constant.MainConstant.DISH;
        PullToRefreshListView pull = menu.findViewById(R.id.order_listView_right);
        try {
            // Nothing listens on this port, so the dish pull-up fails.
            cn.lannerel.order.food.common.constant.MainConstant.DISH = "http://127.0.0.1:1/Api/Dish/getDishList";
            pullUp(pull);
            awaitToast("请检查网络");
        } finally {
            cn.lannerel.order.food.common.constant.MainConstant.DISH = dish;
        }
        pullUp(pull);                                 // page 2 again, not the empty page 3
        // 12 dishes show only if page 2 was fetched again after the failure.
        await(() -> dishes.getCount() == 1 + 12);
    }
}
