package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * Envelope of every answer: resultCode "1" is success, resultNote the server's message. The
 * payload fields sit beside them at top level (in subclasses such as ResultBean).
 */
public class BaseBean implements Serializable {
    public String resultCode;
    public String resultNote;
}
