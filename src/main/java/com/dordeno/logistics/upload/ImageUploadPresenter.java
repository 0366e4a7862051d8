package com.dordeno.logistics.upload;

import android.content.Context;

import com.dordeno.base_library.base.BasePresenter;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ImageHuoYunModel;
import com.lzy.imagepicker.bean.ImageItem;

import e.b0;
import e.c0;
import e.h0;

import java.io.File;

/**
 * Presenter for the complaint image upload. A response can arrive after detachView, so every
 * callback checks the view first and drops the result when none is attached.
 */
public class ImageUploadPresenter extends BasePresenter<ImageUploadView> {
    Context context;

    public ImageUploadPresenter(Context context) {
        this.context = context;

    }

    /**
     * Sends file under the form field "img" with the fixed name "pic.jpg". On success it reports
     * imageItem's local uri path, not file's path, so the view can match the result to the picked
     * item.
     */
    public void uploadImage(ImageItem imageItem, File file) {
        c0.a_2 builder = new c0.a_2();
        builder.f(c0.f_3);
        builder.b("img", "pic.jpg", h0.create(b0.d("image/png/jpg; charset=utf-8"), file));
        RetrofitClient.Companion.createService(ApiService.class).uploadComplainImage(builder.e()).w(h.s.a_2.c()).m(h.l.c.a_2.b()).u(new BaseObserver<ResultObject<ImageHuoYunModel>>(context) {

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
                    getView().onUploadSuccess(model.getData(),imageItem.uri.getPath());
                }
            }
        });
    }


}
