/*
 * Wraps a list of VenueSiteBookingInfo bookings in one Serializable object; the field is null
 * until the setter is called.
 */
package com.lorberio.szsports.datas;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 场地预约Bundle 类
 */
public class VenueSiteBookingInfoBundle implements Serializable {
    List<VenueSiteBookingInfo> venueSiteBookingInfoList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<VenueSiteBookingInfo> getVenueSiteBookingInfoList() {
        return venueSiteBookingInfoList;
    }

    public void setVenueSiteBookingInfoList(List<VenueSiteBookingInfo> venueSiteBookingInfoList) {
        this.venueSiteBookingInfoList = venueSiteBookingInfoList;
    }
}
