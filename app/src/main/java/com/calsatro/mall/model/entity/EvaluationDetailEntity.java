/*
 * Bundles an order's evaluation data: an array of per-goods evaluations, an int flag and one store
 * evaluation, each reached only through its getter and setter.
 */
package com.calsatro.mall.model.entity;

public class EvaluationDetailEntity {
    private EvaluationGoodsEntity[] evaluate_info;
    /**
     * An int that defaults to 0. The class does not link its value to whether store_evaluate is
     * null.
     */
    private int is_store_evaluate;
    private EvaluationStoreEntity store_evaluate;

    public EvaluationGoodsEntity[] getEvaluate_info() {
        return evaluate_info;
    }

    public void setEvaluate_info(EvaluationGoodsEntity[] evaluate_info) {
        this.evaluate_info = evaluate_info;
    }

    public int getIs_store_evaluate() {
        return is_store_evaluate;
    }

    public void setIs_store_evaluate(int is_store_evaluate) {
        this.is_store_evaluate = is_store_evaluate;
    }

    public EvaluationStoreEntity getStore_evaluate() {
        return store_evaluate;
    }

    public void setStore_evaluate(EvaluationStoreEntity store_evaluate) {
        this.store_evaluate = store_evaluate;
    }
}
