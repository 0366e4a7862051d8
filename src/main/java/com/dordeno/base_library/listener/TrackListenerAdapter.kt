package com.dordeno.base_library.listener

import com.amap.api.track.OnTrackLifecycleListener

/** A track lifecycle listener that ignores every callback; subclasses override the ones they need. */
open class TrackListenerAdapter : OnTrackLifecycleListener {
    override fun onBindServiceCallback(status: Int, msg: String?) {}

    override fun onStartGatherCallback(status: Int, msg: String?) {}

    override fun onStartTrackCallback(status: Int, msg: String?) {}

    override fun onStopGatherCallback(status: Int, msg: String?) {}

    override fun onStopTrackCallback(status: Int, msg: String?) {}
}
