package com.dordeno.base_library.model

/**
 * 单号
 */
class OrderKey(val orderId: String)
