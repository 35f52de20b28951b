/*
 * Avatar picker started by CentreInformationActivity for request 4. The user takes a photo
 * (MediaStore.ACTION_IMAGE_CAPTURE, which returns the Bitmap in the extra "data") or picks an image
 * from the album (Intent.ACTION_PICK, which returns the image Uri in getData()). The returned Intent
 * is handed back unchanged with result code 44; cancel closes the screen with no result.
 */
package cn.lannerel.order.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lannerel.order.food.R;
import cn.lannerel.order.food.common.base.BaseActivity;

/**
 * 头像选择: 拍照或相册
 */
public class CameraPhotoActivity extends BaseActivity {

    private TextView tv_camera;
    private TextView tv_album;
    private TextView tv_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_photo);
        initView();
    }

    public void initView() {
        tv_camera = (TextView) findViewById(R.id.text_camera_photo_camera);
        tv_album = (TextView) findViewById(R.id.text_camera_photo_album);
        tv_cancel = (TextView) findViewById(R.id.text_camera_photo_cancel);
        tv_camera.setOnClickListener(photoClickListener);
        tv_album.setOnClickListener(photoClickListener);
        tv_cancel.setOnClickListener(photoClickListener);
    }

    public View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_camera_photo_camera:
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                    break;
                case R.id.text_camera_photo_album:
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 2);
                    break;
                case R.id.text_camera_photo_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照(extra "data")或相册(Uri)的结果原样返回给 CentreInformationActivity
        if (resultCode == RESULT_OK && data != null) {
            setResult(44, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
