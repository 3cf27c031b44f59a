/*
 * Pairs a skuId with a qty, both kept as strings.
 */
package com.dorrivik.pdc.bean;

public class SkuListBean {
    /**
     * skuId : 8,5
     * qty : 0
     */

    public String skuId;
    public String qty;
}
