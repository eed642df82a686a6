/*
 * Groups one venue's data with its site list and its site time settings in a single Serializable
 * object, so all three can be passed and read together.
 */
package com.lorberio.szsports.datas;

import com.lorberio.szsports.model.jsonEntitys.VenueInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueSiteInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueTimeConfig;

import java.io.Serializable;
import java.util.List;

public class VenueInfoBundle implements Serializable {
    // 场馆信息
    VenueInfo venueInfo = null;
    // 场地信息
    List<VenueSiteInfo> venueSiteInfoList = null;
    // 场地时间设置
    List<VenueTimeConfig> venueTimeConfigList = null;

    /**
     * Each getter returns null until its setter has run, because all three fields start as null;
     * the three parts are set independently of each other.
     */
    public VenueInfo getVenueInfo() {
        return venueInfo;
    }

    public void setVenueInfo(VenueInfo venueInfo) {
        this.venueInfo = venueInfo;
    }

    public List<VenueSiteInfo> getVenueSiteInfoList() {
        return venueSiteInfoList;
    }

    public void setVenueSiteInfoList(List<VenueSiteInfo> venueSiteInfoList) {
        this.venueSiteInfoList = venueSiteInfoList;
    }

    public List<VenueTimeConfig> getVenueTimeConfigList() {
        return venueTimeConfigList;
    }

    public void setVenueTimeConfigList(List<VenueTimeConfig> venueTimeConfigList) {
        this.venueTimeConfigList = venueTimeConfigList;
    }
}
