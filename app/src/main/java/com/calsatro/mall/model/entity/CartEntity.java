/*
 * Describes a shopping-cart entry and the groupings built from it, all with the same type.
 * goods_list and childList nest further CartEntity objects and merchantCart points to another one,
 * so one object can hold child objects at several levels. It extends GoodsEntity and adds cart and
 * buyer ids, a store-type code, vouchers, freight, spec text, group-buy terms and a recommendation
 * item. Every member is a plain accessor with no logic, so the caller that fills an instance
 * decides which fields it uses.
 */
package com.calsatro.mall.model.entity;

import com.calsatro.mall.model.entity.homedata.MallGoodsResultBean;

import java.util.ArrayList;

/**
 * 购物车实体类
 */
public class CartEntity extends GoodsEntity {

    /**
     * 购物车id
     */
    private String cart_id;
    /**
     * 买家id
     */
    private String buyer_id;
    /**
     * 店铺类型 1-平台 2-乡域 3-商家
     */
    private String bl_id;

    /**
     * An int that defaults to 0 until set. Nothing in the class gives its values a meaning.
     */
    private int mode;
    /**
     * 更改状态
     */
    private boolean change;
    /**
     * 相同类型店铺集合
     */
    private ArrayList<CartEntity> goods_list;
    /**
     * 总金额
     */
    private float store_goods_total;
    /**
     * 代金券信息
     */
    private ArrayList<VoucherEntity> store_voucher_list;
    /**
     * 配送费
     */
    private String freight;
    /**
     * 商品规格
     */
    private String goodsSpec;

    //拼团订单
    private int is_assemble;                    //是否拼团购买
    /**
     * The price is text, unlike store_goods_total, which is a float, so adding the two together
     * requires parsing first.
     */
    private String goods_assemble_price;        //拼团价格
    private String goods_assemble_mode;         //拼团模式 是否成团判断条件 为1：按拼团商品数量为标准(此字段主要用来释放过期订单库存使用) 为2：按支付人数是否达到要求人数为标准
    private String goods_assemble_number;       //拼团所需数量
    /**
     * The class never recomputes this from goods_assemble_number or from anything else, so it
     * holds whatever was last set.
     */
    private String goods_assemble_surplus_number;       //差几件拼团成功
    private String goods_assemble_number_limit; //限购数量
    private String goods_assemble_restriction;  //拼团有效时间 小时计

    //拼团商品分类
    private ArrayList<CartEntity> childList;        //拼团分类的子类
    /**
     * Item is a nested type of MallGoodsResultBean, so a cart entry can carry a record of that
     * type next to its own cart fields.
     */
    private MallGoodsResultBean.Item recommend; //推荐商品信息
    /**
     * Accepts any CartEntity, including one that holds its own goods_list or childList. A walk
     * through these links can therefore go several levels deep.
     */
    private CartEntity merchantCart;            //商家购物车信息

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getBl_id() {
        return bl_id;
    }

    public void setBl_id(String bl_id) {
        this.bl_id = bl_id;
    }

    /**
     * Defaults to false until set.
     */
    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Edits made through the returned
     * list change this entry.
     */
    public ArrayList<CartEntity> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<CartEntity> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Defaults to 0.0f and is only the value that was set. It is not summed from goods_list.
     */
    public float getStore_goods_total() {
        return store_goods_total;
    }

    public void setStore_goods_total(float store_goods_total) {
        this.store_goods_total = store_goods_total;
    }

    public ArrayList<VoucherEntity> getStore_voucher_list() {
        return store_voucher_list;
    }

    public void setStore_voucher_list(ArrayList<VoucherEntity> store_voucher_list) {
        this.store_voucher_list = store_voucher_list;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    /**
     * Defaults to 0 when never set, so a missing value reads the same as an explicit 0.
     */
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

    public String getGoods_assemble_surplus_number() {
        return goods_assemble_surplus_number;
    }

    public void setGoods_assemble_surplus_number(String goods_assemble_surplus_number) {
        this.goods_assemble_surplus_number = goods_assemble_surplus_number;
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

    /**
     * Returns the stored child list or null. Each child is a full CartEntity that can have
     * children of its own.
     */
    public ArrayList<CartEntity> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<CartEntity> childList) {
        this.childList = childList;
    }

    public MallGoodsResultBean.Item getRecommend() {
        return recommend;
    }

    public void setRecommend(MallGoodsResultBean.Item recommend) {
        this.recommend = recommend;
    }

    public CartEntity getMerchantCart() {
        return merchantCart;
    }

    public void setMerchantCart(CartEntity merchantCart) {
        this.merchantCart = merchantCart;
    }
}
