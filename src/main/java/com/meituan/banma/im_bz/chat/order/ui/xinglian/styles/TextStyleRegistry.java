/*
 * Maps style names to TextStyleBean objects, loaded once from a JSON table embedded in the
 * constructor. Because the instance is created eagerly in a static field, parsing happens when the
 * class is first initialized. getStyle answers every lookup: a known name returns the bean shared
 * from the table, and any other name returns a new bean with default values. StyledTextBuilder is
 * the shown caller, looking up each segment's style name and the default "text-style-14-0002".
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.styles;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class TextStyleRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final TextStyleRegistry instance = new TextStyleRegistry();
    /**
     * Filled once by the constructor; nothing shown adds or removes entries afterwards.
     */
    public Map<String, TextStyleBean> styles;

    public static TextStyleRegistry getInstance() {
        return instance;
    }

    public TextStyleRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9076465)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9076465);
            return;
        }
        // The empty map is set before parsing, so if parsing throws a WrappedException the
        // registry still works and every lookup falls back to default beans.
        this.styles = new HashMap();
        try {
            // Each entry is keyed by a style name and sets fontSize and fontColor; some also set
            // fontBlod and numberOfLines. The TypeToken tells the parser to build a Map of String
            // to TextStyleBean, which plain Class parameters cannot express for generic types.
            // Example: "text-style-14-0002" maps to size 14 and color "#000000".
            this.styles = (Map) JsonUtils.fromJson("{\n    \"text-style-9-0001\":{\n        \"fontSize\":9,\n        \"fontBlod\":1,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-9-0002\":{\n        \"fontSize\":9,\n        \"fontBlod\":1,\n        \"fontColor\":\"#FFFFFF\"\n    },\n    \"text-style-9-0003\":{\n        \"fontSize\":9,\n        \"fontColor\":\"#666666\"\n    },\n    \"text-style-10-0001\":{\n        \"fontSize\":10,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-10-0002\":{\n        \"fontSize\":10,\n        \"fontColor\":\"#FFFFFF\"\n    },\n    \"text-style-10-0003\":{\n        \"fontSize\":10,\n        \"fontColor\":\"#666666\"\n    },\n    \"text-style-11-0001\":{\n        \"fontSize\":11,\n        \"fontColor\":\"#666666\"\n    },\n    \"text-style-11-0002\":{\n        \"fontSize\":11,\n        \"fontColor\":\"#FF5F0F\"\n    },\n    \"text-style-11-0003\":{\n        \"fontSize\":11,\n        \"fontColor\":\"#00AB5B\"\n    },\n    \"text-style-12-0001\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#787D83\"\n    },\n    \"text-style-12-0002\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#FFFFFF\"\n    },\n    \"text-style-12-0003\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#1465FF\"\n    },\n    \"text-style-12-0004\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#FF3333\"\n    },\n    \"text-style-12-0005\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#926F03\"\n    },\n    \"text-style-12-0006\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-12-0007\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#FFF4D1\"\n    },\n    \"text-style-12-0008\":{\n        \"fontSize\":12,\n        \"fontBlod\":1,\n        \"fontColor\":\"#FF5F0F\"\n    },\n    \"text-style-12-0009\":{\n        \"fontSize\":12,\n        \"fontColor\":\"#666666\"\n    },\n    \"text-style-13-0001\":{\n        \"fontSize\":13,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-13-0002\":{\n        \"fontSize\":13,\n        \"fontColor\":\"#B28B12\"\n    },\n    \"text-style-13-0003\":{\n        \"fontSize\":13,\n        \"fontBlod\":1,\n        \"fontColor\":\"#FFFFFF\"\n    },\n    \"text-style-13-0004\":{\n        \"fontSize\":13,\n        \"fontBlod\":1,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-14-0001\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#FFFFFF\"\n    },\n    \"text-style-14-0002\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-14-0003\":{\n        \"fontSize\":14,\n        \"numberOfLines\":0,\n        \"fontColor\":\"#666666\"\n    },\n    \"text-style-14-0004\":{\n        \"fontSize\":14,\n        \"numberOfLines\":0,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-14-0005\":{\n        \"fontSize\":14,\n        \"fontBlod\":1,\n        \"fontColor\":\"#000000\"\n    },\n    \"text-style-14-0006\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#FF5F0F\"\n    },\n    \"text-style-14-0007\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#FF3333\"\n    },\n    \"text-style-14-0008\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#00AB5B\"\n    },\n    \"text-style-14-0009\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#666666\"\n    },\n    \"text-style-14-0010\":{\n        \"fontSize\":14,\n        \"fontColor\":\"#FF7000\"\n    },\n    \"text-style-14-0011\":{\n       \"fontSize\":14,\n       \"fontColor\":\"#FFFFFF\",\n       \"numberOfLines\": 2\n    },\n    \"text-style-14-0012\":{\n       \"fontSize\":14,\n       \"fontColor\":\"#FF6600\",\n       \"numberOfLines\": 2\n    },\n    \"text-style-15-0001\":{\n        \"fontSize\":15,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":0\n    },\n    \"text-style-15-0002\":{\n        \"fontSize\":15,\n        \"fontColor\":\"#FF5F0F\",\n        \"fontBlod\":1\n    },\n    \"text-style-15-0003\":{\n        \"fontSize\":15,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1\n    },\n    \"text-style-15-0004\":{\n        \"fontSize\":15,\n        \"fontColor\":\"#FF3333\",\n        \"fontBlod\":1\n    },\n    \"text-style-15-0005\":{\n        \"fontSize\":15,\n        \"fontColor\":\"#FF3333\",\n        \"fontBlod\":0\n    },\n    \"text-style-16-0004\":{\n        \"fontSize\":16,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    },\n    \"text-style-16-0006\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#FF6600\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    },\n    \"text-style-17-0001\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#999999\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    },\n    \"text-style-17-0002\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1\n    },\n    \"text-style-17-0003\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#FFFFFF\",\n        \"fontBlod\":1\n    },\n    \"text-style-17-0004\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#FF5F0F\",\n        \"fontBlod\":1\n    },\n    \"text-style-17-0005\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#FF5F0F\",\n        \"fontBlod\":0\n    },\n    \"text-style-17-0006\":{\n        \"fontSize\":17,\n        \"fontColor\":\"#FF3333\",\n        \"fontBlod\":1\n    },\n    \"text-style-20-0001\":{\n        \"fontSize\":20,\n        \"fontColor\":\"#FF3333\",\n        \"fontBlod\":1,\n        \"numberOfLines\":1\n    },\n    \"text-style-20-0002\":{\n        \"fontSize\":20,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1\n    },\n    \"text-style-21-0001\":{\n        \"fontSize\":21,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1\n    },\n    \"text-style-21-0002\":{\n        \"fontSize\":21,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    },\n    \"text-style-21-0003\":{\n        \"fontSize\":21,\n        \"fontColor\":\"#999999\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    },\n    \"text-style-21-0004\":{\n        \"fontSize\":21,\n        \"fontColor\":\"#FF3333\",\n        \"fontBlod\":1,\n        \"numberOfLines\":1\n    },\n    \"text-style-26-0001\":{\n        \"fontSize\":26,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1\n    },\n    \"text-style-26-0002\":{\n        \"fontSize\":26,\n        \"fontColor\":\"#000000\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    },\n    \"text-style-26-0003\":{\n        \"fontSize\":26,\n        \"fontColor\":\"#999999\",\n        \"fontBlod\":1,\n        \"numberOfLines\":0\n    }\n}", new TypeToken<Map<String, TextStyleBean>>() {
            }.getType());
        } catch (WrappedException e) {
            // A failure is only printed; the constructor does not retry, so the registry stays
            // empty for the life of the process.
            e.printStackTrace();
        }
    }

    public TextStyleBean getStyle(String styleName) {
        if (PatchProxy.isSupport(new Object[]{styleName}, this, changeQuickRedirect, 5291796)) {
            return (TextStyleBean) PatchProxy.accessDispatch(new Object[]{styleName}, this, changeQuickRedirect, 5291796);
        }
        // Lookup is by exact string, so names differing in case or spacing miss and get defaults.
        if (this.styles.containsKey(styleName)) {
            // Returns the shared instance held in the map, so calling its setters changes the
            // style seen by every later lookup of that name.
            return this.styles.get(styleName);
        }
        // A new bean for each miss, so callers may change it freely; example:
        // getStyle("text-style-99") returns size 14, not bold, "#000000".
        return new TextStyleBean();
    }
}
