/*
 * A row of the category drawer. id and name describe the title rows, and array carries the items
 * of a grid row, each with its own id, name and image URL. The getters and setters hold no logic,
 * so whoever builds the rows decides which viewModel carries an array.
 */
package com.calsatro.mall.model.entity;

import java.util.ArrayList;

/**
 * A row of the category drawer: viewModel 0 a first-level title, 1 a second-level title, 2 a grid of
 * third-level items.
 */
public class MallCategoryEntity {
    private String id;
    private String name;
    /**
     * Defaults to 0, a first-level title, if never set.
     */
    private int viewModel;
    /**
     * Null until set, so a title row can leave it null and readers should check it.
     */
    private ArrayList<Item> array;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewModel() {
        return viewModel;
    }

    public void setViewModel(int viewModel) {
        this.viewModel = viewModel;
    }

    public ArrayList<Item> getArray() {
        return array;
    }

    public void setArray(ArrayList<Item> array) {
        this.array = array;
    }

    /**
     * A static nested class, so items can be created without a MallCategoryEntity instance.
     */
    public static class Item {
        private String id;
        private String name;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
