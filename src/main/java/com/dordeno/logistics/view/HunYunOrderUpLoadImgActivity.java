/*
 * Shows an order's pictures in three grids, filled from the order passed in the launching intent,
 * and lets the user switch to an edit mode where pictures can be added or removed. Pictures added
 * in edit mode come back from the picker in onActivityResult. Each one is rescaled into a temp
 * file and handed to the presenter along with its grid number. onUploadSuccessAt then writes the
 * returned URL and filename onto the matching item, found by its local path. The grids share
 * currentPicType, which each add click sets and the picker result reads, and isEdit, which the
 * edit button sets. The confirm button joins each grid's uploaded filenames and submits them with
 * the order id, finishing with RESULT_OK on success.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.GlideImageLoader;
import com.dordeno.base_library.util.ImageUtils;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.adapter.ImageGridAdapter;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.upload.IndexedImageUploadPresenter;
import com.dordeno.logistics.upload.IndexedImageUploadView;
import com.dordeno.logistics.model.ImageHuoYunModel;
import com.dordeno.logistics.model.ModelHuoYunOrderAll;
import com.lzy.imagepicker.ImagePicker;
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
 * Registers the screen under this ARouter path so it can be opened by path; callers pass the order
 * as the serializable extra "model".
 */
@Route(path = "/logistics/HunYunOrderUpLoadImgActivity")
public class HunYunOrderUpLoadImgActivity extends BaseActivity implements IndexedImageUploadView {
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private ImageGridAdapter adapter1;
    private ImageGridAdapter adapter2;
    private ImageGridAdapter adapter3;
    /**
     * Backing lists for the three grids; each adapter is built with the same list instance, and
     * handlers change the list and then call setItems to redraw. In these items name holds the
     * server filename and mimeType holds the server URL, so an item whose mimeType contains "http"
     * counts as uploaded.
     */
    private List<ImageItem> items1;
    private List<ImageItem> items2;
    private List<ImageItem> items3;
    private Button btn_ok;
    private ImageButton ib_arrow;
    private TextView tv_title;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    // 1 装货图片, 2 卸货图片, 3 回单图片
    private int currentPicType =  1;
    /**
     * Created and attached in initView, detached in onDestroy.
     */
    private IndexedImageUploadPresenter pre;
    /**
     * Stays null when the intent has no "model" extra; setpic then builds empty grids with
     * pic_count slots.
     */
    ModelHuoYunOrderAll order;
    /**
     * Maximum pictures per grid in edit mode; the add handlers pass pic_count minus the list size
     * to the picker, e.g. 3 - 1 = 2 more picks when one picture exists.
     */
    private int pic_count = 3;
    private TextView tv_right;
    /**
     * False until the edit button is pressed; while false, taps on the add cell do nothing.
     */
    private boolean isEdit = false;
    /**
     * Compared with the click position in each grid's onItemClick to detect a tap on the add cell.
     */
    public static int ADD_POSITION = -1;
    /**
     * Request code for the picker started from the add cells; picked items are only taken under
     * this code.
     */
    public static int REQUEST_PICK_IMAGES = 100;
    /**
     * Request code matched on the RESULT_CODE_BACK path, where the returned list replaces the load
     * grid's items.
     */
    public static int REQUEST_EDIT_IMAGES = 101;

    /**
     * ImagePicker is a shared singleton, so these settings outlive this screen; the add-click
     * handlers later call setSelectLimit on the same instance with the remaining slot count.
     */
    private void configImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(false);
        // Initial cap of 3, in place until an add click narrows it.
        imagePicker.setSelectLimit(pic_count);
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //设置裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }



    /**
     * Builds the three grids the same way. It copies each server picture's filename and URL into a
     * new ImageItem and hides that grid's hint text when pictures exist. Each adapter is sized to
     * the existing count, or to pic_count when there are none. Grids start with delete hidden, and
     * their add handlers act only once isEdit is true. Must run after initView has found the
     * views.
     */
    private void setpic() {
        items1 = new ArrayList<>();
        // Precondition: once order is set, its detail and picture lists are non-null; an empty
        // list takes the else branch and shows the hint.
        if (order != null && order.getOrder_detail().getLoad_pics_format().size() > 0) {
            for (int i = 0; i < order.getOrder_detail().getLoad_pics_format().size(); i++) {
                ImageItem item = new ImageItem();
                item.name = order.getOrder_detail().getLoad_pics_format().get(i).getFilename();
                // The URL goes into mimeType; the submit handler and onActivityResult test it for
                // "http" to tell uploaded pictures from local ones.
                item.mimeType = order.getOrder_detail().getLoad_pics_format().get(i).getUrl();
                items1.add(item);
            }
            tv1.setVisibility(View.GONE);
        } else {
            tv1.setVisibility(View.VISIBLE);
        }
        // View-mode cap, e.g. two existing pictures give 2 and none give pic_count (3); the edit
        // button later resets all three adapters to pic_count.
        int count = order != null && order.getOrder_detail().getLoad_pics_format().size() > 0 ? order.getOrder_detail().getLoad_pics_format().size() : pic_count;
        adapter1 = new ImageGridAdapter(this, items1, count, true);
        // Three columns per row.
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setAdapter(adapter1);
        adapter1.setHideDelete(true);
        adapter1.setImageActionListener(new ImageGridAdapter.ImageActionListener() {
            @Override
            public void onItemDelete(View v, int position) {
                // The click position is used directly as the list index.
                items1.remove(position);
                adapter1.setItems(items1);
            }

            @Override
            public void onItemClick(View v, int position) {
                // currentPicType records which grid asked, because the picker result carries no
                // grid information and onActivityResult reads this field to choose the list.
                if (isEdit && position == ADD_POSITION) {
                    currentPicType = 1;
                    ImagePicker imagePicker1 = ImagePicker.getInstance();
                    // Limit is the free slots, e.g. 3 - 2 = 1 when two pictures are already in the
                    // grid.
                    imagePicker1.setSelectLimit(pic_count - items1.size());
                    Intent intent3 = new Intent(HunYunOrderUpLoadImgActivity.this, ImageGridActivity.class);
                    HunYunOrderUpLoadImgActivity.this.startActivityForResult(intent3, REQUEST_PICK_IMAGES);
                }
            }
        });

        // Unload grid, built like the load grid but from getUnload_pics_format and tv2; its add
        // handler sets currentPicType to 2.
        items2 = new ArrayList<>();
        if (order != null && order.getOrder_detail().getUnload_pics_format().size() > 0) {
            for (int i = 0; i < order.getOrder_detail().getUnload_pics_format().size(); i++) {
                ImageItem item = new ImageItem();
                item.name = order.getOrder_detail().getUnload_pics_format().get(i).getFilename();
                item.mimeType = order.getOrder_detail().getUnload_pics_format().get(i).getUrl();
                items2.add(item);
            }
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
        }
        int unloadCount = order != null && order.getOrder_detail().getUnload_pics_format().size() > 0 ? order.getOrder_detail().getUnload_pics_format().size() : pic_count;
        adapter2 = new ImageGridAdapter(this, items2, unloadCount, true);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(adapter2);
        adapter2.setHideDelete(true);
        adapter2.setImageActionListener(new ImageGridAdapter.ImageActionListener() {
            @Override
            public void onItemDelete(View v, int position) {
                items2.remove(position);
                adapter2.setItems(items2);
            }

            @Override
            public void onItemClick(View v, int position) {
                if (isEdit && position == ADD_POSITION) {
                    currentPicType = 2;
                    ImagePicker imagePicker1 = ImagePicker.getInstance();
                    imagePicker1.setSelectLimit(pic_count - items2.size());
                    Intent intent3 = new Intent(HunYunOrderUpLoadImgActivity.this, ImageGridActivity.class);
                    HunYunOrderUpLoadImgActivity.this.startActivityForResult(intent3, REQUEST_PICK_IMAGES);
                }
            }
        });

        // Receipt grid, same pattern with getReceipt_pics_format, tv3 and currentPicType 3.
        items3 = new ArrayList<>();
        if (order != null && order.getOrder_detail().getReceipt_pics_format().size() > 0) {
            for (int i = 0; i < order.getOrder_detail().getReceipt_pics_format().size(); i++) {
                ImageItem item = new ImageItem();
                item.name = order.getOrder_detail().getReceipt_pics_format().get(i).getFilename();
                item.mimeType = order.getOrder_detail().getReceipt_pics_format().get(i).getUrl();
                items3.add(item);
            }
            tv3.setVisibility(View.GONE);
        } else {
            tv3.setVisibility(View.VISIBLE);
        }
        int receiptCount = order != null && order.getOrder_detail().getReceipt_pics_format().size() > 0 ? order.getOrder_detail().getReceipt_pics_format().size() : pic_count;
        adapter3 = new ImageGridAdapter(this, items3, receiptCount, true);
        recyclerView3.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView3.setHasFixedSize(true);
        recyclerView3.setAdapter(adapter3);
        adapter3.setHideDelete(true);
        adapter3.setImageActionListener(new ImageGridAdapter.ImageActionListener() {
            @Override
            public void onItemDelete(View v, int position) {
                items3.remove(position);
                adapter3.setItems(items3);
            }

            @Override
            public void onItemClick(View v, int position) {
                if (isEdit && position == ADD_POSITION) {
                    currentPicType = 3;
                    ImagePicker imagePicker1 = ImagePicker.getInstance();
                    imagePicker1.setSelectLimit(pic_count - items3.size());
                    Intent intent3 = new Intent(HunYunOrderUpLoadImgActivity.this, ImageGridActivity.class);
                    HunYunOrderUpLoadImgActivity.this.startActivityForResult(intent3, REQUEST_PICK_IMAGES);
                }
            }
        });

    }

    /**
     * Called by the presenter after an upload, with the grid index that was given to
     * uploadImageAt. It takes that grid's list and finds each item whose uri path equals filePath.
     * On those items it swaps in the server filename and URL, which marks them uploaded for the
     * submit handler. Items built in setpic have no uri set and are passed over. An index outside
     * 1 to 3 changes nothing.
     */
    @Override
    public void onUploadSuccessAt(ImageHuoYunModel result, String filePath, int index) {
        switch (index) {
            case 1:
                for (int i = 0; i < items1.size(); i++) {
                    // The null check on uri guards items that came from the server; Objects.equals
                    // also tolerates a null path.
                    if (items1.get(i).uri != null && Objects.equals(items1.get(i).uri.getPath(), filePath)) {
                        items1.get(i).mimeType = result.getUrl();
                        items1.get(i).name = result.getFilename();
                    }
                }
                // Redraw so the grid shows the server copy.
                adapter1.setItems(items1);
                break;
            case 2:
                for (int i = 0; i < items2.size(); i++) {
                    if (items2.get(i).uri != null && Objects.equals(items2.get(i).uri.getPath(), filePath)) {
                        items2.get(i).mimeType = result.getUrl();
                        items2.get(i).name = result.getFilename();
                    }
                }
                adapter2.setItems(items2);
                break;
            case 3:
                for (int i = 0; i < items3.size(); i++) {
                    if (items3.get(i).uri != null && Objects.equals(items3.get(i).uri.getPath(), filePath)) {
                        items3.get(i).mimeType = result.getUrl();
                        items3.get(i).name = result.getFilename();
                    }
                }
                adapter3.setItems(items3);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huoyun_orderload_img;
    }

    @Override
    public void initListener() {
        ib_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Switches to edit mode: hides the edit label and shows confirm, sets isEdit, shows delete
        // icons, raises every grid's cap to pic_count and hides the empty hints.
        tv_right.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                tv_right.setVisibility(View.GONE);
                btn_ok.setVisibility(View.VISIBLE);
                isEdit = true;
                adapter1.setHideDelete(false);
                adapter1.setMaxCount(pic_count);
                // setItems after setMaxCount so the grid redraws with the new cap and delete
                // icons.
                adapter1.setItems(items1);
                adapter2.setHideDelete(false);
                adapter2.setMaxCount(pic_count);
                adapter2.setItems(items2);
                adapter3.setHideDelete(false);
                adapter3.setMaxCount(pic_count);
                adapter3.setItems(items3);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
            }
        });

        btn_ok.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Joins the filenames of uploaded items and drops the trailing comma, e.g. names a
                // and b give "a,b" and a grid with none gives an empty string. Items still waiting
                // for onUploadSuccessAt have no http URL and are left out.
                String imgs1 = "";
                for (int i = 0; i < items1.size(); i++) {
                    if (items1.get(i).mimeType != null && items1.get(i).mimeType.contains("http")) {
                        imgs1 += items1.get(i).name + ",";
                    }
                }
                if (imgs1.length() > 0)
                    imgs1 = imgs1.substring(0, imgs1.length() - 1);
                // Same join for the unload grid.
                String imgs2 = "";
                for (int i = 0; i < items2.size(); i++) {
                    if (items2.get(i).mimeType != null && items2.get(i).mimeType.contains("http")) {
                        imgs2 += items2.get(i).name + ",";
                    }
                }
                if (imgs2.length() > 0)
                    imgs2 = imgs2.substring(0, imgs2.length() - 1);
                // Same join for the receipt grid.
                String imgs3 = "";
                for (int i = 0; i < items3.size(); i++) {
                    if (items3.get(i).mimeType != null && items3.get(i).mimeType.contains("http")) {
                        imgs3 += items3.get(i).name + ",";
                    }
                }
                if (imgs3.length() > 0)
                    imgs3 = imgs3.substring(0, imgs3.length() - 1);
                // Form fields for submitOrderUpload: order_id as text plus three comma lists, any
                // of which may be empty.
                Map<String, String> map = new HashMap<>();
                map.put("order_id", order.getOrder_id() + "");
                map.put("load_pics", imgs1);
                map.put("unload_pics", imgs2);
                map.put("receipt_pics", imgs3);
                // The request runs on the io scheduler and is observed on the main thread, so the
                // toast, setResult and finish run on the UI thread.
                RetrofitClient.Companion.createService(ApiService.class)
                        .submitOrderUpload(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResult>(HunYunOrderUpLoadImgActivity.this) {
                            @Override
                            public void showMessage(String message) {
                                // Failure messages are only toasted; the screen stays open so the
                                // user can retry.
                                ToastUtils2.showSystemToast(message);
                            }

                            @Override
                            public void handleResult(BaseResult listBaseResult) {
                                ToastUtils2.showSystemToast(listBaseResult.getMsg());
                                // RESULT_OK tells the caller the submission succeeded.
                                setResult(RESULT_OK);
                                finish();
                            }

                            // Loading callbacks are left empty, so no progress is shown while
                            // submitting.
                            @Override
                            public void showLoading() {
                            }

                            @Override
                            public void hideLoading() {
                            }
                        });
            }
        });
    }

    @Override
    public void initView() {
        pre = new IndexedImageUploadPresenter(this);
        pre.attachView(this);
        if(getIntent().hasExtra("model")){
            order = (ModelHuoYunOrderAll) getIntent().getSerializableExtra("model");
        }

        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        ib_arrow = (ImageButton) findViewById(R.id.ib_arrow);
        ib_arrow.setImageResource(R.mipmap.icon_left_arrow_rwq);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = findViewById(R.id.tv_title);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv_right = findViewById(R.id.tv_right);
        // getResources().getColor(int) is the older form without a theme argument.
        tv_right.setTextColor(getResources().getColor(R.color.colorTextDeep));
        tv_right.setText("编辑");
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("图片上传");
        configImagePicker();
        setpic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_PICK_IMAGES) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    File fileDir =null;
                    File fileCropped = null;

                    // currentPicType still holds the grid whose add cell opened the picker.
                    switch (currentPicType) {
                        case 1:
                            items1.addAll(images);
                            // The loop covers the whole list, not only the new picks, so any item
                            // still without an http URL, including earlier picks, is scaled and
                            // sent again.
                            for (int i = 0; i < items1.size(); i++) {
                                if (items1.get(i).mimeType == null || !items1.get(i).mimeType.contains("http")) {
                                    fileDir = makeDir("feed");
                                    // The temp file name follows the grid and list index, e.g.
                                    // feedback1_0.png for the first item of the first grid.
                                    fileCropped = makeFile(fileDir, "feedback" + currentPicType + "_" + i + ".png");
                                    // uri.getPath() is the picker's local file; server items fail
                                    // the http test first, so their unset uri is never read here.
                                    ImageUtils.saveScaledJpeg(items1.get(i).uri.getPath(), fileCropped.getAbsolutePath(), 480, 800, 90);
                                    // currentPicType is passed as the index so onUploadSuccessAt
                                    // can find the right list.
                                    pre.uploadImageAt(items1.get(i), fileCropped, currentPicType);
                                }
                            }
                            break;
                        case 2:
                            // Unload grid; the index keeps temp names apart, e.g. the third item
                            // writes feedback2_2.png.
                            items2.addAll(images);
                            for (int i = 0; i < items2.size(); i++) {
                                if (items2.get(i).mimeType == null || !items2.get(i).mimeType.contains("http")) {
                                    fileDir = makeDir("feed");
                                    fileCropped = makeFile(fileDir, "feedback" + currentPicType + "_" + i + ".png");
                                    ImageUtils.saveScaledJpeg(items2.get(i).uri.getPath(), fileCropped.getAbsolutePath(), 480, 800, 90);
                                    pre.uploadImageAt(items2.get(i), fileCropped, currentPicType);
                                }
                            }
                            break;
                        case 3:
                            // Receipt grid, same steps as the others.
                            items3.addAll(images);
                            for (int i = 0; i < items3.size(); i++) {
                                if (items3.get(i).mimeType == null || !items3.get(i).mimeType.contains("http")) {
                                    fileDir = makeDir("feed");
                                    fileCropped = makeFile(fileDir, "feedback" + currentPicType + "_" + i + ".png");
                                    ImageUtils.saveScaledJpeg(items3.get(i).uri.getPath(), fileCropped.getAbsolutePath(), 480, 800, 90);
                                    pre.uploadImageAt(items3.get(i), fileCropped, currentPicType);
                                }
                            }
                            break;


                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_EDIT_IMAGES) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Only the load list is replaced here, whatever currentPicType holds.
                    items1.clear();
                    items1.addAll(images);
                    adapter1.setItems(items1);
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when a soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initView.
        pre.detachView();
    }
}
