/*
 * Walks the user through picking a departure area and then a destination area from the same
 * indexed list, then posts both as an AreaPair on the EventBus and goes back. initView creates
 * AreaListPresenter and the adapter, which initData and initListener read, so it must run first.
 * initData loads the list with an empty string argument, and the results arrive through showAreas.
 * The first tap reloads the list using the chosen area's id, so the second choice is made from
 * that new list.
 */
package com.dordeno.auth.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dordeno.auth.R
import com.dordeno.auth.adapter.CityIndexAdapter
import com.dordeno.auth.presenter.AreaListPresenter
import com.dordeno.auth.route.AreaPair
import com.dordeno.auth.view.AreaListView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.util.DebouncedClickListener

import kotlinx.android.synthetic.main.activity_choose_from_to_city.*
import me.yokeyword.indexablerv.IndexableAdapter
import org.greenrobot.eventbus.EventBus

class ChooseFromToCityActivity : BaseActivity(),AreaListView {

    private lateinit var mCityAdapter: CityIndexAdapter

    private lateinit var presenter:AreaListPresenter

    private var arrowButton: ImageButton? = null
    private var titleView: TextView? = null

    /**
     * Starts true and is only ever set false, never back, so every tap after the first accepted
     * one confirms a destination.
     */
    private var selectingFrom = true

    /**
     * Both hold empty Area instances until tapped. fromArea is set on the first tap even if the
     * presenter is detached.
     */
    private var fromArea = Area()
    private var toArea = Area()
    override fun getLayoutId(): Int = R.layout.activity_choose_from_to_city

    override fun initData() {
        if (presenter.isViewAttached){
            presenter.loadAreaList("")
        }
    }

    override fun initListener() {
        arrowButton!!.setOnClickListener(object : DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })

        mCityAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<Area> {
            override fun onItemClick(
                v: View, originalPosition: Int, currentPosition: Int,
                entity:Area
            ) {
                if (selectingFrom) {
                    fromArea = entity
                    // The reload and the header updates happen only while attached. Otherwise
                    // selectingFrom stays true and the next tap replaces fromArea.
                    if (presenter.isViewAttached){
                        presenter.loadAreaList(entity.area_id.toString())

                        tv_from_city.text = entity.title
                        tv_from_city.setTextColor(resources.getColor(R.color.colorTextDeep))
                        v_line.visibility = View.VISIBLE
                        tv_to_city.text = resources.getString(R.string.auth_route_please_choose_city)

                        selectingFrom = false
                    }
                } else {
                    toArea = entity
                    EventBus.getDefault().post(AreaPair(fromArea, toArea))
                    onBackPressed()
                }
            }
        })

    }

    override fun initView() {
        presenter = AreaListPresenter(this)
        presenter.attachView(this)
        titleView = findViewById(R.id.tv_title)
        arrowButton = findViewById(R.id.ib_arrow)


        titleView!!.text = resources.getString(R.string.auth_title)

        indexable_layout.setLayoutManager(LinearLayoutManager(this))
        indexable_layout.setCompareMode(0)
        indexable_layout.setFastCompare(false)

        mCityAdapter = CityIndexAdapter(this)
        indexable_layout.setAdapter(mCityAdapter)
    }

    override fun showAreas(areas: List<Area>) {
        mCityAdapter.setDatas(areas)
        mCityAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
