/*
 * Holds a list of Endurance records in one Serializable object.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Endurance;

import java.io.Serializable;
import java.util.List;

/**
 * 耐力素质测评数据列表传输类
 */
public class EnduranceBundle implements Serializable {
    /**
     * Null until setEnduranceList runs; the getter hands back this same list, not a copy.
     */
    List<Endurance> enduranceList;
    public List<Endurance> getEnduranceList() {
        return enduranceList;
    }
    public void setEnduranceList(List<Endurance> enduranceList) {
        this.enduranceList = enduranceList;
    }
}
