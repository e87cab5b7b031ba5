// Stand-in for the Titans web container (com.sankuai.titans.protocol.jsbridge.ErrorInfo): the error of a failed bridge call; no member is read.
package com.sankuai.titans.protocol.jsbridge;

public class ErrorInfo {
}
