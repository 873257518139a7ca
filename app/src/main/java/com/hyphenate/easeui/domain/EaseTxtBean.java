/*
 * Text message payload holding a raw content list plus the type code.
 */
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class EaseTxtBean extends EaseBaseBean {

    /**
     * Raw List, so elements of any type can be added.
     */
    private List contentList;

    public EaseTxtBean(int im_custom_type) {

        contentList = new ArrayList();
        setIm_custom_type(im_custom_type);
    }

    public List getContentList() {
        return contentList;
    }

    public void setContentList(List contentList) {
        this.contentList = contentList;
    }
}
