package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.flow.jpush.BossBroadcastReceiver;
import cn.lannerel.order.food.flow.jpush.LocationService;
import cn.lannerel.order.food.flow.jpush.MonitorService;
import cn.lannerel.order.food.flow.jpush.MonitorThread;
import cn.lannerel.order.food.flow.jpush.SocThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** The keep-alive services: MonitorService as MainActivity starts it, its tick watchdog, LocationService's JPush alias. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server();
        MainConstant.login_phone = "";
        MainConstant.soundMap = null;
    }

    @Test
    public void monitorGoesForegroundAndTickStartsLocationServiceWhichSetsAlias() {
        CentreTest.main(USER);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        MonitorService monitor = Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1).get();
        assertEquals("配送专用", shadowOf(shadowOf(monitor).getLastForegroundNotification()).getContentTitle());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).get(0) instanceof BossBroadcastReceiver);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        Intent location = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());

        Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        String uuid = prefs().getString("UUID", "");
        assertEquals(uuid.replace("-", ""), app.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).getString("alias", null));
        assertTrue(ShadowLog.getLogsForTag("bossMainPush").stream().anyMatch(l -> "Set tag and alias success".equals(l.msg)));
        assertEquals(2, MainConstant.soundMap.size());
    }

    @Test
    public void watchdogsLeaveRunningServiceAloneAndSeeStoppedOne() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ((ShadowActivityManager) shadowOf(am)).setServices(Collections.singletonList(running));
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(new MonitorThread(app).isWorked());
        assertFalse(new SocThread(app).isWorked());
    }
}
