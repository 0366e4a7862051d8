/*
 * Lists the driver's vehicles, lets the driver pick a default vehicle and set a vehicle's line
 * cities, and leaves all loading and saving to VehiclePresenter. initView builds the presenter,
 * dialog and adapter, initListener routes taps to presenter calls, and the presenter answers
 * through the CarListView methods below. Each presenter request here first checks isViewAttached,
 * which onDestroy turns off.
 */
package com.dordeno.my_car.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.my_car.R
import com.dordeno.my_car.adapter.CarListAdapter
import com.dordeno.my_car.dialog.CityChooseDialog
import com.dordeno.my_car.entity.DriverVehicleEntity
import com.dordeno.my_car.entity.LineCityEntity
import com.dordeno.my_car.presenter.VehiclePresenter
import com.dordeno.my_car.view.CarListView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so other modules can open it by route string.
 */
@Route(path = "/my_car/CarListActivity")
class CarListActivity : BaseActivity(), CarListView {
    /**
     * Created in initView; initData and the tap handlers use it, so initView must run first or the
     * lateinit access throws.
     */
    private lateinit var presenter: VehiclePresenter
    private lateinit var adapter: CarListAdapter
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageButton
    private lateinit var cityDialog: CityChooseDialog
    private var vehicles: MutableList<DriverVehicleEntity> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_car_list

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadDriverVehicles()
        }
    }

    override fun initListener() {
        backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                onBackPressed()
            }
        })

        adapter.setCarCheckedListener(object : CarListAdapter.OnCarCheckedListener {
            override fun onCarChecked(lineId: String, position: Int) {
                selectLine(lineId, position)
            }
        })

        adapter.setCarClickListener(object : CarListAdapter.OnCarClickListener {
            // A row tap goes to deleteLine, which loads line cities for the tapped id.
            override fun onCarClick(lineId: String, position: Int) {
                deleteLine(lineId, position)
            }
        })

        findViewById<CardView>(R.id.cv_add_car).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // Opens ChooseCarRouteActivity; showVehicles makes this card visible only when the
                // vehicle list is empty.
                val intent = Intent(this@CarListActivity, ChooseCarRouteActivity::class.java)
                startActivity(intent)
            }
        })
    }

    private fun deleteLine(lineId: String, position: Int) {
        if (presenter.isViewAttached) {
            presenter.loadLines(lineId)
        }
    }

    /**
     * Passes the tapped position together with the index of the row now flagged default: with the
     * default at row 0 and a tap on row 2, this calls setDefaultVehicle(lineId, 2, 0). If no row
     * is flagged, nothing is sent.
     */
    private fun selectLine(lineId: String, position: Int) {
        if (presenter.isViewAttached) {
            for (i in adapter.data.indices) {
                if ((adapter.data[i] as DriverVehicleEntity).is_default == 1) {
                    presenter.setDefaultVehicle(lineId, position, i)
                }
            }
        }
    }

    override fun initView() {
        presenter = VehiclePresenter(this)
        // attachView makes isViewAttached true, and every presenter request in this class checks
        // that flag first.
        presenter.attachView(this)

        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.ib_arrow)
        cityDialog = CityChooseDialog(this)

        titleView.text = resources.getString(R.string.car_my_car)

        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty: ImageView = emptyView.findViewById(R.id.ivEmpty)
        val tvEmpty: TextView = emptyView.findViewById(R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_record)
        tvEmpty.text = "暂无订单"
        tvEmpty.visibility = View.VISIBLE

        // Rows in adapter.data are cast to DriverVehicleEntity elsewhere, which holds because only
        // vehicle lists are given to this adapter.
        adapter = CarListAdapter(vehicles).apply {
            setEmptyView(emptyView)
        }

        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        findViewById<RecyclerView>(R.id.rv_car_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_car_list).layoutManager = layoutManager
    }

    // 返回时跳转到首页
    override fun onBackPressed() {
        // Navigates to the index route instead of calling super, so neither back presses nor the
        // title arrow finish this activity here.
        ARouter.getInstance().build("/app/IndexActivity").navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * An EmptyHolder event, delivered on the main thread while this subscriber is registered,
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        finish()
    }

    /**
     * A non-empty list hides the add card and replaces the adapter data; an empty list shows the
     * card and hides the list, leaving old rows in the adapter.
     */
    override fun showVehicles(list: List<DriverVehicleEntity>) {
        if (list.isNotEmpty()) {
            findViewById<CardView>(R.id.cv_add_car).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_car_list).visibility = View.VISIBLE
            adapter.setNewData(list)
            adapter.notifyDataSetChanged()
        } else {
            findViewById<CardView>(R.id.cv_add_car).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_car_list).visibility = View.GONE
        }
    }

    /**
     * An empty list shows nothing. Otherwise the reused dialog gets the cities and a new listener
     * that captures vehicleId, so the picked city is saved for that vehicle.
     */
    override fun showLineCities(vehicleId: String, list: List<LineCityEntity>) {
        if (list.isNotEmpty()) {
            cityDialog.apply {
                setCities(list.toMutableList())
                setListener(object : CityChooseDialog.OnCitySelectedListener {
                    override fun onCitySelected(lineEntity: LineCityEntity) {
                        if (this@CarListActivity.presenter.isViewAttached) {
                            this@CarListActivity.presenter.setLine(vehicleId, lineEntity)
                        }
                    }
                })
                show()
            }
        }
    }

    /**
     * Moves the default flag in place: (0, 2) clears row 0 and sets row 2, then redraws just those
     * two rows without reloading the list.
     */
    override fun changeDefaultVehicle(oldIndex: Int, newIndex: Int) {
        (adapter.data[oldIndex] as DriverVehicleEntity).is_default = 0
        (adapter.data[newIndex] as DriverVehicleEntity).is_default = 1
        adapter.notifyItemChanged(oldIndex)
        adapter.notifyItemChanged(newIndex)
    }

    /**
     * Restores the flag the other way round: targetIndex regains the default, oldDefaultIndex
     * loses it, and both rows are redrawn.
     */
    override fun revertDefaultVehicle(targetIndex: Int, oldDefaultIndex: Int) {
        (adapter.data[targetIndex] as DriverVehicleEntity).is_default = 1
        (adapter.data[oldDefaultIndex] as DriverVehicleEntity).is_default = 0
        adapter.notifyItemChanged(targetIndex)
        adapter.notifyItemChanged(oldDefaultIndex)
    }

    /**
     * Reloads vehicles only while attached, but always posts a Pending event on the default
     * EventBus.
     */
    override fun refreshVehicles() {
        if (presenter.isViewAttached) {
            presenter.loadDriverVehicles()
        }
        EventBus.getDefault().post(Pending())
    }
}
