/*
 * Holds one refund reason with its id, sort key, text and update time, all strings with plain
 * accessors.
 */
package com.calsatro.mall.model.entity;

import java.io.Serializable;

/**
 * 退款理由实体类
 */
public class RefundReasonEntity implements Serializable {
    /**
     * The fixed serial version lets saved instances be read back as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String reason_id;
    /**
     * A String, so ordering by it compares text. For example, "10" sorts before "9" unless parsed
     * first.
     */
    private String sort;
    private String reason_info;
    private String update_time;

    /**
     * Returns the time text exactly as it was set.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }


}
