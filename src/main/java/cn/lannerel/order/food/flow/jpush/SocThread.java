/*
 * Every 50 000 ms it checks whether MonitorService is running and starts it when it is not. The
 * first check runs as soon as the thread starts. It mirrors MonitorThread, which does the same for
 * LocationService.
 */
package cn.lannerel.order.food.flow.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SocThread extends Thread {
    /**
     * LocationService passes MainConstant.ctx, which its init sets to the service itself.
     */
    private Context ctx;
    private int count = 0;
    public SocThread(Context context) {
        ctx = context;
    }


    @Override
    public void run() {
        // Loops until interrupted; LocationService interrupts it when a later start replaces it.
        while (true) {
            try {
                if (!isWorked()) {
                    Intent intentService = new Intent(ctx, MonitorService.class);
                    intentService.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    ctx.startService(intentService);
                }
                // 50 000 ms is fifty seconds; an interrupt during this sleep ends the loop through
                // the catch.
                Thread.sleep(50000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Scans up to 100 running services for MonitorService's fully qualified name; a failed size
     * read gives false, which leads to a start request.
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
            if (runningService.get(i).service.getClassName().equals("cn.lannerel.order.food.flow.jpush.MonitorService")) {
                return true;
            }
        }
        return false;
    }
}
