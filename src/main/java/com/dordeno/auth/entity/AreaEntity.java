/*
 * Holds areas grouped by a pinyin prefix: area_list is a list of groups, and each group pairs one
 * prefix string with the Area entries under it.
 */
package com.dordeno.auth.entity;

import com.dordeno.base_library.entity.Area;

import java.io.Serializable;
import java.util.List;

public class AreaEntity implements Serializable {

    private List<AreaList> area_list;

    public List<AreaList> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<AreaList> area_list) {
        this.area_list = area_list;
    }

    public static class AreaList {

        private String prefix_pinyin;
        /**
         * Areas filed under prefix_pinyin; stays null until setList is called.
         */
        private List<Area> list;

        public List<Area> getList() {
            return list;
        }

        public String getPrefix_pinyin() {
            return prefix_pinyin;
        }

        public void setList(List<Area> list) {
            this.list = list;
        }

        public void setPrefix_pinyin(String prefix_pinyin) {
            this.prefix_pinyin = prefix_pinyin;
        }
    }

}
