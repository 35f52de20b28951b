/*
 * Runs one login request off the main thread and then either opens the main screen or handles the
 * failure. The constructor only stores its inputs, and nothing happens until the task is executed.
 * doInBackground calls invokeLogin, which builds a LoginParam and posts it through
 * UIHelperUtils.setHttpResult. onPostExecute parses the reply and, on success, stores the user
 * details and phone in the static fields of MainConstant. It then opens MainActivity after a 500
 * ms delay and finishes the given activity. On any failure it either shows a toast (when isLogin
 * is true) or sends the user to LoginActivity.
 */
package cn.lannerel.order.food.common.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.activity.LoginActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.bean.commonModel.LoginParam;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：登录操作
 * 默认情况免登陆设置
 */
public class LoginService extends AsyncTask {
    /**
     * 手机号
     */
    private String phone;
    /**
     * 为true时显示加载框并提示错误，否则失败后跳转登录页
     */
    private boolean isLogin;
    /**
     * Used for the dialog, toasts and starting activities; activity is the screen finished when
     * the task navigates away.
     */
    private Context context;
    private Activity activity;
    /**
     * Optional avatar data, nickname and picture type, sent only when non-empty (see invokeLogin).
     */
    private String base64, nickName, picType;

    public LoginService(Context context, String phone, boolean isLogin, Activity activity, String base64, String nickName, String picType) {
        this.context = context;
        this.activity = activity;
        this.phone = phone;
        this.isLogin = isLogin;
        this.base64 = base64;
        this.nickName = nickName;
        this.picType = picType;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only in interactive mode, yet onPostExecute calls
        // closeProgressDialog in both modes.
        if (isLogin) {
            UIHelperUtils.showProgressDialog(context, context.getResources().getString(R.string.loading));
        }
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Starts as the empty string, so an exception from invokeLogin reaches onPostExecute as an
        // empty reply and follows the connection-error path.
        String result = "";
        try {
            result = invokeLogin(phone, base64, nickName, picType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        UIHelperUtils.closeProgressDialog(context);
        String str = null;
        try {
            str = (String) o;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Cleared before any check so that every failure path leaves it empty; it is set again
        // only on full success.
        MainConstant.login_phone = "";
        // An empty reply and the literal reply "connection_error" are handled alike, by the outer
        // else branch.
        if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
            Result res = null;
            // Used only as a flag: it stays "" when parsing succeeds, and its text is never shown
            // to the user.
            String resultRes = "";
            try {
                res = BapUtil.parseRes(str);
            } catch (Exception e) {
                resultRes = "解析失败";
            }
            if ("".equals(resultRes)) {
                // Any result code other than "SUCCESS" is a login refusal; in interactive mode the
                // server's own message is shown.
                if (res.getResultCode().equals("SUCCESS")) {
                    // Overwritten even when parsing yields null, so a failed parse also clears
                    // earlier user details.
                    MainConstant.userDetails = ParseResultUtils.parseResultUserDetails(res);
                    if (MainConstant.userDetails != null) {
                        MainConstant.login_phone = MainConstant.userDetails.getPhoneNum();
                        // TimerTask.run executes on the Timer's own thread, not the main thread;
                        // cancelling inside run ends that thread after the single run.
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, MainActivity.class);
                                context.startActivity(intent);
                                activity.finish();
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 500);
                    } else {
                        // Success code but no parsable user details: handled like a connection
                        // error.
                        if (isLogin) {
                            UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                        } else {
                            intentLogin();
                        }
                    }
                } else {
                    if (isLogin) {
                        UIHelperUtils.showToast(context, res.getResultMsg());
                    } else {
                        intentLogin();
                    }
                }
            } else {
                if (isLogin) {
                    UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                } else {
                    intentLogin();
                }
            }
        } else {
            if (isLogin) {
                UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
            } else {
                intentLogin();
            }
        }
        // Every branch above ends here. In silent mode, every failure leaves through intentLogin.
        super.onPostExecute(o);
    }

    /**
     * Used only when isLogin is false: opens LoginActivity and finishes the current activity, so
     * the user cannot go back to it.
     */
    private void intentLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        activity.finish();
    }

    /**
     * 登录接口
     *
     * @param phone 手机号
     * @param base64 头像图片的Base64数据
     * @param nickname 昵称
     * @param picType 图片类型
     * @return 接口返回结果
     * */
    public String invokeLogin(String phone,String base64,String nickname,String picType) {
        // The access token is always MainConstant.UUid. Each other field is set only when its
        // input is non-empty, and picType is sent only together with base64. Example: phone "",
        // base64 "", nickname "Li" sends just the token and userName.
        LoginParam loginParam = new LoginParam();
        loginParam.setAccess_token(MainConstant.UUid);
        if (!StringUtils.isEmpty(phone)) {
            loginParam.setUserCode(phone);
        }
        if (!StringUtils.isEmpty(base64)){
            loginParam.setUserHeadPic(base64);
            loginParam.setPicType(picType);
        }
        if (!StringUtils.isEmpty(nickname)){
            loginParam.setUserName(nickname);
        }
        // Stays null if the request throws, so the caller receives null instead of an exception.
        String res = null;
        try {
            res = UIHelperUtils.setHttpResult(loginParam, MainConstant.TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }
}
