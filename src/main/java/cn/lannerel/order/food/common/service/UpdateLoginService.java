/*
 * Sends the same login request as LoginService to refresh the current user's profile, such as a
 * new avatar or nickname. It always shows a progress dialog and reports every failure with a
 * toast, without leaving the current screen. On success it replaces MainConstant.userDetails and
 * login_phone. If CentreInformationActivity's static views still exist, it also writes the new
 * avatar and name into them.
 */
package cn.lannerel.order.food.common.service;

import android.content.Context;
import android.os.AsyncTask;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.activity.CentreInformationActivity;
import cn.lannerel.order.food.bean.commonModel.LoginParam;
import cn.lannerel.order.food.bean.commonModel.Result;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.ParseResultUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

/**
 * 功能：登录操作
 */
public class UpdateLoginService extends AsyncTask {
    /**
     * Unlike LoginService, it holds no activity and no mode flag, so this task never navigates.
     */
    private String phone;
    private Context context;
    private String base64, nickName, picType;

    public UpdateLoginService(Context context, String phone, String base64, String nickName, String picType) {
        this.context = context;
        this.phone = phone;
        this.base64 = base64;
        this.nickName = nickName;
        this.picType = picType;
    }

    @Override
    protected void onPreExecute() {
        // Shown on every run and closed first thing in onPostExecute.
        UIHelperUtils.showProgressDialog(context, context.getResources().getString(R.string.loading));
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // An exception from invokeLogin leaves the empty string, which onPostExecute reports as a
        // connection error.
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
        // Cleared up front, so after a failed update login_phone stays empty until a later login
        // succeeds.
        MainConstant.login_phone = "";
        if (!StringUtils.isEmpty(str) && !"connection_error".equals(str)) {
            Result res = null;
            // Stays "" only when parsing succeeds; the text itself is never shown.
            String resultRes = "";
            try {
                res = BapUtil.parseRes(str);
            } catch (Exception e) {
                resultRes = "解析失败";
            }
            if ("".equals(resultRes)) {
                // A code other than "SUCCESS" shows the server's message from getResultMsg.
                if (res.getResultCode().equals("SUCCESS")) {
                    // Replaced even if parsing yields null, which then takes the connection-error
                    // toast below.
                    MainConstant.userDetails = ParseResultUtils.parseResultUserDetails(res);
                    if (MainConstant.userDetails != null) {
                        MainConstant.login_phone = MainConstant.userDetails.getPhoneNum();
                        // Writes straight into static views of CentreInformationActivity. They are
                        // null once that screen is destroyed; it redraws from userDetails when it
                        // opens again.
                        if (CentreInformationActivity.img_logo != null) {
                            UIHelperUtils.showLogoImg(MainConstant.userDetails.getUserHeadPic(), CentreInformationActivity.img_logo);
                            if (StringUtils.isEmpty(MainConstant.userDetails.getUserName())) {
                                // With no user name set, the first ten characters of UUid are
                                // shown, which requires UUid to be at least ten characters long.
                                CentreInformationActivity.tv_loginName.setText("" + MainConstant.UUid.substring(0, 10));
                            } else {
                                CentreInformationActivity.tv_loginName.setText("" + MainConstant.userDetails.getUserName());
                            }
                        }

                    } else {
                        UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
                    }
                } else {
                    UIHelperUtils.showToast(context, res.getResultMsg());
                }
            } else {
                // Reached when BapUtil.parseRes threw.
                UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
            }
        } else {
            // Reached for an empty reply or the literal reply "connection_error".
            UIHelperUtils.showToast(context, context.getResources().getString(R.string.connection_error));
        }
        super.onPostExecute(o);
    }

    /**
     * 登录接口
     *
     * @param phone     手机号
     * @param base64    头像图片的Base64数据
     * @param nickname  昵称
     * @param picType   图片类型
     * @return 接口返回结果
     */
    public String invokeLogin(String phone, String base64, String nickname, String picType) {
        // Builds the request the same way as LoginService.invokeLogin: the token is always UUid,
        // and the other fields are set only when non-empty, with picType tied to base64.
        LoginParam loginParam = new LoginParam();
        loginParam.setAccess_token(MainConstant.UUid);
        if (!StringUtils.isEmpty(phone)) {
            loginParam.setUserCode(phone);
        }
        if (!StringUtils.isEmpty(base64)) {
            loginParam.setUserHeadPic(base64);
            loginParam.setPicType(picType);
        }
        if (!StringUtils.isEmpty(nickname)) {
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
