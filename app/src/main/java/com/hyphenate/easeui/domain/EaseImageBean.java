/*
 * Image message payload holding a list of image strings plus the type code.
 */
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class EaseImageBean extends EaseBaseBean{

    private ArrayList<String> imageList;

    public EaseImageBean(int im_custom_type) {

        imageList = new ArrayList<>();
        setIm_custom_type(im_custom_type);
    }

    /**
     * Returns the internal list itself, so changes through it alter this bean.
     */
    public List getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
