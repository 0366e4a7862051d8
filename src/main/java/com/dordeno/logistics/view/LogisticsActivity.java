/*
 * Builds two demo pickers with two linked columns and opens a second screen. One picker uses the
 * library's stock header and the other uses a custom header layout. initView looks up the four
 * text views, and initListener gives each one a click action; it dereferences those views, so it
 * needs initView to have run first. On every click, each picker method rebuilds the same 10 by 20
 * data, hands it to an OptionsPickerView shown as a dialog, and reports the chosen pair in a
 * toast. The custom-layout picker is kept in the pickerView field because the buttons inside its
 * layout must reach the built view.
 */
package com.dordeno.logistics.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.model.ModelPicker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/logistics/LogisticsActivity")
public class LogisticsActivity extends BaseActivity{

    /**
     * Bound by layout id in initView: tv opens the stock picker, tv1 the custom-layout picker, tv3
     * the second screen.
     */
    TextView firstPickerView;
    TextView secondPickerView;
    TextView placeholderView;
    TextView toActivity2View;

    /**
     * Holds the latest custom-layout picker, and each call of showCustomLayoutPicker replaces it.
     * The header buttons read it when tapped, which is after build() has set it.
     */
    OptionsPickerView pickerView;

    @Override
    public int getLayoutId() {
        // The same layout resource is also used by LogisticsActivity2.
        return R.layout.activity_logistics;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Each tap builds a fresh picker and fresh data lists, so nothing from an earlier tap is
        // reused.
        firstPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCascadePicker();
            }
        });

        secondPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义按钮
                showCustomLayoutPicker();
            }
        });

        placeholderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        toActivity2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second screen with an explicit intent instead of its route path.
                Intent intent = new Intent(LogisticsActivity.this,LogisticsActivity2.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        firstPickerView = findViewById(R.id.tv);
        secondPickerView = findViewById(R.id.tv1);
        placeholderView = findViewById(R.id.tv2);
        toActivity2View = findViewById(R.id.tv3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows a picker with two linked columns and the library's default header, then reports the
     * chosen parent and child in a toast.
     */
    private void showCascadePicker(){
        final ArrayList<ModelPicker> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<ModelPicker>> options2Items = new ArrayList<>();

        // Makes ten first-level entries titled "羊羊1" to "羊羊10"; the label uses i + 1 so the
        // numbering starts at one.
        for (int i = 0; i < 10; i++) {
            ModelPicker modelPicker = new ModelPicker();
            modelPicker.setTitle("羊羊" + (i + 1));
            options1Items.add(modelPicker);
        }

        // Gives each first-level entry twenty children whose titles extend the parent's title. For
        // example, i = 2 and j = 4 give "羊羊3二级5".
        for (int i = 0; i < options1Items.size(); i++) {
            List<ModelPicker> list = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                ModelPicker modelPicker = new ModelPicker();
                modelPicker.setTitle(options1Items.get(i).getTitle() + "二级" + (j + 1));
                list.add(modelPicker);
            }
            options1Items.get(i).setChildren(list);
        }

        // Copies each entry's children into an ArrayList, so options2Items.get(i) is the second
        // column for first-column row i. The elements are the same child objects, in the same
        // order.
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<ModelPicker> list = new ArrayList<>();
            for (int j = 0; j < options1Items.get(i).getChildren().size(); j++) {
                ModelPicker modelPicker = options1Items.get(i).getChildren().get(j);
                list.add(modelPicker);
            }
            options2Items.add(list);
        }

        // options1 indexes the first column and options2 the row within that parent's list;
        // options3 is ignored because only two columns are supplied. With options1 = 2 and
        // options2 = 4, the toast joins the getPickerViewText of the third parent and of its fifth
        // child with "----".
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                ToastUtils2.showShort(options1Items.get(options1).getPickerViewText()
                        + "----" + options2Items.get(options1).get(options2).getPickerViewText());
            }
        };
        // Styling: size 16 for the header-button, title and wheel text, plus color resources for
        // the title, submit, cancel, header and body backgrounds, divider and centered item.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, listener);
        builder.setTitleText("车长");
        builder.setSubCalSize(16);
        builder.setTitleSize(16);
        builder.setTitleColor(getResources().getColor(R.color.colorTextDeep));
        builder.setSubmitColor(getResources().getColor(R.color.color_fe6500));
        builder.setCancelColor(getResources().getColor(R.color.colorTextSmall));
        builder.setTitleBgColor(getResources().getColor(R.color.white));
        builder.setBgColor(getResources().getColor(R.color.white));
        builder.setContentTextSize(16);
        builder.setDividerColor(getResources().getColor(R.color.color_tran));
        builder.setTextColorCenter(getResources().getColor(R.color.color_fe6500));
        builder.isCenterLabel(false);
        // No wheel wraps around, so scrolling stops at the first and last rows. With
        // isDialog(true) and setOutSideCancelable(true), the picker is a dialog that a tap outside
        // closes.
        builder.setCyclic(false,false,false);
        builder.setOutSideCancelable(true);
        builder.isDialog(true);
        OptionsPickerView pva = builder.build();
        // setPicker comes after build() and before show(), so the wheels have data when the dialog
        // appears. Passing two lists makes two columns, and the second column follows the first
        // one's selection.
        pva.setPicker(options1Items,options2Items);
        pva.show();
    }

    //自定义按钮
    private void showCustomLayoutPicker(){
        // Uses the same 10 by 20 data as showCascadePicker, rebuilt on every call.
        final ArrayList<ModelPicker> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<ModelPicker>> options2Items = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            ModelPicker modelPicker = new ModelPicker();
            modelPicker.setTitle("羊羊" + (i + 1));
            options1Items.add(modelPicker);
        }

        for (int i = 0; i < options1Items.size(); i++) {
            List<ModelPicker> list = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                ModelPicker modelPicker = new ModelPicker();
                modelPicker.setTitle(options1Items.get(i).getTitle() + "二级" + (j + 1));
                list.add(modelPicker);
            }
            options1Items.get(i).setChildren(list);
        }

        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<ModelPicker> list = new ArrayList<>();
            for (int j = 0; j < options1Items.get(i).getChildren().size(); j++) {
                ModelPicker modelPicker = options1Items.get(i).getChildren().get(j);
                list.add(modelPicker);
            }
            options2Items.add(list);
        }

        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                ToastUtils2.showShort(options1Items.get(options1).getPickerViewText()
                        + "----" + options2Items.get(options1).get(options2).getPickerViewText());
            }
        };
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, listener);

        // The custom layout replaces the stock header, so the title and button texts are set here
        // on views looked up inside it instead of through builder calls. The layout must contain
        // tv_finish, tv_cancel, tv_title and tv_ok.
        builder.setLayoutRes(R.layout.pickerview_custom_lunar,
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish =  v.findViewById(R.id.tv_finish);
                        final TextView tvCancel =  v.findViewById(R.id.tv_cancel);
                        final TextView tvTitle = v.findViewById(R.id.tv_title);
                        final TextView ivOk = v.findViewById(R.id.tv_ok);

                        tvTitle.setText("请选择");
                        ivOk.setText("确认");
                        // tv_finish is hidden but keeps the same confirm action as tv_ok.
                        tvFinish.setVisibility(View.INVISIBLE);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() hands the current wheel positions to the select
                                // listener, which raises the toast, and then dismiss() closes the
                                // dialog. This runs only after a tap, by which time the built
                                // picker is already stored in pickerView.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        ivOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        // Cancel makes only the dismiss() call, without the returnData() call that the two
                        // confirm handlers make first.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });

                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                });
        builder.setBgColor(getResources().getColor(R.color.white));
        builder.setContentTextSize(16);
        builder.setDividerColor(getResources().getColor(R.color.color_tran));
        builder.setTextColorCenter(getResources().getColor(R.color.color_fe6500));
        builder.isCenterLabel(false);
        builder.setCyclic(false,false,false);
        builder.setOutSideCancelable(true);
        builder.isDialog(true);
        // Stored in the field instead of a local so the header click handlers above can call it.
        // It must be assigned before show() exposes those buttons.
        pickerView = builder.build();
        pickerView.setPicker(options1Items,options2Items);
        pickerView.show();
    }
}
