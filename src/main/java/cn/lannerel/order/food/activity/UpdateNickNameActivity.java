/*
 * Lets the user enter a new nickname and hands it back to the screen that started this one. The
 * confirm button trims the input and rejects, with a toast, a name that is empty, shorter than 3
 * characters or longer than 16. A valid name is returned with result code 31 under the extra
 * "nickName", and the screen finishes. The top back area and the back key close the screen without
 * setting a result.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

/**
 * 修改昵称
 */
public class UpdateNickNameActivity extends BaseActivity {

    private RelativeLayout rl_back;                               //返回键
    
    private TextView tv_topName;				                  //头部Title

    private EditText et_nickName;

    private TextView tv_confirm;

    private String nickName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_nickname);
        initView();
    }

    /**
     * 初始化
     */
    public void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("昵称");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_nickName = (EditText) findViewById(R.id.et_update_nickname);
        tv_confirm = (TextView) findViewById(R.id.text_centre_update_nickname);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so "  ab  " counts as 2 characters and is rejected
                // as too short.
                nickName = et_nickName.getText().toString().trim();
                if(!StringUtils.isEmpty(nickName)){
                    // Names of 3 to 16 characters, both ends included, pass both checks.
                    if(nickName.length()<3){
                        UIHelperUtils.showToast(mContext,"昵称必须大于3位");
                        return;
                    }
                    if(nickName.length()>16){
                        UIHelperUtils.showToast(mContext,"昵称必须小于16位");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("nickName",nickName);
                    // The caller receives code 31 and the "nickName" extra in its
                    // onActivityResult. Any other way of leaving gives the default cancelled
                    // result.
                    UpdateNickNameActivity.this.setResult(31,intent);
                    finish();
                }else{
                    UIHelperUtils.showToast(mContext,"请输入新的昵称");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
