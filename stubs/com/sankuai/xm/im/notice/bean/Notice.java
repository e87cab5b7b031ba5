// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a system notice.
package com.sankuai.xm.im.notice.bean;

public class Notice {
}
