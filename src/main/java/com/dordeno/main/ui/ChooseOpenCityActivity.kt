/*
 * Shows an indexed list of service cities and returns the tapped one over EventBus. initView has
 * to run before initData and initListener, because it creates the presenter and adapter they read
 * from lateinit fields and copies the vehicle_number, business_type and type extras. initData asks
 * AreaPresenter for areas, and showCityList keeps a full copy for local search. Typing filters
 * that copy by title, clearing the box reloads from the presenter, and a tap posts
 * ChooseOpenCityEvent and then finishes.
 */
package com.dordeno.main.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.auth.adapter.CityIndexAdapter
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.entity.ChooseOpenCityEvent
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.main.R
import com.dordeno.main.contract.OpenCityView
import com.dordeno.main.order.AreaPresenter
import kotlinx.android.synthetic.main.activity_choose_open_city.*
import me.yokeyword.indexablerv.IndexableAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 选择所属城市
 */
@Route(path = "/main/ChooseOpenCityActivity")
class ChooseOpenCityActivity : BaseActivity(), OpenCityView {
    private lateinit var chooseOpenCityPresenter: AreaPresenter
    private var vehicleNumber: String = ""
    private var businessType: Int = 0
    private var cityCode: String = ""
    /**
     * Full list from the last showCityList; search filters this copy, while the adapter may show
     * only a subset.
     */
    private val cityList = mutableListOf<Area>()
    /**
     * Sent back unchanged in ChooseOpenCityEvent; stays 2 unless the type extra overrides it.
     */
    private var type = 2
    private lateinit var mCityAdapter: CityIndexAdapter
    private lateinit var ibArrow: ImageButton
    private lateinit var tvTitle: TextView


    override fun getLayoutId(): Int = R.layout.activity_choose_open_city

    override fun initData() {
        if (chooseOpenCityPresenter.isViewAttached) {
            chooseOpenCityPresenter.loadAreas(cityCode, vehicleNumber, businessType)
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }

        })
        // Reads the field's whole text on each change, so every edit re-filters the full list from
        // scratch.
        et_city.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                onSearchChanged(et_city.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // entity is the Area of the tapped row, whether the list is filtered or not. The event is
        // posted non-sticky, so only subscribers registered now receive it, and finish closes the
        // picker right after.
        mCityAdapter.setOnItemContentClickListener(IndexableAdapter.OnItemContentClickListener { v, originalPosition, currentPosition, entity ->
            EventBus.getDefault().post(ChooseOpenCityEvent(entity, type))
            finish()
        })
    }

    override fun initView() {
        chooseOpenCityPresenter = AreaPresenter(this)
        chooseOpenCityPresenter.attachView(this)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "所属城市"
        // Extras are read only when present, so the field defaults hold when a key is missing.
        if (intent.hasExtra("vehicle_number")) {
            vehicleNumber =
                intent.getStringExtra("vehicle_number")
        }
        if (intent.hasExtra("business_type")) {
            businessType =
                intent.getIntExtra("business_type", 0)
        }
        if (intent.hasExtra("type")) {
            type =
                intent.getIntExtra("type", 2)
        }
        indexable_layout.setLayoutManager(LinearLayoutManager(this))
        indexable_layout.setCompareMode(0)
        indexable_layout.setFastCompare(false)
        mCityAdapter = CityIndexAdapter(this)
        indexable_layout.setAdapter(mCityAdapter);
    }

    override fun showHuoYunArea(model: HuoYunAreaEntity) {
    }

    /**
     * Resets both the search source and the displayed data, and does not touch the empty label.
     */
    override fun showCityList(list: List<Area>) {
        cityList.clear()
        cityList.addAll(list)
        mCityAdapter.setDatas(list)
        mCityAdapter.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        chooseOpenCityPresenter.detachView()
    }

    /**
     * 搜索监听
     */
    private fun onSearchChanged(s: String) {
        // Non-empty text keeps cities whose title contains it as a substring, so typing 安 over 西安,
        // 安庆 and 北京 keeps the first two.
        if (s.isNotEmpty()) {
            if (tv_empty != null) {
                val resultList = arrayListOf<Area>()
                if (s.isEmpty()) {
                    resultList.addAll(cityList)
                } else {
                    for (city in cityList) {
                        if (city.title.contains(s)) {
                            resultList.add(city)
                        }
                    }
                }
                // With no match only the empty label shows; the adapter keeps its previous rows
                // behind the hidden list.
                if (resultList.isEmpty()) {
                    showEmptyState(true)
                } else {
                    showEmptyState(false)
                    mCityAdapter.setDatas(resultList)
                    mCityAdapter.notifyDataSetChanged()
                }
            }
        } else {
            // Empty text hides the empty label and reloads from the presenter rather than reusing
            // cityList.
            showEmptyState(false)
            if (chooseOpenCityPresenter.isViewAttached) {
                chooseOpenCityPresenter.loadAreas(cityCode, vehicleNumber, businessType)
            }
        }
    }

    /**
     * Sets the list and the empty label to opposite visibility, so exactly one of them shows.
     */
    override fun showEmptyState(show: Boolean) {
        indexable_layout.visibility = if (show) View.GONE else View.VISIBLE
        tv_empty.visibility = if (show) View.VISIBLE else View.GONE
    }
}
