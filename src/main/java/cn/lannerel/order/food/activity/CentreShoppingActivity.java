/*
 * Shows the activity_centre_shopping layout with its title set and a back control that finishes
 * the screen; it loads no data of its own. The hardware back key also finishes the screen before
 * passing the event to the superclass.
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

public class CentreShoppingActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_topName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_shopping);
        initView();
    }
    /**
     * 初始化组件
     */
    public void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        // The title view and back row use the same top-bar ids as the other centre screens.
        tv_topName.setText("积分商城");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
