package com.dorrivik.pdc.bean;

import java.util.List;

/**
 * reasonList answer: the reasons as plain strings.
 */
public class ReasonListBean extends BaseBean {
    public List<String> dataList;
}
