package com.dorrivik.pdc.bean;

/**
 * A gift as it is announced in a live room's message (Gson JSON): the gift's title and image,
 * the sender's icon and nickname.
 */
public class GiftBean {
    public String title;
    public String image;
    public String icon;
    public String nickname;
}
