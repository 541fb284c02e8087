package com.tencent.v2xlib.bean.around;

/**
 * The own car of an around snapshot, read from the same Format as the other objects.
 */
public class MainCarInfo extends ObjectInfo {
}
