/*
 * Runs an authentication step in which the user picks a city, a partner and then either a partner
 * company or, when the "type" extra is 4, an agent, before moving on to PersonInfoAuthActivity.
 * initView reads "type" and reshapes the layout, and initData asks PartnerPresenter for the first
 * data. The presenter answers through the FreightPartnerView callbacks, which fill the rows and
 * enable the submit buttons. Choices from picker screens are applied by the onEvent overloads,
 * which EventBus runs on the main thread. The type 4 flow tracks the integer ids partnerId,
 * agentAreaId and agentId, where 0 means unset; other types track the cityArea, partner and
 * company objects and compare their ids with -1.
 */
package com.dordeno.auth.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.auth.R
import com.dordeno.auth.entity.AgentEntity
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.presenter.PartnerPresenter
import com.dordeno.auth.view.FreightPartnerView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.entity.ChooseOpenCityEvent
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.util.DebouncedClickListener

import java.io.Serializable
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择城市和伙伴
 */
class ChooseCityCompanyActivity : BaseActivity(),FreightPartnerView {

    private var titleView: TextView? = null
    private var backButton: ImageButton? = null
    /**
     * Used by the type 4 flow only. The have-car button is enabled only when all three ids are
     * non-zero, and the submit listener checks the same condition again.
     */
    private var partnerId = 0
    private var agentAreaId = 0
    private var agentId = 0
    private var cityArea: Area = Area()
    private var partner = PartnerEntity()
    private var company = CompanyEntity()
    /**
     * Filled by showPartners. It is passed to the picker through a cast to Serializable, which
     * throws ClassCastException if the list object the presenter supplied is not Serializable;
     * companyList and agentList are passed the same way.
     */
    private var partnerList: List<PartnerEntity> = ArrayList()
    private var companyList: List<CompanyEntity> = ArrayList()
    /**
     * Overwritten in initView from the "type" extra, which also defaults to 2. A value of 4
     * selects the agent-based flow, and every other value selects the company-based flow.
     */
    private var type = 2
    private var huoYunArea = HuoYunAreaEntity()
    private var agent = AgentEntity()
    private var agentList: List<AgentEntity> = ArrayList()

    /**
     * Assigned in initView. Any method that touches it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PartnerPresenter

    /**
     * Requests partners for the chosen city, passing the area id and type as strings. It is called
     * only from the non-type-4 city event, and nothing is sent while the presenter reports no
     * attached view.
     */
    private fun loadCompanies() {
        if (presenter.isViewAttached) {
            presenter.loadPartnersByFrom(cityArea.area_id.toString(), type.toString())
        }
    }

    /**
     * Type 4 counterpart of loadCompanies. Here partnerId holds the chosen area id, so the request
     * is keyed by area.
     */
    private fun loadPartners() {
        if (presenter.isViewAttached) {
            presenter.loadPartners(partnerId.toString())
        }
    }

    /**
     * Passes the whole current selection to the presenter. Only the non-type-4 submit paths call
     * it, and always just before they open PersonInfoAuthActivity.
     */
    private fun submitAuth() {
        if (presenter.isViewAttached) {
            //保存数据
            presenter.savePartner(cityArea, partnerList, partner, company, type)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_city_company
    }

    /**
     * Type 4 fetches freight area data, which showHuoYunArea handles. Other types fetch city data
     * for that type, which arrives through the other view callbacks.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            if(type==4){
                presenter.loadHuoYunAreas()
            }else {
                presenter.loadCityCompany(type)
            }
        }
    }

    override fun initListener() {
        // backButton is assigned in initView, so the !! throws NullPointerException if this runs
        // before initView.
        backButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        //选择城市
        val rlChooseCity = findViewById<RelativeLayout>(R.id.rl_choose_city)
        // Chooses business_type from type: 2 gives 2, 4 gives 6, and any other value gives 4. For
        // example, type 3 sends type 3 with business_type 4. A chosen city is applied in
        // onEvent(ChooseOpenCityEvent).
        rlChooseCity.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if(type==2) {
                    ARouter.getInstance()
                        .build("/main/ChooseOpenCityActivity")
                        .withInt("type", type)
                        .withInt("business_type", 2)
                        .navigation()
                }else if(type==4) {//货运公司
                    ARouter.getInstance()
                        .build("/main/ChooseOpenCityActivity")
                        .withInt("type", type)
                        .withInt("business_type", 6)
                        .navigation()
                }else{
                    ARouter.getInstance()
                        .build("/main/ChooseOpenCityActivity")
                        .withInt("type", type)
                        .withInt("business_type", 4)
                        .navigation()
                }
            }
        })

        //选择伙伴
        val rlChoosePartner = findViewById<RelativeLayout>(R.id.rl_choose_partner)
        rlChoosePartner.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Does nothing until showPartners has stored a non-empty list. A partner chosen in
                // the picker is applied in onEvent(PartnerEntity).
                if(partnerList.isNotEmpty()) {
                    val intent = Intent(this@ChooseCityCompanyActivity, ChoosePartnerActivity::class.java)
                    intent.putExtra("partnerList", partnerList as Serializable)
                    startActivity(intent)
                }
            }
        })

        //选择伙伴公司
        val rlChooseCompany = findViewById<RelativeLayout>(R.id.rl_choose_company)
        rlChooseCompany.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Empty until showCompanies has run with companies, either from the presenter or
                // from the selected partner's own company list.
                if(companyList.isNotEmpty()) {
                    val intent = Intent(this@ChooseCityCompanyActivity, ChooseCompanyActivity::class.java)
                    intent.putExtra("companyList", companyList as Serializable)
                    startActivity(intent)
                }
            }
        })

        //选择经纪人
        val rlChooseJingjiren = findViewById<RelativeLayout>(R.id.rl_choose_jingjiren)
        rlChooseJingjiren.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Only the type 4 flow fills agentList, so this row does nothing in other flows;
                // initView also keeps it hidden unless type is 4.
                if(agentList.isNotEmpty()) {
                    val intent = Intent(this@ChooseCityCompanyActivity, ChooseJingJiRenActivity::class.java)
                    intent.putExtra("agentList", agentList as Serializable)
                    startActivity(intent)
                }
            }
        })

        //提交
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // The type 4 path passes the three ids as idHuoYun1 to idHuoYun3 and never calls
                // submitAuth, so nothing is saved through the presenter here.
                if(type==4) {
                    if(partnerId!=0&&agentAreaId!=0&&agentId!=0) {
                        val intent = Intent(this@ChooseCityCompanyActivity, PersonInfoAuthActivity::class.java)
                        intent.putExtra("submit", 0)
                        intent.putExtra("haveCar", 1)
                        intent.putExtra("identity", type)
                        intent.putExtra("idHuoYun1", partnerId)
                        intent.putExtra("idHuoYun2", agentAreaId)
                        intent.putExtra("idHuoYun3", agentId)
                        startActivity(intent)
                    }
                }else {
                    // The company-based path first saves through submitAuth, then opens
                    // PersonInfoAuthActivity with haveCar 1. If any of the three ids is -1, the
                    // click does nothing.
                    if (cityArea.area_id != -1 && partner.partner_id != -1 && company.company_id != -1) {
                        submitAuth()
                        val intent = Intent(this@ChooseCityCompanyActivity, PersonInfoAuthActivity::class.java)
                        intent.putExtra("submit", 0)
                        intent.putExtra("haveCar", 1)
                        intent.putExtra("identity", type)
                        startActivity(intent)
                    }
                }
            }
        })

        //暂时没有车
        val btnNoCar = findViewById<Button>(R.id.btn_no_car)
        // initView sets this button to GONE for type 4, so only the company-based flow reaches
        // this listener. It runs the same checks and save as the have-car path but sends haveCar
        // 0.
        btnNoCar.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (cityArea.area_id != -1 && partner.partner_id != -1 && company.company_id != -1) {
                    submitAuth()
                    val intent = Intent(this@ChooseCityCompanyActivity, PersonInfoAuthActivity::class.java)
                    intent.putExtra("submit", 0)
                    intent.putExtra("haveCar", 0)
                    intent.putExtra("identity", type)
                    startActivity(intent)
                }

            }
        })
    }

    override fun initView() {
        // The presenter is created and attached before anything else runs, because initData and
        // the click listeners call it.
        presenter = PartnerPresenter(this)
        presenter.attachView(this)
        titleView = findViewById<TextView>(R.id.tv_title)
        titleView!!.text = resources.getString(R.string.auth_title)
        backButton = findViewById<View>(R.id.ib_arrow) as ImageButton
        // Read before the layout branch below, and every later type check depends on this value.
        type = intent.getIntExtra("type", 2)
        // The agent row replaces the company row, and the no-car button is hidden, so the have-car
        // button is the only way to submit in this flow.
        if(type==4){//货运公司
            val linCompany = findViewById<RelativeLayout>(R.id.rl_choose_jingjiren)
            linCompany.visibility = View.VISIBLE
            val linCompany1 = findViewById<RelativeLayout>(R.id.rl_choose_company)
            linCompany1.visibility = View.GONE
            val btnNoHaveCar = findViewById<Button>(R.id.btn_no_car)
            btnNoHaveCar.visibility = View.GONE
            val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
            btnHaveCar.setBackgroundResource(R.drawable.auth_btn_have_car_bg1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the isViewAttached guards stop further presenter requests from this
        // screen.
        presenter.detachView()
    }

    /**
     * Stores the city and enables both buttons whether or not a partner or company is chosen yet.
     * The submit listeners still check the ids before acting.
     */
    override fun showArea(cityArea: Area) {
        this.cityArea = cityArea
        val tvCity = findViewById<TextView>(R.id.tv_city)
        tvCity.text = cityArea.title
        tvCity.setTextColor(resources.getColor(R.color.colorTextDeep))
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.isEnabled = true
        val btnNoCar = findViewById<Button>(R.id.btn_no_car)
        btnNoCar.isEnabled = true
    }

    /**
     * Each of the three parts is optional and is applied only when present. A missing part leaves
     * its id at the earlier value, which is 0 on a fresh screen.
     */
    override fun showHuoYunArea(model: HuoYunAreaEntity) {
        this.huoYunArea = model
        if(model!=null){
            // As with a chosen city below: the city row and partnerId take the agent area, the
            // partner row and agentAreaId take the partner (sent as idHuoYun1 and idHuoYun2).
            if (huoYunArea.agent_area!=null){
                val tvCity = findViewById<TextView>(R.id.tv_city)
                tvCity.text = huoYunArea.agent_area.title
                tvCity.setTextColor(resources.getColor(R.color.colorTextDeep))
                this.partnerId = huoYunArea.agent_area.area_id
            }
            if (huoYunArea.partner!=null){
                val tvPartner = findViewById<TextView>(R.id.tv_partner)
                tvPartner.text = huoYunArea.partner.partner_name
                tvPartner.setTextColor(resources.getColor(R.color.colorTextDeep))
                this.agentAreaId = huoYunArea.partner.partner_id
            }
            if (huoYunArea.agent!=null){
                val tvJingJiRen = findViewById<TextView>(R.id.tv_jingjiren)
                tvJingJiRen.text = huoYunArea.agent.name
                tvJingJiRen.setTextColor(resources.getColor(R.color.colorTextDeep))
                this.agentId = huoYunArea.agent.agent_id
            }
        }
        // For example, with an area and a partner but no agent, agentId stays 0 and the button
        // stays disabled until an AgentEntity event arrives.
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.isEnabled = partnerId != 0 && agentAreaId != 0 && agentId != 0
    }

    /**
     * In the type 4 flow the first partner becomes the default and agentAreaId takes its
     * partner_id. An empty list changes nothing except partnerList, so the button keeps the
     * disabled state set by the city event.
     */
    override fun showPartners(list: List<PartnerEntity>) {
        this.partnerList = list
        if (type==4){
            if(partnerList.isNotEmpty()) {
                val tvPartner = findViewById<TextView>(R.id.tv_partner)
                tvPartner.setTextColor(resources.getColor(R.color.colorTextDeep))
                this.partner = partnerList[0]
                tvPartner.text = partner.partners_name
                this.agentAreaId = partner.partner_id
                // The first agent of the chosen partner becomes the default, and agentList is
                // replaced so the agent picker only offers that partner's agents. With an empty
                // agent list the agent row and agentId stay unset.
                this.agentList = partner.agent
                if (agentList.isNotEmpty()) {
                    this.agent = agentList[0]
                    val tvJinJiRen = findViewById<TextView>(R.id.tv_jingjiren)
                    tvJinJiRen.text = agent.name
                    tvJinJiRen.setTextColor(resources.getColor(R.color.colorTextDeep))
                    this.agentId = agent.agent_id
                }

                // Traced example: after a city event, partnerId holds the area id and the other
                // two ids were reset to 0. If the first partner has no agents, agentId stays 0 and
                // the button stays disabled.
                val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
                btnHaveCar.isEnabled = partnerId != 0 && agentAreaId != 0 && agentId != 0
            }
        }else {
            // The first partner is preselected, but companyList and the button states are left as
            // they were.
            if (partnerList.isNotEmpty()) {
                val tvPartner = findViewById<TextView>(R.id.tv_partner)
                tvPartner.setTextColor(resources.getColor(R.color.colorTextDeep))
                this.partner = partnerList[0]
                tvPartner.text = partner.partners_name
            }
        }
    }

    /**
     * Replaces the partner and enables both buttons. The row's text colour is not changed here.
     */
    override fun showPartner(partnerEntity: PartnerEntity) {
        this.partner = partnerEntity
        val tvPartner = findViewById<TextView>(R.id.tv_partner)
        tvPartner.text = partnerEntity.partners_name
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.isEnabled = true
        val btnNoCar = findViewById<Button>(R.id.btn_no_car)
        btnNoCar.isEnabled = true
    }

    /**
     * The first company becomes the default, and both buttons are enabled. An empty list leaves
     * company and the buttons as they were. After a partner change, which disables the buttons, a
     * partner with no companies therefore keeps submission disabled.
     */
    override fun showCompanies(list: List<CompanyEntity>) {
        this.companyList = list
        if(companyList.isNotEmpty()) {
            val tvPartner = findViewById<TextView>(R.id.tv_company)
            tvPartner.setTextColor(resources.getColor(R.color.colorTextDeep))
            this.company = companyList[0]
            tvPartner.text = company.name
            val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
            btnHaveCar.isEnabled = true
            val btnNoCar = findViewById<Button>(R.id.btn_no_car)
            btnNoCar.isEnabled = true
        }
    }

    /**
     * Applies a single company from the presenter and enables both buttons without changing the
     * row's colour.
     */
    override fun showCompany(companyEntity: CompanyEntity) {
        this.company = companyEntity
        val tvCompany= findViewById<TextView>(R.id.tv_company)
        tvCompany.text = companyEntity.name
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.isEnabled = true
        val btnNoCar = findViewById<Button>(R.id.btn_no_car)
        btnNoCar.isEnabled = true
    }

    /**
     * Any EmptyHolder event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        this.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChooseOpenCityEvent) {
        // Choosing a new city resets agentAreaId and agentId to 0 and returns the partner and
        // agent rows to their prompts. The have-car button stays disabled until showPartners or
        // later events make all three ids non-zero again.
        if(type==4) {//货运公司
            this.cityArea = event.area
            val tvCity = findViewById<TextView>(R.id.tv_city)
            tvCity.text = cityArea.title
            // In this flow the area id goes into partnerId, which loadPartners sends and which is
            // later submitted as idHuoYun1.
            this.partnerId = cityArea.area_id
            this.agentAreaId = 0
            this.agentId = 0
            tvCity.setTextColor(resources.getColor(R.color.colorTextDeep))
            //伙伴
            val tvPartner = findViewById<TextView>(R.id.tv_partner)
            tvPartner.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvPartner.text = resources.getString(R.string.auth_please_choose_partner)
            //经纪人
            val tvJingJiRen = findViewById<TextView>(R.id.tv_jingjiren)
            tvJingJiRen.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvJingJiRen.text = resources.getString(R.string.auth_please_choose_jingjiren)
            //提交
            val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
            btnHaveCar.isEnabled = false
            loadPartners()
        }else{
            // In the company-based flow, the partner and company rows return to their prompts and
            // both buttons are disabled. They are re-enabled only by a later callback, such as
            // showPartner, showCompanies or a CompanyEntity event.
            this.cityArea = event.area
            val tvCity = findViewById<TextView>(R.id.tv_city)
            tvCity.text = cityArea.title
            tvCity.setTextColor(resources.getColor(R.color.colorTextDeep))
            //伙伴
            val tvPartner = findViewById<TextView>(R.id.tv_partner)
            tvPartner.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvPartner.text = resources.getString(R.string.auth_please_choose_partner)
            //伙伴公司
            val tvCompany = findViewById<TextView>(R.id.tv_company)
            tvCompany.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvCompany.text = resources.getString(R.string.auth_please_choose_company)
            //提交
            val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
            btnHaveCar.isEnabled = false
            val btnNoCar = findViewById<Button>(R.id.btn_no_car)
            btnNoCar.isEnabled = false
            loadCompanies()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartnerEntity) {
        this.partner = event
        if (type==4) {
            val tvPartner = findViewById<TextView>(R.id.tv_partner)
            tvPartner.setTextColor(resources.getColor(R.color.colorTextDeep))
            tvPartner.text = partner.partners_name
            this.agentAreaId = partner.partner_id
            // The agent picker now offers only this partner's agents. With none, agentId drops to
            // 0 and the row shows its prompt again.
            this.agentList = partner.agent
            val tvJinJiRen = findViewById<TextView>(R.id.tv_jingjiren)
            if (agentList.isNotEmpty()) {
                this.agent = agentList[0]
                tvJinJiRen.text = agent!!.name
                tvJinJiRen.setTextColor(resources.getColor(R.color.colorTextDeep))
                this.agentId = agent.agent_id
            } else {
                this.agentId = 0
                tvJinJiRen.setTextColor(resources.getColor(R.color.colorTextSmall))
                tvJinJiRen.text = resources.getString(R.string.auth_please_choose_jingjiren)
            }
        }else {
            // The company row is reset and both buttons are disabled. showCompanies then
            // re-enables them only if this partner's own company list is non-empty. For example, a
            // partner with two companies selects the first one and enables both buttons.
            val tvPartner = findViewById<TextView>(R.id.tv_partner)
            tvPartner.setTextColor(resources.getColor(R.color.colorTextDeep))
            tvPartner.text = partner!!.partners_name
            //伙伴公司
            val tvCompany = findViewById<TextView>(R.id.tv_company)
            tvCompany.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvCompany.text = resources.getString(R.string.auth_please_choose_company)
            //提交
            val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
            btnHaveCar.isEnabled = false
            val btnNoCar = findViewById<Button>(R.id.btn_no_car)
            btnNoCar.isEnabled = false
            showCompanies(partner!!.company)
        }
    }

    /**
     * Applies an agent chosen in the picker and recomputes the have-car state from the three ids.
     * If no area or partner has been set yet, the button stays disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(magent: AgentEntity) {
        this.agent = magent
        val tvJinJiRen = findViewById<TextView>(R.id.tv_jingjiren)
        tvJinJiRen.text = agent!!.name
        tvJinJiRen.setTextColor(resources.getColor(R.color.colorTextDeep))
        this.agentId = agent.agent_id
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.isEnabled = partnerId != 0 && agentAreaId != 0 && agentId != 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CompanyEntity) {
        this.company = event
        val tvCompany = findViewById<TextView>(R.id.tv_company)
        tvCompany.setTextColor(resources.getColor(R.color.colorTextDeep))
        tvCompany!!.text = company!!.name
        //提交
        val btnHaveCar = findViewById<Button>(R.id.btn_have_car)
        btnHaveCar.isEnabled = true
        val btnNoCar = findViewById<Button>(R.id.btn_no_car)
        btnNoCar.isEnabled = true
    }
}
