package com.tencent.v2xlib.bean.around;

/**
 * Guide line of an around snapshot ("Guide"), passed on as parsed.
 */
public class GuideLine {
}
