/*
 * Parameter bean that carries one text field, tip.
 */
package com.meituan.banma.terminator.mmp.bean;

import com.meituan.mmp.main.d;
import com.meituan.robust.ChangeQuickRedirect;

public class ScanParams implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tip;
}
