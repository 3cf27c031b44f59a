/*
 * Holds a name and num pair set through its only constructor, so there is no no-argument
 * constructor.
 */
package com.dorrivik.pdc.bean;

public class WdyhBean {

    public String name;
    public String num;

    public WdyhBean(String name, String num) {
        this.name = name;
        this.num = num;
    }
}
