// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: an added property of a message.
package com.sankuai.xm.im.message.bean;

public class MsgAddition {
}
