// Stand-in for lzy ImagePicker (not served by any registry): only the members this app calls.
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** One picked image. Travels in result intents as part of a serializable list. */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** File name. */
    public String name;
    /** Absolute file path. */
    public String path;
    /** Mime type, e.g. "image/jpeg". */
    public String mimeType;
    /** Content or file uri of the image; Uri is not Serializable, so it is written as its string. */
    public transient Uri uri;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String s = (String) in.readObject();
        uri = s == null ? null : Uri.parse(s);
    }
}
