package cn.lannerel.order.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImgHelperUtils {

    /**
     * 读取图片资源, 每次返回新的 Bitmap(调用者可回收)
     */
    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 图片转 Base64 文本; bitmap 为 null 时读取 imgPath, imgFormat 为 null 或 "png" 时按 PNG 编码, 否则 JPEG
     */
    public static String imgToBase64(String imgPath, Bitmap bitmap, String imgFormat) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imgPath);
        }
        Bitmap.CompressFormat format = imgFormat == null || "png".equalsIgnoreCase(imgFormat)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
