/*
 * Shows the "about" text: the text from MainConstant.userDetails when it is non-empty, otherwise
 * the app_about string resource. The content is set once in onCreate, so changes to userDetails
 * while the screen is open are not shown.
 */
package cn.lannerel.order.food.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.StringUtils;

/**
 * 关于页面
 */
public class CentreSetAboutActivity extends BaseActivity{

    private RelativeLayout rl_back;
    private TextView tv_topName;
    private TextView tv_content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_set_about);
        initView();
    }

    public void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("关于我们");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_content = (TextView) findViewById(R.id.text_centre_set_about_content);
        // The app_about resource is used only when StringUtils.isEmpty reports the stored text as
        // empty.
        if(StringUtils.isEmpty(MainConstant.userDetails.getAboutApp())){
            tv_content.setText(getResources().getString(R.string.app_about));
        }else{
            tv_content.setText(MainConstant.userDetails.getAboutApp());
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
