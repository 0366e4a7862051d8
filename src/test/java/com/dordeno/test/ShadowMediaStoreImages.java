package com.dordeno.test;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Saving a picture file to the gallery (MediaStore.Images.Media.insertImage with a path) decodes the file with
 * ImageDecoder, which this host's graphics (Robolectric's legacy graphics: its native graphics have no build for this
 * host) cannot do for a file. Under tests the file is decoded with BitmapFactory and handed to insertImage with the
 * picture, as the device does. Use with {@code @Config(shadows = ShadowMediaStoreImages.class)}.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {
    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
            throws FileNotFoundException {
        Bitmap picture = BitmapFactory.decodeFile(imagePath);
        if (picture == null) throw new FileNotFoundException(imagePath);
        return MediaStore.Images.Media.insertImage(cr, picture, name, description);
    }
}
