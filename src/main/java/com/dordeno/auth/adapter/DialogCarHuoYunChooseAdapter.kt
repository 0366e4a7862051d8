package com.dordeno.auth.adapter

/** 货运车辆选项（单选）弹窗Adapter: rows as in DialogCarTypeAdapter. */
class DialogCarHuoYunChooseAdapter(layoutResId: Int) : DialogCarTypeAdapter(layoutResId)
