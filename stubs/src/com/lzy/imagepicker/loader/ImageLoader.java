// Stand-in for lzy ImagePicker (not served by any registry): only the members this app calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.Serializable;

/** Draws a picked image; the app hands its own (Glide based) loader to the picker. */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, Uri path, ImageView imageView, int width, int height);
}
