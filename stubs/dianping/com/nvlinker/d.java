// Stand-in for the NVLinker SDK's callbacks holder (dianping.com.nvlinker.d).
package dianping.com.nvlinker;

public class d {
    /** Gives the device uuid when asked. */
    public interface b {
        String a();
    }
}
