/*
 * Settings screen for signing out, opening the about page, showing the installed version and
 * checking for an update. Signing out clears login_phone both in MainConstant and in the
 * "userInfo_schoolfood" preferences, opens LoginActivity and then calls
 * AppManager.finishAllActivity. The version label is filled once at creation from the package
 * manager, and an update check starts only when UIHelperUtils reports a network.
 */
package cn.lannerel.order.food.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.base.AppManager;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.UIHelperUtils;
import cn.lannerel.order.food.util.UpdateManager;

public class CentreSetActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_topName;
    private TextView tv_unLogin;
    private TextView tv_about;
    private TextView tv_versionName;
    private TextView tv_version;
    private UpdateManager um;
    private SharedPreferences sp;//用于存储用户登陆信息
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_set);
        // Opened in onCreate, before any click can reach the sign-out listener that writes through
        // sp.
        sp = getSharedPreferences("userInfo_schoolfood", Context.MODE_PRIVATE);
        initView();
        // showData runs after initView because it writes to tv_versionName, which initView looks
        // up.
        showData();
    }
    /**
     * 初始化组件
     */
    public void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("设置");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //退出登录
        tv_unLogin = (TextView) findViewById(R.id.text_centre_set_unlogin);
        tv_unLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除登录信息
                MainConstant.login_phone = "";
                // Both keys are reset, and commit writes synchronously, so the stored login state
                // is already cleared when LoginActivity starts.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("LOGINPHONE", "");
                edit.putBoolean("ISLOGIN", false);
                edit.commit();

                //跳转页面
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                //结束所有页面
                AppManager.getInstance().finishAllActivity();
            }
        });
        //关于我们
        tv_about = (TextView) findViewById(R.id.text_centre_set_about);
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CentreSetAboutActivity.class);
                startActivity(intent);
            }
        });
        //版本号检查
        tv_version = (TextView) findViewById(R.id.text_centre_set_version);
        tv_versionName = (TextView) findViewById(R.id.text_centre_set_version_name);

        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UIHelperUtils.isNetworkAvailable(mContext)){
                    // Each tap builds a new UpdateManager, replacing the one held in um.
                    um = new UpdateManager(mContext);
                    um.checkUpdate();
                }else {
                    // Offline taps only show a toast; no check is started.
                    UIHelperUtils.showToast(mContext,"网络连接异常，请检查网络");
                }
            }
        });

    }
    /**
     * 显示版本数据
     */
    public void showData(){
        getCurrentVersion();
    }

    /**
     * 获取当前APP版本号
     */
    public void  getCurrentVersion(){
        PackageInfo pi;
        String version = null;
        try {
            // Looks up this app's own package; GET_CONFIGURATIONS is passed as the flags, and only
            // versionName is read.
            pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and version stays null.
            e.printStackTrace();
        }
        // On failure the label keeps its layout text; otherwise it shows "V" plus versionName,
        // e.g. "1.2" becomes "V1.2".
        if(null!=version){
            tv_versionName.setText("V"+version);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and still passes the event to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
