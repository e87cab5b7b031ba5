package com.dianping.dataservice.mapi.utils;

import java.util.StringTokenizer;

public class UrlMapper {
    /**
     * Maps a url on one of the legacy service domains to the unified mapi domain,
     * using the service name of the matched domain as the first path segment.
     * Urls on other domains are returned unchanged.
     */
    public static String toMapiUrl(String url) {
        
        
        String scheme = "http";
        String domain = "?";
        String subPath = "";
        
        // If the url has no "://" or no slash after the host, domain stays "?" and the url comes
        // back unchanged.
        try {
            int is2slash = url.indexOf("://");
            int indexOfdomain = is2slash + 3;
            int indexOfSubPath = url.indexOf('/', indexOfdomain);
            scheme = url.substring(0, is2slash);
            domain = url.substring(indexOfdomain, indexOfSubPath);//取到第一个斜杠之前
            subPath = url.substring(indexOfSubPath + 1);
        } catch (Exception e) {
        }
        
        String mapiService = "";
        // The ">" suffix makes the match exact on the host: "svc2.example>" matches,
        // "svc2.example.cn>" does not.
        domain += ">";
        StringTokenizer st = new StringTokenizer("svc1.example>mapi|svc2.example>tuan|svc3.example>locate|svc4.example>waimai|svc5.example>mc|svc6.example>rs|svc7.example>hui|svc8.example>menu|svc9.example>beauty|svc10.example>movie|svc11.example>pay", "|");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith(domain)) {
                mapiService = token.substring(domain.length());
                url = scheme + "://gateway.example/" + mapiService + "/" + subPath;
                break;
            }
        }
        return url;
    }
}
