/*
 * Robolectric tests open the splash with no stored login, follow it to the login screen and drive
 * that screen. They cover the phone and code fields, the code button with its 60-second countdown,
 * code login against the stub server, guest login, and the double back press that ends the
 * process. What they read back is the button's label, colour and clickability, the static
 * MainConstant flags, and the stored preferences.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannerel.order.food.activity.AdActivity;
import cn.lannerel.order.food.activity.LoginActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.common.constant.MainConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import stub.server.FoodServer;

/** The login screen as the splash opens it on a first run: SMS code, code login, guest login, exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept so a test can read the code the server issued for a phone, or see that none was issued.
     */
    private FoodServer server;
    private LoginActivity login;
    private TextView codeButton;

    @Before
    public void setUp() {
        server = server();
        MainConstant.mProgressDialog = null;   // a static: a dialog of an earlier test's screen
        // With no stored login, the splash leads to the login screen, which follow picks up.
        Robolectric.buildActivity(AdActivity.class).setup();
        login = follow(LoginActivity.class);
        codeButton = login.findViewById(R.id.text_login_seccode);
    }

    @Test
    public void codeThenLoginStoresPhoneAndOpensMain() {
        requestCode(USER);
        // Right after the request, the countdown starts at 60 seconds and the button stops taking
        // clicks.
        assertEquals("60秒", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());

        // The code the server issued for USER is typed back, so the login succeeds.
        type(R.id.et_login_seccode, server.codeFor(USER));
        click(R.id.text_login_button);
        follow(MainActivity.class);
        // The phone ends up both in the preferences and in the static MainConstant.login_phone.
        assertEquals(USER, prefs().getString("LOGINPHONE", ""));
        assertEquals(USER, MainConstant.login_phone);
    }

    @Test
    public void codeButtonRefusesBadPhones() {
        click(R.id.text_login_seccode);
        assertEquals("请输入手机号", toast());
        // Ten digits are refused on the screen before any request is sent.
        type(R.id.et_login_phone, "1391234567");
        click(R.id.text_login_seccode);
        assertEquals("亲，手机号输入有误！", toast());

        // the screen lets this one through, the server refuses it: its message, and the button may be pressed again
        type(R.id.et_login_phone, "12345678901");
        click(R.id.text_login_seccode);
        // The second click lands while the first request is still out, so it only shows the
        // sending toast.
        click(R.id.text_login_seccode);
        assertEquals("正在发送", toast());
        awaitToast("手机号格式错误");
        assertFalse(MainConstant.isSendingCode);
        assertEquals("获取验证码", codeButton.getText().toString());
        // The server stored no code for the phone it refused.
        assertNull(server.codeFor("12345678901"));
    }

    @Test
    public void countdownReleasesButtonAfter60s() {
        requestCode(USER);
        // 59 of the 60 seconds pass, leaving one on the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒", codeButton.getText().toString());
        assertTrue(MainConstant.isSendingCode);

        // The last second ends the countdown: label, colour and clickability come back, and the
        // sending flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertEquals(0xfff30008, codeButton.getCurrentTextColor());
        assertTrue(codeButton.isClickable());
        assertFalse(MainConstant.isSendingCode);
    }

    @Test
    public void loginFormChecksAndWrongCodeShowsServerMessage() {
        click(R.id.text_login_button);
        assertEquals("请输入手机号", toast());
        type(R.id.et_login_phone, USER);
        click(R.id.text_login_button);
        assertEquals("请输入验证码", toast());

        type(R.id.et_login_seccode, "123456");   // no code was issued for this phone
        click(R.id.text_login_button);
        awaitToast("验证码错误");
        // A wrong code stores no phone and opens no screen.
        assertEquals("", prefs().getString("LOGINPHONE", ""));
        assertNull(nextStarted());
    }

    @Test
    public void guestLoginOpensMain() {
        // Preset so the test can see guest login clear it to an empty string.
        MainConstant.login_phone = USER;
        click(R.id.text_login_top_right);
        follow(MainActivity.class);
        assertEquals("", MainConstant.login_phone);
    }

    @Test
    public void backTwiceEndsApp() {
        // The first press only shows the warning toast.
        back();
        assertEquals("再按一次退出程序", toast());
        assertFalse(login.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The second press finishes the screen and kills the process, which ShadowProcess records.
        back();
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void requestCode(String phone) {
        type(R.id.et_login_phone, phone);
        click(R.id.text_login_seccode);
        // The label ending in 秒 means the countdown has started, so the request was sent.
        await(() -> codeButton.getText().toString().endsWith("秒"));
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private void back() {
        // A back key press, sent to the screen as it would arrive from the device.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
