/*
 * Wraps a list of Agile records in one Serializable holder; the list stays null until setAgileList
 * is called.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.Agile;

import java.io.Serializable;
import java.util.List;

/**
 * 灵敏素质测评数据列表传输类
 */
public class AgileBundle implements Serializable {
    List<Agile> agileList;
    public List<Agile> getAgileList() {
        return agileList;
    }
    public void setAgileList(List<Agile> agileList) {
        this.agileList = agileList;
    }
}
