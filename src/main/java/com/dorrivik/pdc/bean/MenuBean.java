package com.dorrivik.pdc.bean;

/**
 * One entry of the personal-centre menu grid: its label and its icon resource.
 */
public class MenuBean {
    public String menu;
    public int icon;

    public MenuBean(String menu, int icon) {
        this.menu = menu;
        this.icon = icon;
    }
}
