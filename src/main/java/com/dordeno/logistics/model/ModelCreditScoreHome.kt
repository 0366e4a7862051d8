/*
 * The credit score payload: the carrier's current score in raw and formatted form, plus a list of
 * score entries, each with its score, evaluation and time in formatted text.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelCreditScoreHome : Serializable {
    var list: MutableList<ModelCreditScoreList>? = null
    var freight_carrier: FreightCarrier? = null

    class FreightCarrier : Serializable {

        var credit_score_bg = 0
        /**
         * This score is nullable, unlike the other numbers, so readers must handle it being
         * missing.
         */
        var credit_score: Int? = 0
        var credit_score_format: String? = ""

        var carrier_id = 0
    }

    class ModelCreditScoreList : Serializable {

        var score = 0
        var score_format: String? = ""
        var info_eval_scores_format: String? = ""
        var create_time_format: String? = ""
    }
}
