/*
 * Sets up shared notification and sound state, registers the JPush alias, and starts a SocThread
 * that keeps MonitorService running. It returns START_STICKY. It asks to be started again when
 * init throws and when it is destroyed. SocThread, MonitorThread and BossBroadcastReceiver check
 * each other's services, so LocationService and MonitorService restart each other.
 */
package cn.lannerel.order.food.flow.jpush;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.constant.MainConstant;

import java.util.HashMap;
import java.util.Set;

/**
 * 功能：商户接受推送
 *
 * */
public class LocationService extends Service {

    /**
     * 自定义广播action
     */
    public final static String BROADCASTACTION = "com.jone.broad";
    /**
     * The what code of the one message mHandler acts on.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private String TAG = "bossMainPush";
    private SharedPreferences sp;
    private Handler handler;
    private Runnable runnable;
    /**
     * Static so that a later onStartCommand, even in a new service instance, can interrupt the
     * running SocThread.
     */
    public static SocThread socketThread;
    private static Context ctx;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {


        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // If init throws, the service sends a start request to itself. START_STICKY is still
            // returned.
            init();
        } catch (Exception e) {
            e.printStackTrace();
            restartService();
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    /***
     * 销毁方法
     */
    @Override
    public void onDestroy() {
        // Destruction immediately requests a new start of the same service.
        restartService();
        super.onDestroy();
    }

    /**
     * 初始化方法
     */
    private void init(){
        // Static fields read by other code: the notification manager and this service as the
        // shared context.
        MainConstant.manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        MainConstant.ctx = this;
        if (MainConstant.soundPool != null) {
            MainConstant.soundPool.release();   // the pool of an earlier start is replaced below
        }
        MainConstant.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);        //第一个参数为最大同时播放数,第二个参数为音频流类型
        MainConstant.soundMap = new HashMap<>();
        // Sound keys 1 and 2 map to the IDs returned by SoundPool.load. Loading is asynchronous,
        // so a sound may not be ready just after init.
        MainConstant.soundMap.put(1, MainConstant.soundPool.load(this, R.raw.schoolnofination, 1));
        MainConstant.soundMap.put(2, MainConstant.soundPool.load(this, R.raw.two, 1));
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        sp = getSharedPreferences("userInfo_schoolfood", MODE_PRIVATE);
        // The stored UUID with hyphens removed becomes the push alias; for example "ab-cd" becomes
        // "abcd".
        String name = sp.getString("UUID", "").replaceAll("-", "");
        // Sent through mHandler so the first attempt and the timed retry in mAliasCallback take
        // the same path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, name));
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (socketThread != null) {
                    socketThread.interrupt();   // the watcher of an earlier start stops; this one replaces it
                }
                socketThread = new SocThread(MainConstant.ctx);
                socketThread.start();
            }
        };
        // A 1 ms delay moves the thread start out of init onto a later turn of the main looper.
        // Each call to onStartCommand starts a SocThread in place of the one before.
        handler.postDelayed(runnable, 1);
    }

    /**
     * 自动复活机制
     */
    private void restartService() {
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the start intent also reach the package when it is in
        // the stopped state.
        Intent service = new Intent(this, LocationService.class);
        service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        startService(service);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the service, the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Sets only the alias (tags are null); JPush reports the outcome to
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Code 0 is logged as success. Code 6002 (timeout) retries with the same alias after 60 000
     * ms, and may repeat while timeouts continue. Any other code is logged and not retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success" ;
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };


}
