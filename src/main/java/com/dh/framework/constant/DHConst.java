package com.dh.framework.constant;

/**
 * 框架常量
 */
public class DHConst {

    public final static int REQ_INIT = 0;

    public final static int REQ_EXIT = 3;
}
