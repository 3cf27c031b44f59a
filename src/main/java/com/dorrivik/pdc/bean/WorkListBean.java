package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * All fields are Strings, ids included. Compare them as text or parse them first.
 */
public class WorkListBean implements Serializable {
    /**
     * workid : 作品id
     * goodsid : 0关联商品id
     * image : 0作品图片（逗号隔开的图片地址）
     * content : 作品描述
     * userid : 用户id
     * usericon : 用户头像
     * username : 用户名称
     * adtime : 发布时间
     */

    public String workid;
    public String goodsid;
    /**
     * Addresses are joined by commas. A single image has no comma, so splitting on "," gives one
     * element.
     */
    public String image;
    public String content;
    public String userid;
    public String usericon;
    public String username;
    public String adtime;
}
