package com.dordeno.base_library.base

/**
 * The common callback for a request.
 *
 */
interface ICallback<T : BaseResult> {
    /**
     * Called before the request begins.
     */
    fun onStart()

    /**
     * Called after a successful response.
     *
     * @param result the parsed result.
     */
    fun onSuccess(result: T)

    /**
     * Called after the request is completed.
     *
     */
    fun onComplete()

    /**
     * Called when the request fails with an exception.
     *
     * @param throwable the throwable.
     */
    fun onError(throwable: Throwable)

    /**
     * Called when the server reports a failure.
     *
     * @param msg the error msg.
     */
    fun onFailure(msg: String)
}
