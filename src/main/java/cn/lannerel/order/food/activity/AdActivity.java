/*
 * Splash screen that shows a full-screen image and then decides where the user goes next. It loads
 * a device id from the "userInfo_schoolfood" preferences, or creates and saves one, and places it
 * in the static MainConstant.UUid that later requests send as their access token. If the stored
 * login flag is false, it opens LoginActivity and finishes. Otherwise it passes the saved phone to
 * LoginService and executes it. The nested task runs invokeLogin in the background, parses the
 * reply and, on SUCCESS, opens MainActivity after a short delay. onDestroy recycles the splash
 * bitmap.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.commonModel.LoginParam;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.common.service.LoginService;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ImgHelperUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends BaseActivity {
    /**
     * The bitmap placed in this view is recycled in onDestroy.
     */
    private ImageView img_logo;
    private String phone;
    private SharedPreferences sp;
    /**
     * The stored "ISLOGIN" flag; false when the key has never been written.
     */
    private boolean isLogin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        initView();
    }

    //初始化布局
    public void initView() {
        img_logo = (ImageView) findViewById(R.id.ad_imageView);
        // setImageBitmap wraps the bitmap in a BitmapDrawable, which is what lets the cast in
        // onDestroy succeed.
        img_logo.setImageBitmap(ImgHelperUtils.readBitMap(mContext, R.mipmap.ad));
        // AddressInformationActivity reads its address fields from this same preference file.
        sp = getSharedPreferences("userInfo_schoolfood", MODE_PRIVATE);
        isLogin = sp.getBoolean("ISLOGIN", false);
        // This must be set before any request is built, because invokeLogin and the feedback
        // screen send MainConstant.UUid as their access token.
        MainConstant.UUid = sp.getString("UUID", "");
        // The id is empty only when none has been saved yet. It is then generated once and
        // persisted, so later launches reuse the same value.
        if (StringUtils.isEmpty(MainConstant.UUid)) {
            MainConstant.UUid = StringUtils.getUUID();//产生UUidID（设备号）
            //保存UUID
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("UUID", MainConstant.UUid);
            // commit writes synchronously, so the id is on disk before the activity can finish
            // below.
            edit.commit();
        }

        //判断用户是否登录
        if (!isLogin) {
            // finish() after starting login removes the splash screen from the back stack.
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Yields "" if no phone was ever saved; that value is passed on unchanged.
            phone = sp.getString("LOGINPHONE", "");//取出登录的电话
            LoginService loginService = new LoginService(mContext, phone, false, mActivity,null,null,null);
            loginService.execute("");
        }


    }

    /**
     * 向服务器发送请求
     *
     * @param contentObject 待发送的消息的对象
     * @return 服务器响应结果
     */
    public static String setHttpResult(Object contentObject) {
        // Serializes the object with BapUtil.generateRequestMessages and posts the JSON to the
        // path in MainConstant.TOKEN. Any exception is printed and null is returned, and callers
        // treat null as a connection error.
        String path = MainConstant.TOKEN;
        String res = null;
        try {
            String msg = BapUtil.generateRequestMessages(contentObject);
            // 发送json数据
            res = BapUtil.httpSendJson(path, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    //获取网络数据
    public String invokeLogin() {
        // The request carries only the device id as its access token.
        LoginParam loginParam = new LoginParam();
        loginParam.setAccess_token(MainConstant.UUid);
        String res = null;
        try {
            res = setHttpResult(loginParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        // Both null checks guard the cast and the recycle, because the image may never have been
        // set if onCreate stopped early.
        if (img_logo != null && img_logo.getDrawable() != null) {
            Bitmap oldBitmap = ((BitmapDrawable) img_logo.getDrawable()).getBitmap();
            img_logo.setImageBitmap(null);
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        }
        System.gc();
        super.onDestroy();
    }


    /**
     * doInBackground calls invokeLogin off the main thread. Any exception leaves the result as "",
     * which onPostExecute reports as a connection error.
     */
    class LoginAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String result = "";
            try {
                result = invokeLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            String str = null;
            try {
                str = (String) o;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // null, "" and the literal "connection_error" all end in the same toast.
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, mContext.getResources().getString(R.string.connection_error));
            } else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    // A non-empty resultRes marks a failed parse that left res null, so the result
                    // code is read only after parsing succeeds.
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if (res.getResultCode().equals("SUCCESS")) {
                        // The TimerTask runs on the Timer's own thread 500 ms later and starts
                        // MainActivity from there.
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                            }

                        };
                        timer.schedule(task, 500L);
                    } else {
                        UIHelperUtils.showToast(mContext, res.getResultMsg());
                    }
                } else {
                    UIHelperUtils.showToast(mContext, mContext.getResources().getString(R.string.connection_error));
                }
            }
        }
    }
}
