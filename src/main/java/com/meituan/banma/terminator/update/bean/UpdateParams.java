/*
 * Plain data holder for update information, with public fields that are read and written directly
 * and no validation. toString renders every field on one line.
 */
package com.meituan.banma.terminator.update.bean;

import com.meituan.mmp.main.Keepable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateParams implements Keepable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The string fields stay null until assigned, and toString prints them as 'null'.
     */
    public String appVersion;
    public String description;
    public String downloadUrl;
    public String downloadUrl32;
    /**
     * The integer flags default to 0 until assigned; the code here gives them no range.
     */
    public int forceUpdate;
    public String grayEndNum;
    public int requireUpdate;

    /**
     * Quotes the string fields and leaves the two integers unquoted; the prefix reads "UpdateInfo"
     * regardless of the class name.
     */
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5267812)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5267812);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateInfo{appVersion='");
        sb.append(this.appVersion);
        sb.append('\'');
        sb.append(", forceUpdate=");
        sb.append(this.forceUpdate);
        sb.append(", description='");
        sb.append(this.description);
        sb.append('\'');
        sb.append(", downloadUrl='");
        sb.append(this.downloadUrl);
        sb.append('\'');
        sb.append(", downloadUrl32='");
        sb.append(this.downloadUrl32);
        sb.append('\'');
        sb.append(", grayEndNum='");
        sb.append(this.grayEndNum);
        sb.append('\'');
        sb.append(", requireUpdate=");
        sb.append(this.requireUpdate);
        sb.append('}');
        return sb.toString();
    }
}
