/*
 * Restarts LocationService when it is not running. It does this on every broadcast it receives.
 * MonitorService registers it for ACTION_TIME_TICK, which is delivered once a minute.
 */
package cn.lannerel.order.food.flow.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BossBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds the size of the last service list read; it is kept in a field only between the two
     * steps of isWorked.
     */
    private int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isWorked(context)) {
            Intent intentService = new Intent(context, LocationService.class);
            context.startService(intentService);
        }
    }

    /**
     * Scans at most 100 running services for LocationService's fully qualified class name. If
     * reading the list size throws, count becomes 0 and the method returns false, which leads to a
     * start request.
     */
    public boolean isWorked(Context context) {
        List<ActivityManager.RunningServiceInfo> runningService = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(100);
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
