/*
 * Groups a store's three credit ratings, each a StoreCreditDetailEntity, behind plain getters and
 * setters with no logic.
 */
package com.calsatro.mall.model.entity;

public class StoreCreditEntity {
    /**
     * Each of the three may be null until set, so callers that read a detail should check for null
     * first.
     */
    private StoreCreditDetailEntity store_desccredit; // 描述相符
    private StoreCreditDetailEntity store_servicecredit; //服务态度
    private StoreCreditDetailEntity store_deliverycredit;  //发货速度

    /**
     * Returns the stored object itself. Changes to it show up here.
     */
    public StoreCreditDetailEntity getStore_desccredit() {
        return store_desccredit;
    }

    public void setStore_desccredit(StoreCreditDetailEntity store_desccredit) {
        this.store_desccredit = store_desccredit;
    }

    public StoreCreditDetailEntity getStore_servicecredit() {
        return store_servicecredit;
    }

    public void setStore_servicecredit(StoreCreditDetailEntity store_servicecredit) {
        this.store_servicecredit = store_servicecredit;
    }

    public StoreCreditDetailEntity getStore_deliverycredit() {
        return store_deliverycredit;
    }

    public void setStore_deliverycredit(StoreCreditDetailEntity store_deliverycredit) {
        this.store_deliverycredit = store_deliverycredit;
    }
}
