/*
 * Fills a credit score history row with the formatted score, the evaluation label and the creation
 * time, and colours the score by its sign.
 */
package com.dordeno.logistics.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.logistics.R;
import com.dordeno.logistics.model.ModelCreditScoreHome;

public class CarHuoYunCreditScoreAdapter extends BaseQuickAdapter<ModelCreditScoreHome.ModelCreditScoreList, BaseViewHolder> {


    public CarHuoYunCreditScoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelCreditScoreHome.ModelCreditScoreList item) {
        TextView textScore = (TextView) helper.getView(R.id.tv_score);
        textScore.setText(item.getScore_format());
        // Only the presence of a plus sign picks the colour: "+5" gets the main colour, while "-3"
        // or a score with no sign gets the other colour.
        if (item.getScore_format().contains("+"))
            textScore.setTextColor(mContext.getResources().getColor(R.color.colorMain));
        else
            textScore.setTextColor(mContext.getResources().getColor(R.color.color_faf));
        helper.setText(R.id.tv_type, item.getInfo_eval_scores_format());
        helper.setText(R.id.tv_time, item.getCreate_time_format());
    }
}
