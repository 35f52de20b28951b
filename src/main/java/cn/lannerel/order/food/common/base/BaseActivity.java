/*
 * Base activity that exposes itself to subclasses as both mContext and mActivity. It registers
 * with AppManager once creation has completed and unregisters in onDestroy.
 */
package cn.lannerel.order.food.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 所有页面的基类: 提供上下文, 并在 AppManager 中登记/移除本页面
 */
public class BaseActivity extends Activity {

    protected Context mContext;//上下文(本页面)
    protected Activity mActivity;//本页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //创建完成后才登记, 子类 onCreate 中的 AppManager 调用不会结束本页面
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown. If AppManager already dropped this page
        // while finishing it, the removal does nothing.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
