package com.dordeno.base_library.entity

/**
 * 登录失效退出登录事件
 */
class LoginOutEvent
