// Stand-in for the Titans/KNB web container (com.dianping.titans.js.jshandler.b.a): the container kind a call comes from.
package com.dianping.titans.js.jshandler.b;

public enum a {
    TITANS, MRN
}
