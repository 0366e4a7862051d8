/*
 * Shows car brands sorted by their pinyin prefix letter, then slides in a panel listing the tapped
 * brand's types, and posts the chosen brand and type on EventBus before closing. The brands and
 * types lists are shared with their adapters, so every update mutates these same list instances.
 * initView must run before initData, because initData uses the lateinit presenter. initData must
 * run before initListener, because initListener dereferences the adapters with !!. showBrand, the
 * BrandView callback, fills the brand list. The sidebar's letter touches scroll that list to the
 * first brand with that letter.
 */
package com.dordeno.auth.ui

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.form.AuthFormState
import com.dordeno.auth.R
import com.dordeno.auth.adapter.CarBrandAdapter
import com.dordeno.auth.adapter.CarTypeAdapter
import com.dordeno.auth.adapter.OnItemSelectListener
import com.dordeno.auth.entity.BrandEntity
import com.dordeno.auth.entity.BrandEntity.BrandBean
import com.dordeno.auth.presenter.BrandPresenter
import com.dordeno.auth.view.BrandView
import com.dordeno.auth.view.MySideBar
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DividerItemDecoration
import com.dordeno.base_library.util.ScreenUtils
import kotlinx.android.synthetic.main.activity_car_brands.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class CarBrandsActivity : BaseActivity(), BrandView {

    private lateinit var carBrandsPresenter: BrandPresenter

    private lateinit var ib_arrow: ImageButton
    private var typeAdapter: CarTypeAdapter? = null
    private var types: MutableList<String>? = null
    private var brandAdapter: CarBrandAdapter? = null
    private var brands: MutableList<BrandBean>? = null
    private lateinit var tv_title: TextView
    private var screenWidth: Int = 0
    private var selection: AuthFormState = AuthFormState()


    // 按拼音首字母排序
    private fun sortBrands(brands: MutableList<BrandBean>?) {
        // Sorts in place, so the list already held by brandAdapter is reordered without being
        // replaced.
        Collections.sort(brands, BrandPinyinComparator)
    }

    /**
     * Compares brands by lowercased brand_prefix_pinyin, so "b" sorts after "A". A brand with a
     * null prefix throws on the !!.
     */
    private object BrandPinyinComparator : Comparator<BrandBean> {
        override fun compare(o1: BrandBean, o2: BrandBean): Int {
            val letter1 = o1.brand_prefix_pinyin!!.toLowerCase()
            val letter2 = o2.brand_prefix_pinyin!!.toLowerCase()
            return letter1.compareTo(letter2)
        }
    }

    /**
     * Runs a 500 ms animation of the view's translationX from fromX to toX.
     */
    private fun animateTranslationX(view: View?, fromX: Float, toX: Float) {
        val animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX)
        animator.duration = 500
        animator.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_brands
    }

    /**
     * Both adapters get empty mutable lists here, and later handlers clear and refill those same
     * instances. Brands are only requested while the presenter reports an attached view.
     */
    override fun initData() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_brand.layoutManager = manager
        brands = ArrayList()
        brandAdapter = CarBrandAdapter(brands)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty,null)
        (emptyView.findViewById<View>(R.id.ivEmpty) as ImageView).setImageResource(R.mipmap.public_no_have_result)
        emptyView.findViewById<TextView>(R.id.tv_tip).visibility =View.GONE
        brandAdapter!!.setEmptyView(emptyView)
        recyclerView_brand.adapter = brandAdapter
        recyclerView_brand.itemAnimator = DefaultItemAnimator()
        recyclerView_brand.addItemDecoration(DividerItemDecoration(this,LinearLayoutManager.VERTICAL,2,resources.getColor(R.color.colorDivide)))
        // 初始化类型列表
        val manager2 = LinearLayoutManager(this)
        manager2.orientation = LinearLayoutManager.VERTICAL
        recyclerView_type.layoutManager = manager2
        types = ArrayList()
        typeAdapter = CarTypeAdapter(types)
        recyclerView_type.adapter = typeAdapter
        recyclerView_type.itemAnimator = DefaultItemAnimator()
        // 初始化数据
        if (carBrandsPresenter.isViewAttached()) {
            carBrandsPresenter.loadBrands()
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener {
            onBackPressed()
        }
        // 品牌数据
        brandAdapter!!.setListener(object : OnItemSelectListener {
            override fun onItemSelected(adapter: RecyclerView.Adapter<*>, position: Int) {
                // With a screen width of 1080, this slides the type panel from 1080 (off-screen
                // right) to 540, covering the right half.
                animateTranslationX(rl_type, screenWidth.toFloat(), (screenWidth / 2).toFloat())
                types!!.clear()
                // Throws if the tapped brand's type list is null.
                types!!.addAll(brands!![position].list!!)
                typeAdapter!!.setNewData(types)
                selection.name = brands!![position].brand_subclass_name!!
            }
        })
        // 类型数据
        typeAdapter!!.setListener(object : OnItemSelectListener {
            override fun onItemSelected(adapter: RecyclerView.Adapter<*>, position: Int) {
                // Posts the same selection object that already holds the brand name from the brand
                // tap, then closes the screen.
                selection.phone = types!![position]
                EventBus.getDefault().post(selection)
                finish()
            }
        })
        sidebar.setOnTouchQuickSortListener(object : MySideBar.LetterListener {
            override fun onLetterSelected(s: String) {
                // 该字母首次出现的位置
                val position: Int = brandAdapter!!.findPositionBySort(s)
                // A result of -1 means no brand matched the letter, so no scroll happens.
                if (position != -1) {
                    recyclerView_brand.scrollToPosition(position)
                }
            }
        })
    }

    override fun initView() {
        carBrandsPresenter = BrandPresenter(this)
        carBrandsPresenter.attachView(this)
        ib_arrow = findViewById(R.id.ib_arrow)
        tv_title = findViewById(R.id.tv_title)
        tv_title.text = "车辆品牌"
        screenWidth = ScreenUtils.getScreenWidth(this)
        // 默认隐藏在屏幕右边
        rl_type.translationX = screenWidth.toFloat()
        recyclerView_color.translationX = screenWidth.toFloat()
    }

    override fun showBrand(brandEntity: BrandEntity) {
        // Clearing and refilling, rather than assigning a new list, keeps the instance shared with
        // brandAdapter.
        brands!!.clear()
        brands!!.addAll(brandEntity.list!!)
        sortBrands(brands)
        brandAdapter!!.setNewData(brands)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that was attached to the presenter in initView.
        carBrandsPresenter.detachView()
    }
}
