/*
 * Carries equipment names as strings and brands as KeyValue entries in two independent lists, and
 * nothing here pairs an entry of one with an entry of the other. The accessors hand back and store
 * the same list objects without copying, and both lists stay null until set.
 */
package com.lorberio.szsports.model.jsonEntitys;

import com.lorberio.szsports.model.jsonEntitys.base.KeyValue;

import java.util.List;

/**
 * 器材分类"and"器材品牌
 */
public class EquipmentDamageInfo {

    public List<String> EquipmentNames;
    public List<KeyValue> EquipmentBrands;



    public List<String> getEquipmentNames() { return EquipmentNames;}

    public void setEquipmentNames(List<String> equipmentName) { EquipmentNames = equipmentName; }


    public List<KeyValue> getEquipmentBrands() { return EquipmentBrands; }

    public void setEquipmentBrands(List<KeyValue> equipmentBrand) { EquipmentBrands = equipmentBrand; }
}
