/*
 * Turns HTML text into plain text by regex.
 */
package com.university.link.base.utils;

public class StringUtils {

    /**
     * Strips script and style blocks and every other HTML tag; null gives "".
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        // (?is) makes the match case-insensitive and lets dot span newlines. The lazy .*? stops at
        // the first closing tag. Entities such as &amp; are left as they are.
        return htmlStr.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }
}
