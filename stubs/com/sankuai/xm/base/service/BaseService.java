// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the base of the SDK's services.
package com.sankuai.xm.base.service;

public class BaseService {
}
