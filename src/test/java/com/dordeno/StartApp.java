package com.dordeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dordeno.shaodianbao_driver.R;
import com.dordeno.shaodianbao_driver.ui.basic.GuideActivity;
import com.dordeno.test.AppTestBase;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the server stand-in comes up and the launcher activity runs under Robolectric, the
 * app's host here, following its own navigation (agreeing to the privacy policy on the first run and passing the
 * guide, as a user does) to the first screen that waits for the user. It prints each screen (activity and visible
 * texts) to target/start-report.txt and the console, and saves the last one as target/start-screen.png.
 * Not a test of the suite: run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> report = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        while (true) {
            describe(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null) {
                dialog.findViewById(R.id.btn_agree).performClick();
                report.add("  (agreed to the privacy policy)");
            } else if (screen instanceof GuideActivity) {
                ViewPager pager = screen.findViewById(R.id.vp_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
                report.add("  (went through the guide)");
            }
            Intent next = waitForNext();
            if (next == null) break;
            screen = launch(next);
        }
        screenshot(screen);
        try (PrintStream out = new PrintStream(new FileOutputStream("target/start-report.txt"), true, "UTF-8")) {
            report.forEach(out::println);
        }
        report.forEach(System.out::println);
    }

    Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app starts, or null when it starts none within the splash's two seconds and a margin. */
    Intent waitForNext() {
        long end = System.currentTimeMillis() + 4000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return next;
    }

    void describe(Activity screen) {
        report.add("screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        report.add("  texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            report.add("  dialog: " + dialogTexts);
        }
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    void screenshot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        report.add("screenshot: target/start-screen.png");
    }
}
