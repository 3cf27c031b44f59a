/*
 * Holds one id and value pair, both strings, with no logic.
 */
package com.dorrivik.pdc.bean;

public class SpecificationBean {

    public String id;
    public String value;
}
