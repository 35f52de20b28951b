/*
 * Application entry point that runs before any activity is created.
 */
package cn.lannerel.order.food.common.base;

import android.app.Application;

import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.UIHelperUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AppContext extends Application {

    @Override
    public void onCreate() {
        // Stores the library's singleton ImageLoader and then has UIHelperUtils configure it.
        // Images can then be shown from any screen.
        MainConstant.imageLoader = ImageLoader.getInstance();
        UIHelperUtils.initImageLoader(this);
        super.onCreate();
    }

}
