/*
 * Turns a container engine type into the bridge engine name by adding the "msi_" prefix, so
 * "titans" becomes "msi_knb".
 */
package com.sankuai.xm.im.bridge.msi;

public class MsiEngineMapper {

    public static String toMsiName(String engineType) {
        // A null engine type gives a null name.
        if (engineType == null) {
            return null;
        }

        String msiEngineType;

        switch (engineType) {
            case "mmp":
                msiEngineType = "mmp";
                break;
            case "mrn":
                msiEngineType = "mrn";
                break;
            case "titans":
                msiEngineType = "knb";
                break;
            case "msc":
                msiEngineType = "msc";
                break;
            default:
                // Unlisted types all map to "msi_known".
                msiEngineType = "known";
                break;
        }
        return "msi_" + msiEngineType;
    }
}
