/*
 * Adapts a title and two icon ints to FlycoTabLayout's CustomTabEntity interface, whose three
 * getters return them unchanged.
 */
package com.dordeno.wallet.entity

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity : CustomTabEntity {
    var title: String
    var selectedIcon: Int = 0
    var unSelectedIcon: Int = 0

    /**
     * The only constructor sets all three fields, so title needs no default value.
     */
    constructor(title: String, selectedIcon: Int, unSelectedIcon: Int) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }


    override fun getTabTitle(): String {
        return title;
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon;
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon;
    }

}
