/*
 * Holds one first-level goods class parsed from the server's JSON, nesting second-level classes
 * that each hold third-level ones. Only the third level carries an image. Only the top level has
 * setters, so the nested levels are filled by whatever deserializes them and are read-only here.
 */
package com.calsatro.mall.model.entity;

import java.util.List;

/**
 * 商品分类 (goods_class_list): a first-level class with its second- and third-level subclasses.
 */
public class MallMenuClassEntity {
    private String gc_id;
    private String gc_name;
    /**
     * This has no setter, so it stays null unless a deserializer fills it; callers must check it
     * for null before looping.
     */
    private List<TwoSubclass> two_subclass;

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public List<TwoSubclass> getTwo_subclass() {
        return two_subclass;
    }

    public static class TwoSubclass {
        private String gc_id;
        private String gc_name;
        private List<ThreeSubclass> three_subclass;

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public List<ThreeSubclass> getThree_subclass() {
            return three_subclass;
        }
    }

    public static class ThreeSubclass {
        private String gc_id;
        private String gc_name;
        private String gc_image;

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public String getGc_image() {
            return gc_image;
        }
    }
}
