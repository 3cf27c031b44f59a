package com.dorrivik.pdc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the many lists the server sends (goods, shops, addresses, coupons, comments,
 * videos...). Scalars are Strings like ResultBean's; lists start as null. Serializable because rows
 * travel in bundles (a picked address or coupon, a shop with its cart rows).
 */
public class DataListBean implements Serializable {
    public String address;
    public String addressId;
    public String amount;
    public String categoryIcon;
    public String categoryId;
    public String categoryName;
    public String city;
    public String commentNum;
    public String content;
    public String couponId;
    public String couponMoney;
    public String createDate;
    public String distance;
    public String district;
    public String focus;
    public String freight;
    public String fullMoney;
    public String groupId;
    public String icon;
    public String id;
    public String image;
    public String logo;
    public String money;
    public String name;
    public String nickname;
    public String oldPrice;
    public String otherId;
    public String phone;
    public String price;
    public String productId;
    public String province;
    public String qty;
    public String remarks;
    public String sales;
    public String score;
    public String shareNum;
    public String shopId;
    public String shopTitle;
    public String shopTotalPrice;
    public String skuId;
    public String skuName;
    public String state;
    public String stock;
    public String times;
    public String title;
    public String url;
    public String username;
    public String value;
    public String videoId;
    /** Image addresses. */
    public List<String> images;
    /** A shop's cart rows. */
    public List<CartListBean> cartList;
    /** A shop's goods. */
    public List<DataListBean> productList;
}
