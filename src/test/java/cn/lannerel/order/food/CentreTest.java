/*
 * Robolectric tests of MainActivity's personal centre tab: its header for a logged-in user and for
 * a guest, where each row leads, the consumption record, the phone rows and the points shop. main
 * logs in with a phone stored in preferences, and open selects the tab, taps a row and builds the
 * screen it starts; CentreFormsTest reuses both. Most row checks only look at the intent a tap
 * started, without building that screen. setUp clears the static login phone so that one test's
 * login cannot carry into the next.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lannerel.order.food.activity.AdActivity;
import cn.lannerel.order.food.activity.AddressInformationActivity;
import cn.lannerel.order.food.activity.CentreCustomerServiceActivity;
import cn.lannerel.order.food.activity.CentreHelpActivity;
import cn.lannerel.order.food.activity.CentreInformationActivity;
import cn.lannerel.order.food.activity.CentreRecordActivity;
import cn.lannerel.order.food.activity.CentreSetActivity;
import cn.lannerel.order.food.activity.CentreShoppingActivity;
import cn.lannerel.order.food.activity.LoginActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.activity.MerchantInformationActivity;
import cn.lannerel.order.food.common.constant.MainConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The personal-centre page of MainActivity and the screens behind its rows that only show or dial. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    @Before
    public void setUp() {
        server();
        MainConstant.login_phone = "";
    }

    /** Logs in with a stored phone the way a restarted app does: splash, token login, main screen. */
    static MainActivity main(String phone) {
        // commit writes synchronously, so the splash built next reads this flag and phone.
        prefs().edit().putBoolean("ISLOGIN", true).putString("LOGINPHONE", phone).commit();
        Robolectric.buildActivity(AdActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** Shows the centre page (third tab), taps one of its rows and builds the screen it opens. */
    static <T extends Activity> T open(MainActivity main, int row, Class<T> cls) {
        // Selecting the third tab first brings up the centre page that holds the rows.
        main.findViewById(R.id.bottom_relative_centre).performClick();
        main.findViewById(row).performClick();
        return follow(cls);
    }

    /**
     * Reads a TextView's current text as a String; the cast fails for any other view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userHeaderAndEachRowOpensItsScreen() {
        MainActivity main = main(USER);
        main.findViewById(R.id.bottom_relative_centre).performClick();
        // A logged-in user's header shows the nickname and phone from the server.
        assertEquals("林同学", text(main, R.id.text_centre_login_tokenname));
        assertEquals(USER, text(main, R.id.text_centre_login_phone));
        // Each row id is paired with the activity its tap must start. Each pair is checked through
        // the next started intent, so no screen is built.
        Object[][] rows = {
                {R.id.rl_set, CentreSetActivity.class},
                {R.id.rl_centre_information, CentreInformationActivity.class},
                {R.id.rl_cnetre_address, AddressInformationActivity.class},
                {R.id.rl_centre_consumption_record, CentreRecordActivity.class},
                {R.id.rl_centre_shopping, CentreShoppingActivity.class},
                {R.id.rl_centre_about_merchant, MerchantInformationActivity.class},
                {R.id.rl_centre_customer_service, CentreCustomerServiceActivity.class},
                {R.id.rl_centre_help_or_feedback, CentreHelpActivity.class}};
        for (Object[] row : rows) {
            // The ids sit in the Object array as autoboxed Integers, so the cast and unboxing give
            // back the int id.
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void guestHeaderAndLoginFirstRows() {
        // With nothing stored, the splash ends on login, whose top-right action enters the main
        // screen as a guest.
        Robolectric.buildActivity(AdActivity.class).setup();
        follow(LoginActivity.class).findViewById(R.id.text_login_top_right).performClick();
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.bottom_relative_centre).performClick();
        // A guest sees the login prompt instead of a nickname and phone.
        assertEquals("立即登录", text(main, R.id.text_centre_login_tokenname));
        assertEquals("登录后可享受更多特权", text(main, R.id.text_centre_login_phone));
        // These two rows need a login, so a guest's tap starts LoginActivity instead of the row's
        // screen.
        for (int row : new int[]{R.id.rl_centre_information, R.id.rl_centre_consumption_record}) {
            main.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The address row opens its form even for a guest.
        main.findViewById(R.id.rl_cnetre_address).performClick();
        assertEquals(AddressInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recordShowsTotalAndCategoriesOfCompletedOrders() {
        CentreRecordActivity record = open(main(USER), R.id.rl_centre_consumption_record, CentreRecordActivity.class);
        List<String> shown = texts(record);
        // completed (status 5): S01 12.5+3+2 = 17.5 (快餐简餐), S11 = 32 (奶茶饮品); other states do not count
        assertEquals("¥ 49.5", text(record, R.id.text_record_allprice));
        // Passing the list as the message shows every text on the screen if the check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("快餐简餐", "¥ 17.5", "奶茶饮品", "¥ 32.0")));
    }

    @Test
    public void recordOfUserWithoutOrdersShowsNoData() {
        // This phone has no orders in the test data, so the total is ¥ 0.
        CentreRecordActivity record = open(main("13800000002"), R.id.rl_centre_consumption_record, CentreRecordActivity.class);
        assertEquals("¥ 0", text(record, R.id.text_record_allprice));
        // The single row is the placeholder that says there is no record.
        assertEquals(1, ((android.widget.ListView) record.findViewById(R.id.record_query_listData)).getCount());
        assertTrue(texts(record).toString(), texts(record).contains("暂无消费记录"));
    }

    @Test
    public void customerServiceAndMerchantRowsDialTheirNumbers() {
        MainActivity main = main(USER);
        CentreCustomerServiceActivity service = open(main, R.id.rl_centre_customer_service, CentreCustomerServiceActivity.class);
        service.findViewById(R.id.ll_customer_phone1).performClick();
        // Phone rows start ACTION_CALL intents that dial at once, not the dialer.
        assertDial("tel:01012345678");
        service.findViewById(R.id.ll_customer_phone2).performClick();
        assertDial("tel:13800000001");
        MerchantInformationActivity merchant = open(main, R.id.rl_centre_about_merchant, MerchantInformationActivity.class);
        assertEquals("V1.0", text(merchant, R.id.textView_app_version));
        merchant.findViewById(R.id.centre_merchant_phone).performClick();
        assertDial("tel:01234567890");
    }

    @Test
    public void customerServiceWithoutNumbersFallsBackAndHidesSecondRow() {
        MainActivity main = main(USER);
        // Blanking both numbers in the shared user details before the screen opens makes it use
        // its fallback.
        MainConstant.userDetails.setCustomerServicePhone1("");
        MainConstant.userDetails.setCustomerServicePhone2("");
        CentreCustomerServiceActivity service = open(main, R.id.rl_centre_customer_service, CentreCustomerServiceActivity.class);
        // With no second number, the second row is hidden and takes no space.
        assertEquals(View.GONE, service.findViewById(R.id.ll_customer_phone2).getVisibility());
        service.findViewById(R.id.ll_customer_phone1).performClick();
        // With no numbers from the user details, the first row dials a fallback number.
        assertDial("tel:13800000000");
    }

    @Test
    public void pointsShopOpensAndCloses() {
        CentreShoppingActivity shop = open(main(USER), R.id.rl_centre_shopping, CentreShoppingActivity.class);
        assertEquals("积分商城", text(shop, R.id.text_top_name));
        shop.findViewById(R.id.relative_top_back).performClick();
        // The top bar's back area finishes the shop screen.
        assertTrue(shop.isFinishing());
    }

    /**
     * Checks that the next started intent is a direct call whose data is exactly uri.
     */
    private static void assertDial(String uri) {
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(uri, call.getDataString());
    }
}
