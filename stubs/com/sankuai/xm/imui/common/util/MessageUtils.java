// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: message factories.
package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

public class MessageUtils {
    public static TextMessage createTextMessage(String text) {
        TextMessage message = new TextMessage();
        message.setText(text);
        return message;
    }

    public static ImageMessage createImageMessage(String path, boolean original) {
        ImageMessage message = new ImageMessage();
        message.path = path;
        message.original = original;
        return message;
    }

    public static LocationMessage createLocationMessage(double latitude, double longitude, String poi, String name) {
        LocationMessage message = new LocationMessage();
        message.latitude = latitude;
        message.longitude = longitude;
        message.poi = poi;
        message.name = name;
        return message;
    }
}
