/*
 * Lets the user pick Baidu or Amap navigation to a destination given as latitude and longitude
 * strings. Each choice hands the stored coordinates and context to MapNavigator and then closes
 * the dialog.
 */
package com.dordeno.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.base_library.R;
import com.dordeno.base_library.util.MapNavigator;

public class NavigationChooserDialog extends Dialog {

    /**
     * Kept as strings and passed on unchanged; nothing here parses or checks them.
     */
    private  String latitude;
    private  String longitude;
    private LinearLayout baiduLayout, gaodeLayout;
    private TextView closeView;
    private Context context;

    // 在定义Dialog时，传入目的坐标
    public NavigationChooserDialog(String latitude, String longitude, Context context, int themeResId) {
        super(context, themeResId);
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    private void closeDialog(View view) {
        dismiss();
    }

    private void openBaiduMap(View view) {
        // The dialog is dismissed right after the navigator call returns.
        MapNavigator.navigateToBaidu(context, this.latitude, this.longitude);
        dismiss();
    }

    private void openGaodeMap(View view) {
        MapNavigator.navigateToAutonavi(context, this.latitude, this.longitude);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_daohang);
        // Taps outside the dialog do not close it, so the close text is the on-screen way out.
        setCanceledOnTouchOutside(false);

        baiduLayout = (LinearLayout)findViewById(R.id.ll_baidu);
        gaodeLayout = (LinearLayout)findViewById(R.id.ll_gaode);
        closeView = (TextView) findViewById(R.id.tv_close);

        closeView.setOnClickListener((view)->{
            closeDialog(view);
        });

        baiduLayout.setOnClickListener((view)->{
            openBaiduMap(view);
        });

        gaodeLayout.setOnClickListener((view)->{
            openGaodeMap(view);
        });

        // Runs after the views are bound and the listeners are set; its body is currently empty.
        initData();

    }

    public void initData(){

    }

}
