/*
 * Screen where the user picks an intercity route, a partner and a company, then goes on to
 * PersonInfoAuthActivity with or without a car. Choices arrive in two ways: as EventBus events
 * from the chooser screens this activity starts, or as PartnerPresenter2 callbacks through
 * PartnerSelectView. A new route or partner clears the company that depended on it and disables
 * the car buttons until a company is set again. initData and initListener rely on initView having
 * created the presenter and found backButton. The selection is handed to the presenter on back
 * press and before either car button moves on.
 */
package com.dordeno.auth.ui

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.dordeno.auth.R
import com.dordeno.auth.presenter.PartnerPresenter2
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.route.AreaPair
import com.dordeno.auth.view.PartnerSelectView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.util.DebouncedClickListener

import kotlinx.android.synthetic.main.activity_choose_intercity_company.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.Serializable

class ChooseInterCityCompanyActivity : BaseActivity(), PartnerSelectView {

    private var titleView: TextView? = null
    private var backButton: ImageButton? = null

    private lateinit var presenter: PartnerPresenter2

    /**
     * The car buttons check these ids for -1 before acting, and a new route or partner replaces
     * company with a fresh CompanyEntity().
     */
    private var fromArea = Area()
    private var toArea = Area()
    private var partner = PartnerEntity()
    private var company = CompanyEntity()
    /**
     * These lists are filled by showPartners and showCompanies, and the chooser rows do nothing
     * while they are empty.
     */
    private var partners: List<PartnerEntity> = mutableListOf()
    private var companies: List<CompanyEntity> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_intercity_company
    }

    /**
     * Company data is only requested while the presenter still has this view attached.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadCompanyData()
        }
    }

    override fun initListener() {
        backButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                this@ChooseInterCityCompanyActivity.onBackPressed()
            }
        })
        // The chosen route comes back to this screen as an AreaPair event, handled by
        // onEvent(AreaPair).
        rl_choose_route.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                startActivity(Intent(this@ChooseInterCityCompanyActivity, ChooseFromToCityActivity::class.java))
            }
        })
        rl_choose_partner.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The list goes to ChoosePartnerActivity under the key "partnerList", and the tap
                // does nothing before any partners have loaded.
                if (partners.isNotEmpty()) {
                    val intent = Intent(this@ChooseInterCityCompanyActivity, ChoosePartnerActivity::class.java)
                    intent.putExtra("partnerList", partners as Serializable)
                    startActivity(intent)
                }
            }
        })
        rl_choose_company.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (companies.isNotEmpty()) {
                    val intent = Intent(this@ChooseInterCityCompanyActivity, ChooseCompanyActivity::class.java)
                    intent.putExtra("companyList", companies as Serializable)
                    startActivity(intent)
                }
            }
        })
        btn_have_car.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // All four ids must differ from -1, or else the tap is ignored. The selection is
                // saved before the next screen opens, and haveCar is 1 here.
                if (fromArea.area_id != -1 && toArea.area_id != -1 &&
                    partner.partner_id != -1 && company.company_id != -1
                ) {
                    submitSelection()
                    val intent = Intent(this@ChooseInterCityCompanyActivity, PersonInfoAuthActivity::class.java)
                    intent.putExtra("submit", 0)
                    intent.putExtra("haveCar", 1)
                    intent.putExtra("identify", 1)
                    startActivity(intent)
                }
            }
        })
        btn_no_car.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // This is the same check as the car button above, but haveCar is 0 here.
                if (fromArea.area_id != -1 && toArea.area_id != -1 &&
                    partner.partner_id != -1 && company.company_id != -1
                ) {
                    submitSelection()
                    val intent = Intent(this@ChooseInterCityCompanyActivity, PersonInfoAuthActivity::class.java)
                    intent.putExtra("submit", 0)
                    intent.putExtra("haveCar", 0)
                    intent.putExtra("identify", 1)
                    startActivity(intent)
                }
            }
        })
    }

    override fun initView() {
        presenter = PartnerPresenter2(this)
        presenter.attachView(this)
        titleView = findViewById<TextView>(R.id.tv_title)
        titleView!!.text = resources.getString(R.string.auth_title)
        backButton = findViewById<ImageButton>(R.id.ib_arrow)
    }

    /**
     * Both the system back key and the back button come here, so leaving the screen this way also
     * saves the selection.
     */
    override fun onBackPressed() {
        submitSelection()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After detachView, the isViewAttached checks in this class stop any further presenter
        // calls.
        presenter.detachView()
    }

    //修改线路的监听回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AreaPair) {
        // A new route clears the partner and company labels, disables both buttons and clears
        // company. The partner field itself is left as it was.
        fromArea = event.fromArea
        toArea = event.toArea
        tv_route_from.text = fromArea.title
        tv_route_to.text = toArea.title
        ll_no_route.visibility = View.GONE
        ll_have_route.visibility = View.VISIBLE
        
        tv_partner.setTextColor(resources.getColor(R.color.colorTextSmall))
        tv_partner.text = resources.getString(R.string.auth_please_choose_partner)
        tv_company.setTextColor(resources.getColor(R.color.colorTextSmall))
        tv_company.text = resources.getString(R.string.auth_please_choose_company)
        btn_have_car.isEnabled = false
        btn_no_car.isEnabled = false
        company = CompanyEntity()
        // The partners for the new route are requested. For example, area ids 12 and 34 are sent
        // as "12" and "34".
        requestCompaniesByRoute()
    }

    //修改联运公司
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartnerEntity) {
        this.partner = event
        ll_no_route.visibility = View.GONE
        ll_have_route.visibility = View.VISIBLE
        tv_partner.setTextColor(resources.getColor(R.color.colorTextDeep))
        tv_partner.text = partner.partners_name

        // Choosing a partner invalidates the company, so the buttons stay off until showCompanies
        // below picks one.
        tv_company.setTextColor(resources.getColor(R.color.colorTextSmall))
        tv_company.text = resources.getString(R.string.auth_please_choose_company)
        btn_have_car.isEnabled = false
        btn_no_car.isEnabled = false
        company = CompanyEntity()
        // The partner's own company list is shown without a request. If that list is empty, no
        // company is chosen and the buttons stay disabled.
        showCompanies(partner.company)
    }

    //修改加盟公司
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CompanyEntity) {
        // This is the only event handler that turns the car buttons back on directly.
        this.company = event
        ll_no_route.visibility = View.GONE
        ll_have_route.visibility = View.VISIBLE
        tv_company.setTextColor(resources.getColor(R.color.colorTextDeep))
        tv_company.text = company.name
        btn_have_car.isEnabled = true
        btn_no_car.isEnabled = true
    }

    //收到该事件时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        // finish() skips onBackPressed, so closing through this event does not save the selection.
        finish()
    }

    override fun showAreaPair(fromArea: Area, toArea: Area) {
        this.fromArea = fromArea
        this.toArea = toArea
        tv_route_from.text = fromArea.title
        tv_route_to.text = toArea.title
        ll_no_route.visibility = View.GONE
        ll_have_route.visibility = View.VISIBLE
        // The buttons are enabled here even before a partner or company is set, but the click
        // handlers still check every id.
        btn_have_car.isEnabled = true
        btn_no_car.isEnabled = true
    }

    /**
     * The first partner is chosen automatically. For example, the list [A, B] selects and shows A.
     * An empty list keeps the previous partner and label. Companies are not loaded here.
     */
    override fun showPartners(list: List<PartnerEntity>) {
        this.partners = list
        if (list.isNotEmpty()) {
            tv_partner.setTextColor(resources.getColor(R.color.colorTextDeep))
            partner = partners[0]
            tv_partner.text = partner.partners_name
        }
    }

    /**
     * The first company is chosen automatically and the buttons are enabled. An empty list leaves
     * company and the buttons as they were.
     */
    override fun showCompanies(list: List<CompanyEntity>) {
        this.companies = list
        if (list.isNotEmpty()) {
            tv_company.setTextColor(resources.getColor(R.color.colorTextDeep))
            company = companies[0]
            tv_company.text = company.name
            btn_have_car.isEnabled = true
            btn_no_car.isEnabled = true
        }
    }

    /**
     * This sets the partner directly and enables the buttons, without changing the label colour or
     * the partners list.
     */
    override fun showPartner(partnerEntity: PartnerEntity) {
        this.partner = partnerEntity
        tv_partner.text = partnerEntity.partners_name
        btn_have_car.isEnabled = true
        btn_no_car.isEnabled = true
    }

    /**
     * This sets the company directly and enables the buttons, without changing the label colour or
     * the companies list.
     */
    override fun showCompany(companyEntity: CompanyEntity) {
        this.company = companyEntity
        tv_company.text = companyEntity.name
        btn_have_car.isEnabled = true
        btn_no_car.isEnabled = true
    }

    private fun requestCompaniesByRoute() {
        if (presenter.isViewAttached) {
            // This calls loadPartners, not a company loader. Companies follow from the chosen
            // partner's company list.
            presenter.loadPartners(fromArea.area_id.toString(), toArea.area_id.toString())
        }
    }

    private fun submitSelection() {
        if (presenter.isViewAttached) {
            // The whole partners list is sent along with the single chosen partner, company and
            // both areas.
            presenter.savePartnerSelection(fromArea, toArea, partners, partner, company)
        }
    }
}
