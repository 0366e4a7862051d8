package com.dordeno.login_register.entity

import java.io.Serializable

/**
 * 版本更新信息实体
 */
class UpdateVersionEntity : Serializable {
    var status: Int = 0  // 状态
    var version: String = ""  // 版本号
    var content: String = ""  // 更新内容
    var app_url: String = ""  // 下载链接
    var is_force: Int = 1  // 是否强制更新
}
