/*
 * Serializable holder for four tag groups, each splitting its tags into bad, good and middle lists
 * of id, name and check flag.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelHuoYunPingJia : Serializable {
    var tags_1: TagsBean? = null
    var tags_2: TagsBean? = null
    var tags_3: TagsBean? = null
    var tags_4: TagsBean? = null

    class TagsBean : Serializable {
        var bad: List<TagsBeanList>? = null
        var good: List<TagsBeanList>? = null
        var middle: List<TagsBeanList>? = null

        class TagsBeanList : Serializable {
            var tag_id = 0
            var tag_name: String? = null
            /**
             * Nullable despite the false default.
             */
            var is_check: Boolean? = false
        }

    }
}
