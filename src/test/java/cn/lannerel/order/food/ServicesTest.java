/*
 * Tests the keep-alive services under Robolectric: MonitorService started the way the main screen
 * starts it, the time-tick receiver and watchdog thread it owns, and LocationService with the
 * alias and sounds it sets up. Robolectric only records the services an app starts, so each test
 * builds the service itself, from the recorded intent where there is one. It idles the main looper
 * so broadcasts and posted work run before the checks. setUp resets the server and clears the
 * static fields the services fill.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** The keep-alive services: MonitorService as MainActivity starts it, its tick watchdog, LocationService's JPush alias. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The shadow of this application records every started service and registered receiver that
     * the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server();
        MainConstant.login_phone = "";
        // With soundMap cleared, the first test sees LocationService fill it from nothing to two
        // entries.
        MainConstant.soundMap = null;
    }

    @Test
    public void monitorGoesForegroundAndTickStartsLocationServiceWhichSetsAlias() {
        // Reaching the main screen must have started MonitorService, which the next recorded
        // service start has to be.
        CentreTest.main(USER);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        // Built from that same intent and given one start, as the system would deliver it.
        MonitorService monitor = Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1).get();
        assertEquals("配送专用", shadowOf(shadowOf(monitor).getLastForegroundNotification()).getContentTitle());
        // Starting the service registers the tick receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).get(0) instanceof BossBroadcastReceiver);

        // No running LocationService is listed, so one tick makes the receiver start it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        Intent location = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());

        Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        String uuid = prefs().getString("UUID", "");
        // The alias is the stored UUID with its hyphens removed.
        assertEquals(uuid.replace("-", ""), app.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).getString("alias", null));
        assertTrue(ShadowLog.getLogsForTag("bossMainPush").stream().anyMatch(l -> "Set tag and alias success".equals(l.msg)));
        // Two sounds have been loaded into the map.
        assertEquals(2, MainConstant.soundMap.size());
    }

    @Test
    public void watchdogsLeaveRunningServiceAloneAndSeeStoppedOne() {
        // Lists LocationService as running in the shadow ActivityManager, so the tick finds it
        // alive and starts nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ((ShadowActivityManager) shadowOf(am)).setServices(Collections.singletonList(running));
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        // Both watchdog checks read that same list: one finds its service listed and the other
        // does not.
        assertTrue(new MonitorThread(app).isWorked());
        assertFalse(new SocThread(app).isWorked());
    }

    @Test
    public void repeatedStartsKeepOneWatchdog_destroyReleasesIt() throws Exception {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        ((ShadowActivityManager) shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))).setServices(Collections.singletonList(running));
        // The snapshot of existing threads lets only the watchdogs started by this test be
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Two starts on one instance must still leave one receiver and one watchdog thread.
        ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
        List<Thread> watchdogs = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MonitorThread && !before.contains(t)) {
                watchdogs.add(t);
            }
        }
        assertEquals(1, watchdogs.size());

        monitor.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        // Destroy has unregistered the receiver. The join waits up to five seconds for the
        // watchdog thread to end.
        watchdogs.get(0).join(5000);
        assertFalse(watchdogs.get(0).isAlive());
    }

    @Test
    public void steadyForegroundFailureRestartsOnlyOnce() {
        ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
        // Every startForeground on this instance now throws, as the platform does for a start from
        // the background.
        shadowOf(monitor.get()).setThrowInStartForeground(new ForegroundServiceStartNotAllowedException("started from the background"));
        monitor.startCommand(0, 1);
        // The first failure schedules a restart of the same service.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), restart.getComponent().getClassName());
        monitor.withIntent(restart).startCommand(0, 2);   // the system delivers the restart, which fails the same way
        // The second failure schedules nothing, so the failures do not loop.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void repeatedLocationStartsKeepOneMonitorWatcher() throws Exception {
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The static field holds the current watcher thread, so the first one is kept for the
        // later check.
        SocThread first = LocationService.socketThread;
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);   // restarted as from onDestroy
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // A new start must end the old thread within the five-second join and leave a new one
        // running.
        first.join(5000);
        assertFalse(first.isAlive());
        assertTrue(LocationService.socketThread.isAlive());
    }
}
