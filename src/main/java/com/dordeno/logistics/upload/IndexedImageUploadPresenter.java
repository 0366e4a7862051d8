/*
 * Same upload flow as ImageUploadPresenter, but posts through uploadOrderImage and hands the
 * caller's position back with the result, so the view can place it in a slot without searching.
 * Each call has its own observer; callbacks run on the main thread and are skipped once the view
 * is detached.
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

public class IndexedImageUploadPresenter extends BasePresenter<IndexedImageUploadView> {
    Context context;

    public IndexedImageUploadPresenter(Context context) {
        this.context = context;
    }

    /**
     * position is neither checked nor sent; the observer captures it and carries it into
     * onUploadSuccessAt. For example, uploadImageAt(item, file, 2) ends in onUploadSuccessAt(data,
     * item's uri path, 2).
     */
    public void uploadImageAt(ImageItem imageItem, File file, int position) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Form part img, file name pic.jpg, type image/jpeg, fixed for every file.
        builder.addFormDataPart("img", "pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        RetrofitClient.Companion.createService(ApiService.class).uploadOrderImage(builder.build()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResultObject<ImageHuoYunModel>>(context) {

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
                        if (getView() != null) {
                            // Success reaches the view only through here; showMessage forwards
                            // text as a toast and carries no position.
                            getView().onUploadSuccessAt(model.getData(), imageItem.uri.getPath(), position);
                        }
                    }
                });
    }
}
