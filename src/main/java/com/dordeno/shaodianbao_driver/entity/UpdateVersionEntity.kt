/*
 * Serializable result of an update check, where is_force defaults to 1 and status to 0.
 */
package com.dordeno.shaodianbao_driver.entity

import java.io.Serializable

class UpdateVersionEntity: Serializable{
    var is_force: Int = 1
    var status: Int = 0
    var version: String = ""
    var content: String = ""
    var app_url: String = ""

}
