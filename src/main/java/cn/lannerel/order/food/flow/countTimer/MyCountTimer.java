/*
 * Counts down 60 seconds for a verification-code button. Each tick disables the button, recolours
 * it and shows the remaining seconds. On finish it restores the original text, colour and
 * clickability and clears MainConstant.isSendingCode, which allows another send.
 */
package cn.lannerel.order.food.flow.countTimer;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.lannerel.order.food.common.constant.MainConstant;

/**
 * 验证码倒计时(60 秒): 计时中按钮显示剩余秒数并不可点击, 结束后恢复
 */
public class MyCountTimer extends CountDownTimer {

    private TextView button;//验证码按钮
    private int normalColor;//可点击时的颜色
    private int timingColor;//计时中的颜色
    private CharSequence normalText;//按钮原文字

    public MyCountTimer(TextView button, int normalColor, int timingColor) {
        // Total 60000 ms with a tick every 1000 ms.
        super(60000, 1000);
        this.button = button;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
        // The text is captured here, so onFinish restores the text the button had when the timer
        // was constructed.
        this.normalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setTextColor(timingColor);
        // Integer division truncates the remaining time, for example 59400 ms shows as "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText(normalText);
        button.setTextColor(normalColor);
        button.setClickable(true);
        //可以重新获取验证码
        MainConstant.isSendingCode = false;
    }
}
