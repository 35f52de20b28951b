/*
 * Drives the orders tab of MainActivity under Robolectric against the test server, which is reset
 * to its seed orders before each test. The tests switch between the unfinished and finished
 * filters, press a row's action button to refund an order or rate it, open a row's details, and
 * pull up to load the next page. setUp logs in first, and openOrders must run before any helper
 * that reads the list field. Every wait runs the main looper until background loads have posted
 * their results, or fails after the timeout in await.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.CheckoutTest.*;
import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.lannerel.order.food.activity.IndentEvaluateActivity;
import cn.lannerel.order.food.activity.IndentEvaluateDetailsActivity;
import cn.lannerel.order.food.activity.IndentListDetailsActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.bean.commonModel.Goods;
import cn.lannerel.order.food.bean.commonModel.IndentDetailsGoods;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;
import cn.lannerel.order.food.util.UIHelperUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 10 item 6 and issue 5: the orders page (second page of MainActivity) and its row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")    // a screen tall enough to show the seed's orders at once
public class OrdersPageTest {
    /**
     * The logged-in screen from setUp; clicks on its tab and filter views drive every test.
     */
    private MainActivity main;
    /**
     * Set by openOrders and null until then, so statuses, awaitStatuses and pullUp need openOrders
     * to run first.
     */
    private ListView list;

    @Before
    public void setUp() {
        // Resetting the server to its seed keeps orders placed or refunded by another test from
        // shifting the expected statuses and counts.
        server();
        main = login();
    }

    @Test
    public void filtersListOrdersAndRowOpensDetails() {
        openOrders();
        // These are the seed's three unfinished orders in list order. The test treats the
        // unconfirmed one as row 2, and its action button offers a refund.
        awaitStatuses("正在配送", "商家未确认", "已取消");
        assertEquals("退款", text(row(list, 2), R.id.textView_indent_list_evaluate));
        // The finished filter reloads the list with the seed's two completed orders. One still
        // waits for a rating and the other is already rated.
        click(main, R.id.ll_indent_finish);
        awaitStatuses("已完成", "已完成");
        assertEquals("待评价", text(row(list, 1), R.id.textView_indent_list_evaluate));
        assertEquals("已评价", text(row(list, 2), R.id.textView_indent_list_evaluate));

        // A click on the whole row, not on its action button, opens the details of the rated
        // order. follow fails if the app started a different activity.
        row(list, 2).findViewById(R.id.ll_indent_list_all).performClick();
        IndentListDetailsActivity details = follow(IndentListDetailsActivity.class);
        ListView goods = details.findViewById(R.id.listView_indent_list_details);
        // The goods adapter is set only once the details load returns, so the count must wait for
        // it.
        await(() -> goods.getAdapter() != null);
        assertEquals(2, goods.getAdapter().getCount());
        assertTrue(texts(details).containsAll(Arrays.asList("黄焖鸡米饭", "已完成", "订单号：2018030111300001")));
    }

    @Test
    public void refundTurnsUnconfirmedOrderCancelled() {
        openOrders();
        awaitStatuses("正在配送", "商家未确认", "已取消");
        // Pressing refund on the unconfirmed order. The toast appears once the server accepts it,
        // and the row's status changes in place without a reload.
        row(list, 2).findViewById(R.id.textView_indent_list_evaluate).performClick();
        awaitToast("退款的成功");
        assertEquals("已取消", text(row(list, 2), R.id.textView_indent_list_status));
        // the server keeps it: reloading the unfinished orders shows it cancelled
        click(main, R.id.ll_indent_finish);
        // Waiting for the finished list first ensures that the next unfinished list comes from a
        // fresh load and not from the rows still on screen.
        awaitStatuses("已完成", "已完成");
        click(main, R.id.ll_indent_unfinish);
        // Two cancelled orders now: the refunded one and the one the seed already had cancelled.
        awaitStatuses("正在配送", "已取消", "已取消");
    }

    @Test
    public void rateCompletedOrderNeedsAllPartsThenShowsRating() {
        openOrders();
        click(main, R.id.ll_indent_finish);
        awaitStatuses("已完成", "已完成");
        row(list, 1).findViewById(R.id.textView_indent_list_evaluate).performClick();
        IndentEvaluateActivity rate = follow(IndentEvaluateActivity.class);
        // Each commit with a required part missing shows a toast for the first gap, checked in
        // this order: delivery person, then merchant, then goods.
        click(rate, R.id.text_indent_evaluate_commit);
        assertEquals("亲，您还未对配送员评价", toast());
        ((RatingBar) rate.findViewById(R.id.ratingBar_evaluate_distribution_people_content)).setRating(4);
        click(rate, R.id.text_indent_evaluate_commit);
        assertEquals("亲，您还未对商家评价", toast());
        ((RatingBar) rate.findViewById(R.id.ratingBar_evaluate_merchant_content)).setRating(5);
        click(rate, R.id.text_indent_evaluate_commit);
        assertEquals("亲，您还有未评价的商品", toast());
        // Tapping the first good's row takes care of the last check. The following commit goes
        // through and opens the rating details screen.
        row(rate.findViewById(R.id.listView_indent_evaluate), 0).findViewById(R.id.rl_evaluate_adapter_good).performClick();
        click(rate, R.id.text_indent_evaluate_commit);
        List<String> shown = ratingShown(follow(IndentEvaluateDetailsActivity.class));
        // Each expected rating phrase is paired with the text it belongs to, the merchant or the
        // good, so both ratings must appear.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("'非常满意'", "鲜果茶铺", "'无可挑剔'", "鲜果茶铺招牌")));

        // the row now says rated, and its button shows the stored rating
        click(main, R.id.ll_indent_unfinish);
        // A round trip through the unfinished filter makes the finished list reload from the
        // server, so the row's rated state must come from stored data.
        awaitStatuses("正在配送", "商家未确认", "已取消");
        click(main, R.id.ll_indent_finish);
        awaitStatuses("已完成", "已完成");
        assertEquals("已评价", text(row(list, 1), R.id.textView_indent_list_evaluate));
        row(list, 1).findViewById(R.id.textView_indent_list_evaluate).performClick();
        // The stored rating opened from the row must show exactly the texts shown right after
        // submitting.
        assertEquals(shown, ratingShown(follow(IndentEvaluateDetailsActivity.class)));
    }

    @Test
    public void pullUpLoadsNextPage() {
        // 18 more unpaid orders through the app's own request: 21 unfinished, one page holds 20
        placeOrders(18);
        openOrders();
        // The first page fills the adapter to a count of 21.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // the list must be told of the appended rows (else ListView may throw on its next layout)
        boolean[] told = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        pullUp();
        await(() -> told[0]);
        // The second page appends the one order left, which brings the count to 22.
        assertEquals(22, list.getAdapter().getCount());
        // Scrolling to the last item gives it a child view to read. It is the seed's cancelled
        // order, listed after the newer unpaid ones.
        list.setSelection(21);
        assertEquals("已取消", text(row(list, 21), R.id.textView_indent_list_status));
        // A third pull finds nothing more. The end toast appears and the count stays at 22.
        pullUp();
        awaitToast("到底了");
        assertEquals(22, list.getAdapter().getCount());
    }

    private void openOrders() {
        // Tapping the orders tab shows the list, and the field keeps it for the other helpers.
        click(main, R.id.bottom_relative_order);
        list = CheckoutTest.list(main, R.id.indent_listData);
    }

    /** Drags the list up from its end past the threshold and lets the delayed load start. */
    private void pullUp() {
        // Scrolls to the last item and idles so the list lays out its end before the drag starts.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView pull = main.findViewById(R.id.indent_listData);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // All four events share one timestamp and the centre x: down at y 400, a small move to
        // 380, a drag to 100 (300 pixels up in all), and release there.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0);
            pull.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Advancing the clock by one second lets the delayed load that the release posts actually
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void awaitStatuses(String... expected) {
        // The list comparison checks order and length, so an extra or missing row keeps it waiting
        // until await times out.
        await(() -> statuses().equals(Arrays.asList(expected)));
    }

    private List<String> statuses() {
        List<String> out = new ArrayList<>();
        // Starts at child 1, skipping child 0. Only the children currently laid out are read,
        // which is why the class asks for a tall screen.
        for (int i = 1; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.textView_indent_list_status));
        }
        return out;
    }

    private static List<String> ratingShown(IndentEvaluateDetailsActivity screen) {
        ListView goods = screen.findViewById(R.id.listView_indent_evaluate_details);
        // Waiting for a laid-out child, and not just the adapter, ensures the goods rows are
        // included in the collected texts.
        await(() -> goods.getAdapter() != null && goods.getChildCount() > 0);
        return texts(screen);
    }

    /** The rating screen opened with no shared order shows its error toast instead of crashing. */
    @Test
    public void rateScreenWithoutOrderShowsErrorToast() {
        // Clearing the shared order that the rating screen reads sends its setup into the error
        // branch.
        MainConstant.listRight = null;
        org.robolectric.Robolectric.buildActivity(IndentEvaluateActivity.class).setup();
        assertEquals("订单信息错误", toast());
    }

    /** On the orders too, a failed load-more is asked for again. */
    @Test
    public void failedLoadMoreAsksForSamePageAgain() {
        placeOrders(18);                              // 21 unfinished orders, one page holds 20
        openOrders();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // The real order URL is saved so the finally block can put it back.
        String orders = MainConstant.ORDER;
        try {
            // Port 1 on loopback has nothing listening, so the load-more request fails and the
            // network toast appears.
            MainConstant.ORDER = "http://127.0.0.1:1/Api/Order/orderList";
            pullUp();
            awaitToast("请检查网络");
        } finally {
            // Restoring in finally keeps a timed-out toast wait from leaving the broken URL for
            // the pull below and for later tests.
            MainConstant.ORDER = orders;
        }
        pullUp();                                     // page 2 again, not the empty page 3
        // The count reaching 22 shows that the retry fetched page 2's remaining order.
        await(() -> list.getAdapter().getCount() == 22);
    }

    /** n more unpaid orders through the app's own request. */
    private static void placeOrders(int n) {
        // Each order is one unit of good S02D01 from seller S02 for the test user, sent
        // synchronously.
        for (int i = 0; i < n; i++) {
            IndentDetailsGoods order = new IndentDetailsGoods();
            // The token comes from the login in setUp, so this must run after it.
            order.setAccess_token(MainConstant.UUid);
            order.setUserCode(USER);
            order.setSellerCode("S02");
            Goods goods = new Goods();
            goods.setGoodsId("S02D01");
            goods.setGoodsNum("1");
            order.setGoods(Collections.singletonList(goods));
            // The assertion stops the test right away if the server rejects an order, before any
            // count depends on it.
            assertTrue(UIHelperUtils.setHttpResult(order, MainConstant.PLACEORDER).contains("SUCCESS"));
        }
    }
}
