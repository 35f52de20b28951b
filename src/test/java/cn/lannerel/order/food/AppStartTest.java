/*
 * Robolectric tests of the app's start from AdActivity. With nothing stored, the app writes a
 * device id into preferences and ends on login. With a stored login flag and phone, it signs in
 * through the test server and ends on the main screen. Each test starts the test server before
 * building any screen.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;

import cn.lannerel.order.food.activity.AdActivity;
import cn.lannerel.order.food.activity.LoginActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.common.constant.MainConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start of the app as the host starts it: the launcher AdActivity, followed to the screen it settles on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        server();
    }

    @Test
    public void firstRunStoresDeviceIdAndOpensLogin() {
        Robolectric.buildActivity(AdActivity.class).setup();
        // A UUID in its usual text form has 36 characters: 32 hex digits and four hyphens.
        assertEquals(36, prefs().getString("UUID", "").length());
        show(follow(LoginActivity.class));
    }

    @Test
    public void storedLoginReachesMainThroughServer() {
        // commit writes synchronously, so AdActivity already sees the flag and phone when it is
        // built on the next line.
        prefs().edit().putBoolean("ISLOGIN", true).putString("LOGINPHONE", USER).commit();
        Robolectric.buildActivity(AdActivity.class).setup();
        show(follow(MainActivity.class));
        // The static login phone must hold the stored phone once the main screen is reached.
        assertEquals(USER, MainConstant.login_phone);
    }

    private static void show(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + texts(screen));
    }
}
