/*
 * Foreground service that keeps the push service alive. Each start posts a foreground notification
 * that opens MainActivity. The first start also launches a MonitorThread and registers a
 * BossBroadcastReceiver for the minute tick, and both start LocationService when it is missing.
 * onDestroy releases both and asks for the service to be started again.
 */
package cn.lannerel.order.food.flow.jpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.activity.MainActivity;

/**
 * 商户进程保护
 * */
public class MonitorService extends Service {
    private Handler handler;
    private Runnable runnable;
    private MonitorThread thread;
    private Context ctx;
    /**
     * Besides receiving ticks, it marks that init has completed for this instance.
     */
    private BossBroadcastReceiver bossBroadcastReceiver;
    /**
     * Per instance, so a newly created instance may again restart itself once.
     */
    private boolean restarted;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Notification.Builder builder = new Notification.Builder(this);
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Request code 0 and no flags; tapping the notification opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            builder.setContentTitle("配送专用");//标题
            builder.setContentText("新消息");//内容
            builder.setSmallIcon(R.mipmap.logo_icon);
            Drawable drawable = getApplicationContext().getResources().getDrawable(R.mipmap.logo_icon);
            // Assumes the icon resource decodes to a BitmapDrawable; any other type throws and is
            // handled by the catch below.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            builder.setLargeIcon(bitmap);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();
            // Notification id 1 is reused, so each start replaces the same ongoing notification.
            startForeground(1, notification);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            // On a failure the service starts itself again once; a failure that repeats is not retried.
            if (!restarted) {
                restarted = true;
                restartService();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    private void init(){
        if (bossBroadcastReceiver != null) {
            return;  // already set up by an earlier start
        }
        ctx = this;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                thread = new MonitorThread(ctx);
                thread.start();
            }
        };
        // Posted with a 1 ms delay so the thread starts after onStartCommand returns. Only the first
        // start creates the MonitorThread and registers the receiver; onDestroy releases both.
        handler.postDelayed(runnable,1);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        bossBroadcastReceiver = new BossBroadcastReceiver();
        registerReceiver(bossBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only if init completed, since the receiver, handler and runnable are all
        // set there together.
        if (bossBroadcastReceiver != null) {
            unregisterReceiver(bossBroadcastReceiver);
            handler.removeCallbacks(runnable);
            if (thread != null) {
                thread.interrupt();
            }
        }
        // Asks for a new start even while being destroyed, so the service comes back.
        restartService();
        super.onDestroy();
    }

    /**
     * Public, but called within this service from its failure path and from onDestroy.
     */
    public void restartService() {
        Intent service = new Intent(this, MonitorService.class);
        service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        startService(service);
    }
}
