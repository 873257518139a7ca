/*
 * Holds one store evaluation tied to an order: the ids and names of the order, store and member,
 * the time it was added, and three int scores named desccredit, servicecredit and deliverycredit.
 * Text fields are null and scores are 0 until set. The setters accept any value without range
 * checks.
 */
package com.calsatro.mall.model.entity;

public class EvaluationStoreEntity {
    private String seval_id;
    /**
     * seval_orderid and seval_orderno are two separate strings, so code that matches an order must
     * compare the right one.
     */
    private String seval_orderid;
    private String seval_orderno;
    /**
     * The time is plain text in whatever format was set, so sorting or comparing evaluations by it
     * needs parsing first.
     */
    private String seval_addtime;
    private String seval_storeid;
    private String seval_storename;
    private String seval_memberid;
    private String seval_membername;
    /**
     * These three scores are unbounded ints. A score of 0 cannot be told apart from a score that
     * was never set.
     */
    private int seval_desccredit;
    private int seval_servicecredit;
    private int seval_deliverycredit;

    public String getSeval_id() {
        return seval_id;
    }

    public void setSeval_id(String seval_id) {
        this.seval_id = seval_id;
    }

    public String getSeval_orderid() {
        return seval_orderid;
    }

    public void setSeval_orderid(String seval_orderid) {
        this.seval_orderid = seval_orderid;
    }

    public String getSeval_orderno() {
        return seval_orderno;
    }

    public void setSeval_orderno(String seval_orderno) {
        this.seval_orderno = seval_orderno;
    }

    public String getSeval_addtime() {
        return seval_addtime;
    }

    public void setSeval_addtime(String seval_addtime) {
        this.seval_addtime = seval_addtime;
    }

    public String getSeval_storeid() {
        return seval_storeid;
    }

    public void setSeval_storeid(String seval_storeid) {
        this.seval_storeid = seval_storeid;
    }

    public String getSeval_storename() {
        return seval_storename;
    }

    public void setSeval_storename(String seval_storename) {
        this.seval_storename = seval_storename;
    }

    public String getSeval_memberid() {
        return seval_memberid;
    }

    public void setSeval_memberid(String seval_memberid) {
        this.seval_memberid = seval_memberid;
    }

    public String getSeval_membername() {
        return seval_membername;
    }

    public void setSeval_membername(String seval_membername) {
        this.seval_membername = seval_membername;
    }

    public int getSeval_desccredit() {
        return seval_desccredit;
    }

    /**
     * Stores the value as given. Negative numbers or numbers above any rating scale pass through
     * unchanged.
     */
    public void setSeval_desccredit(int seval_desccredit) {
        this.seval_desccredit = seval_desccredit;
    }

    public int getSeval_servicecredit() {
        return seval_servicecredit;
    }

    public void setSeval_servicecredit(int seval_servicecredit) {
        this.seval_servicecredit = seval_servicecredit;
    }

    public int getSeval_deliverycredit() {
        return seval_deliverycredit;
    }

    public void setSeval_deliverycredit(int seval_deliverycredit) {
        this.seval_deliverycredit = seval_deliverycredit;
    }
}
