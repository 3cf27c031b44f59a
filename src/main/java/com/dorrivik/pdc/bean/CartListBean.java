package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * One cart row (or the one sku picked to buy now). Serializable because it travels inside the
 * ResultBean handed to ConfirmOrderFra. Amounts, weights and qty are Strings like the other beans.
 */
public class CartListBean implements Serializable {
    public String cartId;
    public String productId;
    public String skuId;
    public String title;
    public String image;
    public String skuName;
    public String price;
    public String qty;
    /**
     * Freight fields of the product: weight of one item, first weight step and its price, each
     * further step and its price.
     */
    public String weight;
    public String firstKg;
    public String firstPrice;
    public String addKg;
    public String addPrice;
    public boolean isSelect;
}
