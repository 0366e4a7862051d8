/*
 * Lets the user rate an order at one of three levels, tick tags in four groups and add a message,
 * then posts the evaluation. The order id comes from the launching intent, and initData fetches
 * that order's tag form into pingJiaData. Each change of level or tag rebuilds all four tag groups
 * from that stored model through refreshTagViews. A tag's ticked state is kept on its own bean,
 * and the four lists only point at the current level's part of the model. submitEvaluation reads
 * those lists, the level and the message, posts them, and on success returns RESULT_OK, posts an
 * EventBus event and closes the screen.
 */
package com.dordeno.logistics.view;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultObject;
import com.dordeno.base_library.model.ValueHolder;
import com.dordeno.base_library.network.BaseObserver;
import com.dordeno.base_library.network.RetrofitClient;
import com.dordeno.base_library.util.DebouncedClickListener;
import com.dordeno.base_library.util.DensityUtils;
import com.dordeno.base_library.util.ToastUtils2;
import com.dordeno.logistics.R;
import com.dordeno.logistics.api.ApiService;
import com.dordeno.logistics.model.ModelHuoYunPingJia;
import com.dordeno.logistics.model.ModelHuoYunPingJia.TagsBean.TagsBeanList;
import com.zhy.view.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle hooks share the view fields. initView has to fill them before initListener
 * attaches listeners, and before any call to refreshTagViews or updateRatingViews, because both
 * methods write to those views.
 */
public class LogisticsPingJiaActivity extends BaseActivity {

    private TextView descText;
    private FlowLayout descTagFlow;
    private FlowLayout serviceTagFlow;
    private FlowLayout freightTagFlow;
    private FlowLayout packingTagFlow;
    private LinearLayout badLayout;
    private LinearLayout middleLayout;
    private LinearLayout goodLayout;
    private ImageView badIcon;
    private ImageView middleIcon;
    private ImageView goodIcon;
    private TextView badText;
    private TextView middleText;
    private TextView goodText;
    private EditText messageInput;
    private TextView countText;
    private Button commitButton;
    private TextView titleText;
    private ImageButton backButton;

    /**
     * Tag form for the order. It stays null until the form request succeeds. While it is null,
     * refreshTagViews only empties the flows and adds no tags.
     */
    private ModelHuoYunPingJia pingJiaData;
    /**
     * Set in initView, with 0 when the intent has no extra. Both requests send it as a decimal
     * string.
     */
    private int orderId; // 订单id
    /**
     * Starts at 1, so the first tags drawn are the good-level set. The three rating areas set it
     * to 3, 2 or 1.
     */
    private int ratingLevel = 1; // 评分等级  1 好评  2 中评  3  差评
    /**
     * Each list holds one tag group's beans for the current level. In order, the lists feed
     * descTagFlow, serviceTagFlow, freightTagFlow and packingTagFlow, and the tags_1 to tags_4
     * parameters. They are refilled with the same bean objects from pingJiaData, so a tick made on
     * one level is still there after switching away and back.
     */
    private List<TagsBeanList> tagList1 = new ArrayList<>();
    private List<TagsBeanList> tagList2 = new ArrayList<>();
    private List<TagsBeanList> tagList3 = new ArrayList<>();
    private List<TagsBeanList> tagList4 = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pingjia_logistics;
    }

    /**
     * Builds the request from whatever state is current. If the form has not loaded yet, the four
     * lists are empty and every tag parameter is sent as an empty string.
     */
    public void submitEvaluation() {
        String t1 = "";
        // Joins the ids of ticked beans, with a comma after each one, then drops the last comma.
        // For example, ticked ids 3 and 7 give "3,7," and then "3,7". With nothing ticked the
        // string stays empty, and the length check skips the trim. The same join runs below for
        // the other three lists.
        for (int i = 0; i < tagList1.size(); i++) {
            if (tagList1.get(i).is_check()) {
                t1 += tagList1.get(i).getTag_id() + ",";
            }
        }
        if (t1.length() > 0) {
            t1 = t1.substring(0, t1.length() - 1);
        }

        String t2 = "";
        for (int i = 0; i < tagList2.size(); i++) {
            if (tagList2.get(i).is_check()) {
                t2 += tagList2.get(i).getTag_id() + ",";
            }
        }
        if (t2.length() > 0) {
            t2 = t2.substring(0, t2.length() - 1);
        }

        String t3 = "";
        for (int i = 0; i < tagList3.size(); i++) {
            if (tagList3.get(i).is_check()) {
                t3 += tagList3.get(i).getTag_id() + ",";
            }
        }
        if (t3.length() > 0) {
            t3 = t3.substring(0, t3.length() - 1);
        }

        String t4 = "";
        for (int i = 0; i < tagList4.size(); i++) {
            if (tagList4.get(i).is_check()) {
                t4 += tagList4.get(i).getTag_id() + ",";
            }
        }
        if (t4.length() > 0) {
            t4 = t4.substring(0, t4.length() - 1);
        }

        // Only the current level's tags are in the lists. Ticks left on beans of other levels are
        // never sent.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId + "");
        params.put("tags_1", t1);
        params.put("tags_2", t2);
        params.put("tags_3", t3);
        params.put("tags_4", t4);
        // Maps the level to the score that is sent: good (1) gives "0", middle (2) gives "-1" and
        // bad (3) gives "-2". A level outside 1 to 3 would leave eval_scores out of the map.
        if (ratingLevel == 1) {
            params.put("eval_scores", "0");
        } else if (ratingLevel == 2) {
            params.put("eval_scores", "-1");
        } else if (ratingLevel == 3) {
            params.put("eval_scores", "-2");
        }
        // The message is sent exactly as typed, so an empty field sends an empty string.
        params.put("eval_content", messageInput.getText().toString());

        // The request runs on the io scheduler and its callbacks are delivered on the main thread.
        // That is why the handlers below can show toasts and finish the activity.
        RetrofitClient.Companion.createService(ApiService.class).submitEvaluate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult>(this) {
                    @Override
                    public void handleResult(BaseResult baseResult) {
                        // Shows the server's message. The result is set before finish so that the
                        // launching screen receives RESULT_OK. ValueHolder(2) goes to every
                        // EventBus subscriber of that type.
                        ToastUtils2.showSystemToast(baseResult.getMsg());
                        setResult(Activity.RESULT_OK);
                        EventBus.getDefault().post(new ValueHolder(2));
                        finish();
                    }

                    // Both loading callbacks are empty, so no progress indicator is shown while
                    // the submission is in flight.
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    // Messages that BaseObserver routes here are only shown as a toast. The
                    // activity stays open, so the user can change the form and submit again.
                    @Override
                    public void showMessage(String msg) {
                        ToastUtils2.showSystemToast(msg);
                    }
                });

    }

    /**
     * Rebuilds every tag group from scratch. It removes all tag views, refills the four lists for
     * the current level, then creates one CheckedTextView per bean. Each tag's click handler calls
     * this method again after toggling its bean, so the views never hold their own checked state:
     * they are redrawn from the beans' flags every time.
     */
    public void refreshTagViews() {
        descTagFlow.removeAllViews();
        serviceTagFlow.removeAllViews();
        freightTagFlow.removeAllViews();
        packingTagFlow.removeAllViews();

        // Without a loaded form, the lists keep their old contents and the flows stay empty.
        if (pingJiaData != null) {
            tagList1.clear();
            tagList2.clear();
            tagList3.clear();
            tagList4.clear();
            // Chooses the getGood, getMiddle or getBad beans of each of the four groups by
            // ratingLevel. For example, level 3 fills all four lists from the getBad sets.
            if (ratingLevel == 1) {
                tagList1.addAll(pingJiaData.getTags_1().getGood());
                tagList2.addAll(pingJiaData.getTags_2().getGood());
                tagList3.addAll(pingJiaData.getTags_3().getGood());
                tagList4.addAll(pingJiaData.getTags_4().getGood());
            } else if (ratingLevel == 2) {
                tagList1.addAll(pingJiaData.getTags_1().getMiddle());
                tagList2.addAll(pingJiaData.getTags_2().getMiddle());
                tagList3.addAll(pingJiaData.getTags_3().getMiddle());
                tagList4.addAll(pingJiaData.getTags_4().getMiddle());
            } else if (ratingLevel == 3) {
                tagList1.addAll(pingJiaData.getTags_1().getBad());
                tagList2.addAll(pingJiaData.getTags_2().getBad());
                tagList3.addAll(pingJiaData.getTags_3().getBad());
                tagList4.addAll(pingJiaData.getTags_4().getBad());
            }

            for (int i = 0; i < tagList1.size(); i++) {
                // A ticked bean is drawn bold, in the main colour, on the pingjia item background.
                // An unticked one uses the small text colour and the custom background.
                final CheckedTextView checkedTextView = new CheckedTextView(this);
                checkedTextView.setText(tagList1.get(i).getTag_name());
                // Padding is 12dp left and right and 6dp top and bottom, converted to pixels for
                // the screen density.
                checkedTextView.setPadding(DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6));
                if (tagList1.get(i).is_check()) {
                    checkedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_pingjia_item);
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorMain));
                } else {
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextSmall));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_custom);
                }
                checkedTextView.setTextSize(14);
                // LinearLayout.LayoutParams is a MarginLayoutParams. Margins on the right and
                // bottom only (12dp each) leave a gap after each tag and below each row, with no
                // inset at the left edge.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setMargins(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 12));
                checkedTextView.setLayoutParams(ll);

                // The loop index is copied into a final local so the anonymous listener can
                // capture it. It stays correct because the list is refilled in the same order, and
                // the same refresh replaces this view.
                final int position = i;
                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < tagList1.size(); i++) {
                            if (tagList1.get(i).is_check()) {

                            }
                        }
                        boolean isChecked = tagList1.get(position).is_check();
                        // Flips the flag on the shared bean, then redraws all four groups so this
                        // tag shows its new style.
                        tagList1.get(position).set_check(!tagList1.get(position).is_check());
                        refreshTagViews();
                        for (int i = 0; i < tagList1.size(); i++) {
                            if (tagList1.get(i).is_check()) {

                            }
                        }
                    }
                });
                descTagFlow.addView(checkedTextView);
            }

            // Builds serviceTagFlow from tagList2 the same way. Only the list, the flow and the
            // captured index differ.
            for (int i = 0; i < tagList2.size(); i++) {
                final CheckedTextView checkedTextView = new CheckedTextView(this);
                checkedTextView.setText(tagList2.get(i).getTag_name());
                checkedTextView.setPadding(DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6));
                if (tagList2.get(i).is_check()) {
                    checkedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_pingjia_item);
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorMain));
                } else {
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextSmall));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_custom);
                }
                checkedTextView.setTextSize(14);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setMargins(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 12));
                checkedTextView.setLayoutParams(ll);

                final int position2 = i;
                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < tagList2.size(); i++) {
                            if (tagList2.get(i).is_check()) {

                            }
                        }
                        boolean isChecked = tagList2.get(position2).is_check();
                        // Toggles the service-group bean and redraws, as in the first group.
                        tagList2.get(position2).set_check(!tagList2.get(position2).is_check());
                        refreshTagViews();
                        for (int i = 0; i < tagList2.size(); i++) {
                            if (tagList2.get(i).is_check()) {

                            }
                        }
                    }
                });
                serviceTagFlow.addView(checkedTextView);
            }

            // Builds freightTagFlow from tagList3 with the same styling and spacing.
            for (int i = 0; i < tagList3.size(); i++) {
                final CheckedTextView checkedTextView = new CheckedTextView(this);
                checkedTextView.setText(tagList3.get(i).getTag_name());
                checkedTextView.setPadding(DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6));
                if (tagList3.get(i).is_check()) {
                    checkedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_pingjia_item);
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorMain));
                } else {
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextSmall));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_custom);
                }
                checkedTextView.setTextSize(14);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setMargins(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 12));
                checkedTextView.setLayoutParams(ll);
                final int position3 = i;
                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < tagList3.size(); i++) {
                            if (tagList3.get(i).is_check()) {

                            }
                        }
                        boolean isChecked = tagList3.get(position3).is_check();
                        // Toggles the freight-group bean and redraws, as in the first group.
                        tagList3.get(position3).set_check(!tagList3.get(position3).is_check());
                        refreshTagViews();
                        for (int i = 0; i < tagList3.size(); i++) {
                            if (tagList3.get(i).is_check()) {

                            }
                        }
                    }
                });
                freightTagFlow.addView(checkedTextView);
            }

            // Builds packingTagFlow from tagList4 with the same styling and spacing.
            for (int i = 0; i < tagList4.size(); i++) {
                final CheckedTextView checkedTextView = new CheckedTextView(this);
                checkedTextView.setText(tagList4.get(i).getTag_name());
                checkedTextView.setPadding(DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 6));
                if (tagList4.get(i).is_check()) {
                    checkedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_pingjia_item);
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorMain));
                } else {
                    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextSmall));
                    checkedTextView.setBackgroundResource(R.drawable.roundbackground_custom);
                }
                checkedTextView.setTextSize(14);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setMargins(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 12));
                checkedTextView.setLayoutParams(ll);
                final int position4 = i;
                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < tagList4.size(); i++) {
                            if (tagList4.get(i).is_check()) {

                            }
                        }
                        boolean isChecked = tagList4.get(position4).is_check();
                        // Toggles the packing-group bean and redraws, as in the first group.
                        tagList4.get(position4).set_check(!tagList4.get(position4).is_check());
                        refreshTagViews();
                        for (int i = 0; i < tagList4.size(); i++) {
                            if (tagList4.get(i).is_check()) {

                            }
                        }
                    }
                });
                packingTagFlow.addView(checkedTextView);
            }


        }

    }

    /**
     * Loads the tag form for orderId. No tags are drawn until this succeeds, because
     * refreshTagViews needs pingJiaData.
     */
    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId + "");
        RetrofitClient.Companion.createService(ApiService.class).getEvaluateForm(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResultObject<ModelHuoYunPingJia>>(this) {
                    @Override
                    public void handleResult(ResultObject<ModelHuoYunPingJia> resultObject) {
                        // The level keeps whatever the user has already picked, good by default.
                        // The tags shown first are therefore the chosen level's set.
                        pingJiaData = resultObject.getData();
                        refreshTagViews();
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    // A failed or reported load is only shown as a toast, so the tag groups stay
                    // empty.
                    @Override
                    public void showMessage(String msg) {
                        ToastUtils2.showSystemToast(msg);
                    }
                });

    }

    @Override
    public void initListener() {
        // Back closes the screen without setting a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each rating area only sets the level and calls updateRatingViews, which redraws both the
        // rating row and the tags.
        badLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ratingLevel = 3;
                updateRatingViews();
            }
        });

        middleLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ratingLevel = 2;
                updateRatingViews();
            }
        });

        goodLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ratingLevel = 1;
                updateRatingViews();
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The counter is recomputed from the whole length after every edit. For example, 12
            // characters show "12/100".
            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                countText.setText(len + "/100");
            }
        });

        // Submits on tap through onSingleClick, sending the current level and the visible level's
        // ticked tags.
        commitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                submitEvaluation();
            }
        });
    }

    @Override
    public void initView() {
        // Uses 0 when the intent carries no order_id extra.
        orderId = getIntent().getIntExtra("order_id", 0);

        descText = findViewById(R.id.tv_desc);
        descTagFlow = findViewById(R.id.fl_miaoshu);
        serviceTagFlow = findViewById(R.id.fl_fuwu);
        freightTagFlow = findViewById(R.id.fl_yunfei);
        packingTagFlow = findViewById(R.id.fl_zhuangxie);
        badLayout = findViewById(R.id.ll_cha);
        middleLayout = findViewById(R.id.ll_zhong);
        goodLayout = findViewById(R.id.ll_hao);
        badIcon = findViewById(R.id.iv_cha);
        middleIcon = findViewById(R.id.iv_zhong);
        goodIcon = findViewById(R.id.iv_hao);
        badText = findViewById(R.id.tv_cha);
        middleText = findViewById(R.id.tv_zhong);
        goodText = findViewById(R.id.tv_hao);
        messageInput = findViewById(R.id.et_message);
        countText = findViewById(R.id.tv_num);
        commitButton = findViewById(R.id.btn_commit);

        titleText = (TextView) findViewById(R.id.tv_title);
        // The back arrow image and the title are set here in code, not taken from the layout.
        backButton = (ImageButton) findViewById(R.id.ib_arrow);
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        titleText.setText("评价货主");
    }

    /**
     * Marks only the chosen level. Its icon gets the coloured image and its label the deep colour,
     * the other two get grey images and the small colour, and descText shows the matching caption.
     * It ends by rebuilding the tags, so switching level replaces all four groups with that
     * level's set.
     */
    public void updateRatingViews() {
        if (ratingLevel == 1) {
            goodIcon.setImageResource(R.mipmap.ic_hao);
            middleIcon.setImageResource(R.mipmap.ic_zhong_gray);
            badIcon.setImageResource(R.mipmap.ic_chagray);
            descText.setText("比较满意或非常满意");
            goodText.setTextColor(getResources().getColor(R.color.colorTextDeep));
            middleText.setTextColor(getResources().getColor(R.color.colorTextSmall));
            badText.setTextColor(getResources().getColor(R.color.colorTextSmall));
        } else if (ratingLevel == 2) {
            goodIcon.setImageResource(R.mipmap.ic_hao_gray);
            middleIcon.setImageResource(R.mipmap.ic_zhong);
            badIcon.setImageResource(R.mipmap.ic_chagray);
            descText.setText("一般，多方面需要改进");
            goodText.setTextColor(getResources().getColor(R.color.colorTextSmall));
            middleText.setTextColor(getResources().getColor(R.color.colorTextDeep));
            badText.setTextColor(getResources().getColor(R.color.colorTextSmall));
        } else if (ratingLevel == 3) {
            goodIcon.setImageResource(R.mipmap.ic_hao_gray);
            middleIcon.setImageResource(R.mipmap.ic_zhong_gray);
            badIcon.setImageResource(R.mipmap.ic_cha);
            descText.setText("不满意，各方面都很差劲");
            goodText.setTextColor(getResources().getColor(R.color.colorTextSmall));
            middleText.setTextColor(getResources().getColor(R.color.colorTextSmall));
            badText.setTextColor(getResources().getColor(R.color.colorTextDeep));
        }

        // Runs after the rating row is styled, so the tags always match the level just chosen.
        refreshTagViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With adjust-pan, the window shifts so the focused message field stays visible above the
        // soft keyboard, and the layout is not resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
