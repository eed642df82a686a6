/*
 * Serializable holder for one list of Flexibility records.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Flexibility;

import java.io.Serializable;
import java.util.List;

/**
 * 柔韧素质测评详情数据列表传输类
 */
public class FlexibilityBundle implements Serializable {
    List<Flexibility> flexibilityList;
    public List<Flexibility> getFlexibilityList() {
        return flexibilityList;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show through the
     * getter.
     */
    public void setFlexibilityList(List<Flexibility> flexibilityList) {
        this.flexibilityList = flexibilityList;
    }
}
