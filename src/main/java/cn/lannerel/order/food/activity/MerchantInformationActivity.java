/*
 * Shows the merchant information screen: the logo and phone icons are decoded into bitmaps, a
 * title and the app's version label are set, and a phone row starts a call. initView wires the
 * views and one shared click listener after the layout is set, and getCurrentVersion then replaces
 * the default version text. onDestroy recycles both bitmaps before the activity goes away.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import cn.lannerel.order.food.util.ImgHelperUtils;

/**
 *
 * @des 关于商家界面
 *
 ***/
public class MerchantInformationActivity extends BaseActivity {

	private RelativeLayout rl_back;
	private RelativeLayout rl_phone;
	private TextView tv_topName;
	private TextView tv_version;	   //版本号
	private ImageView img_logo;		   //图标
	private ImageView img_phone;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_merchant_details);
		initView();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up the inflated layout.
	 * The version label gets a default first, so it still shows text if the package lookup fails.
	 */
	public void initView() {
		img_logo = (ImageView) findViewById(R.id.imageView_centre_merchant_logo);
		img_logo.setImageBitmap(ImgHelperUtils.readBitMap(mContext,
				R.mipmap.logo_icon));
		img_phone = (ImageView) findViewById(R.id.imageView_centre_merchant_phone);
		img_phone.setImageBitmap(ImgHelperUtils.readBitMap(mContext,
				R.mipmap.about_phone));
		rl_back = (RelativeLayout) findViewById(R.id.relative_top_back);
		tv_topName = (TextView) findViewById(R.id.text_top_name);
		tv_topName.setText("关于商家");
		tv_version = (TextView) findViewById(R.id.textView_app_version);
		rl_phone = (RelativeLayout) findViewById(R.id.centre_merchant_phone);
		rl_back.setOnClickListener(merchantClickListener);
		rl_phone.setOnClickListener(merchantClickListener);
		tv_version.setText("V1.0");
		getCurrentVersion();
	}


	/**
	 * Reads versionName of the running package through PackageManager. If the lookup throws or the
	 * name is null, the label keeps its earlier text. For example, versionName 2.3 gives V2.3.
	 */
	public void getCurrentVersion() {
		String versionName = null;
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (versionName != null) {
			tv_version.setText("V" + versionName);
		}
	}



	/**
	 * One listener serves both the back bar and the phone row and dispatches on the clicked view
	 * id. Any other id does nothing.
	 */
	public View.OnClickListener merchantClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relative_top_back:
				finish();
				break;
			case R.id.centre_merchant_phone:
				Intent intent = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer with the
				// number filled in.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + "01234567890"));
				startActivity(intent);
				break;
			
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Each bitmap is detached from its view before recycle, so the view does not keep drawing
		// a recycled bitmap. The cast relies on the drawable being the BitmapDrawable set in
		// initView.
		if (img_logo != null && img_logo.getDrawable() != null) {
			Bitmap oldBitmap = ((BitmapDrawable) img_logo.getDrawable()).getBitmap();
			img_logo.setImageBitmap(null);
			if (oldBitmap != null)
				oldBitmap.recycle();
	
		}
		if (img_phone != null && img_phone.getDrawable() != null) {
			Bitmap oldBitmap = ((BitmapDrawable) img_phone.getDrawable()).getBitmap();
			img_phone.setImageBitmap(null);
			if (oldBitmap != null)
				oldBitmap.recycle();
	
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
