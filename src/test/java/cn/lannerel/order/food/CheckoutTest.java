/*
 * Robolectric tests of checkout from merchant S01's menu. Two dishes go into the cart, the order
 * details screen gets an address and a delivery time, the order is confirmed, and then the pay
 * callback runs. Without a pay client the order is still placed and listed as unpaid. payAnswer
 * replaces the static MainConstant.mWxApi with a proxy, so building WXPayEntryActivity acts out a
 * paid or cancelled reply. Screens started for a result are run and answered through answer.
 * login, click, text, list and row are static so other tests can import them.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannerel.order.food.activity.AdActivity;
import cn.lannerel.order.food.activity.AddressInformationActivity;
import cn.lannerel.order.food.activity.DeliveryTimeActivity;
import cn.lannerel.order.food.activity.IndentListDetailsActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.activity.OrderDetailsActivity;
import cn.lannerel.order.food.activity.OrderDishActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.util.OrderHelper;
import cn.lannerel.order.food.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

/** Issue 6: from S01's menu to a placed order, the pay request and the pay result. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private MainActivity main;
    private OrderDishActivity menu;

    @Before
    public void setUp() {
        server();
        // orderNumber is static. Clearing it lets the assertNotNull below show that this test's
        // order set it.
        MainConstant.orderNumber = null;
        main = login();
    }

    @Test
    public void placedOrderIsUnpaidWithoutWeChatAndListed() {
        OrderDetailsActivity checkout = checkout();
        fillAddressAndTime(checkout);
        click(checkout, R.id.text_order_details_commit);
        awaitToast("无法调起微信支付，订单未支付");
        assertNotNull(MainConstant.orderNumber);

        main.findViewById(R.id.bottom_relative_order).performClick();
        // Position 1 is the newest order, since the pull-to-refresh header takes position 0.
        View row = row(list(main, R.id.indent_listData), 1);
        assertEquals("未支付", text(row, R.id.textView_indent_list_status));
        // The list shows the same ¥27.5 the checkout screen totalled, not the menu's ¥25.5.
        assertEquals("¥27.5元", text(row, R.id.textView_indent_list_price));
        assertEquals("套餐1号等2件商品", text(row, R.id.textView_indent_list_date));
    }

    @Test
    public void confirmNeedsAddressThenTime() {
        OrderDetailsActivity checkout = checkout();
        click(checkout, R.id.text_order_details_commit);
        assertEquals("请填写收货地址", toast());
        // With the address answered, the next confirm tap moves on to the missing-time check, so
        // the address is checked first.
        answer(checkout, R.id.relative_order_details_address, AddressInformationActivity.class, this::fillAddress);
        click(checkout, R.id.text_order_details_commit);
        assertEquals("请选择配送时间", toast());
    }

    @Test
    public void paidReplyEmptiesCartAndOpensOrderDetails() {
        OrderDetailsActivity checkout = checkout();
        fillAddressAndTime(checkout);
        click(checkout, R.id.text_order_details_commit);
        awaitToast("无法调起微信支付，订单未支付");
        // errCode 0 is the pay SDK's success code; -2, used in the cancel test, is the user-cancel
        // code.
        payAnswer(0);
        // Only create is needed: the success toast is already there after it, so the reply is
        // handled while the screen is created.
        Robolectric.buildActivity(WXPayEntryActivity.class).create();
        assertEquals("支付成功", toast());
        assertEquals(0, OrderHelper.getAllCount());
        assertTrue(MainConstant.showShopping.isEmpty());
        // A paid order empties the cart count and the shown cart and closes both the checkout
        // screen and the menu.
        assertTrue(checkout.isFinishing() && menu.isFinishing());

        IndentListDetailsActivity details = follow(IndentListDetailsActivity.class);
        ListView goods = details.findViewById(R.id.listView_indent_list_details);
        // The goods list gets its adapter only after the order details reply, so the test waits
        // for it.
        await(() -> goods.getAdapter() != null);
        assertEquals(2, goods.getAdapter().getCount());
        assertTrue(texts(details).contains("订单号：" + MainConstant.orderNumber));
        assertTrue(texts(details).contains("黄焖鸡米饭"));
    }

    @Test
    public void cancelledPayKeepsCartAndClosesCallback() {
        OrderDetailsActivity checkout = checkout();
        // The cancel reply comes before any order is confirmed. The callback screen closes, while
        // checkout stays open with both dishes still in the cart.
        payAnswer(-2);
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        assertEquals("用户取消", toast());
        assertTrue(callback.isFinishing());
        assertFalse(checkout.isFinishing());
        assertEquals(2, OrderHelper.getAllCount());
    }

    /** WeChat's answer: the SDK hands WXPayEntryActivity a pay response with that errCode. */
    private static void payAnswer(int errCode) {
        // A dynamic proxy stands in for the whole IWXAPI interface. handleIntent passes a PayResp
        // with the given errCode to the handler in its second argument, then returns true. Every
        // other method returns false if its return type is boolean, or null otherwise.
        MainConstant.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("handleIntent")) {
                        PayResp resp = new PayResp();
                        resp.errCode = errCode;
                        ((IWXAPIEventHandler) args[1]).onResp(resp);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    /** Logs in the way the app does on a later start: the stored phone, the splash, the server. */
    static MainActivity login() {
        // commit writes synchronously, so the splash built next reads the stored login.
        prefs().edit().putBoolean("ISLOGIN", true).putString("LOGINPHONE", USER).commit();
        Robolectric.buildActivity(AdActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** Home page: merchant S01 (first row), its first two dishes by "+", then the cart bar's button. */
    private OrderDetailsActivity checkout() {
        // In the merchant list, S01 is at position 1 and the header at 0.
        ListView sellers = list(main, R.id.order_desk_gridView);
        View s01 = row(sellers, 1);
        // performItemClick with position 1 and id 0 runs the list's item-click listener as a tap
        // on that row would.
        sellers.performItemClick(s01, 1, 0);
        menu = follow(OrderDishActivity.class);
        ListView dishes = list(menu, R.id.order_listView_right);
        // Taps "+" on the first two dishes; the cart bar then shows their sum, ¥ 25.5.
        row(dishes, 1).findViewById(R.id.right_textView_add).performClick();
        row(dishes, 2).findViewById(R.id.right_textView_add).performClick();
        assertEquals("¥ 25.5", text(menu.getWindow().getDecorView(), R.id.order_tv_select_price));
        click(menu, R.id.order_shopping_select_tv);
        OrderDetailsActivity checkout = follow(OrderDetailsActivity.class);
        // The checkout total is ¥27.5, 2 more than the cart bar showed.
        assertEquals("¥27.5", text(checkout.getWindow().getDecorView(), R.id.text_order_details_all_price));
        return checkout;
    }

    private void fillAddressAndTime(OrderDetailsActivity checkout) {
        answer(checkout, R.id.relative_order_details_address, AddressInformationActivity.class, this::fillAddress);
        // The address line joins the school area and the room with a space.
        assertEquals("南校区 3号楼502", text(checkout.getWindow().getDecorView(), R.id.text_order_details_address));
        answer(checkout, R.id.relative_order_details_time, DeliveryTimeActivity.class,
                time -> click(time, R.id.textView_select_delivery_time_confirm));
        assertEquals("立即送出", text(checkout.getWindow().getDecorView(), R.id.text_order_details_time));
    }

    private void fillAddress(Activity form) {
        ((EditText) form.findViewById(R.id.UserNameEt_address)).setText("林同学");
        ((EditText) form.findViewById(R.id.UserNameEt_address_phone)).setText(USER);
        ((EditText) form.findViewById(R.id.et_address)).setText("南校区");
        ((EditText) form.findViewById(R.id.Et_address_details)).setText("3号楼502");
        // The confirm button sends the address; the form finishes on a good reply, which answer
        // waits for.
        click(form, R.id.address_button_config);
    }

    /** Taps a row of from that starts cls for a result, acts on that screen and hands its result back. */
    private static <T extends Activity> void answer(Activity from, int rowId, Class<T> cls, java.util.function.Consumer<T> act) {
        // The row must start cls for a result; the assertion below checks the intent's target
        // class.
        click(from, rowId);
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so it gets that intent's extras as the app
        // would pass them.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        act.accept(screen.get());
        // Some screens finish only after a server reply, so the finish is awaited.
        await(() -> screen.get().isFinishing());
        // Copies the screen's result code and data into from's onActivityResult. Robolectric finds
        // the request code by matching this intent.
        shadowOf(from).receiveResult(intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        // Ends the answered screen's lifecycle, as the system does after a finished activity.
        screen.pause().stop().destroy();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static ListView list(Activity activity, int id) {
        // The pull-to-refresh widget wraps the real ListView, and getRefreshableView returns that
        // inner list.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The row at an adapter position (the pull-to-refresh lists count their header as 0), once shown. */
    static View row(ListView list, int position) {
        // Waits until the row is laid out. The child index is the position minus the first visible
        // position: position 2 with first visible 0 is child 2, which needs 3 children.
        await(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
