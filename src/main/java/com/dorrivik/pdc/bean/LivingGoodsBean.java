package com.dorrivik.pdc.bean;

/**
 * A product the anchor shows in the live room, as sent in a room message (Gson JSON).
 */
public class LivingGoodsBean {
    public String productId;
    public String image;
    public String title;
    public String price;
}
