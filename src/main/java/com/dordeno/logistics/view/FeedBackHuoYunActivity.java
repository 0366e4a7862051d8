/*
 * Complaint form screen: the user types a message and a contact phone, picks at most one photo,
 * and submits them with the order id read from the launching Intent. Picked photos go from
 * onActivityResult through a scaled local copy to ImageUploadPresenter. onUploadSuccess then
 * writes the returned URL into the ImageItem's mimeType and the server filename into its name. The
 * submit handler keeps only items whose mimeType contains "http", so a photo counts as attached
 * only after its upload has returned. The submit button is enabled only while both text fields are
 * non-empty.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.dialog.CommonTipWithLineDialog;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.GlideImageLoader;
import com.dordeno.base_library.util.ImageUtils;
import com.dordeno.base_library.util.PermissionHelper;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.ImageGridAdapter;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ImageHuoYunModel;
import com.dordeno.logistics.model.ModelLocalAndInternetImages;
import com.dordeno.logistics.upload.ImageUploadPresenter;
import com.dordeno.logistics.upload.ImageUploadView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registered under this route path so ARouter can open it by path.
 */
@Route(path = "/logistics/FeedBackActivity")
public class FeedBackHuoYunActivity extends BaseActivity implements ImageGridAdapter.ImageActionListener, ImageUploadView {
    private ImageButton backButton;
    private EditText contentEdit;
    /**
     * Position value that onItemClick treats as the add tile; it is the only position that starts
     * image picking.
     */
    public static int ADD_BUTTON_POSITION = -1;
    public static int REQUEST_PICK_IMAGES = 100;
    private ImageGridAdapter imageAdapter;
    private RecyclerView imageRecycler;
    private List<ImageItem> selectedImages;
    /**
     * Caps the number of selected images; openImagePicker lets the picker fill only the slots
     * still free.
     */
    private int maxImageCount = 1;
    private EditText phoneEdit;
    public static int REQUEST_EDIT_IMAGES = 101;
    /**
     * Static, so it holds the order id of the most recently initialised instance and is shared
     * across instances.
     */
    public static int orderId;
    private TextView titleView;
    private Button submitButton;
    private List<ModelLocalAndInternetImages> internetImages = new ArrayList<>();
    private ImageUploadPresenter presenter;

    /**
     * Sets up the shared ImagePicker singleton: camera tile shown, no cropping, multi-select up to
     * maxImageCount. The focus and output sizes belong to the crop view, which is off here.
     */
    private void configureImagePicker() {
        com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Binds the adapter to the same selectedImages list the activity edits, in a three-column
     * grid; the activity still calls setItems after each change.
     */
    private void initImageAdapter() {
        internetImages = new ArrayList<>();
        selectedImages = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(this, selectedImages, maxImageCount, true);
        imageAdapter.setImageActionListener(this);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);
    }

    @Override
    public void initView() {

        // Defaults to 0 when the Intent carries no order_id.
        orderId = getIntent().getIntExtra("order_id", 0);
        presenter = new ImageUploadPresenter(this);
        // Attached here and detached in onDestroy; upload results arriving after detaching are not
        // delivered.
        presenter.attachView(this);
        imageRecycler = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.ib_arrow);
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        contentEdit = findViewById(R.id.et_message);
        phoneEdit = findViewById(R.id.et_phone);
        submitButton = findViewById(R.id.btn_ok);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("投诉");
        // Starts disabled; updateSubmitButton enables it once both fields have text.
        submitButton.setEnabled(false);

        //设置图片选择器
        configureImagePicker();

        //初始化图片适配器，配置单行排列3个
        initImageAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Uses views found in initView, so it must run after initView.
     */
    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit of either field.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Builds a comma-separated list of server filenames from the items whose mimeType
                // holds an uploaded URL; items still uploading, or never uploaded, are left out.
                String receipt_pics = "";
                for (int i = 0; i < selectedImages.size(); i++) {
                    if (selectedImages.get(i).mimeType != null && selectedImages.get(i).mimeType.contains("http")) {
                        receipt_pics = receipt_pics + selectedImages.get(i).name + ",";
                    }
                }
                if (receipt_pics.length() > 0) {
                    // Drops the trailing comma: "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; with no
                    // uploaded items the value stays empty.
                    receipt_pics = receipt_pics.substring(0, receipt_pics.length() - 1);
                }
                Map<String, String> map = new HashMap<>();
                // Sent as text; 0 when the screen was opened without an order id.
                map.put("order_id", orderId + "");
                map.put("complain_detail", contentEdit.getText().toString());
                map.put("complain_pic", receipt_pics);
                map.put("contact_tel", phoneEdit.getText().toString());
                RetrofitClient.Companion.createService(ApiService.class).submitComplain(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult>(FeedBackHuoYunActivity.this) {
                    @Override
                    public void handleResult(BaseResult response) {
                        ToastUtils2.showSystemToast(response.getMsg());
                        // Returns RESULT_OK to the caller and closes only when handleResult runs;
                        // on showMessage the form stays open with its input.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void showMessage(String message) {
                        ToastUtils2.showSystemToast(message);
                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showLoading() {

                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }


    /**
     * Only an "ok" result from the dialog goes on to request the permissions; any other result
     * does nothing.
     */
    private void onPermissionDialogResult(String result) {
        if ("ok".equals(result)) {
            checkPermissions(() -> openImagePicker(), R.string.auth_permission_camera, "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    private void openImagePicker() {
        // Limits this pick to the free slots: with no image selected the limit is 1 - 0 = 1.
        com.lzy.imagepicker.ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
        Intent intent = new Intent(FeedBackHuoYunActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    private void checkCameraPermission() {
        // Opens the picker directly when both permissions are already granted; otherwise asks
        // first through a confirm dialog.
        if (PermissionHelper.hasPermissions(this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")) {
            openImagePicker();
        } else {
            CommonTipWithLineDialog dialog = new CommonTipWithLineDialog(this, getString(R.string.auth_permission_camera), "确认", "取消");
            dialog.setListener(result -> onPermissionDialogResult(result));
            dialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on these fixed resultCode values together with the request code; any
        // other combination is ignored.
        if (resultCode == 1004) {
            if ((data != null && requestCode == REQUEST_PICK_IMAGES)) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (images != null) {
                    // New picks are appended to the current list rather than replacing it.
                    selectedImages.addAll(images);
                    imageAdapter.setItems(selectedImages);
                    // Every item without an uploaded URL in mimeType gets a scaled copy and an
                    // upload, including items picked earlier whose upload has not yet returned.
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (selectedImages.get(i).mimeType == null || !selectedImages.get(i).mimeType.contains("http")) {
                            File file = makeDir("feed");
                            // The copy is named by list index, so the second item is written to
                            // feedback1.png under the directory from makeDir("feed").
                            File imagePath = makeFile(file, "feedback" + i + ".png");
                            // Scales the picked image from its uri path into that copy with bounds
                            // 480 and 800 and quality 90, then uploads the copy; the result is
                            // matched back by the original uri path.
                            ImageUtils.saveScaledJpeg(selectedImages.get(i).uri.getPath(), imagePath.getAbsolutePath(), 480, 800, 90);
                            presenter.uploadImage(selectedImages.get(i), imagePath);
                        }
                    }
                }
            }
        } else if (resultCode == 1005) {
            // An edit result replaces the whole selection with the returned list and uploads
            // nothing.
            if (data != null && requestCode == REQUEST_EDIT_IMAGES) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    //更新适配器，刷新图片
                    imageAdapter.setItems(selectedImages);
                }
            }
        }
    }

    @Override
    public void onItemDelete(View view, int position) {
        // Removes by adapter position, so the position must index selectedImages directly.
        selectedImages.remove(position);
        imageAdapter.setItems(selectedImages);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on existing images do nothing here.
        if (position == ADD_BUTTON_POSITION) {
            checkCameraPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches once the activity is torn down, so pending upload callbacks are skipped.
        presenter.detachView();
    }

    @Override
    public void onUploadSuccess(ImageHuoYunModel imageModel, String path) {
        for (int i = 0; i < internetImages.size(); i++) {
            if (internetImages.get(i).getLocalName().equals(path))
                internetImages.get(i).setInternetUrl(imageModel.getUrl());
        }
        // Matches by uri path, the same key the presenter returns, so every item with that path is
        // marked uploaded. The URL goes into mimeType and the server filename into name; the
        // submit handler and the upload loop read these two fields.
        for (int i = 0; i < selectedImages.size(); i++) {
            if (Objects.equals(selectedImages.get(i).uri.getPath(), path)) {
                selectedImages.get(i).mimeType = imageModel.getUrl();
                selectedImages.get(i).name = imageModel.getFilename();
            }
        }
        imageAdapter.setItems(selectedImages);
    }

    /**
     * 更新提交按钮状态和样式
     */
    public void updateSubmitButton() {
        // Enabled only when both fields are non-empty; whitespace-only text counts as filled.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) || TextUtils.isEmpty(phoneEdit.getText().toString())) {
            submitButton.setBackgroundResource(R.drawable.roundbackground4_ccc);
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.roundbackground4_orange);
            submitButton.setEnabled(true);
        }
    }
}
