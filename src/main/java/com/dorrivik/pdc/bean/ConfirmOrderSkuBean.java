package com.dorrivik.pdc.bean;

/**
 * One entry of addOrder's skuIds.
 */
public class ConfirmOrderSkuBean {
    public String skuId;
    public String qty;
}
