// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a service that cannot be had.
package com.sankuai.xm.base.service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
