// Stand-in for the Titans/KNB web container (com.dianping.titansmodel.JsResult): the base of a JS API's typed result.
package com.dianping.titansmodel;

public class JsResult {
}
