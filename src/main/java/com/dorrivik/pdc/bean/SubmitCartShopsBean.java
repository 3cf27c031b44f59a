package com.dorrivik.pdc.bean;

import java.util.List;

/**
 * Not Serializable. cartIds is null, not empty, until assigned.
 */
public class SubmitCartShopsBean {
    /**
     * couponId : 0优惠券id
     * remarks : 0买家留言
     * cartIds : 商品ids
     */

    public String couponId;
    public String shopId;
    public String remarks;
    public List<String> cartIds;
}
