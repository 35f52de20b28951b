/*
 * Robolectric tests of the personal centre's forms: the nickname change, the settings screen, the
 * address form and feedback. Most tests log in through CentreTest.main and reach a screen with
 * CentreTest.open. The validation tests build the form screen directly, with no login. A screen
 * started for a result only answers its caller when a test copies the result across with
 * receiveResult. Checks that depend on a server reply wait for it with await or awaitToast. setUp
 * clears the static MainConstant.login_phone so that one test's login cannot leak into the next.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.CentreTest.main;
import static cn.lannerel.order.food.CentreTest.open;
import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.lannerel.order.food.activity.AddressInformationActivity;
import cn.lannerel.order.food.activity.CentreHelpActivity;
import cn.lannerel.order.food.activity.CentreInformationActivity;
import cn.lannerel.order.food.activity.CentreSetAboutActivity;
import cn.lannerel.order.food.activity.CentreSetActivity;
import cn.lannerel.order.food.activity.LoginActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.activity.UpdateNickNameActivity;
import cn.lannerel.order.food.common.constant.MainConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The centre's screens that send or store something: personal info, settings, address, feedback. */
@RunWith(RobolectricTestRunner.class)
public class CentreFormsTest {
    @Before
    public void setUp() {
        server();
        MainConstant.login_phone = "";
    }

    /**
     * Reads a view's current text as a String; the view must be a TextView or a subclass such as
     * EditText, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills a field with setText, the same way for EditText and plain TextView.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    @Test
    public void newNicknameIsSentAndShown() {
        // The header starts with the nickname and phone the test server holds for USER.
        CentreInformationActivity info = open(main(USER), R.id.rl_centre_information, CentreInformationActivity.class);
        assertEquals("林同学", text(info, R.id.text_centre_information_loginname));
        assertEquals(USER, text(info, R.id.text_centre_information_phone));
        info.findViewById(R.id.text_centre_information_loginname).performClick();
        UpdateNickNameActivity nick = follow(UpdateNickNameActivity.class);
        // The info screen started the nickname screen for a result with request code 3. That
        // intent is needed to route the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(3, asked.requestCode);
        type(nick, R.id.et_update_nickname, "小林同学");
        // A valid name finishes the nickname screen with result code 31 and the name in the result
        // intent's "nickName" extra.
        nick.findViewById(R.id.text_centre_update_nickname).performClick();
        assertTrue(nick.isFinishing());
        assertEquals(31, shadowOf(nick).getResultCode());
        shadowOf(info).receiveResult(asked.intent, 31, shadowOf(nick).getResultIntent());
        // The new name reaches the label only after the update request's reply, so the test waits
        // for it.
        await(() -> "小林同学".equals(text(info, R.id.text_centre_information_loginname)));
        assertEquals(USER, MainConstant.login_phone);
        // the server kept it: a new login shows it in the centre header
        MainActivity again = main(USER);
        again.findViewById(R.id.bottom_relative_centre).performClick();
        assertEquals("小林同学", text(again, R.id.text_centre_login_tokenname));
    }

    @Test
    public void nicknameMustHave3To16Characters() {
        UpdateNickNameActivity nick = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
        // The three inputs give, in order, the empty, too-short and too-long messages. " ab "
        // counts as too short, which shows the length is taken after trimming (2 characters).
        // "abcdefghijklmnopq" has 17 characters and is too long.
        String[][] cases = {{"  ", "请输入新的昵称"}, {" ab ", "昵称必须大于3位"}, {"abcdefghijklmnopq", "昵称必须小于16位"}};
        for (String[] c : cases) {
            type(nick, R.id.et_update_nickname, c[0]);
            nick.findViewById(R.id.text_centre_update_nickname).performClick();
            assertEquals(c[1], toast());
            // A rejected name leaves the screen open, so the same instance serves the next case.
            assertFalse(nick.isFinishing());
        }
        // Exactly 16 characters is accepted, so 16 is the inclusive upper bound.
        type(nick, R.id.et_update_nickname, "abcdefghijklmnop");
        nick.findViewById(R.id.text_centre_update_nickname).performClick();
        assertEquals(31, shadowOf(nick).getResultCode());
        assertEquals("abcdefghijklmnop", shadowOf(nick).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void settingsVersionUpdateAboutAndLogout() {
        MainActivity main = main(USER);
        CentreSetActivity set = open(main, R.id.rl_set, CentreSetActivity.class);
        // The shown version name comes from the app itself, and here it is V1.0.
        assertEquals("V1.0", text(set, R.id.text_centre_set_version_name));
        set.findViewById(R.id.text_centre_set_version).performClick();
        await(() -> dialogOver(set) != null);   // the server has versionCode 2, this app 1
        assertEquals("版本更新", shadowOf(dialogOver(set)).getTitle());

        set.findViewById(R.id.text_centre_set_about).performClick();
        CentreSetAboutActivity about = follow(CentreSetAboutActivity.class);
        // With a non-empty about text in the user details the screen shows that text; the offline
        // test covers the empty case.
        assertEquals("校园订餐：在线浏览校内商家、下单并送餐到宿舍。", text(about, R.id.text_centre_set_about_content));

        // Logout starts LoginActivity and finishes both the settings screen and the main screen
        // beneath it.
        set.findViewById(R.id.text_centre_set_unlogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", MainConstant.login_phone);
        // The default true would make this fail if ISLOGIN were missing, so it proves the flag was
        // written as false.
        assertFalse(prefs().getBoolean("ISLOGIN", true));
        // The default null likewise proves LOGINPHONE was written as an empty string rather than
        // removed.
        assertEquals("", prefs().getString("LOGINPHONE", null));
    }

    @Test
    public void settingsOfflineAndWithoutAboutText() {
        CentreSetActivity set = open(main(USER), R.id.rl_set, CentreSetActivity.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the version check stops before any request and shows the network
        // error toast at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        set.findViewById(R.id.text_centre_set_version).performClick();
        assertEquals("网络连接异常，请检查网络", toast());
        // An empty about text makes the about screen fall back to the app_about string resource.
        MainConstant.userDetails.setAboutApp("");
        set.findViewById(R.id.text_centre_set_about).performClick();
        assertEquals(set.getString(R.string.app_about), text(follow(CentreSetAboutActivity.class), R.id.text_centre_set_about_content));
    }

    /**
     * Returns the first shown AlertDialog that belongs to owner, or null if there is none yet; the
     * await in the settings test polls for that. A dialog's context wraps its activity, so the
     * wrapped base context is compared. Any dialog whose context is not a ContextWrapper would
     * fail the cast.
     */
    private static AlertDialog dialogOver(Activity owner) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == owner) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void goodAddressIsSentStoredAndReturned() {
        MainActivity main = main(USER);
        AddressInformationActivity form = open(main, R.id.rl_cnetre_address, AddressInformationActivity.class);
        fillAddress(form, "林同学", USER, "南校区", "3号楼502");
        form.findViewById(R.id.address_button_config).performClick();
        // The form finishes only after the save request is answered, so its finish is awaited
        // rather than checked at once.
        await(form::isFinishing);
        // Result code 21 is what the form returns to its caller after a successful save.
        assertEquals(21, shadowOf(form).getResultCode());
        assertEquals("南校区", prefs().getString("address_school", ""));
        assertEquals("3号楼502", prefs().getString("address_details", ""));
        // Opening the form again must show the name and phone that were just saved.
        AddressInformationActivity again = open(main, R.id.rl_cnetre_address, AddressInformationActivity.class);
        assertEquals("林同学", text(again, R.id.UserNameEt_address));
        assertEquals(USER, text(again, R.id.UserNameEt_address_phone));
    }

    @Test
    public void addressFieldsRequiredInOrderAndServerRefusalShown() {
        AddressInformationActivity form = open(main(USER), R.id.rl_cnetre_address, AddressInformationActivity.class);
        // Each step fills one more field, and the toast names the first empty one. This shows the
        // checks run in the order name, phone, address, room.
        String[][] steps = {{"", "", "", "", "请输入联系人姓名"}, {"林同学", "", "", "", "请输入联系人手机号"},
                {"林同学", USER, "", "", "请输入联系人地址"}, {"林同学", USER, "南校区", "", "请输入宿舍号"}};
        for (String[] s : steps) {
            fillAddress(form, s[0], s[1], s[2], s[3]);
            form.findViewById(R.id.address_button_config).performClick();
            assertEquals(s[4], toast());
        }
        // Every field is filled but the phone has only 5 digits. The format message is awaited,
        // not read at once, so it comes after the request, not from the local checks.
        fillAddress(form, "林同学", "12345", "南校区", "3号楼502");
        form.findViewById(R.id.address_button_config).performClick();
        awaitToast("联系人手机号格式错误");
        assertFalse(form.isFinishing());
        // No address_name key means the refused address was not stored.
        assertFalse(prefs().contains("address_name"));
    }

    /**
     * Sets the four address fields in the order the form checks them: contact name, phone, address
     * and dormitory room.
     */
    private static void fillAddress(Activity form, String name, String phone, String school, String room) {
        type(form, R.id.UserNameEt_address, name);
        type(form, R.id.UserNameEt_address_phone, phone);
        type(form, R.id.et_address, school);
        type(form, R.id.Et_address_details, room);
    }

    @Test
    public void feedbackIsSentAndButtonDisabled() {
        CentreHelpActivity help = open(main(USER), R.id.rl_centre_help_or_feedback, CentreHelpActivity.class);
        type(help, R.id.edittext_centre_help_content, "送餐很快，饭菜还热");
        type(help, R.id.edittext_centre_help_phone, USER);
        help.findViewById(R.id.text_centre_help_commit).performClick();
        awaitToast("提交成功");
        // After a successful submit the button stops being clickable, so a second tap cannot send
        // the same feedback again.
        assertFalse(help.findViewById(R.id.text_centre_help_commit).isClickable());
    }

    @Test
    public void feedbackNeedsFiveCharactersAndPhone() {
        CentreHelpActivity help = Robolectric.buildActivity(CentreHelpActivity.class).setup().get();
        // Content is trimmed before it is counted. "  好吃好吃  " is then 4 characters and too short.
        // Five characters pass on to the phone check, which fails because no phone was typed.
        String[][] cases = {{" ", "请留下您的意见"}, {"  好吃好吃  ", "您的意见不少于5个字"}, {"好吃好吃呀", "请留下您的手机号，方便我们回复您"}};
        for (String[] c : cases) {
            type(help, R.id.edittext_centre_help_content, c[0]);
            help.findViewById(R.id.text_centre_help_commit).performClick();
            assertEquals(c[1], toast());
        }
        // Failed checks leave the button clickable.
        assertTrue(help.findViewById(R.id.text_centre_help_commit).isClickable());
    }

    /** A destroyed info screen frees its static views; a reply arriving after that is still applied. */
    @Test
    public void destroyedInfoScreenReleasesStaticViews() {
        // Logging in first fills the shared user details that the info screen reads.
        main(USER);
        // The info screen is built directly rather than through the centre tab, so the test holds
        // its controller and can destroy it.
        org.robolectric.android.controller.ActivityController<CentreInformationActivity> info = Robolectric.buildActivity(CentreInformationActivity.class).setup();
        info.get().findViewById(R.id.text_centre_information_loginname).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info.get()).getNextStartedActivityForResult();
        // The nickname result is handed over before destroy, so its update request is still
        // running while the screen goes away.
        shadowOf(info.get()).receiveResult(asked.intent, 31, new android.content.Intent().putExtra("nickName", "小林同学"));
        info.pause().stop().destroy();
        assertNull(CentreInformationActivity.img_logo);
        assertNull(CentreInformationActivity.tv_loginName);
        // The user details must still receive the new name even though the screen and its views
        // are gone.
        await(() -> "小林同学".equals(MainConstant.userDetails.getUserName()));
    }
}
