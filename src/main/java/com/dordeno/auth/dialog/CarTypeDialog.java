/*
 * A bottom-sheet dialog for choosing up to three options laid out in a three-column grid, then
 * reporting the chosen ids joined by commas and the names joined by slashes. The constructor keeps
 * the option list; onCreate inflates the layout, runs initView and pins the window to the bottom
 * edge. Tapping a row toggles its check flag on the OptionBean itself, and a new check is refused
 * with a toast once three are already checked. Submit rebuilds both joined strings from those
 * flags, hands them to the listener and closes the dialog.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.auth.R;
import com.dordeno.auth.adapter.DialogCarTypeAdapter;
import com.dordeno.auth.entity.CarAuthInfoEntity;
import com.dordeno.base_library.util.ToastUtils2;

import java.util.List;

/**
 * 车辆认证 最多选择3个 弹窗
 */
public class CarTypeDialog extends Dialog {


    private TextView cancelView;
    private RecyclerView recyclerView;
    private Button submitButton;

    private DialogCarTypeAdapter adapter;
    /**
     * Holds the selection state in each option's check flag; both click handlers read it, so it
     * must not be null.
     */
    List<CarAuthInfoEntity.OptionBean> options ;
    private String selectedIds = "";
    private String selectedNames = "";

    /**
     * Recounted from scratch on every tap of an unchecked row rather than kept up to date across
     * taps.
     */
    private int selectedCount = 0;
    private CarTypeListener listener;


    public CarTypeDialog(Context context,List<CarAuthInfoEntity.OptionBean> options) {
        super(context, R.style.ActionSheetDialogStyle);
        this.options = options;
    }


    private void initView() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        // Only looked up and never changed, so the title stays as the layout defines it.
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        submitButton = (Button) findViewById(R.id.btn_submit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Three fixed columns scrolling vertically; GAP_HANDLING_NONE stops the manager from
        // moving items around to fill gaps.
        StaggeredGridLayoutManager flexBoxLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        flexBoxLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(flexBoxLayoutManager);
        adapter = new DialogCarTypeAdapter(R.layout.item_car_type1);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(options);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.layout_item) {
                    // Unchecking needs no count check, so a checked row can always be cleared.
                    if (options.get(position).getCheck()) {
                        options.get(position).setCheck(false);
                    } else {
                        //计算一下选择的数量
                        selectedCount = 0;
                        for (int i = 0; i < options.size(); i++) {
                            if (options.get(i).getCheck()) {
                                selectedCount++;
                            }
                        }
                        // With two rows checked the count is 2 and the tap checks a third; with
                        // three checked the count is 3, the toast is shown and the tapped row
                        // stays unchecked.
                        if (selectedCount < 3) {
                            options.get(position).setCheck(true);
                        } else {
                            ToastUtils2.showSystemToast("最多选择三个");

                        }
                    }
                    // Runs in every case, including when the limit toast was shown.
                    CarTypeDialog.this.adapter.notifyDataSetChanged();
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
                    // Reset on each submit so strings from an earlier submit are not appended to.
                    selectedIds = "";
                    selectedNames = "";
                    for (int i = 0; i < options.size(); i++) {
                        if (options.get(i).getCheck()) {

                            // Each checked option adds its value plus a separator in list order;
                            // ids 4 and 7 with names A and B give "4,7," and "A/B/".
                            selectedIds += options.get(i).getOption_id() + ",";
                            selectedNames += options.get(i).getName() + "/";
                        }
                    }
                    // Empty means nothing is checked, and then neither listener method is called;
                    // otherwise the trailing separators are cut, so "4,7," becomes "4,7".
                    if (!selectedIds.isEmpty()) {
                        //去掉最后一个','和'/'
                        selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                        selectedNames = selectedNames.substring(0, selectedNames.length() - 1);
                        listener.onIdSelected(selectedIds);
                        listener.onNameSelected(selectedNames);
                    }

                    // Closes the dialog even when no option was reported.
                    dismiss();
                }
            }
        });
    }


    public void setListener(CarTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the joined ids and then the joined names.
     */
    public interface CarTypeListener {
        void onIdSelected(String id);
        void onNameSelected(String name);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_type);

        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet spans the screen at the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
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
