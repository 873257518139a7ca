/*
 * Holds one group-buy order record: who started it, which goods it is for, the rules of the group,
 * its progress and the list of buyers who joined. Each field is private and has a plain getter and
 * setter with no checks or derived values, so counts and times stay as the strings they were set
 * with. It implements Serializable, so an instance with a filled buyer_list can be serialized only
 * if every BuyerEntity in the list is serializable too.
 */
package com.calsatro.mall.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单拼团实体类
 */
public class AssembleEntity implements Serializable {
    /**
     * All fields start as null and stay null until their setter is called.
     */
    private String order_id;                        //订单号
    private String buyer_id;                        //买家ID
    private String buyer_name;                      //买家用户名
    private String buyer_avatar;                    //买家头像
    private String goods_id;                        //拼团商品ID
    /**
     * Kept as a String, so checking the mode means comparing text such as "1" or "2", not numbers.
     */
    private String goods_assemble_mode;             //拼团模式 是否成团判断条件 为1：按拼团商品数量为标准(此字段主要用来释放过期订单库存使用)	为2：按支付人数是否达到要求人数为标准
    /**
     * This count, the limit, goods_assemble_join_number and goods_assemble_surplus_number are all
     * strings, and nothing here ties them together or parses them. Any relation between them
     * depends on whoever sets them.
     */
    private String goods_assemble_number;           //拼团所需数量
    private String goods_assemble_number_limit;     //限购数量
    private String goods_assemble_restriction;      //拼团有效时间 小时计
    private String create_time;                     //拼团创建时间
    /**
     * Stored as ready-made text and never computed from create_time and
     * goods_assemble_restriction, so it changes only when set.
     */
    private String surplus_time;                    //拼团剩余时间，小时+分钟
    private String goods_assemble_join_number;      //已拼件数
    private String goods_assemble_surplus_number;   //差几件拼团成功
    /**
     * May be null until set, which callers iterating over it must allow for.
     */
    private ArrayList<BuyerEntity> buyer_list;      //参团用户

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_avatar() {
        return buyer_avatar;
    }

    public void setBuyer_avatar(String buyer_avatar) {
        this.buyer_avatar = buyer_avatar;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_assemble_mode() {
        return goods_assemble_mode;
    }

    public void setGoods_assemble_mode(String goods_assemble_mode) {
        this.goods_assemble_mode = goods_assemble_mode;
    }

    public String getGoods_assemble_number() {
        return goods_assemble_number;
    }

    public void setGoods_assemble_number(String goods_assemble_number) {
        this.goods_assemble_number = goods_assemble_number;
    }

    public String getGoods_assemble_number_limit() {
        return goods_assemble_number_limit;
    }

    public void setGoods_assemble_number_limit(String goods_assemble_number_limit) {
        this.goods_assemble_number_limit = goods_assemble_number_limit;
    }

    public String getGoods_assemble_restriction() {
        return goods_assemble_restriction;
    }

    public void setGoods_assemble_restriction(String goods_assemble_restriction) {
        this.goods_assemble_restriction = goods_assemble_restriction;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSurplus_time() {
        return surplus_time;
    }

    public void setSurplus_time(String surplus_time) {
        this.surplus_time = surplus_time;
    }

    public String getGoods_assemble_join_number() {
        return goods_assemble_join_number;
    }

    public void setGoods_assemble_join_number(String goods_assemble_join_number) {
        this.goods_assemble_join_number = goods_assemble_join_number;
    }

    public String getGoods_assemble_surplus_number() {
        return goods_assemble_surplus_number;
    }

    public void setGoods_assemble_surplus_number(String goods_assemble_surplus_number) {
        this.goods_assemble_surplus_number = goods_assemble_surplus_number;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity.
     */
    public ArrayList<BuyerEntity> getBuyer_list() {
        return buyer_list;
    }

    /**
     * Keeps the given list by reference and does not copy it.
     */
    public void setBuyer_list(ArrayList<BuyerEntity> buyer_list) {
        this.buyer_list = buyer_list;
    }
}
