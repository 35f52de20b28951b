/*
 * Drives an avatar change. It logs in, opens personal information from the centre tab and taps the
 * logo to start CameraPhotoActivity. It then taps the camera option and answers the capture intent
 * with a 7×5 bitmap as the camera's thumbnail. The picker's result, code 44, is passed back to the
 * info screen with receiveResult. The test then waits until the stored head picture differs and
 * the logo shows a bitmap 7 pixels wide.
 */
package cn.lannerel.order.food;

import static cn.lannerel.order.food.CheckoutTest.*;
import static cn.lannerel.order.food.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.lannerel.order.food.activity.CameraPhotoActivity;
import cn.lannerel.order.food.activity.CentreInformationActivity;
import cn.lannerel.order.food.activity.MainActivity;
import cn.lannerel.order.food.common.constant.MainConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 6: a new avatar through the picker: personal information → CameraPhotoActivity → the camera's thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    private MainActivity main;

    @Before
    public void setUp() {
        server();
        main = login();
    }

    @Test
    public void photoFromPickerIsSentAndShown() {
        // The first await below ends only when the head picture in the user details differs from
        // this value.
        String before = MainConstant.userDetails.getUserHeadPic();
        click(main, R.id.bottom_relative_centre);
        click(main, R.id.rl_centre_information);
        CentreInformationActivity info = follow(CentreInformationActivity.class);
        click(info, R.id.img_centre_infirmation_logo);
        Intent pickerIntent = nextStarted();
        // The picker is built from the intent the info screen started, so it gets that intent's
        // extras.
        CameraPhotoActivity picker = Robolectric.buildActivity(CameraPhotoActivity.class, pickerIntent).setup().get();
        click(picker, R.id.text_camera_photo_camera);
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        // For ACTION_IMAGE_CAPTURE without an output location, the camera returns its thumbnail
        // under the extra "data".
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(picker.isFinishing());
        assertEquals(44, shadowOf(picker).getResultCode());
        // The picker's own result intent and code are handed to the info screen as if the system
        // had delivered them.
        shadowOf(info).receiveResult(pickerIntent, 44, shadowOf(picker).getResultIntent());

        await(() -> !before.equals(MainConstant.userDetails.getUserHeadPic()));
        assertEquals(USER, MainConstant.login_phone);
        ImageView logo = info.findViewById(R.id.img_centre_infirmation_logo);
        // Width 7 matches only the bitmap made above, so this proves the logo shows the captured
        // photo.
        await(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 7);
    }
}
