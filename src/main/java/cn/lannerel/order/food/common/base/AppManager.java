/*
 * Keeps one process-wide list of activities in registration order. Helpers finish the newest n
 * entries or all of them, and appExit finishes all entries and then kills the process.
 */
package cn.lannerel.order.food.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理: 保存已创建完成的页面(BaseActivity 登记), 按需结束
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();//已登记的页面, 最新的在最后

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有已登记的页面(正在创建的页面尚未登记, 不受影响)
     */
    public void finishAllActivity() {
        // Passes the current size, so every entry registered at this moment is finished.
        finishBeforeActivity(activities.size());
    }

    /**
     * 结束最新登记的 n 个页面
     */
    public void finishBeforeActivity(int n) {
        // The loop stops when the list runs out, so an n above the count is harmless, for example
        // n = 5 with 2 entries finishes 2, and an n of zero or less finishes nothing.
        for (int i = 0; i < n && !activities.isEmpty(); i++) {
            // The entry is removed before finish(), so the later removeActivity from onDestroy
            // finds nothing and does nothing.
            activities.remove(activities.size() - 1).finish();
        }
    }

    /**
     * 退出应用程序
     */
    public void appExit(Context context) {
        finishAllActivity();
        // finish() only requests closing, so the process is killed right after those requests are
        // made.
        Process.killProcess(Process.myPid());
    }
}
