/*
 * Lets the user pick an area for one end of a route, marked by the "type" intent extra, and posts
 * the choice on the EventBus as a TypeArea before finishing. initView builds the presenter, views
 * and indexed adapter, so it must run before initListener and initData, which read those lateinit
 * fields. initData asks AreaSearchPresenter for areas with an empty keyword, and the results come
 * back through showAreas. Unless the user has typed, picking takes two taps: the first searches by
 * the tapped area's title, and the second posts it.
 */
package com.dordeno.auth.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.auth.R
import com.dordeno.auth.adapter.CityIndexAdapter
import com.dordeno.auth.presenter.AreaSearchPresenter
import com.dordeno.auth.view.AreaView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.model.TypeArea
import com.dordeno.base_library.util.DebouncedClickListener

import kotlinx.android.synthetic.main.activity_choose_city.*
import me.yokeyword.indexablerv.IndexableAdapter
import org.greenrobot.eventbus.EventBus

@Route(path = "/auth/ChooseCityActivity")
class ChooseCityActivity : BaseActivity(), AreaView {
    private lateinit var mCityAdapter: CityIndexAdapter

    private lateinit var chooseCityPresenter:AreaSearchPresenter
    private lateinit var ibArrow: ImageButton
    private lateinit var tvTitle: TextView

    /**
     * Defaults to "start" when the intent has no "type" extra; any other value gets the
     * destination title but is still passed unchanged in the posted TypeArea.
     */
    private var pickType = "start"
    /**
     * Stays true until the first search the user triggers, by typing or by a tap; while it is
     * true, a tap narrows the list instead of confirming.
     */
    private var firstPick = true

    private var searchKeyword = ""

    override fun getLayoutId(): Int =R.layout.activity_choose_city

    override fun initData() {
        // Searches only while the presenter holds this view, so nothing is requested if it does
        // not.
        if (chooseCityPresenter.isViewAttached){
            chooseCityPresenter.searchAreas(searchKeyword)
        }
    }

    override fun initListener() {

        ibArrow.setOnClickListener(object: DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })


        // Every text change reruns the search with the whole field text and clears firstPick, so
        // after any typing a single tap confirms an area.
        et_city.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (chooseCityPresenter.isViewAttached){
                    val keyword = et_city.text.toString()
                    chooseCityPresenter.searchAreas(keyword)
                    firstPick = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        mCityAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<Area> {
            override fun onItemClick(
                v: View, originalPosition: Int, currentPosition: Int,
                entity: Area?
            ) {
                // Example: with firstPick true, tapping an area searches by its title and the
                // screen stays open; the next tap posts TypeArea(pickType, area) and finishes. If
                // the presenter is detached, firstPick stays true and the tap does nothing.
                if (firstPick) {
                    if (chooseCityPresenter.isViewAttached){
                        chooseCityPresenter.searchAreas(entity!!.title)
                        firstPick = false
                    }
                } else {
                    EventBus.getDefault().post(TypeArea(pickType, entity!!))
                    finish()
                }
            }
        })

    }

    override fun initView() {
        chooseCityPresenter = AreaSearchPresenter(this)
        chooseCityPresenter.attachView(this)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)

        if (intent.hasExtra("type")){
            pickType = intent.getStringExtra("type")
        }

        if (pickType == "start"){
            tvTitle.setText("选择出发地")
        }else{
            tvTitle.setText("选择目的地")
        }

        indexable_layout.setLayoutManager(LinearLayoutManager(this))
        indexable_layout.setCompareMode(0)
        indexable_layout.setFastCompare(false)

        mCityAdapter = CityIndexAdapter(this)
        indexable_layout.setAdapter(mCityAdapter)
    }


    override fun showAreas(list: List<Area>) {
        mCityAdapter.setDatas(list)
        mCityAdapter.notifyDataSetChanged()
    }

    /**
     * While show is true, the list is hidden and tv_empty takes its place; false swaps them back.
     */
    override fun showProgress(show: Boolean) {
        if (show){
            indexable_layout.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
        }
        else{
            indexable_layout.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the attachment made in initView.
        chooseCityPresenter.detachView()
    }
}
