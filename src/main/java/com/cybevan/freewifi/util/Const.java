/*
 * Tells whether a URL ends in one of the listed domain suffixes by looking only at the text after
 * its last dot.
 */
package com.cybevan.freewifi.util;

import java.util.HashMap;
import java.util.Map;

public class Const {

    public static String[] webDomainName = {".com", ".xyz", ".net", ".top", ".tech", ".org", ".gov", ".edu", ".ink", ".red", ".int", ".mil", ".cn", ".cc", ".tv", ".biz"};
    private static Map<String, String> webDomainMap = new HashMap<>();

    public static boolean isCanLoad(String url) {
        //default judge
        if (webDomainMap.isEmpty()) {
            // Fills the lookup map on first use. The stored index values are never read, because
            // only the keys are looked up.
            for (int i = 0; i < webDomainName.length; i++) {
                webDomainMap.put(webDomainName[i], "" + i);
            }
        }

        int index = url.lastIndexOf(".");
        if (index != -1) {
            String postfixName = "." + url.substring(index + 1);
            return webDomainMap.containsKey(postfixName);
        }
        return false;
    }

}
