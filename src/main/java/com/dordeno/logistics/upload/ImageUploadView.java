/*
 * Callback for ImageUploadPresenter: server image model plus the picked image's local path.
 */
package com.dordeno.logistics.upload;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.logistics.model.ImageHuoYunModel;

public interface ImageUploadView  extends IBaseView {
    void onUploadSuccess(ImageHuoYunModel imageModel,String path);
}
