/*
 * Gathers the details of one equipment damage report: the repair unit and its phone number, where
 * the equipment is, its name, its brand number, its unique asset code, a damage description and
 * where the report came from. All fields are public and mutable, and the accessors only pass
 * values through.
 */
package com.lorberio.szsports.model.jsonEntitys;

/**
 * 器材损坏报修实体
 */
public class EquipmentDamageRepair {
    //维修单位
    public String RepairMan;
    //维修单位电话
    public String Telephone;
    //器材地址
    public String EquipmentAddress;
    //器材名称
    public String EquipmentName;
    //器材品牌
    public int EquipmentBrand;
    //器材资产唯一编号
    public String EquipmentUniqueCode;
    //损坏情况
    public String DamageDescription;
    //报修来源
    public String sources;



    public String getRepairMan() {
        return RepairMan;
    }

    public void setRepairMan(String repairMan) {
        RepairMan = repairMan;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getEquipmentAddress() {
        return EquipmentAddress;
    }

    public void setEquipmentAddress(String equipmentAddress) {
        EquipmentAddress = equipmentAddress;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    /**
     * Brand is an int that defaults to 0, so a brand that was never set cannot be told apart from
     * an explicit 0.
     */
    public int getEquipmentBrand() {
        return EquipmentBrand;
    }

    public void setEquipmentBrand(int equipmentBrand) {
        EquipmentBrand = equipmentBrand;
    }

    public String getEquipmentUniqueCode() {
        return EquipmentUniqueCode;
    }

    public void setEquipmentUniqueCode(String equipmentUniqueCode) {
        EquipmentUniqueCode = equipmentUniqueCode;
    }

    public String getDamageDescription() {
        return DamageDescription;
    }

    public void setDamageDescription(String damageDescription) {
        DamageDescription = damageDescription;
    }

    /**
     * This field starts lowercase, so the parameter shadows it and the setter needs this.sources
     * to assign it. The other setters need no this because their parameters differ in case from
     * their fields.
     */
    public String getSources() { return sources; }

    public void setSources(String sources) { this.sources = sources; }
}
