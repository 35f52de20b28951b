/*
 * Every 300 000 ms (five minutes) it checks whether LocationService is running and starts it when
 * it is not. The first check runs as soon as the thread starts.
 */
package cn.lannerel.order.food.flow.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 定时检查推送服务，未运行时重新启动
 * */
public class MonitorThread extends Thread {
    /**
     * Sleep interval in milliseconds: 300 000 ms is five minutes.
     */
    private long time = 300000;
    private Context ctx;
    private int count = 0;
    public MonitorThread(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        // Loops until interrupted; MonitorService interrupts it when it is destroyed.
        while (true) {
            try {
                if (!isWorked()) {
                    Intent intentService = new Intent(ctx, LocationService.class);
                    intentService.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    ctx.startService(intentService);
                }
                // An interrupt is noticed here: if it arrives while the check is running, the
                // sleep throws at once and the loop ends.
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Same scan as BossBroadcastReceiver.isWorked: up to 100 running services, matched by
     * LocationService's fully qualified name; a failed size read gives false.
     */
    public boolean isWorked() {
        List<ActivityManager.RunningServiceInfo> runningService = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(100);
        try {
            count = runningService.size();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            if (runningService.get(i).service.getClassName().equals("cn.lannerel.order.food.flow.jpush.LocationService")) {
                return true;
            }
        }
        return false;
    }
}
