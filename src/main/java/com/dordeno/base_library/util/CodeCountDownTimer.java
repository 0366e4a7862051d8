/*
 * Runs a countdown on a TextView or Button; the Button constructor stores its argument as a
 * TextView. While the timer ticks, the view is disabled and shows the remaining whole seconds.
 * When it finishes, the view is enabled again and shows a prompt to request once more. buttonType
 * chooses between two looks for both phases: 0 uses plain text with the colours white and
 * colorTextSmall, and any other value uses colorMain on finish and HTML text with a grey suffix
 * while ticking.
 */
package com.dordeno.base_library.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.dordeno.base_library.R;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;

    /**
     * 按钮样式,0 与其他值在倒计时和结束时显示不同的文字与颜色
     */
    private int buttonType;

    public CodeCountDownTimer(Button buttonCode, long millisInFuture, long countDownInterval, int buttonType) {
        super(millisInFuture, countDownInterval);
        this.textView = buttonCode;
        this.buttonType = buttonType;

    }

    public CodeCountDownTimer(TextView buttonCode, long millisInFuture, long countDownInterval, int buttonType) {
        super(millisInFuture, countDownInterval);
        this.textView = buttonCode;
        this.buttonType = buttonType;

    }


    @Override
    public void onFinish() {
        //重新给Button设置文字
        textView.setClickable(true);
        // Re-enables the view that each onTick call disabled, so the user can start a new
        // countdown.
        textView.setEnabled(true);
        if (buttonType == 0) {
            textView.setText("获取验证码");
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setText("点击重新获取");
            textView.setTextColor(textView.getResources().getColor(R.color.colorMain));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //倒计时期间按钮不可点击
        textView.setClickable(false);
        textView.setEnabled(false);
        if (buttonType == 0) {
            // Seconds are truncated by integer division, so 4,999 ms left shows 4.
            textView.setText(millisUntilFinished / 1000 + "秒后重发");
            textView.setTextColor(textView.getResources().getColor(R.color.colorTextSmall));
        } else {
            // Only the suffix inside the font tag is grey. The number keeps the view's current
            // text colour.
            textView.setText(Html.fromHtml((millisUntilFinished / 1000) + "s<font color= #888888> 后重新获取</font>"));
        }
    }
}
