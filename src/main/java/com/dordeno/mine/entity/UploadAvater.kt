/*
 * Serializable result of upload_avatar, carrying headimgurl, which defaults to an empty string.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class UploadAvater : Serializable {
    var headimgurl: String = ""
}
