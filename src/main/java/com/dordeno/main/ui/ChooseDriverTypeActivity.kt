/*
 * Picks a driver type and hands the choice back over EventBus instead of opening a screen itself.
 * Each of four debounced rows posts an Amount: 1 intercity, 2 city, 3 taxi, 4 logistics.
 * NoIdentifyFragment turns that code into the matching auth jump. The activity does not finish
 * itself after posting.
 */
package com.dordeno.main.ui

import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.Amount
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.main.R
import kotlinx.android.synthetic.main.activity_choose_driver_type.*
import org.greenrobot.eventbus.EventBus

class ChooseDriverTypeActivity : BaseActivity() {

	override fun getLayoutId(): Int {
		return R.layout.activity_choose_driver_type
	}

	override fun initData() {

	}

	override fun initListener() {
		ib_arrow.setOnClickListener(object : DebouncedClickListener() {
			override fun onSingleClick(v: View?) {
				onBackPressed()
			}
		})

		layout_choose_intercity.setOnClickListener(IntercityClickListener())
		layout_choose_city.setOnClickListener(CityClickListener())

		layout_choose_taxi.setOnClickListener(TaxiClickListener())
		layout_choose_logistics.setOnClickListener(LogisticsClickListener())
	}

	override fun initView() {
	}


	/**
	 * Nested, not inner, so these listeners keep no reference to the activity; the posted Amount
	 * is their only output.
	 */
	class IntercityClickListener : DebouncedClickListener() {
		override fun onSingleClick(v: View?) {
			//跳转
			EventBus.getDefault().post(Amount(1))
		}
	}

	class CityClickListener : DebouncedClickListener() {
		override fun onSingleClick(v: View?) {
			//跳转
			EventBus.getDefault().post(Amount(2))
		}
	}

	class TaxiClickListener : DebouncedClickListener() {
		override fun onSingleClick(v: View?) {
			//跳转
			EventBus.getDefault().post(Amount(3))
		}
	}

	class LogisticsClickListener : DebouncedClickListener() {
		override fun onSingleClick(v: View?) {
			//跳转
			EventBus.getDefault().post(Amount(4))
		}
	}
}
