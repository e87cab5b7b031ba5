// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a pass-through data message.
package com.sankuai.xm.im.message.bean;

public class DataMessage extends IMMessage {
}
