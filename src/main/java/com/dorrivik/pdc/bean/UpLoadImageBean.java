/*
 * Extends BaseBean with a dataList of strings and nothing else.
 */
package com.dorrivik.pdc.bean;

import java.util.List;

public class UpLoadImageBean extends BaseBean{
    public List<String> dataList;
}
