/*
 * Shows the signed-in user's avatar, display name and phone from the shared MainConstant state,
 * and lets the user change the avatar or the nickname through two child screens. Tapping the
 * avatar opens CameraPhotoActivity with request code 4, and tapping the name opens
 * UpdateNickNameActivity with request code 3. onActivityResult matches those request codes against
 * result codes 44 and 31 and hands the new value to an UpdateLoginService task. onResume redraws
 * the fields from MainConstant every time the screen comes back to the front, so values changed
 * elsewhere appear without rebuilding the views.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.base.BaseActivity;
import cn.lannerel.order.food.common.constant.MainConstant;
import cn.lannerel.order.food.common.service.UpdateLoginService;
import cn.lannerel.order.food.util.ImgHelperUtils;
import cn.lannerel.order.food.util.StringUtils;
import cn.lannerel.order.food.util.UIHelperUtils;

import java.io.IOException;
import java.io.InputStream;

public class CentreInformationActivity extends BaseActivity {

    /**
     * Public and static, so UpdateLoginService can reach these views without an instance; initView
     * and each onResume point them at the views of the instance in front, and onDestroy clears
     * them when they still hold this instance's views.
     */
    public static ImageView img_logo;
    public static TextView tv_loginName;
    private RelativeLayout rl_back;
    private TextView tv_topName;
    private TextView tv_phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_information);
        initView();
    }
    /**
     * 初始化组件
     */
    public void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
        tv_topName = (TextView) findViewById(R.id.text_top_name);
        tv_topName.setText("个人信息");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_logo = (ImageView) findViewById(R.id.img_centre_infirmation_logo);
        tv_loginName = (TextView) findViewById(R.id.text_centre_information_loginname);
        tv_phone = (TextView) findViewById(R.id.text_centre_information_phone);
        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CameraPhotoActivity.class);
                // Request code 4 is the one onActivityResult checks for the photo branch.
                mActivity.startActivityForResult(intent,4);
            }
        });
        tv_loginName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,UpdateNickNameActivity.class);
                // Request code 3 sends the returned nickname to the second branch of
                // onActivityResult.
                startActivityForResult(intent, 3);
            }
        });

    }
    /**
     * 更新UI界面数据
     */
    @Override
    protected void onResume() {
        // The redraw runs before super.onResume on every resume, including the return from the
        // photo and nickname screens, after the static views are pointed at this instance's views.
        img_logo = (ImageView) findViewById(R.id.img_centre_infirmation_logo);
        tv_loginName = (TextView) findViewById(R.id.text_centre_information_loginname);
        showData();
        super.onResume();
    }
    /**
     * 更新个人资料数据
     */
    public void showData(){
        // Reads everything from MainConstant.userDetails, so it must be set before this screen
        // resumes.
        UIHelperUtils.showLogoImg(MainConstant.userDetails.getUserHeadPic(), img_logo);
        if(StringUtils.isEmpty(MainConstant.userDetails.getUserName())==true){
            // With no user name, the first ten characters of UUid are used as the label, e.g.
            // "abcdef0123456789" shows as "abcdef0123".
            tv_loginName.setText(""+MainConstant.UUid.substring(0,10));
        }else {
            tv_loginName.setText(""+MainConstant.userDetails.getUserName());
        }
        // The ""+ concatenation shows a null login_phone as the text "null" rather than throwing.
        tv_phone.setText(""+MainConstant.login_phone);

    }
    @Override
    protected void onDestroy() {
        if (img_logo == findViewById(R.id.img_centre_infirmation_logo)) {
            img_logo = null;
            tv_loginName = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and still passes the event on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Bitmap bm = null;
        // 外界的程序访问ContentProvider所提供数据 可以通过ContentResolver接口
        if (requestCode == 4) {
            // Only result code 44 is handled; any other result code, including a cancel, changes
            // nothing.
            if (resultCode == 44) {
                // 获取返回的数据，这里是android自定义的Uri地址
                Uri url = data.getData();
                // 获取选择照片的数据视图
                if (url == null) {
                    // With no Uri the image is read from the extras; a missing bundle leaves bm
                    // null, so nothing is uploaded.
                    Bundle bundle = data.getExtras();
                    if (bundle != null)
                    {
                        // 从相机返回的数据，得到的是缩略图
                        bm = (Bitmap) bundle.get("data");
                    }
                }else{
                    // 从相册中选择图片时返回的是Uri
                    try (InputStream in = getContentResolver().openInputStream(url)) {
                        // 将uri地址转换为图片文件
                        bm = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        // A missing or unreadable file is only logged; bm stays null, so the
                        // upload below is skipped.
                        e.printStackTrace();
                    }
                }

                if (null!=bm){
                    // The bitmap is encoded to Base64 and sent with the phone number; the nickname
                    // argument is null and "png" gives the image format, so only the avatar is
                    // updated.
                    String base64 = ImgHelperUtils.imgToBase64(null, bm, null);
                    UpdateLoginService loginService = new UpdateLoginService(mContext, MainConstant.login_phone, base64, null, "png");
                    loginService.execute("");
                }
            }
        }else if (requestCode == 3){//昵称修改
            if (resultCode == 31) {
                String nickName = data.getStringExtra("nickName");
                // The same service is called with the image and format null and the nickname filled in.
                UpdateLoginService loginService = new UpdateLoginService(mContext, MainConstant.login_phone, null, nickName,null );
                loginService.execute("");
            }
        }
        // super runs last for every request code, including those not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
