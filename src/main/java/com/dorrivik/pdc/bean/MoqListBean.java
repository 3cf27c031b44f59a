package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * One wholesale price step of a product: the price from count items on. Serializable because
 * ResultBean holds a list of these.
 */
public class MoqListBean implements Serializable {
    public String count;
    public String price;
}
