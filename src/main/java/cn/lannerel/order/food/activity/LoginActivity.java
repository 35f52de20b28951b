/*
 * Logs a user in with a phone number and an SMS code, or as a guest. The code button checks the
 * number and uses the shared MainConstant.isSendingCode flag so that only one code request runs at a time;
 * a successful send starts a countdown on that button. The login button sends the phone and code
 * for checking; on success it stores the phone in SharedPreferences and passes it to LoginService,
 * which then carries on the login. Back must be pressed twice within 2 seconds to exit the app.
 */
package cn.lannerel.order.food.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.commonModel.LoginParam;
import cn.lannerel.order.food.bean.loginBean.ValidateCode;
import cn.lannerel.order.food.common.base.AppManager;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.common.service.LoginService;
import cn.lannerel.order.food.flow.countTimer.MyCountTimer;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

public class LoginActivity extends BaseActivity{

    private SharedPreferences sp;
    private TextView tv_topName;
    private EditText et_phone;//手机号
    private EditText et_seccode;//验证码编辑
    private TextView tv_seccode;//验证码发送
    private TextView tv_login;//登陆按钮
    private TextView tv_guestLogin;//游客登录
    private String strPhone;
    private String strSeccode;

    /**
     * Created only after the server confirms a code was sent.
     */
    private MyCountTimer timeCount;//验证码倒数器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Cleared when the screen is created so a flag left set elsewhere does not block the first
        // code request here.
        MainConstant.isSendingCode = false;
        initView();
    }
    public void initView(){
        // Private preferences file where the LOGINPHONE entry is written after a successful code
        // check.
        sp=getSharedPreferences("userInfo_schoolfood", Context.MODE_PRIVATE);//指定操作的文件名称
        tv_topName = (TextView) findViewById(R.id.text_login_top_name);//标题
        tv_topName.setText("登录");
        et_phone = (EditText) findViewById(R.id.et_login_phone);//手机号码
        et_seccode = (EditText) findViewById(R.id.et_login_seccode);//验证码
        tv_seccode = (TextView) findViewById(R.id.text_login_seccode);//验证码
        tv_login = (TextView) findViewById(R.id.text_login_button);//登陆
        tv_guestLogin = (TextView) findViewById(R.id.text_login_top_right);//游客登录
        tv_guestLogin.setText("游客登录");



        //短信验证码获取
        tv_seccode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPhone = et_phone.getText().toString().trim();
                // Checks run in order: a non-empty number, then the mobile format, then the
                // in-flight flag; each failure shows its own toast.
                if(!StringUtils.isEmpty(strPhone)){
                    boolean isMobiles = UIHelperUtils.isMobileNO(strPhone);		//验证手机格式
                    if(isMobiles){
                        if(!MainConstant.isSendingCode){
                            // Set before the task starts. CaptchaAsyncTask clears it on every
                            // failure path so the user can retry; on success this code leaves it
                            // set.
                            MainConstant.isSendingCode=true;
                            CaptchaAsyncTask captchaAsyncTask=new CaptchaAsyncTask(strPhone);//获取验证码網絡請求
                            captchaAsyncTask.execute("");
                        }else{
                            UIHelperUtils.showToast(mContext,"正在发送");
                        }
                    }else{
                        UIHelperUtils.showToast(mContext,"亲，手机号输入有误！");
                    }
                }else{
                    UIHelperUtils.showToast(mContext,"请输入手机号");
                }
            }
        });

        //登陆按钮
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                strPhone=et_phone.getText().toString().trim();
                // Only emptiness is checked here, not the mobile format, before the phone and code
                // are sent for verification.
                if(StringUtils.isEmpty(strPhone)){
                    UIHelperUtils.showToast(mContext,"请输入手机号");
                }else{
                    strSeccode=et_seccode.getText().toString().trim();
                    if(StringUtils.isEmpty(strSeccode)){
                        UIHelperUtils.showToast(mContext,"请输入验证码");
                    }else{
                        CheckValidateCodeAsyncTask checkValidateCodeAsyncTask=new CheckValidateCodeAsyncTask();
                        checkValidateCodeAsyncTask.execute("");
                    }

                }
            }
        });

        //游客登陆
        tv_guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过网络登录获取信息
                LoginService loginService=new LoginService(mContext,"",true,mActivity,null,null,null);
                loginService.execute("");//从网络上获取登录多个信息

            }
        });

    }
    /**
     * 短信验证码
     */
    public String getCaptcha(String phone){
        // Runs on the background thread and returns the raw response from VALIDATECODE_GET, or
        // null if the call throws.
        String res=null;
        LoginParam loginParam=new LoginParam();
        loginParam.setPhoneNum(phone);
        //调用接口
        try {
            res= UIHelperUtils.setHttpResult(loginParam, MainConstant.VALIDATECODE_GET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public void startCountDown() {
        // Builds a new MyCountTimer bound to the code button, with two colour ints, and starts it.
        timeCount = new MyCountTimer(tv_seccode,0xfff30008, 0xff969696);
        timeCount.start();

    }
    /**
     * 验证验证码是否正确
     * @return
     */
    public String invokeValidateCode(){
        // Reads the strPhone and strSeccode fields, which the login click sets before it starts
        // the task, and adds the stored UUid token.
        String res=null;
        ValidateCode validateCodeReq=new ValidateCode();
        validateCodeReq.setPhoneNum(strPhone);
        validateCodeReq.setValidateCode(strSeccode);
        validateCodeReq.setAccess_token(MainConstant.UUid);//登陆后储存的UUid
        //调用接口
        try {
            res=UIHelperUtils.setHttpResult(validateCodeReq,MainConstant.VALIDATECODE_CHECK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        // A countdown still running is stopped with the screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
        //回收内存空间
        System.gc();
        super.onDestroy();
    }

    /**
     * 退出事件
     * @param keyCode
     * @param event
     * @return
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called and exit() decides what happens; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void exit() {
        // A first press, or a press more than 2000 ms after the last recorded one, only shows a
        // toast and records the time. A press at t followed by one at t+1500 exits, while one at
        // t+2500 shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UIHelperUtils.showToast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().appExit(mContext);
        }
    }

    /**
     * 短信验证
     */

    class CheckValidateCodeAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            UIHelperUtils.showProgressDialog(mContext,getResources().getString(R.string.loading));
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object... params) {
            String result = "";
            try {
                result=invokeValidateCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(Object o) {
            UIHelperUtils.closeProgressDialog(mContext);
            String str = null;
            try {
                str = (String) o;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(StringUtils.isEmpty(str)||"connection_error".equals(str)){
                UIHelperUtils.showToast(mContext,"网络连接异常");
            }else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if("".equals(resultRes)){

                    if("SUCCESS".equals(res.getResultCode())){

                        //将用户手机号码存储本地
                        SharedPreferences.Editor editor = sp.edit();
                        // commit writes the phone synchronously, so it is already stored before
                        // LoginService starts.
                        editor.putString("LOGINPHONE",strPhone);
                        editor.commit();

                        LoginService loginService=new LoginService(mContext,strPhone,true,mActivity,null,null,null);//将手机号传过去并请求登录接口获取用户信息
                        loginService.execute("");

                    }else{
                        UIHelperUtils.showToast(mContext,res.getResultMsg());
                    }
                }else{
                    UIHelperUtils.showToast(mContext,"网络连接异常");
                }
            }
            super.onPostExecute(o);
        }
    }



    /**
     * Takes the phone captured at click time, so edits made while the request runs do not change
     * what is sent. It shows no progress dialog, and the isSendingCode flag is its only guard against
     * repeat requests.
     */
    class CaptchaAsyncTask extends AsyncTask {

        private String phone;
        public CaptchaAsyncTask(String phone) {
            this.phone = phone;
        }
        @Override
        protected Object doInBackground(Object... params) {
            String result = "";
            try {
                result=getCaptcha(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            String str = (String) o;
            // On any failure the flag is cleared and no countdown starts, so the button can be
            // pressed again right away.
            if(StringUtils.isEmpty(str)||"connection_error".equals(str)){
                UIHelperUtils.showToast(mContext,"请检查网络");
                MainConstant.isSendingCode=false;
            }else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    resultRes = "解析失败";
                }
                if("".equals(resultRes)){
                    if (res.getResultCode().equals("SUCCESS")) {
                        startCountDown();//获取成功后验证码倒数器
                    } else {
                        UIHelperUtils.showToast(mContext,res.getResultMsg());
                        MainConstant.isSendingCode=false;
                    }
                }else{
                    UIHelperUtils.showToast(mContext,"发送验证码失败！");
                    MainConstant.isSendingCode=false;
                }
                super.onPostExecute(o);
            }
        }
    }
}
