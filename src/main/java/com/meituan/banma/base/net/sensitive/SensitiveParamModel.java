/*
 * Keeps one shared instance of the data-masking rules for network requests, built once in the
 * constructor. The constructor reads three degrade switches as booleans from DataBoardCore. It
 * also reads two JSON strings: it parses one into black rules and fills a URL-keyed map through
 * SensitiveRuleUtils, and parses the other into the remote white rule. It then merges that white
 * rule with the local one. Callers read the switches, the black rule for a URL and the merged
 * white rule through the getters. No method here reloads these values after construction.
 */
package com.meituan.banma.base.net.sensitive;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.base.net.sensitive.bean.SensitiveBlackRule;
import com.meituan.banma.base.net.sensitive.bean.SensitiveWhiteRule;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1、缓存脱敏黑名单
 * 2、缓存白名单
 */
public class SensitiveParamModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class initialisation, so the constructor's DataBoardCore reads run the
     * first time the class is used.
     */
    public final static SensitiveParamModel INSTANCE = new SensitiveParamModel();

    /**
     * Keyed by each rule's sensitiveUrl; when two cached rules share a URL, the later one in the
     * list wins.
     */
    public Map<String, SensitiveBlackRule> blackRuleMap;
    public SensitiveWhiteRule remoteWhiteRule;
    public SensitiveWhiteRule localWhiteRule;
    /**
     * Result of mergeWhiteRules; it is null when neither the local nor the remote rule is present.
     */
    public SensitiveWhiteRule mergedWhiteRule;
    public boolean blockListDegrade;
    public boolean whiteListDegrade;
    public boolean whiteListFilterDegrade;

    public SensitiveParamModel() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7393127)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7393127);
            return;
        }
        blackRuleMap = new HashMap<>();
        blockListDegrade = DataBoardCore.getInstance().getBoolean("key_sensitive_block_list_degrade", false);
        whiteListDegrade = DataBoardCore.getInstance().getBoolean("key_sensitive_white_list_degrade", false);
        // The defaults differ: the filter switch falls back to true, while the block-list and
        // white-list switches fall back to false when no value is stored.
        whiteListFilterDegrade = DataBoardCore.getInstance().getBoolean("key_sensitive_white_list_filter_degrade", true);
        //初始化缓存的黑名单策略
        String remoteBlackRuleStr = DataBoardCore.getInstance().getString("key_sensitive_black_rule", "");
        if (!TextUtils.isEmpty(remoteBlackRuleStr)) {
            try {
                List<SensitiveBlackRule> blackRuleList = (List) JsonUtils.fromJson(remoteBlackRuleStr, new TypeToken<List<SensitiveBlackRule>>() {
                }.getType());
                SensitiveRuleUtils.putBlackRules(blackRuleMap, blackRuleList);
            } catch (WrappedException e) {
                // If the cached JSON cannot be parsed, the error is logged and blackRuleMap stays
                // empty instead of construction failing.
                Logger2.error("BM-SensitiveParamModel", e.getMessage());
            }
        }
        //初始化缓存的白名单策略
        String remoteWhiteRuleStr = DataBoardCore.getInstance().getString("key_sensitive_remote_white_rule", "");
        // remoteWhiteRule stays null when the cached string is empty or fails to parse.
        if (!TextUtils.isEmpty(remoteWhiteRuleStr)) {
            try {
                remoteWhiteRule = (SensitiveWhiteRule) JsonUtils.fromJson(remoteWhiteRuleStr, new TypeToken<SensitiveWhiteRule>() {
                }.getType());
            } catch (WrappedException e) {
                Logger2.error("BM-SensitiveParamModel", e.getMessage());
            }
        }
        // localWhiteRule has not been assigned at this point, so mergeWhiteRules returns
        // remoteWhiteRule itself, which may be null.
        mergedWhiteRule = SensitiveRuleUtils.mergeWhiteRules(localWhiteRule, remoteWhiteRule);
    }

    public boolean isBlockListDegrade() {
        return blockListDegrade;
    }

    public boolean isWhiteListDegrade() {
        return whiteListDegrade;
    }

    public boolean isWhiteListFilterDegrade() {
        return whiteListFilterDegrade;
    }

    /**
     * Exact map lookup that returns null when no rule exists. The argument must match sensitiveUrl
     * character for character, because no normalizeUrl is applied here.
     */
    public SensitiveBlackRule getBlackRule(String url) {
        Object[] args = {url};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5965792)) {
            return (SensitiveBlackRule) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5965792);
        }
        return blackRuleMap.get(url);
    }

    public SensitiveWhiteRule getMergedWhiteRule() {
        return mergedWhiteRule;
    }
}
