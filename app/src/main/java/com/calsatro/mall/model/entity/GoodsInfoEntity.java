/*
 * Carries the basic facts of one goods item: ids, name and tagline, several price and promotion
 * fields, stock and gift flags, attribute and spec maps, rating, sales, mobile body text, a label
 * time window, group-buy terms, weight and a common id. Every member is a direct getter or setter
 * with no parsing or validation. Numeric values such as prices, stock and weight are held as
 * strings, and callers convert them.
 */
package com.calsatro.mall.model.entity;

import java.util.TreeMap;

/**
 * @name com.calsatro.mall.model.entity
 * @class name：com.calsatro.mall.model.entity.GoodsInfoEntity
 * @class describe 商品基本信息实体类
 */
public class GoodsInfoEntity {
    /**
     * goods_id and goods_commonid are separate ids, and nothing here keeps the two in step.
     */
    private String goods_id;
    private String goods_name;
    private String goods_jingle;
    /**
     * The fields from here through promotion_type are protected rather than private, so subclasses
     * and other classes in this package can read and write them without going through the setters.
     */
    protected String goods_price;
    protected String goods_marketprice;
    protected String goods_promotion_price;
    /**
     * Stored next to goods_price, goods_promotion_price and promotion_price, with no code here
     * choosing between them. Each getter returns only its own field.
     */
    protected String final_price;               //最终价格
    protected String promotion_price;
    /**
     * goods_promotion_type and promotion_type are separate strings with no shared logic.
     */
    protected String goods_promotion_type;
    protected String promotion_type;
    /**
     * A text flag, so a check must compare strings. It is null when unset, not false.
     */
    private String is_freight_free;
    /**
     * A single String here, while GoodsDetailEntity holds a TreeMap under the same name.
     */
    private String goods_storage;
    private String have_gift;
    /**
     * Nested TreeMaps keep both the outer and the inner keys in ascending String order. For
     * example, the key "10" iterates before "2".
     */
    private TreeMap<String, TreeMap<String, String>> goods_attr;
    /**
     * spec_name and spec_value are both keyed by String. The class does not check that the keys of
     * one match those of the other.
     */
    private TreeMap<String, String> spec_name;
    private TreeMap<String, TreeMap<String, String>> spec_value;
    /**
     * Also a TreeMap, so its entries come back sorted by key rather than in insertion order.
     */
    private TreeMap<String, String> goods_spec;
    /**
     * Defaults to 0 when not set, the same as a real zero rating.
     */
    private int evaluation_good_star;
    private String evaluation_count;
    private String mobile_body;
    private String goods_salenum;
    private String short_title;                 //推荐语
    /**
     * The start and end times are plain text and are never compared here. Whether a label is
     * active must be decided by the caller.
     */
    private String end_time;                    //标签结束时间
    private String start_time;                  //标签开始时间
    private String goods_jingle_other;

    /**
     * An int that defaults to 0. The group-buy fields below are independent strings and are not
     * cleared or checked against it.
     */
    private int is_assemble;                    //是否可拼团
    private String goods_assemble_price;        //拼团价格
    private String goods_assemble_mode;         //拼团模式 是否成团判断条件 为1：按拼团商品数量为标准(此字段主要用来释放过期订单库存使用) 为2：按支付人数是否达到要求人数为标准
    private String goods_assemble_number;       //拼团所需数量
    private String goods_assemble_number_limit; //限购数量
    private String goods_assemble_restriction;  //拼团有效时间 小时计

    /**
     * Text, so any weight sum across items requires parsing each value first.
     */
    private String goods_weight;                        //商品单重
    private String goods_commonid;                      //商品通用id


    public String getGoods_jingle_other() {
        return goods_jingle_other;
    }

    public void setGoods_jingle_other(String goods_jingle_other) {
        this.goods_jingle_other = goods_jingle_other;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getGoods_promotion_type() {
        return goods_promotion_type;
    }

    public void setGoods_promotion_type(String goods_promotion_type) {
        this.goods_promotion_type = goods_promotion_type;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getIs_freight_free() {
        return is_freight_free;
    }

    public void setIs_freight_free(String is_freight_free) {
        this.is_freight_free = is_freight_free;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getHave_gift() {
        return have_gift;
    }

    public void setHave_gift(String have_gift) {
        this.have_gift = have_gift;
    }

    /**
     * Returns the stored nested map itself. Changes to the inner maps also show up in this entity.
     */
    public TreeMap<String, TreeMap<String, String>> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(TreeMap<String, TreeMap<String, String>> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public TreeMap<String, String> getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(TreeMap<String, String> spec_name) {
        this.spec_name = spec_name;
    }

    public TreeMap<String, TreeMap<String, String>> getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(TreeMap<String, TreeMap<String, String>> spec_value) {
        this.spec_value = spec_value;
    }

    public TreeMap<String, String> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(TreeMap<String, String> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public int getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public void setEvaluation_good_star(int evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public String getFinal_price() {
        return final_price;
    }

    /**
     * Stores the value as given and does not update goods_price or the promotion fields.
     */
    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getMobile_body() {
        return mobile_body;
    }

    public void setMobile_body(String mobile_body) {
        this.mobile_body = mobile_body;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }


    public int getIs_assemble() {
        return is_assemble;
    }

    public void setIs_assemble(int is_assemble) {
        this.is_assemble = is_assemble;
    }

    public String getGoods_assemble_price() {
        return goods_assemble_price;
    }

    public void setGoods_assemble_price(String goods_assemble_price) {
        this.goods_assemble_price = goods_assemble_price;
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

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }
}
