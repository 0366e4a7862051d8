package com.dordeno.tmp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.login_register.ui.LoginActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotProbeTest {
    @Test
    public void shot() throws Exception {
        BaseApplication.getInstance().initSDk();
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/probe.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
