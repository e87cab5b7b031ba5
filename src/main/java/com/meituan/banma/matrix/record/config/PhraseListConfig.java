/*
 * Config at level 2 that hands out a list of phrases in order through a cursor.
 */
package com.meituan.banma.matrix.record.config;

import java.util.ArrayList;
import java.util.List;

public class PhraseListConfig extends EncodeConfigBase {
    public int cursor = -1;
    public int limit = 100;
    public List<String> phrases;

    public PhraseListConfig() {
        super();
        phrases = new ArrayList<>();
        super.level = 2;
    }

    public String next() {
        // The cursor starts at -1, so the first call returns index 0; after the last phrase, or
        // for an empty list, it returns an empty string.
        if (cursor >= phrases.size() - 1) {
            return "";
        }
        cursor++;
        return phrases.get(cursor);
    }

    public boolean isExhausted() {
        return cursor >= phrases.size() - 1;
    }
}
