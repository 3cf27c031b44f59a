package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * All fields are Strings, so serialization needs nothing beyond this class.
 */
public class StepListBean implements Serializable {
    /**
     * stid : 0步骤id
     * image : 0步骤图片
     * content : 0步骤内容
     */

    public String stid;
    public String image;
    public String content;
}
