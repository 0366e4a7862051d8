/*
 * Callback for IndexedImageUploadPresenter: server image model, picked image's local path, and the
 * caller's slot position.
 */
package com.dordeno.logistics.upload;

import com.dordeno.base_library.base.IBaseView;
import com.dordeno.logistics.model.ImageHuoYunModel;

public interface IndexedImageUploadView extends IBaseView {
    void onUploadSuccessAt(ImageHuoYunModel imageModel, String localPath, int position);
}
