// Stand-in for lzy ImagePicker (not served by any registry): only the members this app calls.
package com.lzy.imagepicker.view;

/** Only the crop frame shape is used by the app. */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
