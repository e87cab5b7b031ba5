/*
 * Maps voice ids to bundled raw audio resources through a static table filled once at class load,
 * and exposes it through a lazily created shared instance. AudioPlayerModel checks containsVoice
 * before calling getVoiceResId, so the -1 fallback is not reached on that path.
 */
package com.meituan.banma.terminator.voice;

import com.meituan.banma.base.common.utils.UniqueKeyHashMap;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class VoiceResourceRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are voice ids and values are raw resource ids; the table is static, so every instance
     * reads the same entries.
     */
    public static Map<Integer, Integer> resourceIds = new UniqueKeyHashMap<>();

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static VoiceResourceRegistry instance = new VoiceResourceRegistry();

        public static VoiceResourceRegistry getInstance() {
            return instance;
        }
    }

    static {
        // Three ids are registered: 1031, 1032 and 1040; a lookup for any other id finds nothing.
        resourceIds.put(1031, R.raw.push_assgin_by_system);
        resourceIds.put(1032, R.raw.fetch_assign_system);
        resourceIds.put(1040, R.raw.fetch_assign_waybill_task);
    }

    public static VoiceResourceRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 517522)) {
            return (VoiceResourceRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 517522);
        }
        return InstanceHolder.getInstance();
    }

    public boolean containsVoice(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1664754)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1664754)).booleanValue();
        } else if (resourceIds != null) {
            return resourceIds.containsKey(Integer.valueOf(i));
        } else {
            return false;
        }
    }

    public int getVoiceResId(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13908652)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13908652)).intValue();
        } else if (resourceIds == null || !resourceIds.containsKey(Integer.valueOf(i))) {
            return -1;
        } else {
            return resourceIds.get(Integer.valueOf(i)).intValue();
        }
    }
}
