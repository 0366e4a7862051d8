/*
 * Inflates dialog_pay_qr in onCreate, loads each code string into its ImageView through
 * GlideImageLoader and closes on tv_qr_close. Both codes are fixed at construction, and themeResId
 * goes to the themed Dialog constructor.
 */
package com.dordeno.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dordeno.base_library.R;
import com.dordeno.base_library.util.GlideImageLoader;

/** Shows the two payment QR codes of an order (WeChat and Alipay), each given as the address of its image. */
public class PayQrDialog extends Dialog {
    private final String wechatCode;
    private final String alipayCode;

    /**
     * WeChat code first, then Alipay, then context and theme.
     */
    public PayQrDialog(String wechatCode, String alipayCode, Context context, int themeResId) {
        super(context, themeResId);
        this.wechatCode = wechatCode;
        this.alipayCode = alipayCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_qr);
        // Each string fills its own view: wechatCode to iv_qr_wechat, alipayCode to iv_qr_alipay.
        GlideImageLoader.Companion.loadImage(getContext(), wechatCode, (ImageView) findViewById(R.id.iv_qr_wechat));
        GlideImageLoader.Companion.loadImage(getContext(), alipayCode, (ImageView) findViewById(R.id.iv_qr_alipay));
        // Only the close view dismisses explicitly; cancelling stays with the Dialog's defaults.
        findViewById(R.id.tv_qr_close).setOnClickListener(v -> dismiss());
    }
}
