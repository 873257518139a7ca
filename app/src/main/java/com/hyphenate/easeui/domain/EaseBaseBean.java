/*
 * Shared base for custom chat message payloads, tagging each with a type code.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

public class EaseBaseBean implements Serializable{

    public static final int TYPE_TXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_GOODS = 100;

    /**
     * Defaults to TYPE_GOODS; the text and image subclasses overwrite it in their constructors.
     */
    private int im_custom_type = TYPE_GOODS;

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
    }
}
