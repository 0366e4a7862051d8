/*
 * A bottom-sheet dialog that lets the user pick one option from a list and reports that option's
 * id and name to a listener. The constructor stores the list and a type code, and onCreate
 * inflates the layout, runs initView, then pins the window full-width to the bottom edge. initView
 * sets the title and button text from the type, binds the list to an adapter and wires up the row,
 * cancel and submit clicks. Selection state lives only in the check flags of the OptionBean
 * objects passed in, so those objects are changed by the dialog.
 */
package com.dordeno.auth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.auth.R;
import com.dordeno.auth.adapter.DialogCarHuoYunChooseAdapter;
import com.dordeno.auth.entity.CarAuthInfoEntity;

import java.util.List;

/**
 * 车辆认证 单选 弹窗
 */
public class CarHuoYunChooseDialog extends Dialog {


    private TextView cancelView;
    private TextView titleView;

    private RecyclerView recyclerView;
    private Button submitButton;

    private DialogCarHuoYunChooseAdapter adapter;
    /**
     * Read by both click handlers through size() and get(), so it must not be null once the dialog
     * is created.
     */
    List<CarAuthInfoEntity.OptionBean> options ;
    /**
     * Filled only on submit when a checked option is found; submit calls the listener only when
     * this is non-empty.
     */
    private String selectedId = "";
    private String selectedName = "";
    private HuoYunChooseListener listener;

    /**
     * 1车辆能源类型
     * 2车身颜色
     * 3车长
     */
    private int type = 0;

    /**
     * The type picks the title and button text in initView; values other than 1, 2 or 3 leave the
     * layout's own text.
     */
    public CarHuoYunChooseDialog(Context context,List<CarAuthInfoEntity.OptionBean> options, int type) {
        super(context, R.style.ActionSheetDialogStyle);
        this.options = options;
        this.type = type;
    }


    private void initView() {
        cancelView = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        submitButton = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.recycler);
        switch (type){
            case 1:
                titleView.setText("车辆能源类型");
                submitButton.setText("确认车辆能源类型");
                break;
            case 2:
                titleView.setText("车身颜色");
                submitButton.setText("确认车身颜色");
                break;
            case 3:
                titleView.setText("车长");
                submitButton.setText("确认车长");
                break;
            default:
                break;
        }


        LinearLayoutManager flexBoxLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(flexBoxLayoutManager);
        adapter = new DialogCarHuoYunChooseAdapter(R.layout.item_car_huoyun_choose);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(options);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on the row's layout_item child count. Clearing every flag before
                // setting the tapped one keeps at most one checked: tapping row 2 while row 0 is
                // checked leaves only row 2 checked.
                if (view.getId() == R.id.layout_item) {
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setCheck(false);
                    }
                    options.get(position).setCheck(true);
                    // Redraws all rows so the previously checked row also loses its mark.
                    CarHuoYunChooseDialog.this.adapter.notifyDataSetChanged();
                }
            }
        });
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // With no listener set, submit does nothing, and the dialog stays open.
                if (listener != null) {
                    // The option id is turned into text by appending an empty string; if several
                    // were checked, the last one would win.
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).getCheck()) {
                            selectedId = options.get(i).getOption_id() + "";
                            selectedName = options.get(i).getName() + "";
                        }
                    }
                    if (!selectedId.isEmpty()) {
                        // The id is always reported before the name.
                        listener.onIdSelected(selectedId);
                        listener.onNameSelected(selectedName);
                    }

                    // Closes the dialog whether or not an option was reported.
                    dismiss();
                }
            }
        });
    }


    public void setListener(HuoYunChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the id and then the name of the chosen option, each as a string.
     */
    public interface HuoYunChooseListener {
        void onIdSelected(String id);
        void onNameSelected(String name);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_huoyun_choose);

        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet spans the screen at the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // Applied after setContentView and initView, so the sheet takes the full screen width at
        // the bottom and the height of its content.
        dialogWindow.setAttributes(lp);

        // Tapping outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Adds nothing to the base dialog's show().
        super.show();
    }


}
