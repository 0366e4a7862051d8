/*
 * One node of a tree of picker choices: each node has a display title and a list of child nodes of
 * the same type, so a single class serves every level of a cascading picker. Through
 * IPickerViewData, the picker library reads each node's label from getPickerViewText, which
 * returns the same value as getTitle.
 */
package com.dordeno.logistics.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ModelPicker implements IPickerViewData {


    /**
     * children : [{"title":"湖南 > 衡阳","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":302,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 长沙","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":341,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 岳阳","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":318,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 常德","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":325,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 永州","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":298,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 益阳","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":336,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 郴州","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":294,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 湘潭","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":346,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 衡阳","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":308,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 邵阳","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":314,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 张家界","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":331,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 怀化","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":349,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 株洲","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":290,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 娄底","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":351,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0},{"title":"湖南 > 湘西土家族苗族自治州","children":[{"title":"全部区/县","children":[],"province_id":50,"city_id":344,"distrct_id":0}],"province_id":50,"city_id":0,"distrct_id":0}]
     * title : 湖南
     */

    private String title;
    /**
     * Nested choices one level down; stays null until set. In the sample above, the top node has
     * several children, and each holds one child whose own children list is empty, marking a leaf.
     * The id keys in that sample have no matching fields in this class.
     */
    private List<ModelPicker> children;

    /**
     * 选择器中显示的文字
     */
    @Override
    public String getPickerViewText() {
        // Returns title unchanged, so a null title reaches the picker as null.
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * node.
     */
    public List<ModelPicker> getChildren() {
        return children;
    }

    public void setChildren(List<ModelPicker> children) {
        this.children = children;
    }

}
