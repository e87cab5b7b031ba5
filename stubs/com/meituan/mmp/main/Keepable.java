// Stand-in for the MMP mini-program engine SDK: marker of a bean the engine serialises.
package com.meituan.mmp.main;

public interface Keepable {
}
