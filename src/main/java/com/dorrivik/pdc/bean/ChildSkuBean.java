package com.dorrivik.pdc.bean;

/**
 * One entry of SkuBean.childSkuBeans. No screen reads a field of it yet.
 */
public class ChildSkuBean {
}
