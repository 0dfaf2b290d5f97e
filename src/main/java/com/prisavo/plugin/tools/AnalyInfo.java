/*
 * Looks up one value in newline-separated key=value text and returns the first match, or null.
 */
package com.prisavo.plugin.tools;

public class AnalyInfo {
    /**
     * 从key=value格式的分割符\n字符串中，得到value
     * @param data key=value格式的分割符\n字符串
     * @param key key值
     * @return value
     */
    public static String analyStringInfo(String data, String key) {
        String r = null;
        if (data == null || key == null) {
            return r;
        }

        String[] info = data.split("\n");
        for(String one : info) {
            // Splitting on every "=" keeps only the text up to the next one, so the line "a=b=c"
            // gives "b"; a line "a=" yields one part and is skipped.
            String[] keyValue = one.split("=");
            if (keyValue[0].trim().equals(key) && keyValue.length > 1) {
                r = keyValue[1].trim();
                break;
            }
        }
        return r;
    }
}
