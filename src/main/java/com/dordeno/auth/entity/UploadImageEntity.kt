/*
 * Pairs an upload_status and imgurl with an ImageDataEntity that starts empty.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class UploadImageEntity : Serializable {
    var upload_status = 0
    var imgurl = ""
    var data = ImageDataEntity()

}
