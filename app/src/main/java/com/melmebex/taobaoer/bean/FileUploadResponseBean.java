/*
 * This upload reply declares nothing beyond the shared envelope.
 */
package com.melmebex.taobaoer.bean;

public class FileUploadResponseBean extends BaseBean {
}
