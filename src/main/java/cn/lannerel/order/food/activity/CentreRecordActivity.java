/*
 * Shows the user's spending record, a total amount and a list of entries, both read from
 * MainConstant.userDetails each time the screen resumes. When there are no entries, the list gets
 * a single placeholder row through RecordAdapter's three-argument constructor instead.
 */
package cn.lannerel.order.food.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.adapter.RecordAdapter;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CentreRecordActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_topName;

    private TextView tv_allPrice;
    private ListView listView_record;
    private RecordAdapter recordAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_record);
        initView();
    }
    /**
     * 初始化组件
     */
    public void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("消费纪录");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_allPrice = (TextView) findViewById(R.id.text_record_allprice);
        listView_record = (ListView) findViewById(R.id.record_query_listData);

    }
    /**
     * 更新UI界面数据
     */
    @Override
    protected void onResume() {
        // Reloads on every resume so the figures match the latest userDetails.
        showData();
        super.onResume();
    }
    /**
     * 显示数据
     */
    public void showData(){
        // An empty total shows "¥ 0"; otherwise the stored string is shown unchanged after "¥ ",
        // e.g. "12.5" becomes "¥ 12.5".
        if(StringUtils.isEmpty(MainConstant.userDetails.getAllRecordPrice())==true){
            tv_allPrice.setText("¥ 0");
        }else {
            tv_allPrice.setText("¥ "+MainConstant.userDetails.getAllRecordPrice());
        }

        // A null list and an empty list both take the placeholder branch.
        if(MainConstant.userDetails.getChatPrice()!=null && MainConstant.userDetails.getChatPrice().size()!=0){
            recordAdapter = new RecordAdapter(mContext, MainConstant.userDetails.getChatPrice());
            listView_record.setAdapter(recordAdapter);
        }else {
            // The one placeholder row goes to RecordAdapter's constructor that takes a list of
            // strings plus an int.
            List<String> listStr  = new ArrayList<>();
            listStr.add("无数据显示");
            recordAdapter = new RecordAdapter(mContext,listStr,0);
            // A new adapter replaces the previous one on every resume.
            listView_record.setAdapter(recordAdapter);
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
