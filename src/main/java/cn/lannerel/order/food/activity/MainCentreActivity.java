/*
 * Controls the personal-centre page that MainActivity inflates and hands in; it is a plain class,
 * not an Android Activity, and works on the given View and Context. init must run first: initView
 * looks up the header widgets and menu rows and attaches one shared click listener, then showData
 * fills the header from MainConstant's login statics. Each menu row opens its own screen. The
 * personal-info and consumption-record rows send the user to LoginActivity instead while
 * MainConstant.login_phone is empty.
 */
package cn.lannerel.order.food.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

public class MainCentreActivity {
    /**
     * Menu rows and header widgets, looked up in initView; all are null until init runs.
     */
    private RelativeLayout rl_information;
    private RelativeLayout rl_set;
    private RelativeLayout rl_address;
    private RelativeLayout rl_record;
    private RelativeLayout rl_merchant;
    private RelativeLayout rl_customerService;
    private RelativeLayout rl_help;
    private RelativeLayout rl_shopping;
    private ImageView img_logo;
    private TextView tv_loginName;
    private TextView tv_phone;

    /**
     * Every lookup is done on the passed page view, so these ids must exist in the main_new_centre
     * layout that MainActivity inflates for page 2.
     */
    private void initView() {
       rl_set=(RelativeLayout)view.findViewById(R.id.rl_set);
       rl_information = (RelativeLayout)view.findViewById(R.id.rl_centre_information);
       img_logo = (ImageView)view.findViewById(R.id.imageView_centre_login_logo);
       tv_loginName = (TextView)view.findViewById(R.id.text_centre_login_tokenname);
       tv_phone =(TextView)view.findViewById(R.id.text_centre_login_phone);
       rl_address =(RelativeLayout)view.findViewById(R.id.rl_cnetre_address);
       rl_record =(RelativeLayout)view.findViewById(R.id.rl_centre_consumption_record);
       rl_merchant =(RelativeLayout)view.findViewById(R.id.rl_centre_about_merchant);
       rl_customerService =(RelativeLayout)view.findViewById(R.id.rl_centre_customer_service);
       rl_help =(RelativeLayout)view.findViewById(R.id.rl_centre_help_or_feedback);
       rl_shopping = (RelativeLayout)view.findViewById(R.id.rl_centre_shopping);

       rl_set.setOnClickListener(centreOnClickListener);
       rl_information.setOnClickListener(centreOnClickListener);
       rl_address.setOnClickListener(centreOnClickListener);
       rl_record.setOnClickListener(centreOnClickListener);
       rl_merchant.setOnClickListener(centreOnClickListener);
       rl_customerService.setOnClickListener(centreOnClickListener);
       rl_help.setOnClickListener(centreOnClickListener);
        rl_shopping.setOnClickListener(centreOnClickListener);
   }
    /**
     * One listener shared by every row, dispatching on the clicked view's id; ids not listed here
     * do nothing.
     */
    private View.OnClickListener centreOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_set:   //设置
                    Intent intentSet = new Intent(context, CentreSetActivity.class);
                    context.startActivity(intentSet);
                    break;
                case R.id.rl_centre_information://个人信息
                    // An empty login_phone counts as logged out; the same test guards the
                    // consumption-record row and showData.
                    if(StringUtils.isEmpty(MainConstant.login_phone)) {
                        Intent intentLogin = new Intent(context, LoginActivity.class);
                        context.startActivity(intentLogin);
                    }else{
                        Intent intentInformation = new Intent(context, CentreInformationActivity.class);
                        context.startActivity(intentInformation);
                    }
                    break;
                case R.id.rl_cnetre_address: //常用地址
                    Intent addressIntent = new Intent(context, AddressInformationActivity.class);
                    context.startActivity(addressIntent);
                    break;
                case R.id.rl_centre_consumption_record://消费记录
                    if(StringUtils.isEmpty(MainConstant.login_phone)) {
                        Intent intentLogin = new Intent(context, LoginActivity.class);
                        context.startActivity(intentLogin);
                    }else{
                        Intent intentRecord = new Intent(context, CentreRecordActivity.class);
                        context.startActivity(intentRecord);
                    }
                    break;
                case R.id.rl_centre_shopping://购物车
                    Intent intentShopping = new Intent(context, CentreShoppingActivity.class);
                    context.startActivity(intentShopping);
                    break;
                case R.id.rl_centre_about_merchant: //商户信息
                    Intent intentAbout = new Intent(context, MerchantInformationActivity.class);
                    context.startActivity(intentAbout);
                    break;
                case R.id.rl_centre_customer_service: //客服
                    Intent intentCustomer = new Intent(context, CentreCustomerServiceActivity.class);
                    context.startActivity(intentCustomer);
                    break;
                case R.id.rl_centre_help_or_feedback:   //帮助说明
                    Intent intentHelp = new Intent(context, CentreHelpActivity.class);
                    context.startActivity(intentHelp);
                    break;
            }
        }
    };

    private View view;
    private Context context;
    private Activity activity;
    /**
     * Only stores the references; no views are looked up until init is called.
     */
    public MainCentreActivity(View view, Context context, Activity activity) {
        this.view = view;
        this.context = context;
        this.activity = activity;
    }
    /**
     * Must be called before showData, which uses the fields that initView sets.
     */
    public void init(){
        initView();
        showData();
    }

    /**
     * Redraws the header from the login statics on every call, so it can be called again after the
     * login state changes.
     */
    public void showData(){
        if (StringUtils.isEmpty(MainConstant.login_phone)) {
            // When logged out, placeholder prompts are shown and the avatar is left untouched.
            tv_loginName.setText("立即登录");
            tv_phone.setText("登录后可享受更多特权");
        } else {
            if (StringUtils.isEmpty(MainConstant.userDetails.getUserName())) {
                // Without a user name, the first ten characters of MainConstant.UUid are shown
                // instead; this needs UUid to hold at least 10 characters, or substring throws.
                tv_loginName.setText("" + MainConstant.UUid.substring(0, 10));
            } else {
                tv_loginName.setText("" + MainConstant.userDetails.getUserName());
            }
            tv_phone.setText("" + MainConstant.login_phone);
            // The avatar is only loaded when logged in, from the head picture in userDetails.
            UIHelperUtils.showLogoImg(MainConstant.userDetails.getUserHeadPic(), img_logo);
        }
    }
}
