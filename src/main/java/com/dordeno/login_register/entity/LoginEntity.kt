/*
 * Login and register response payload: token string, plus identity defaulting to "0".
 */
package com.dordeno.login_register.entity

/**
 * 登录成功返回的用户信息
 */
class LoginEntity {
    var token: String = ""      // 身份凭证
    var identity: String ="0"      // 身份标识
}
