/*
 * Screen for entering a delivery address: contact name, phone, school address and dormitory
 * number. It pre-fills the four fields from the "userInfo_schoolfood" preferences. On confirm it
 * checks them in a fixed order, then CheckAddressAsyncTask posts an Address to
 * MainConstant.LOGIN_ADDRESS. Only after the server answers SUCCESS are the values written back to
 * preferences, result code 21 set and the screen finished. The str fields are shared state:
 * addressConfirm fills them on the main thread, checkAddressInvoke reads them in the background,
 * and onPostExecute persists them.
 */
package cn.lannerel.order.food.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.bean.centreBean.Address;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.BapUtil;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

public class AddressInformationActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_topName;
    private EditText et_addressName;
    private EditText et_addressPhone;
    private EditText et_addressDetails;
    private EditText et_addressSchool;
    private Button bt_confirm;
    /**
     * Assigned in showData. onPostExecute edits it, so showData must run before any submit, which
     * onCreate guarantees.
     */
    private SharedPreferences sp;
    private String strName;
    private String strPhone;
    /**
     * Holds the dormitory number from et_addressDetails, stored under "address_details" and sent
     * via setNumber.
     */
    private String strAddressDetails;
    /**
     * Holds the school address from et_address, stored under "address_school" and sent via
     * setAddress.
     */
    private String strAddressSchool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_information_activity);
        initView();
        // Runs after initView because it writes into the EditTexts that initView looks up.
        showData();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("收获地址");
        et_addressName = (EditText) findViewById(R.id.UserNameEt_address);
        et_addressPhone = (EditText) findViewById(R.id.UserNameEt_address_phone);
        et_addressDetails = (EditText) findViewById(R.id.Et_address_details);
        et_addressSchool = (EditText) findViewById(R.id.et_address);
        bt_confirm = (Button) findViewById(R.id.address_button_config);
        rl_back.setOnClickListener(addressClickListener);
        bt_confirm.setOnClickListener(addressClickListener);
    }

    /**
     * Only non-empty saved values overwrite a field, so on first use the layout's own text or
     * hints stay.
     */
    public void showData() {
        sp = getSharedPreferences("userInfo_schoolfood", MODE_PRIVATE);
        strName = sp.getString("address_name", "");
        strPhone = sp.getString("address_phone", "");
        strAddressDetails = sp.getString("address_details", "");
        strAddressSchool = sp.getString("address_school", "");
        if (!StringUtils.isEmpty(strName)) {
            et_addressName.setText(strName);
        }
        if (!StringUtils.isEmpty(strPhone)) {
            et_addressPhone.setText(strPhone);
        }
        if (!StringUtils.isEmpty(strAddressSchool)) {
            et_addressSchool.setText(strAddressSchool);
        }
        if (!StringUtils.isEmpty(strAddressDetails)) {
            et_addressDetails.setText(strAddressDetails);
        }
    }

    /**
     * One listener serves both the back bar and the confirm button, dispatched by view id; any
     * other id is ignored.
     */
    public View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_top_back:
                    finish();
                    break;
                case R.id.address_button_config:
                    addressConfirm();
                    break;
                default:
                    break;
            }
        }
    };


    //校验输入并提交收货地址
    public void addressConfirm() {
        //收货人姓名为空
        strName = et_addressName.getText().toString();
        if (StringUtils.isEmpty(strName)) {
            UIHelperUtils.showToast(mContext, "请输入联系人姓名");

        } else {
            //手机号为空
            strPhone = et_addressPhone.getText().toString();
            if (StringUtils.isEmpty(strPhone)) {
                UIHelperUtils.showToast(mContext, "请输入联系人手机号");

            } else {
                strAddressSchool = et_addressSchool.getText().toString();
                //地址为空
                if (StringUtils.isEmpty(strAddressSchool)) {
                    UIHelperUtils.showToast(mContext, "请输入联系人地址");

                } else {
                    //宿舍号为空
                    strAddressDetails = et_addressDetails.getText().toString();
                    if (StringUtils.isEmpty(strAddressDetails)) {
                        UIHelperUtils.showToast(mContext, "请输入宿舍号");

                    } else {
                        // A fresh task is created per tap because an AsyncTask instance can be
                        // executed only once.
                        CheckAddressAsyncTask checkAddressAsyncTask = new CheckAddressAsyncTask();
                        checkAddressAsyncTask.execute("");
                    }
                }
            }
        }
    }

    //提交收货地址
    private String checkAddressInvoke() {
        // Maps the screen fields onto the request: name, phone, school address as address,
        // dormitory as number.
        cn.lannerel.order.food.bean.centreBean.Address address = new cn.lannerel.order.food.bean.centreBean.Address();
        address.setUserName(strName);
        address.setMobilePhone(strPhone);
        address.setAddress(strAddressSchool);

        address.setNumber(strAddressDetails);
        String res = "";
        try {
            // Any exception leaves res as "", which onPostExecute reports as a network problem.
            res = UIHelperUtils.setHttpResult(address, MainConstant.LOGIN_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        // Clears the held strings on exit. strAddressSchool is not cleared here.
        strName = null;
        strPhone = null;
        strAddressDetails = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * doInBackground runs checkAddressInvoke and returns its string. onPostExecute, on the main
     * thread, decides between saving, a server message and a network toast.
     */
    class CheckAddressAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            String result = "";
            try {
                result = checkAddressInvoke();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            String str = "";
            try {
                str = (String) result;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            UIHelperUtils.closeProgressDialog(mContext);
            // An empty or "connection_error" reply means the request never got a usable answer.
            if (StringUtils.isEmpty(str) || "connection_error".equals(str)) {
                UIHelperUtils.showToast(mContext, "请检查网络");

            } else {
                cn.lannerel.order.food.bean.commonModel.Result res = null;
                String resultRes = "";
                try {
                    res = BapUtil.parseRes(str);
                } catch (Exception e) {
                    // A non-empty resultRes marks a parse failure that left res null, so the
                    // result code below is read only after a good parse.
                    resultRes = "解析失败";
                }
                if ("".equals(resultRes)) {
                    if (res.getResultCode().equals("SUCCESS")) {
                        //保存收货地址信息
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("address_name", strName);
                        editor.putString("address_phone", strPhone);
                        editor.putString("address_school", strAddressSchool);
                        editor.putString("address_details", strAddressDetails);
                        editor.commit();

                        // Returns result code 21 with no data Intent to the activity that started
                        // this screen.
                        setResult(21, null);
                        finish();

                    } else {
                        //显示失败原因
                        UIHelperUtils.closeProgressDialog(mContext);
                        // Shows the server's own failure message, and the entered values are not
                        // saved.
                        UIHelperUtils.showToast(mContext, res.getResultMsg());

                    }
                } else {
                    UIHelperUtils.closeProgressDialog(mContext);
                    UIHelperUtils.showToast(mContext, "解析失败，请检查网络");

                }
            }
        }
    }
}
