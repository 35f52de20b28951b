/*
 * Robolectric tests take a stored login through the splash to the main screen. They check the
 * three bottom tabs with their pages and colours, the version check against the server, the update
 * download with and without storage or a reachable server, and the double back press that ends the
 * app. The installed version code is rewritten in Robolectric's package manager before each start:
 * when it equals the seed's version no update is offered, and when it is lower the 版本更新 dialog
 * appears and its positive button starts the download. The System.exit and crash checks swap
 * global JVM handlers and restore them in finally blocks.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.lannerel.order.food.activity.AdActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.common.constant.MainConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The main screen of a stored login, as the splash opens it: pages and tabs, update check, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final int ORANGE = 0xFFFF8A00, WHITE = 0xFFFFFFFF;   // colors button_TextTime, white

    @Before
    public void setUp() throws Exception {
        server();
        installedVersion(2);   // the seed's version
        MainConstant.mProgressDialog = null;   // a static: a dialog of an earlier test's screen
    }

    @Test
    public void tabsSwitchPagesAndColours() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The home page is page 0, and only its tab is orange.
        assertEquals(0, pager.getCurrentItem());
        assertTabColours(main, ORANGE, WHITE, WHITE);

        main.findViewById(R.id.bottom_relative_order).performClick();
        assertEquals(1, pager.getCurrentItem());
        // A tab tap also records the page in the static MainConstant.selectPage.
        assertEquals(1, MainConstant.selectPage);
        assertTabColours(main, WHITE, ORANGE, WHITE);

        main.findViewById(R.id.bottom_relative_centre).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTabColours(main, WHITE, WHITE, ORANGE);
        assertTrue(texts(main).contains("林同学"));   // the centre page shows the logged-in user
    }

    @Test
    public void newerVersionOnServerDownloadsAndInstallsApk() throws Exception {
        // The installed version is lowered and storage is mounted, so the offer appears and the
        // download can write its file.
        offerUpdate(Environment.MEDIA_MOUNTED);
        AlertDialog offer = updateOffer();

        // Holds the status passed to System.exit; -1 means exit was never called.
        int[] exit = {-1};
        // Every permission is allowed, and only System.exit is turned into a SecurityException, so
        // the test keeps running and can read the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("System.exit trapped");
            }
        });
        try {
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The condition never holds, so the test expects this wait to end only through the
            // SecurityException of the trapped exit.
            assertThrows(SecurityException.class, () -> await(() -> false));
        } finally {
            // Removed in finally so later tests run without the trapping manager.
            System.setSecurityManager(null);
        }
        // The app asked to exit with status 0 after the download.
        assertEquals(0, exit[0]);
        File apk = new File(Environment.getExternalStorageDirectory(), "updateApkFile/orderFood.apk");
        // The saved file must match the stub server's apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/orderFood.apk")), Files.readAllBytes(apk.toPath()));
        // The install request is the started activity: a view intent on the saved file with the
        // apk MIME type.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void currentVersionOffersNothing() {
        MainActivity main = start();
        // the version check runs first of the start's background tasks; the merchants' notice comes after it
        await(() -> texts(main).contains("公告：本周新开业商家满20元减3元，欢迎下单"));
        // No dialog titled 版本更新 is showing.
        assertNull(updateOffer());
    }

    @Test
    public void backTwiceEndsApp() {
        MainActivity main = start();
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A stored login: the splash logs in through the server and opens the main screen. */
    private static MainActivity start() {
        // commit writes synchronously before the splash is built.
        prefs().edit().putBoolean("ISLOGIN", true).putString("LOGINPHONE", USER).commit();
        Robolectric.buildActivity(AdActivity.class).setup();
        return follow(MainActivity.class);
    }

    private static void installedVersion(int code) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // The version code is rewritten on the app's own package info and installed again, so
        // later lookups return it.
        info.versionCode = code;
        shadowOf(pm).installPackage(info);
    }

    /** The shown dialog offering the update, or null. */
    private static AlertDialog updateOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only one that is still showing with the
            // 版本更新 title counts.
            if (d.isShowing() && "版本更新".equals(String.valueOf(shadowOf(d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void assertTabColours(MainActivity main, int... colours) {
        // The order follows pages 0, 1 and 2, so colours[i] is the expected colour of the tab for
        // page i.
        int[] ids = {R.id.bottom_textView_text_indent, R.id.bottom_textView_text_order, R.id.bottom_textView_text_centre};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("tab " + i, colours[i], ((TextView) main.findViewById(ids[i])).getCurrentTextColor());
        }
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void downloadWithoutSdCardShowsNotice() throws Exception {
        // With storage removed, confirming the download shows a dialog titled 提示 instead.
        offerUpdate(Environment.MEDIA_REMOVED);
        updateOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && "提示".equals(String.valueOf(shadowOf(d).getTitle()))));
    }

    @Test
    public void downloadWhenServerUnreachableEndsWithoutCrash() throws Exception {
        offerUpdate(Environment.MEDIA_MOUNTED);
        // Collects anything a thread throws without catching it; the list is thread-safe because
        // the download thread adds to it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Threads alive before the click, so the download thread can be recognised afterwards as a
        // new one.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        String host = MainConstant.HOST;
        MainConstant.HOST = "http://127.0.0.1:1/";   // nothing listens there: the connection is refused
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            updateOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();   // the click reaches the dialog's listener
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.getName().startsWith("Thread-")) {   // the download thread
                    // Waits up to 10 seconds for each new thread to end, so any crash is recorded
                    // before the check.
                    t.join(10000);
                }
            }
        } finally {
            // HOST and the default handler are global, so both are restored even if the wait
            // throws.
            MainConstant.HOST = host;
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // An empty list means the refused connection ended the download without an uncaught
        // exception.
        assertEquals(Collections.emptyList(), crashes);
    }

    /** An older installed version, the given storage state, and the main screen offering the update. */
    private void offerUpdate(String storageState) throws Exception {
        // Version 1 is below the seed's version 2, so the check finds a newer one.
        installedVersion(1);
        ShadowEnvironment.setExternalStorageState(storageState);
        start();
        // The dialog appears once the version check has answered.
        await(() -> updateOffer() != null);
    }
}
