// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a media upload/download of a message.
package com.sankuai.xm.im.message.bean;

public class TransferTask {
}
