/*
 * Carries one response's values as public mutable fields, on top of whatever BaseBean adds. Nearly
 * every value declared here, including amounts, prices, counts, flags and coordinates, is kept as
 * a String, so callers parse it themselves. The only non-string fields are the nested dataobject
 * and article beans and the lists. Being Serializable, the whole object can be written out and
 * read back as one unit.
 */
package com.dorrivik.pdc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so a DataobjectBean, DataListBean or
 * MoqListBean that is not Serializable makes writing fail with NotSerializableException.
 */
public class ResultBean extends BaseBean implements Serializable {

    /**
     * Every field starts as null until set. An unset String is null, not empty, so check it before
     * calling methods on it.
     */
    public String name;
    public String email;
    public String commNum;
    public String roomNum;
    public String addKg;
    public String liveStatus;
    public String isAtte;
    public String fanNum;
    public String firstKg;
    public String shopType;
    public String state;
    public String addPrice;
    public String hotline;
    public String qtNum;
    public String reason;
    public String content;
    public String type;
    public String code;
    /**
     * Money values such as price, addPrice and firstPrice are text. Parsing with new
     * BigDecimal(price) throws NumberFormatException on an empty or non-numeric string, and
     * NullPointerException when the value is null.
     */
    public String price;
    public String status;
    public String dzNum;
    public String number;
    public String shopTitle;
    public String weight;
    public String anchorKf;
    public String isAnchor;
    public String anchor;
    public String userIcon;
    public String vnum;
    public String pfsNum;
    public String roomId;
    public String firstPrice;
    /**
     * Paging values like totalPage and totalCount are also text, so comparing them to a page index
     * needs Integer.parseInt first.
     */
    public String totalPage;
    public String vname;
    public String times;
    public String payPassword;
    public String comments;
    public String refundReason;
    public String isBind;
    public String balance;
    public String qty;
    public String bonus;
    public String minMoney;
    public String maxBonus;
    public String username;
    public String address;
    public String phoneNum;
    public String identityType;
    /**
     * uid here and userid further down are distinct fields, and reading one does not fill the
     * other.
     */
    public String uid;
    public String btMoney;
    public String sxfScale;
    public String jlMoney;
    public String todayMoney;
    public String isDujia;
    public DataobjectBean dataobject;
    public String totalMoney;
    public String payTime;
    public String adtime;
    public String ajNum;
    public String body;
    public String remark;
    public String accessToken;
    public String inviteCode;
    public String nickname;
    public String sex;
    public String payDate;
    public String title;
    public String gifeId;
    public String contentUrl;
    public String phone;
    public String checkTime;
    public String rongyun;
    public String fans;
    public String anchorName;
    public String anchorIcon;
    public String sendTime;
    public String cjNum;
    public String zcyhNum;
    public String fee;
    public String qq;
    public String collect;
    public String kefuUrl;
    public String kefuTel;
    public String extraFee;
    public String gifeNum;
    public String monthMoney;
    public String income;
    public String wdyhNum;
    public String sendDate;
    public String expense;
    public String qrcode;
    public String gifts;
    public String anchorJj;
    public String anchorBj;
    public String tcMoney;
    public String wx;
    public String expressName;
    public String finishDate;
    public String shopId;
    public String totalNum;
    public String shopLogo;
    public String refundMoney;
    public String score;
    public String count5;
    public String isnewuser;//新用户状态
    public String age; //年龄
    public String totalCount;  //总数
    public String city;
    public String district;
    public String videoImage;//视频封面图
    public String videoUrl; //需要播放的Url
    /**
     * A single nested DataListBean, unlike the lists below that hold many of the same type.
     */
    public DataListBean article;//文章
    public String userid;
    public String usericon;
    public String orderNum;
    public String slNum;
    public String image;
    public String pjNum;
    public String isHide;//是否隐藏
    public String oldPrice;//原价
    public String logo;
    public String discount;
    public String hyyhNum;
    public String coupon;

    public String count;
    /**
     * Distinct from nickname above because Java names are case-sensitive; the same holds for
     * usericon versus userIcon.
     */
    public String nickName;
    public String expressNo;
    public String introduction;
    public String datastr;
    public String applyTime;
    public String operateNum;
    public String expressCode;
    public String finishTime;
    public String receiptTime;
    public String cancelTime;
    public String cancelReason;
    public String orderId;
    /**
     * Each list stays null until assigned, so iterating without a null check throws
     * NullPointerException. An empty list and a missing one are different states.
     */
    public List<DataListBean> zoneList;
    public List<DataListBean> bannerList;
    public List<DataListBean> itemList;
    public List<DataListBean> noticeList;
    public List<MoqListBean> moqList;
    /**
     * images holds plain strings rather than beans.
     */
    public List<String> images;
    public List<DataListBean> dataList;
    public List<DataListBean> categoryList;
    public List<DataListBean> skuNameList;
    public List<DataListBean> skuList;//sku列表
    public List<DataListBean> imageList;
    public List<DataListBean> recommendList;
    public List<DataListBean> parameters;
    public List<DataListBean> tagsList;
    public List<DataListBean> evalList;
    public String payMethod;
    public String categoryId;
    public String freight;//运费
    public String addrId;
    public String isBindPhone;
    public String isAuth;
    public String license;
    public String isRegister;

    public String amount;
    public String anchorId;
    public String area;
    public String banned;
    public String collects;
    public String count1;
    public String count2;
    public String count3;
    public String count4;
    public String coupons;
    public String createDate;
    public String duration;
    public String evalNum;
    public String focus;
    public String giftType;
    public String icon;
    public String label;
    /**
     * lat and lon are text; Double.parseDouble turns, for example, "31.2" into 31.2 before any
     * distance math.
     */
    public String lat;
    public String lon;
    public String looks;
    public String money;
    public String payMoney;
    public String province;
    public String sales;
    public String serviceHours;
    public String skuName;
    public String stock;
    public String tjReason;
    public String todayNum;
    public String total;
    public String upaddr;
    public String url;
    public String version;
    public String yesterdayMoney;
}
