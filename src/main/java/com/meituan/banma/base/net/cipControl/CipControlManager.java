/*
 * Keeps three sets of URL paths, a blacklist, a whitelist and a failover list, and answers per-URL
 * questions by matching the URL's path exactly. The singleton's constructor creates the sets and
 * then fills them from a JSON table cached in preferences under cip_control_table, through
 * loadFromPreferences and applyTable. isCipAllowed consults the black and white sets, and
 * isFailoverPath consults only the failover set. Each method first lets PatchProxy run a
 * registered patch in place of its body.
 */
package com.meituan.banma.base.net.cipControl;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class CipControlManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance does not publish a reference to other
     * threads before the constructor's writes are visible.
     */
    public static volatile CipControlManager instance;
    public Set<String> blackSet;
    public Set<String> failoverSet;
    public PreferenceStore preferences;
    public Set<String> whiteSet;

    public static CipControlManager getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2165709)) {
            return (CipControlManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2165709);
        }
        if (instance == null) {
            synchronized (CipControlManager.class) {
                if (instance == null) {
                    instance = new CipControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces rather than merges: all three sets are cleared first, so a list that is null in the
     * table leaves its set empty. The table itself must not be null; the caller shown wraps this
     * call in a catch.
     */
    private void applyTable(CipControlTable cipControlTable) {
        Object[] objArr = {cipControlTable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11538347)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11538347);
            return;
        }
        this.blackSet.clear();
        this.whiteSet.clear();
        this.failoverSet.clear();
        if (cipControlTable.black != null) {
            this.blackSet.addAll(cipControlTable.black);
        }
        if (cipControlTable.white != null) {
            this.whiteSet.addAll(cipControlTable.white);
        }
        if (cipControlTable.failoverList != null) {
            this.failoverSet.addAll(cipControlTable.failoverList);
        }
    }

    // Only one of the black and white lists may be in effect; with both or neither set nothing is allowed.
    public boolean isCipAllowed(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16402412)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16402412)).booleanValue();
        }
        boolean allowed = true;
        if (!this.blackSet.isEmpty() && !this.whiteSet.isEmpty()) {
            return false;
        }
        if (this.blackSet.isEmpty() && this.whiteSet.isEmpty()) {
            return false;
        }
        // A null or empty URL leaves path null, which matches no entry unless a set holds null.
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            path = Uri.parse(url).getPath();
        }
        if (!this.blackSet.isEmpty() && this.whiteSet.isEmpty()) {
            if (!this.blackSet.contains("allInWhite")) {
                allowed = !this.blackSet.contains(path);
            }
            return allowed;
        } else if (this.whiteSet.isEmpty() || !this.blackSet.isEmpty()) {
            return false;
        } else {
            // Whitelist mode is the only case left after the early returns, and a URL is allowed
            // only when its path is listed.
            return this.whiteSet.contains(path);
        }
    }

    public boolean isFailoverPath(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6919705)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6919705)).booleanValue();
        }
        // Compares only the decoded path, so the host and query are ignored; a null or empty URL
        // or path gives false.
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                return this.failoverSet.contains(path);
            }
        }
        return false;
    }

    public void loadFromPreferences() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16028229)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16028229);
            return;
        }
        try {
            // A missing key or empty JSON leaves the sets as they were. An exception from parsing
            // is caught and only logged at verbose level, and applyTable is then not reached.
            String json = this.preferences.getString("cip_control_table", null);
            if (!TextUtils.isEmpty(json)) {
                applyTable(JsonUtils.fromJson(json, CipControlTable.class));
            }
        } catch (Exception e) {
            Logger2.verbose("CipControlModel", "load white list from sp failed.");
        }
    }

    public CipControlManager() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4736529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4736529);
            return;
        }
        // The sets must exist before loadFromPreferences runs, because applyTable clears them; the
        // values are read from the CipControlModule preferences.
        this.whiteSet = new HashSet<>();
        this.blackSet = new HashSet<>();
        this.failoverSet = new HashSet<>();
        this.preferences = SharePreferencesProvider.getPreferences(BanmaNetManager.getAppContext(), "CipControlModule", 4);
        loadFromPreferences();
    }
}
