/*
 * Holds one site booking: its record key, the time setting it belongs to, the booked date and hour
 * range, site type and name, an amount and a HeaderId value. Every field is public and also has a
 * getter and setter, so reading the field or calling the getter gives the same value.
 */
package com.lorberio.szsports.datas;

import java.io.Serializable;

/**
 * Description: 场地预约信息类
 */
public class VenueSiteBookingInfo implements Serializable {
    public long SinglePersonID;

    /**
     * 获取 场地预订信息表主建
     */
    public long getSinglePersonID() {
        return SinglePersonID;
    }

    /**
     * 设置 场地预订信息表主建
     */
    public void setSinglePersonID(long SinglePersonID) {
        this.SinglePersonID = SinglePersonID;
    }

    public long SiteTimeConfigID;

    /**
     * 获取 场地时间信息设置主建
     */
    public long getSiteTimeConfigID() {
        return SiteTimeConfigID;
    }

    /**
     * 设置 场地时间信息设置主建
     */
    public void setSiteTimeConfigID(long SiteTimeConfigID) {
        this.SiteTimeConfigID = SiteTimeConfigID;
    }

    /**
     * The date is kept as plain text; no format is checked here, so whatever string the setter
     * gets is stored.
     */
    public String ScheduledDate;

    /**
     * 获取 预定日期
     */
    public String getScheduledDate() {
        return ScheduledDate;
    }

    /**
     * 设置 预定日期
     */
    public void setScheduledDate(String ScheduledDate) {
        this.ScheduledDate = ScheduledDate;
    }

    /**
     * Holds the hour range as one string, not as separate start and end values.
     */
    public String TimeConfigHour;

    /**
     * 获取 预定时间（某时至某时）
     */
    public String getTimeConfigHour() {
        return TimeConfigHour;
    }

    /**
     * 设置 预定时间（某时至某时）
     */
    public void setTimeConfigHour(String timeConfigHour) {
        this.TimeConfigHour = timeConfigHour;
    }

    public String SiteType;

    /**
     * 获取 类型
     */
    public String getSiteType() {
        return SiteType;
    }

    /**
     * 设置 类型
     */
    public void setSiteType(String siteType) {
        this.SiteType = siteType;
    }

    public String SiteName;

    /**
     * 获取 名称
     */
    public String getSiteName() {
        return SiteName;
    }

    /**
     * 设置 名称
     */
    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }

    /**
     * A plain int amount; no unit or range check is applied, so negative values are stored as
     * given.
     */
    public int AmountsReceivable;

    /**
     * 获取 金额
     */
    public int getAmountsReceivable() {
        return AmountsReceivable;
    }


    public void setAmountsReceivable(int amountsReceivable) {
        this.AmountsReceivable = amountsReceivable;
    }

    public long HeaderId;

    public long getHeaderId() {
        return HeaderId;
    }

    /**
     * The parameter is headerId in lower camel case, so the bare assignment reaches the field
     * HeaderId without needing this.
     */
    public void setHeaderId(long headerId) {
        HeaderId = headerId;
    }
}
