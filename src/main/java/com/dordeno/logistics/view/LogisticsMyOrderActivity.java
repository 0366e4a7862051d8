/*
 * Shows the "my orders" screen as five tabs over a ViewPager, with one order list fragment per
 * tab. initView binds the views, initData fills the parallel title and fragment lists and hands
 * them to the tab layout and pager adapter, and initListener links the two widgets so each follows
 * the other. initData and initListener read the tab layout and pager fields, so they depend on
 * initView having run first. Position i is shared by the i-th title, the i-th tab entity and the
 * i-th fragment.
 */
package com.dordeno.logistics.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.logistics.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

//物流-我的订单
@Route(path = "/logistics/LogisticsMyOrderActivity")
public class LogisticsMyOrderActivity extends BaseActivity {

    private ArrayList<Integer> mIconSelectIds = new ArrayList<>();
    private ArrayList<Integer> mIconUnselectIds = new ArrayList<>();
    /**
     * Tab titles; their count decides how many tab entities initData creates, and their order
     * gives the tab positions.
     */
    private List<String> mTitles = new ArrayList<>();//导航条标题数组

    /**
     * Declared as List but holds an ArrayList, which is what lets initData cast it for setTabData.
     */
    private List<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Pages for the pager, kept in the same order as mTitles so that tab i and page i refer to the
     * same list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private ImageButton backButton;
    private TextView titleView ;

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_my_order;
    }

    @Override
    public void initData() {
        // Titles are added in order, so "全部" is position 0 and "待支付" is position 4, matching the
        // fragments created below.
        mTitles.add("全部");
        mTitles.add("待确认");
        mTitles.add("待装货");
        mTitles.add("运输中");
        mTitles.add("待支付");

        mIconSelectIds.add(R.mipmap.icon_check_true);
        mIconSelectIds.add(R.mipmap.ic_xin_orange);
        mIconSelectIds.add(R.mipmap.ic_navigation_orange);
        mIconSelectIds.add(R.mipmap.ic_navigation_orange);
        mIconSelectIds.add(R.mipmap.ic_navigation_orange);


        mIconUnselectIds.add(R.mipmap.icon_hua_five);
        mIconUnselectIds.add(R.mipmap.icon_flash_note);
        mIconUnselectIds.add(R.mipmap.icon_driver_code);
        mIconUnselectIds.add(R.mipmap.icon_driver_code);
        mIconUnselectIds.add(R.mipmap.icon_driver_code);

        // Each fragment is given its own position as its argument, so the page at index 3 is built
        // by newInstance(3) and sits under the title "运输中".
        mFragments.add(OrderListFragment.newInstance(0));
        mFragments.add(OrderListFragment.newInstance(1));
        mFragments.add(OrderListFragment.newInstance(2));
        mFragments.add(OrderListFragment.newInstance(3));
        mFragments.add(OrderListFragment.newInstance(4));
        // The loop index is copied into a final local so that each anonymous entity captures its
        // own position; for example, the entity created when i is 2 returns "待装货" from
        // getTabTitle.
        for (int i = 0; i < mTitles.size(); i++) {
            final int position = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles.get(position);
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // The cast holds because mTabEntities was created as an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) mTabEntities);
        // The adapter serves mFragments directly, so the fragments must be added before it is
        // attached.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // The tab and pager listeners are set here, before the back button handler.
        bindTabAndPager();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //绑定TabLayout和ViewPager
    private void bindTabAndPager() {
        // Tapping a tab moves the pager, and swiping the pager updates the tab, so the two stay on
        // the same index whichever one the user touches.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Starts on position 0, the "全部" tab.
        viewPager.setCurrentItem(0);
    }


    //订单列表的ViewPager适配器
    private class OrderPagerAdapter<FragmentManager> extends FragmentPagerAdapter {
        public OrderPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored at that index, and getCount reports the list size, which
            // is five here.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public void initView() {
        if (getIntent().hasExtra("from_city")) {
            getIntent().getStringExtra("from_city");

        }
        // Assigns the views that initData and initListener rely on.
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton  = (ImageButton) findViewById(R.id.ib_arrow);
        backButton.setImageResource(R.mipmap.icon_left_arrow_rwq);
        titleView.setText("我的订单");
        tabLayout = findViewById(R.id.tab_order);
        viewPager = findViewById(R.id.vp_order);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
