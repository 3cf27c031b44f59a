package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * The nested object of a ResultBean. No screen reads a field of it yet.
 */
public class DataobjectBean implements Serializable {
}
