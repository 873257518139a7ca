/*
 * Gathers the data for one goods detail view in a single object: basic goods info, a
 * ManSongInfoEntity, a stock map, recommended goods, store info, a spec list, images, gifts,
 * comments, a buy count, a share image and pindou_number. It only holds references through getters
 * and setters and derives nothing from them.
 */
package com.calsatro.mall.model.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @name com.calsatro.mall.model.entity
 * @class name：com.calsatro.mall.model.entity.GoodsDetailEntity
 * @class describe 商品详情实体类
 */
public class GoodsDetailEntity {
    private GoodsInfoEntity goods_info;
    private ManSongInfoEntity mansong_info;
    /**
     * A TreeMap, so entries iterate in ascending String key order. With numeric text keys, "10"
     * comes before "9".
     */
    private TreeMap<String, String> goods_storage;
    private ArrayList<GoodsEntity> goods_commend_list;
    private StoreInfoEntity store_info;
    /**
     * Declared as Map, so its iteration order depends on the implementation that was set.
     */
    private Map<String, String> spec_list;
    private String goods_image;
    //赠品
    private List<Map<String, String>> gift_array;
    //评论
    private List<CommentEntity> goods_evaluate;
    //购买数量
    private int buy_Num = 0;
    //分享图片
    private String share_img;
    /**
     * Typed as Object, so a caller must check its runtime type before casting.
     */
    private Object spec_image;
    //拼豆数量
    private String pindou_number;

    public GoodsInfoEntity getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoEntity goods_info) {
        this.goods_info = goods_info;
    }

    public ManSongInfoEntity getMansong_info() {
        return mansong_info;
    }

    public void setMansong_info(ManSongInfoEntity mansong_info) {
        this.mansong_info = mansong_info;
    }

    /**
     * Returns the stored map itself, so edits made through it change this entity.
     */
    public TreeMap<String, String> getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(TreeMap<String, String> goods_storage) {
        this.goods_storage = goods_storage;
    }

    public ArrayList<GoodsEntity> getGoods_commend_list() {
        return goods_commend_list;
    }

    public void setGoods_commend_list(ArrayList<GoodsEntity> goods_commend_list) {
        this.goods_commend_list = goods_commend_list;
    }

    public StoreInfoEntity getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoEntity store_info) {
        this.store_info = store_info;
    }

    public Map<String, String> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(Map<String, String> spec_list) {
        this.spec_list = spec_list;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public List<Map<String, String>> getGift_array() {
        return gift_array;
    }

    public void setGift_array(List<Map<String, String>> gift_array) {
        this.gift_array = gift_array;
    }

    public List<CommentEntity> getGoods_evaluate() {
        return goods_evaluate;
    }

    public void setGoods_evaluate(List<CommentEntity> goods_evaluate) {
        this.goods_evaluate = goods_evaluate;
    }

    public int getBuy_Num() {
        return buy_Num;
    }

    /**
     * Starts at 0 from its initializer. The setter also accepts zero or negative counts without
     * checks.
     */
    public void setBuy_Num(int buy_Num) {
        this.buy_Num = buy_Num;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public Object getSpec_image() {
        return spec_image;
    }

    public void setSpec_image(Object spec_image) {
        this.spec_image = spec_image;
    }

    public String getPindou_number() {
        return pindou_number;
    }

    public void setPindou_number(String pindou_number) {
        this.pindou_number = pindou_number;
    }

}
