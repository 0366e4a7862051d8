/*
 * Holds one area record for an indexable list from the indexablerv library: an id, a title, a sort
 * key, a parent id and a list of child entries. The indexing hooks read and write prefix_pinyin,
 * so the value the list groups by is the same field that getPrefix_pinyin exposes. A showChild
 * flag, false by default, is kept beside the data for callers to toggle.
 */
package com.dordeno.base_library.entity;

import java.io.Serializable;
import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

public class Area implements Serializable, IndexableEntity {

    private int sort;
    private int area_id;
    private String title;
    private String prefix_pinyin;

    /**
     * Sub-entries of this area, each with its own id, an is_area value and a description; null
     * until setChild is called.
     */
    private List<ChildEntity> child;

    private boolean showChild = false;

    public int getSort() {
        return sort;
    }

    public boolean isShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Parent id. It is declared after its accessors but is an ordinary field that stays 0 until
     * setPid is called.
     */
    private int pid;

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }




    public String getPrefix_pinyin() {
        return prefix_pinyin;
    }

    public void setPrefix_pinyin(String prefix_pinyin) {
        this.prefix_pinyin = prefix_pinyin;
    }

    public List<ChildEntity> getChild() {
        return child;
    }

    public void setChild(List<ChildEntity> child) {
        this.child = child;
    }


    @Override
    public void setFieldIndexBy(String indexField) {
        // The library's index key is written straight into prefix_pinyin and replaces any value
        // set through setPrefix_pinyin.
        this.prefix_pinyin=indexField;
    }

    @Override
    public String getFieldIndexBy() {
        return prefix_pinyin;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }


    /**
     * Type of the entries in Area's child list. Like Area, it implements Serializable.
     */
    public static class ChildEntity implements Serializable {
        private int area_id;
        private int is_area;
        private String area_description;

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public int getIs_area() {
            return is_area;
        }

        public void setIs_area(int is_area) {
            this.is_area = is_area;
        }

        public String getArea_description() {
            return area_description;
        }

        public void setArea_description(String area_description) {
            this.area_description = area_description;
        }
    }
}
