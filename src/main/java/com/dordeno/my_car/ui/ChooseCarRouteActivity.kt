/*
 * Lets the user pick a line from the company's line list and submit it, then opens the car-info
 * auth screen. initView creates RoutePresenter and attaches this activity as its RouteView, and
 * initData then asks it to load driver lines. The presenter answers through two methods.
 * showCompanyLines stores the list the picker uses, and showSaveResult fills the route fields.
 * Picking a line in LineChooseDialog and receiving a save result make the same UI change: they
 * fill the from/to labels, swap the no-route panel for the route panel and enable the submit
 * button. An EmptyHolder event closes the screen.
 */
package com.dordeno.my_car.ui

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.entity.LineEntity
import com.dordeno.base_library.entity.SaveRouteInfoEntity
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.my_car.R
import com.dordeno.my_car.dialog.LineChooseDialog
import com.dordeno.my_car.entity.DriverCompanyLineListEntity
import com.dordeno.my_car.presenter.RoutePresenter
import com.dordeno.my_car.view.RouteView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 选择车辆&线路
 */
class ChooseCarRouteActivity : BaseActivity(), RouteView {

    /**标题*/
    private var tvTitle: TextView? = null
    /**返回*/
    private var ibArrow: ImageButton? = null

    private lateinit var presenter: RoutePresenter
    /**
     * Starts as an empty entity so the route click can check line_list before any response
     * arrives; showCompanyLines replaces it whole.
     */
    private var companyLines: DriverCompanyLineListEntity = DriverCompanyLineListEntity()
    /**
     * Null until a line is picked or a save result arrives. Both places that enable the submit
     * button set it first, which the !! in the submit click relies on.
     */
    private var selectedLine: LineEntity? = null
    /**
     * Created once in initView and reused; each opening resets its lines and listener.
     */
    private var routePicker: LineChooseDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_choose_car_route

    override fun initListener() {
        ibArrow!!.setOnClickListener(object : DebouncedClickListener() {//返回
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }
        })

        findViewById<RelativeLayout>(R.id.rl_choose_route).setOnClickListener(object : DebouncedClickListener() {//线路
            override fun onSingleClick(view: View?) {
                // With no lines loaded the click does nothing, so the dialog is never shown empty.
                if (!companyLines.line_list.isEmpty()){
                    routePicker!!.apply {
                        // A new mutable copy is handed over, so the dialog never holds the
                        // entity's own list.
                        setLines(companyLines.line_list.toMutableList())
                        setListener(object: LineChooseDialog.OnLineSelectedListener{
                            override fun onLineSelected(lineEntity: LineEntity) {
                                // Same UI change as showSaveResult, applied as soon as the user
                                // picks a line.
                                selectedLine = lineEntity
                                this@ChooseCarRouteActivity.findViewById<TextView>(R.id.tv_route_from).text = selectedLine!!.from_name
                                this@ChooseCarRouteActivity.findViewById<TextView>(R.id.tv_route_to).text = selectedLine!!.to_name
                                this@ChooseCarRouteActivity.findViewById<LinearLayout>(R.id.ll_no_route).visibility = View.GONE
                                this@ChooseCarRouteActivity.findViewById<LinearLayout>(R.id.ll_have_route).visibility = View.VISIBLE
                                this@ChooseCarRouteActivity.findViewById<Button>(R.id.btn_have_car).isEnabled = true
                            }

                        })
                        show()
                    }
                }
            }

        })

        findViewById<Button>(R.id.btn_have_car).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                // Nothing is saved or opened unless the presenter reports an attached view.
                if (presenter.isViewAttached) {
                    val dlsr = SaveRouteInfoEntity().apply {
                        company_id = companyLines.company_id
                        partner_id = companyLines.partner_id
                        lineEntity = selectedLine!!
                    }
                    // Navigation follows right after this call returns, without waiting for
                    // showSaveResult.
                    presenter.saveRouteInfo(dlsr)
                    // Opens the auth screen by route path, passing submit=2 and the current
                    // identity.
                    ARouter.getInstance()
                        .build("/auth/CarInfoAuthActivity")
                        .withInt("submit", 2)
                        .withInt("identity", BaseApplication.getIdentity())
                        .navigation()
                }
            }
        })
    }

    override fun initView() {
        // initData and the click handlers call the presenter, so it is created and attached here.
        presenter = RoutePresenter(this)
        presenter.attachView(this)
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)

        tvTitle!!.text = resources.getString(R.string.car_auth_car)

        routePicker = LineChooseDialog(this)

        // Identity 1 shows the city layout with line wording, and 2 or 3 hide it and use city
        // wording. Any other value leaves the layout's defaults.
        if (BaseApplication.getIdentity() == 1){
            findViewById<LinearLayout>(R.id.layout_city_visi).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_driver_type).text = "所属线路"
            findViewById<TextView>(R.id.tv_route_hint).text = "请选择线路信息"
        }else if (BaseApplication.getIdentity() == 2 || BaseApplication.getIdentity() == 3){
            findViewById<TextView>(R.id.tv_driver_type).text = "所属城市"
            findViewById<TextView>(R.id.tv_route_hint).text = "请选择城市信息"
            findViewById<LinearLayout>(R.id.layout_city_visi).visibility = View.GONE
        }
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadDriverLines()
        }
    }

    /**
     * 请求公司加盟的合伙人和公司信息
     */
    override fun showCompanyLines(data: DriverCompanyLineListEntity) {
        // The picker and the submit click both read line_list, company_id and partner_id from this
        // latest response.
        companyLines = data
        findViewById<TextView>(R.id.tv_partner).text = data.partner_name
        findViewById<TextView>(R.id.tv_company).text = data.company_name
    }

    /**
     * 保存公司加盟的合伙人和线路
     */
    override fun showSaveResult(saveRouteInfoEntity: SaveRouteInfoEntity) {
        // Restores the saved line into the same fields a fresh pick fills.
        selectedLine = saveRouteInfoEntity.lineEntity
        findViewById<TextView>(R.id.tv_route_from).text = selectedLine!!.from_name
        findViewById<TextView>(R.id.tv_route_to).text = selectedLine!!.to_name
        findViewById<LinearLayout>(R.id.ll_no_route).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_have_route).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_have_car).isEnabled = true
    }

    /**
     * Delivered on the main thread because the handler closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        finish()
    }

    override fun onDestroy() {
        // Pairs with attachView in initView and runs before super.onDestroy.
        presenter.detachView()
        super.onDestroy()
    }
}
