/*
 * Receives callbacks from the WeChat open SDK by handing each incoming intent to the shared IWXAPI
 * from BaseApplication, which then calls onReq or onResp on this activity. onResp turns the result
 * into a Status, posts it on EventBus for whichever screen started the request, and finishes. A
 * failure while handling either the first or a later intent also finishes the activity.
 */
package com.dordeno.shaodianbao_driver.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.model.Status
import com.dordeno.base_library.util.LogUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            api = BaseApplication.getApi()
            api!!.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // Keeps getIntent in step with the newest intent before it is handled.
            setIntent(intent)
            api!!.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onReq(resp: BaseReq) {
        LogUtil.log("BWQ", "分享回调")
        finish()
    }

    // 授权成功时回传 code，失败或取消时回传错误信息，通过 EventBus 发出
    override fun onResp(baseResp: BaseResp) {
        val resp = baseResp as SendAuth.Resp
        val status = Status()
        status.code = baseResp.errCode
        when (baseResp.errCode) {
            // Codes other than 0, -1 and -2 still post a Status that carries the code but no
            // message.
            0 -> status.message = resp.code
            -1 -> status.message = baseResp.errStr
            -2 -> status.message = baseResp.errStr
        }
        EventBus.getDefault().post(status)
        finish()
    }
}
