// Stand-in for the KNB web container SDK (bean.TitansReport): the report facts of a page a page may read
// (its url, the app's package and version).
package com.sankuai.meituan.android.knb.bean;

public class TitansReport {
    public String url;
    public String packageName;
    public String versionName;

    public static class Builder {
        private final TitansReport report = new TitansReport();

        public Builder url(String url) {
            report.url = url;
            return this;
        }

        public Builder app(String packageName, String versionName) {
            report.packageName = packageName;
            report.versionName = versionName;
            return this;
        }

        public TitansReport create() {
            return report;
        }
    }
}
