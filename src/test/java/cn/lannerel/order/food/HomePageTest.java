/*
 * Robolectric tests take a stored login through the splash to the main screen. They check the home
 * page's notice, its category grid and its paged merchant list, then a category's own paged
 * merchant screen, closed and open merchants, and the failure toasts shown when the merchant URLs
 * point at a port where nothing listens. Some tests change static MainConstant settings (page
 * size, merchant URLs), so setUp and tearDown put them back. The package-visible helpers
 * loggedInMain, pullUp, told and idle are reused by MenuTest.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannerel.order.food.activity.AdActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.activity.MerchantListActivity;
import cn.lannerel.order.food.activity.OrderDishActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The home page (page 0 of MainActivity, built by IndentUpdateDesk) and the merchants of a category. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Before
    public void setUp() {
        // The stub server from TestApp is brought up before any screen is built, since the splash
        // goes through the server as soon as it starts.
        server();
        // pageSize is a static shared by every test in the JVM, so it is set here as well as reset
        // afterwards; the home-page counts below assume 20.
        MainConstant.pageSize = 20;
    }

    @After
    public void tearDown() {
        // Tests that shrink the page or break the merchant URLs change these statics without a
        // finally block and rely on this reset.
        MainConstant.pageSize = 20;
        // Both merchant URLs are rebuilt from MainConstant.PATH after the unreachable-server and
        // failed load-more tests pointed them at port 1.
        MainConstant.SELLER = MainConstant.PATH + "Seller/getSellerlist";
        MainConstant.SELLER_CHAT = MainConstant.PATH + "seller/getSellerCat";
    }

    @Test
    public void homeShowsCategoriesNoticeAndMerchants_pullUpLoadsNextPage_tapOpensMenuOrRefusesClosed() {
        MainActivity main = loggedInMain();
        assertTrue(texts(main).contains("公告：本周新开业商家满20元减3元，欢迎下单"));
        // The grid holds the seed's three categories, and 快餐简餐 is the first of them, the one
        // categoryOpensItsMerchantsInPages taps.
        assertEquals(3, ((GridView) main.findViewById(R.id.gridView_merchantList)).getCount());
        assertTrue(texts(main).contains("快餐简餐"));
        PullToRefreshListView merchants = main.findViewById(R.id.order_desk_gridView);
        ListView list = merchants.getRefreshableView();
        // The list counts one row beyond the merchants, so a first page of 20 gives 21; positions
        // shift the same way, with merchant n at position n.
        assertEquals(1 + 20, list.getCount());

        // pull-up at the end: page 1 holds the last 2 of the 22 merchants, and the list is told of them
        AtomicBoolean told = told(list);
        pullUp(merchants);
        await(() -> list.getCount() == 1 + 22);
        assertTrue(told.get());
        // Scrolls to the last merchant so its row is laid out before its name is looked for among
        // the screen's texts.
        list.setSelection(22);
        idle();
        assertTrue(texts(main).contains("粥铺"));

        list.performItemClick(null, 22, 22);          // 粥铺 is closed
        assertEquals("商家休息中", toast());
        // A closed merchant shows its toast and opens no screen.
        assertNull(nextStarted());

        // Position 1 is the first merchant, whose menu title is checked next.
        list.performItemClick(null, 1, 1);
        OrderDishActivity menu = follow(OrderDishActivity.class);
        assertEquals("黄焖鸡米饭", ((TextView) menu.findViewById(R.id.text_top_name)).getText().toString());
        // After the menu opens, the third entry of MainConstant.sendTimeList carries the way 同学代送,
        // the same value MenuTest reads back from the delivery-time wheel.
        assertEquals("同学代送", MainConstant.sendTimeList.get(2).getPersion());
    }

    @Test
    public void categoryOpensItsMerchantsInPages() {
        MainConstant.pageSize = 10;                   // the 12 merchants of 快餐简餐 then span two pages
        MainActivity main = loggedInMain();
        GridView grid = main.findViewById(R.id.gridView_merchantList);
        // Tapping the first category opens a separate merchant list screen rather than filtering
        // the home page.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MerchantListActivity category = follow(MerchantListActivity.class);
        assertEquals("快餐简餐", ((TextView) category.findViewById(R.id.text_top_name)).getText().toString());
        PullToRefreshListView merchants = category.findViewById(R.id.list_merchantlist_details);
        ListView list = merchants.getRefreshableView();
        // With a page size of 10, the first page gives 10 merchants plus the extra row; the wait
        // covers the fetch made after the screen opens.
        await(() -> list.getCount() == 1 + 10);

        AtomicBoolean told = told(list);
        pullUp(merchants);
        // 13 = 10 from the first page + the last 2 of the category + the extra row.
        await(() -> list.getCount() == 1 + 12);
        assertTrue(told.get());
        list.setSelection(12);
        idle();
        assertTrue(texts(category).contains("粥铺"));
        pullUp(merchants);                            // page 2 is empty
        awaitToast("到底了");
        // The empty page adds nothing, so the count stays at 13.
        assertEquals(1 + 12, list.getCount());

        list.performItemClick(null, 12, 12);          // 粥铺 is closed
        assertEquals("商家休息中", toast());
        // Position 11 is the category's eleventh merchant, which is open, so its menu opens.
        list.performItemClick(null, 11, 11);
        OrderDishActivity menu = follow(OrderDishActivity.class);
        assertEquals("夜宵烧烤", ((TextView) menu.findViewById(R.id.text_top_name)).getText().toString());
    }

    @Test
    public void unreachableServerShowsFailureToasts() {
        // Nothing listens on port 1 of localhost, so both the merchant request and the category
        // request fail.
        MainConstant.SELLER = "http://127.0.0.1:1/Api/Seller/getSellerlist";
        MainConstant.SELLER_CHAT = "http://127.0.0.1:1/Api/seller/getSellerCat";
        // Passing false skips loggedInMain's wait for loaded lists, which would never end here.
        MainActivity main = loggedInMain(false);
        // The wait ends only once both toasts have been shown, in either order.
        await(() -> ShadowToast.showedToast("获取商家信息失败") && ShadowToast.showedToast("网络连接异常"));
        assertEquals(0, ((GridView) main.findViewById(R.id.gridView_merchantList)).getCount());
        assertFalse(texts(main).contains("黄焖鸡米饭"));
    }

    /** The stored login of the seed's user, through the splash and the server, to the main screen with its home page loaded. */
    static MainActivity loggedInMain() {
        return loggedInMain(true);
    }

    private static MainActivity loggedInMain(boolean loaded) {
        // commit writes synchronously, so the stored login is in place before the splash is built
        // on the next line.
        prefs().edit().putBoolean("ISLOGIN", true).putString("LOGINPHONE", USER).commit();
        Robolectric.buildActivity(AdActivity.class).setup();
        MainActivity main = follow(MainActivity.class);
        if (loaded) {
            ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_desk_gridView)).getRefreshableView();
            GridView grid = main.findViewById(R.id.gridView_merchantList);
            // More than one row means at least one merchant beyond the extra row, and a non-empty
            // grid means the categories arrived too.
            await(() -> list.getCount() > 1 && grid.getCount() > 0);
            // Lets the lists lay out their rows, so callers can read texts and children right
            // away.
            idle();
        }
        return main;
    }

    /** Scrolls the list to its end, drags upwards from y=500 to y=100 and lets the refresh delay pass. */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // The drag is made with the list at its end, where a pull-up is what the tests expect to
        // load the next page.
        list.setSelection(list.getCount() - 1);
        idle();
        // Every event shares this one timestamp, and x is the horizontal middle of the view.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 500, 0));
        // Eight moves of 50 pixels, from 450 down to 100, make a 400-pixel upward drag.
        for (int y = 450; y >= 100; y -= 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The upward drag must not reveal the pull-down header; this checks, before release, that
        // the gesture was read as a pull-up.
        assertFalse(view.isHeaderShown());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Set once the adapter attached to the list reports a change to the list's observers. */
    static AtomicBoolean told(ListView list) {
        // The flag is never cleared, so callers create it right before the action whose change
        // notification they check.
        AtomicBoolean told = new AtomicBoolean();
        // The observer is attached to the adapter the list holds at this moment; a later
        // setAdapter would leave it on the old one.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        return told;
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs what falls due, enough for layout
        // passes and short posts; network results are waited for with await instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A load-more that fails leaves the page counter where it was. */
    @Test
    public void failedLoadMoreAsksForSamePageAgain() {
        PullToRefreshListView merchants = loggedInMain().findViewById(R.id.order_desk_gridView);
        ListView list = merchants.getRefreshableView();
        // The URL is broken only after the first page has loaded, so only the load-more fails.
        MainConstant.SELLER = "http://127.0.0.1:1/Api/Seller/getSellerlist";
        pullUp(merchants);
        await(() -> ShadowToast.showedToast("获取商家信息失败"));
        MainConstant.SELLER = MainConstant.PATH + "Seller/getSellerlist";
        pullUp(merchants);                            // page 1 again, not the empty page 2
        // A count of 22 shows the retry fetched page 1; had the counter moved on, page 2 would be
        // empty and the count would stay at 21.
        await(() -> list.getCount() == 1 + 22);
    }

    /** On a category's merchants too, a failed load-more is asked for again. */
    @Test
    public void categoryFailedLoadMoreAsksForSamePageAgain() {
        MainConstant.pageSize = 10;                   // the 12 merchants of 快餐简餐 span two pages
        GridView grid = loggedInMain().findViewById(R.id.gridView_merchantList);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PullToRefreshListView merchants = follow(MerchantListActivity.class).findViewById(R.id.list_merchantlist_details);
        ListView list = merchants.getRefreshableView();
        await(() -> list.getCount() == 1 + 10);
        // The category screen's pull-up also goes through SELLER, so breaking it after the first
        // page fails only the load-more.
        MainConstant.SELLER = "http://127.0.0.1:1/Api/Seller/getSellerlist";
        pullUp(merchants);
        await(() -> ShadowToast.showedToast("获取商家信息失败"));
        MainConstant.SELLER = MainConstant.PATH + "Seller/getSellerlist";
        pullUp(merchants);
        // 13 = 10 + 2 + the extra row, reached only if the retry asked for the second page again.
        await(() -> list.getCount() == 1 + 12);
    }
}
