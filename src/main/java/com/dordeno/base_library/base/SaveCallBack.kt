/*
 * Callback that receives a stored value, which may be null.
 */
package com.dordeno.base_library.base

/**
 * 存储时的回调
 */
interface SaveCallBack<T> {
     fun saveCallBack(value: T?)
}
