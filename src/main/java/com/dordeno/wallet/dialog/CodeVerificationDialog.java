/*
 * Bottom dialog that shows a masked mobile number and a code input. When the input reports
 * completion, the code is passed to the listener and the dialog closes. A resend link calls the
 * listener's onResendCode and is handed to a 60-second countdown timer with one-second ticks,
 * started each time onCreate runs. Both dismiss and onComplete hide the soft keyboard for the code
 * input, so it does not stay open over the screen beneath.
 */
package com.dordeno.wallet.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.base_library.util.CodeCountDownTimer;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.KeyboardUtil;
import com.dordeno.base_library.view.DialogCodeInputView;
import com.dordeno.base_library.view.DinAlternateBoldTextView;
import com.dordeno.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class CodeVerificationDialog extends Dialog implements DialogCodeInputView.OnInputListener {
    private DialogCodeInputView codeInput;
    private OnCodeVerifyListener listener;
    /**
     * Must hold at least 11 characters, because onCreate keeps characters 0–2 and 7–10. For
     * example, "12345678901" shows as "123****8901", and a shorter value makes substring throw.
     */
    private final String mobile;
    private final Context context;

    public CodeVerificationDialog(Context context,String mobile) {
        super(context, R.style.SoftInputDialogStyle);
        this.mobile=mobile;
        this.context=context;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setListener(OnCodeVerifyListener listener) {
        this.listener = listener;
    }

    public interface OnCodeVerifyListener{
        void onCodeSubmitted(String code);
        void onResendCode();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden after every dismissal, whether it comes from the close icon, a
        // tap outside (cancel ends in dismiss) or onComplete.
        super.dismiss();
        List<View> viewList = new ArrayList<>();
        viewList.add(codeInput);
        KeyboardUtil.hideSoftInputForViews(context, viewList);
    }

    @Override
    public void onComplete(String szInfo) {
        // Hiding here as well as in dismiss releases the keyboard before the listener runs;
        // dismiss then hides it a second time.
        List<View> viewList = new ArrayList<>();
        viewList.add(codeInput);
        KeyboardUtil.hideSoftInputForViews(context, viewList);

        // Without a listener, the entered code is discarded, but the dialog still closes.
        if (listener != null) {
            listener.onCodeSubmitted(szInfo);
        }
        dismiss();
    }

    @Override
    public void onInput() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code_verification);

        DinAlternateBoldTextView tvMobile=findViewById(R.id.tv_mobile);
        codeInput=findViewById(R.id.vciv_code);

        ImageView ivClose=findViewById(R.id.iv_close);
        TextView tvAgainGetCode=findViewById(R.id.tv_again_get_code);

        // Only the first three and last four characters of the number are shown, with four
        // asterisks in between.
        tvMobile.setText(mobile.substring(0,3)+"****"+mobile.subSequence(7,11));

        codeInput.setOnInputListener(this);

        ivClose.setOnClickListener(v -> onCloseClick(v));

        tvAgainGetCode.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResendCode();
                }
            }
        });

        // Counts down 60 000 ms in 1000 ms steps on the resend text view, starting as soon as the
        // dialog's content is created.
        CodeCountDownTimer timer = new CodeCountDownTimer(tvAgainGetCode, 60 * 1000, 1000, 1);
        timer.start();
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
        }
    }
}
