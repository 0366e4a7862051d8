package com.dordeno.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;

/**
 * The picker the screen opened, answered as a user would: with a photo from its camera (the stand-in picker has no
 * gallery here, so it is asked for its camera).
 */
final class Pictures {
    private Pictures() {
    }

    static void pick(Activity screen) {
        Intent request = FreightTestBase.nextStartedFor(screen, ImageGridActivity.class);
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(request).putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)).setup().get();
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), result);
    }
}
