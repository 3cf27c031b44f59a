/*
 * Groups a SKU name and id with a count, a total and child SKU entries.
 */
package com.dorrivik.pdc.bean;

import java.util.List;

public class SkuBean {
    /**
     * skuName : 红色>大
     * skuNameId : 1,2
     * num : 0
     */

    public String skuName;
    public String skuNameId;
    /**
     * num is an int, so it defaults to 0, unlike the String fields, which default to null.
     */
    public int num;
    public String totalMoney;
    public List<ChildSkuBean> childSkuBeans;

}
