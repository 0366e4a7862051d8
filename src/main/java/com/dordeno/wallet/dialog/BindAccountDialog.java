/*
 * Bottom-sheet dialog that offers to bind a payout account. The type passed in picks the WeChat or
 * Alipay icon and text, and the bind button calls the matching listener method. setListener has to
 * be called before the user taps, since a tap with no listener neither calls back nor closes the
 * dialog.
 */
package com.dordeno.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.wallet.R;

public class BindAccountDialog extends Dialog {
    private BindClickListener listener;
    private Button bindButton;
    /**
     * Read both for the layout in onCreate and for the callback choice, so any value but 2 behaves
     * as Alipay.
     */
    private final int type; //2-微信,其他-支付宝

    public BindAccountDialog(Context context,int type) {
        super(context, R.style.ActionSheetDialogStyle);
        this.type=type;
    }

    private void initClickListeners() {
        bindButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    if(type==2){
                        listener.onBindWechat();
                    }else{
                        listener.onBindAlipay();
                    }
                    // Dismissal sits inside the listener check and runs after the callback has
                    // returned.
                    dismiss();
                }
            }
        });
    }

    public void setListener(BindClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_ali_wechat);

        ImageView ivBind=findViewById(R.id.iv_bind);
        TextView tvBind=findViewById(R.id.tv_bind);
        bindButton=findViewById(R.id.btn_bind);

        // The icon and the not-bound text use the same type test, so they always match the
        // callback the button will make.
        ivBind.setImageResource(type==2 ? R.mipmap.icon_wechat : R.mipmap.icon_ali);
        tvBind.setText(type==2 ? "微信未绑定":"支付宝未绑定");

        initClickListeners();
    }

    @Override
    public void show() {
        // After super.show(), the window is stretched to full width, sized to its content height
        // and pinned to the bottom, and a tap outside cancels it.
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

    public interface BindClickListener {
        void onBindWechat();
        void onBindAlipay();
    }
}
