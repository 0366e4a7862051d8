/*
 * Uploads one local image file as a multipart form and reports the result to an attached
 * ImageUploadView. Each uploadImage call builds its own request and observer, so several uploads
 * can be in flight and finish in any order; the view tells them apart by the path passed back with
 * each result.
 */
package com.dordeno.logistics.upload;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ImageHuoYunModel;
import com.lzy.imagepicker.bean.ImageItem;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class ImageUploadPresenter extends BasePresenter<ImageUploadView> {
    Context context;

    public ImageUploadPresenter(Context context) {
        this.context = context;

    }

    public void uploadImage(ImageItem imageItem, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The single form part is always named img, with file name pic.jpg and type image/jpeg,
        // whatever the file's real name or format.
        builder.addFormDataPart("img", "pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        // The request runs on an IO thread and its callbacks on the Android main thread, so the
        // view methods can touch widgets.
        RetrofitClient.Companion.createService(ApiService.class).uploadComplainImage(builder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResultObject<ImageHuoYunModel>>(context) {

            @Override
            public void hideLoading() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showLoading() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void showMessage(String message) {
                if (getView() != null) {
                    getView().showToast(message);
                }
            }

            @Override
            public void handleResult(ResultObject<ImageHuoYunModel> model) {
                // Results that arrive after detachView find no view and are dropped.
                if (getView() != null) {
                    // The path comes from the picked ImageItem's uri, not from the uploaded file,
                    // so it matches the key the caller holds for that image.
                    getView().onUploadSuccess(model.getData(),imageItem.uri.getPath());
                }
            }
        });
    }


}
