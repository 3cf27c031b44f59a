/*
 * Adds a single list of strings, dataList, to whatever BaseBean carries.
 */
package com.dorrivik.pdc.bean;

import java.util.List;

public class SaleOptionBean extends BaseBean{
    public List<String> dataList;
}
