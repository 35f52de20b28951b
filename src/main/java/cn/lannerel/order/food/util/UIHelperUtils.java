/*
 * Static helpers for the screens. They cover posting a request to the server, toasts, a single
 * shared progress dialog kept in MainConstant, network and phone-number checks, image-loader setup
 * and display, two-decimal rounding, dp-to-pixel conversion and a fly-to-cart animation. The image
 * helpers use MainConstant.options, so initImageLoader must run first.
 */
package cn.lannerel.order.food.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lannerel.order.food.bean.orderBean.MainOrderContext;
import cn.lannerel.order.food.common.constant.MainConstant;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 界面与请求公共方法
 */
public class UIHelperUtils {

    /**
     * 以 {"PARAMETER": bean} 请求接口, 返回服务器响应("connection_error" 为网络错误), 出错返回 null
     */
    public static String setHttpResult(Object contentObject, String url) {
        String res = null;
        // Any exception from building or sending the request is printed and swallowed, leaving res
        // null.
        try {
            String msg = BapUtil.generateRequestMessages(contentObject);
            res = BapUtil.httpSendJson(url, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框(全局只有一个, 已显示的先关闭)
     */
    public static void showProgressDialog(Context context, String msg) {
        // Closing first guarantees MainConstant holds at most one dialog reference.
        closeProgressDialog(context);
        MainConstant.mProgressDialog = new ProgressDialog(context);
        MainConstant.mProgressDialog.setMessage(msg);
        MainConstant.mProgressDialog.show();
    }

    /**
     * 关闭加载框(没有显示时不做处理)
     */
    public static void closeProgressDialog(Context context) {
        if (MainConstant.mProgressDialog != null && MainConstant.mProgressDialog.isShowing()) {
            MainConstant.mProgressDialog.dismiss();
        }
        // The reference is cleared even if the dialog was not showing.
        MainConstant.mProgressDialog = null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 手机号格式: 1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() must cover the whole string, so "13800000000" passes while "+8613800000000"
        // and 10-digit numbers fail. A null argument throws NullPointerException.
        return mobiles.matches("1\\d{10}");
    }

    /**
     * 初始化图片加载器(Application 中调用)
     */
    public static void initImageLoader(Context context) {
        // Memory and disk caching; these options become both the stored default and the loader's
        // default display options.
        MainConstant.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        MainConstant.config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(MainConstant.options)
                .build();
        ImageLoader.getInstance().init(MainConstant.config);
    }

    public static void showImg(String url, ImageView imageView) {
        // Uses the cached options set up by initImageLoader.
        MainConstant.imageLoader.displayImage(url, imageView, MainConstant.options);
    }

    /**
     * 头像: 修改后地址可能不变, 所以不缓存
     */
    public static void showLogoImg(String url, ImageView imageView) {
        // A freshly built default options object, with no caching requested.
        MainConstant.imageLoader.displayImage(url, imageView, new DisplayImageOptions.Builder().build());
    }

    public static void showDialogBigImg(String url, ImageView imageView) {
        MainConstant.imageLoader.displayImage(url, imageView, MainConstant.options);
    }

    /**
     * 保留两位小数(四舍五入)
     */
    public static double setAccuracyDoubleTwoMath(double d) {
        // valueOf goes through the double's shortest decimal string, so 1.005 rounds to 1.01.
        // Building from the raw binary value would give 1.00.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, for example 3dp at density 1.5 gives 4.5 + 0.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 购物车小球动画: 从 startLocation(窗口坐标)飞到购物车图标;
     * animMaskLayout 为 null 时在窗口上建一个动画层, 结束后移除
     */
    public static void setAnim(final ImageView ball, int[] startLocation, Activity activity, ViewGroup animMaskLayout) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final boolean ownLayer = animMaskLayout == null;
        final ViewGroup layer;
        if (ownLayer) {
            layer = new FrameLayout(activity);
            // An overlay filling the decor view, on top of the activity's content.
            decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            layer = animMaskLayout;
        }
        // The ball sits at the layer's top-left corner, and the animation offsets move it from
        // there. A ball that already has a parent makes addView throw IllegalStateException.
        layer.addView(ball, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int[] origin = new int[2];//动画层在窗口中的位置
        // The layer created here fills the decor view at the window origin, so its origin stays
        // (0, 0). A supplied layer is measured instead.
        if (!ownLayer) {
            layer.getLocationInWindow(origin);
        }
        int[] endLocation = new int[2];//购物车图标在窗口中的位置
        // Requires MainOrderContext.relative_img_cart to be set to the cart icon view.
        MainOrderContext.relative_img_cart.getLocationInWindow(endLocation);

        // Subtracting the layer origin turns window coordinates into layer coordinates. For
        // example, a start of (100, 500) with the layer at (0, 120) becomes (100, 380).
        TranslateAnimation translateX = new TranslateAnimation(
                Animation.ABSOLUTE, startLocation[0] - origin[0], Animation.ABSOLUTE, endLocation[0] - origin[0],
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateX.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateY = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, startLocation[1] - origin[1], Animation.ABSOLUTE, endLocation[1] - origin[1]);
        // Linear horizontal motion combined with accelerating vertical motion makes the ball fall
        // along a curve.
        translateY.setInterpolator(new AccelerateInterpolator());
        // false lets each child animation keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translateX);
        set.addAnimation(translateY);
        // One 800 ms duration applies to both moves.
        set.setDuration(800);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画回调中不能直接移除视图
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        layer.removeView(ball);
                        // Removes the overlay only when this call created it; a supplied layer is
                        // left in place.
                        if (ownLayer) {
                            decor.removeView(layer);
                        }
                    }
                });
            }
        });
        ball.startAnimation(set);
    }
}
