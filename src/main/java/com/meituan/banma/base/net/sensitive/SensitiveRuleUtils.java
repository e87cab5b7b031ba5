/*
 * Static helpers for the masking rules: one fills a URL-keyed map from black rules, one trims a
 * single leading and trailing slash from a URL, and one merges a local and a remote white rule.
 * The merge handles the header and body pair lists separately. Each local pair joins the first
 * not-yet-used remote pair that shares any SensitiveKey, taking the union of their keys and white
 * lists. Pairs with no partner are kept unchanged. Key matching depends on SensitiveKey equality
 * on rootName and position.
 */
package com.meituan.banma.base.net.sensitive;

import android.text.TextUtils;

import com.meituan.banma.base.net.sensitive.bean.SensitiveBlackRule;
import com.meituan.banma.base.net.sensitive.bean.SensitiveKey;
import com.meituan.banma.base.net.sensitive.bean.SensitiveWhitePair;
import com.meituan.banma.base.net.sensitive.bean.SensitiveWhiteRule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensitiveRuleUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Clears the map first, so a null list leaves it empty. Entries are keyed by sensitiveUrl, and
     * a repeated URL keeps the last rule in list order.
     */
    public static void putBlackRules(Map<String, SensitiveBlackRule> blackRuleMap, List<SensitiveBlackRule> list) {
        Object[] args = {blackRuleMap, list};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3872944)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3872944);
            return;
        }
        blackRuleMap.clear();
        if (list == null) {
            return;
        }
        for (SensitiveBlackRule item : list) {
            blackRuleMap.put(item.sensitiveUrl, item);
        }
    }

    /**
     * Strips at most one leading and one trailing slash; the length checks leave a lone "/"
     * unchanged. Example: "/a/b/" becomes "a/b/" and then "a/b", while "//" becomes "/" and stays
     * so. Null or empty input is returned as given.
     */
    public static String normalizeUrl(String url) {
        Object[] args = {url};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5588886)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5588886);
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.length() > 1 && url.startsWith("/")) {
            url = url.substring(1);
        }
        if (url.length() > 1 && url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * When one side is null, the other rule object is returned itself rather than a copy. A new
     * rule is built only when both sides are present.
     */
    public static SensitiveWhiteRule mergeWhiteRules(SensitiveWhiteRule localRule, SensitiveWhiteRule remoteRule) {
        Object[] args = {localRule, remoteRule};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10270005)) {
            return (SensitiveWhiteRule) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10270005);
        }
        if (localRule == null) {
            return remoteRule;
        }
        if (remoteRule == null) {
            return localRule;
        }
        SensitiveWhiteRule mergedRule = new SensitiveWhiteRule();
        mergedRule.header = mergeWhitePairs(localRule.header, remoteRule.header);
        mergedRule.body = mergeWhitePairs(localRule.body, remoteRule.body);
        return mergedRule;
    }

    /**
     * Uses the same null shortcut as mergeWhiteRules and returns the other list instance
     * unchanged.
     */
    private static List<SensitiveWhitePair> mergeWhitePairs(List<SensitiveWhitePair> localPairList, List<SensitiveWhitePair> remotePairList) {
        Object[] args = {localPairList, remotePairList};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10171062)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10171062);
        }
        if (localPairList == null) {
            return remotePairList;
        }
        if (remotePairList == null) {
            return localPairList;
        }
        List<SensitiveWhitePair> mergedPairList = new ArrayList<>();
        // Holds the indexes of remote pairs already joined, so each remote pair merges into at
        // most one local pair.
        Set<Integer> mergedRemotePairIndexSet = new HashSet<>();
        for (int localPairIndex = 0; localPairIndex < localPairList.size(); localPairIndex++) {
            SensitiveWhitePair localPair = localPairList.get(localPairIndex);
            // Declared outside the loop so its final value shows the result of the search: it
            // equals the list size only when no unused remote pair matched.
            int tempRemotePairIndex = 0;
            for (; tempRemotePairIndex < remotePairList.size(); tempRemotePairIndex++) {
                if (mergedRemotePairIndexSet.contains(tempRemotePairIndex)) {
                    continue;
                }
                SensitiveWhitePair remotePair = remotePairList.get(tempRemotePairIndex);
                if (containsAnyKey(localPair.sensitiveKeyList, remotePair.sensitiveKeyList)) {
                    mergedRemotePairIndexSet.add(tempRemotePairIndex);
                    SensitiveWhitePair mergedPair = new SensitiveWhitePair();
                    mergedPair.sensitiveKeyList = unionKeys(localPair.sensitiveKeyList, remotePair.sensitiveKeyList);
                    mergedPair.whiteList = unionWhiteList(localPair.whiteList, remotePair.whiteList);
                    mergedPairList.add(mergedPair);
                    // Stops at the first matching remote pair, so a local pair never combines with
                    // more than one remote pair.
                    break;
                }
            }
            // Example: local [{keys A, white x}] and remote [{keys A,B, white y}, {keys C}] give
            // [{keys A and B, white x and y}, {keys C}]. The {keys C} pair is appended by the loop
            // below.
            if (tempRemotePairIndex == remotePairList.size()) {
                mergedPairList.add(localPair);
            }
        }
        // Remote pairs that no local pair claimed are appended after all local-derived pairs, in
        // their original list order.
        for (int remotePairIndex = 0; remotePairIndex < remotePairList.size(); remotePairIndex++) {
            if (!mergedRemotePairIndexSet.contains(remotePairIndex)) {
                mergedPairList.add(remotePairList.get(remotePairIndex));
            }
        }
        return mergedPairList;
    }

    /**
     * List.contains compares through SensitiveKey.equals, which checks rootName and position. A
     * null list on either side counts as no overlap.
     */
    private static boolean containsAnyKey(List<SensitiveKey> localKeyList, List<SensitiveKey> remoteKeyList) {
        Object[] args = {localKeyList, remoteKeyList};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5228956)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5228956);
        }
        if (localKeyList == null || remoteKeyList == null) {
            return false;
        }
        for (SensitiveKey tempKey : localKeyList) {
            if (remoteKeyList.contains(tempKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reached only after containsAnyKey returned true, so neither list is null. The HashSet drops
     * duplicate keys and gives no defined order.
     */
    private static List<SensitiveKey> unionKeys(List<SensitiveKey> localKeyList, List<SensitiveKey> remoteKeyList) {
        Object[] args = {localKeyList, remoteKeyList};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 227977)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 227977);
        }
        Set<SensitiveKey> keySet = new HashSet<>();
        keySet.addAll(localKeyList);
        keySet.addAll(remoteKeyList);
        return new ArrayList<>(keySet);
    }

    /**
     * Both lists must be non-null, because addAll is called on each directly. Duplicate strings
     * collapse and the original order is not kept.
     */
    private static List<String> unionWhiteList(List<String> localWhiteList, List<String> remoteWhiteList) {
        Object[] args = {localWhiteList, remoteWhiteList};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11833525)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11833525);
        }
        Set<String> keySet = new HashSet<>();
        keySet.addAll(localWhiteList);
        keySet.addAll(remoteWhiteList);
        return new ArrayList<>(keySet);
    }
}
