/*
 * Feedback form: the user writes a comment and leaves a phone number, and the commit button checks
 * both before sending. ContentCommitAsyncTask posts an Evaluate carrying the device id, phone and
 * text to MainConstant.HELP_COMMIT while a progress dialog is shown. On SUCCESS the commit button
 * is disabled and restyled, so the same feedback is not sent twice. content and phone are shared
 * between the click handler, which sets them, and the background request, which reads them.
 */
package cn.lannerel.order.food.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.indentBean.Evaluate;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

public class CentreHelpActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private TextView tv_topName;
    private EditText et_content;
    private EditText et_phone;
    private String phone;
    private String content;
    private TextView tv_commit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_helporfeedback);
        initView();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("意见与反馈");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_content = (EditText) findViewById(R.id.edittext_centre_help_content);
        et_phone = (EditText) findViewById(R.id.edittext_centre_help_phone);
        tv_commit = (TextView) findViewById(R.id.text_centre_help_commit);
        // Starts clickable; it is switched off only after a successful submit.
        tv_commit.setClickable(true);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so surrounding spaces do not count toward the limit. For
                // example, "  good  " becomes "good", 4 characters, and is rejected.
                content = et_content.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIHelperUtils.showToast(mContext, "请留下您的意见");
                } else if (content.length() < 5) {
                    UIHelperUtils.showToast(mContext, "您的意见不少于5个字");
                } else {
                    // The phone is read only after the content passes, and it is checked only for
                    // being non-empty.
                    phone = et_phone.getText().toString().trim();
                    if (StringUtils.isEmpty(phone)) {
                        UIHelperUtils.showToast(mContext, "请留下您的手机号，方便我们回复您");
                    } else {
                        ContentCommitAsyncTask contentCommitAsyncTask = new ContentCommitAsyncTask();
                        contentCommitAsyncTask.execute("");


                    }
                }
            }
        });
    }

    /**
     * Builds and sends the feedback request. If an exception occurs it returns null, which
     * onPostExecute treats as a connection failure.
     */
    public String invokeHelpCommit() {
        String res = null;
        Evaluate feedback = new Evaluate();
        // The access token is the device id in MainConstant.UUid.
        feedback.setAccess_token(MainConstant.UUid);
        feedback.setUserCode(phone);
        feedback.setContent(content);
        try {
            res = UIHelperUtils.setHttpResult(feedback, MainConstant.HELP_COMMIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    class ContentCommitAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // The dialog opens before the background work, and onPostExecute closes it first, so
            // every outcome dismisses it.
            UIHelperUtils.showProgressDialog(mContext, getResources().getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result = "";
            try {
                result = invokeHelpCommit();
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
            // null, "" and "connection_error" all give the same network toast.
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, "网络连接异常");
            } else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    // A non-empty resultRes marks a parse failure that left res null, so the
                    // result code is read only after a good parse.
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    // Comparing from the literal also handles a null result code, which then falls
                    // to the server-message branch.
                    if ("SUCCESS".equals(res.getResultCode())) {
                        UIHelperUtils.showToast(mContext, "提交成功");
                        // Disabling the button blocks repeat submits. The text fields stay
                        // editable.
                        tv_commit.setClickable(false);
                        tv_commit.setBackgroundResource(R.drawable.help_commit);
                    } else {
                        UIHelperUtils.showToast(mContext, res.getResultMsg());

                    }
                } else {
                    // A reply that fails to parse shows the same toast as a network failure.
                    UIHelperUtils.showToast(mContext, "网络连接异常");
                }
            }
            super.onPostExecute(o);
        }

    }

}
