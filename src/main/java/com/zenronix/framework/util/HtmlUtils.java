/*
 * Escapes text for display in HTML one character at a time: markup characters and double quotes
 * become entities, a few currency and trademark symbols become named or numeric entities, and
 * carriage returns are removed. Blank input (null, empty or whitespace only) fails the isNotBlank
 * check and yields an empty string, so "   " comes back as "".
 */
package com.zenronix.framework.util;

import org.apache.commons.lang3.StringUtils;

public class HtmlUtils {
    /**
     * html转义字符
     * @param target
     * @return
     */
    public static String htmEncode(String target){
        StringBuilder retsb = new StringBuilder();
        if(StringUtils.isNotBlank(target)){
            int len = target.length();
            char c;
            // The index is also advanced inside the switch for the two-character cases, so each
            // pair is consumed in one pass.
            for (int i = 0; i < len; i++) {
                c = target.charAt(i);
                switch (c) {
                    case '<':
                        retsb.append("&lt;");
                        break;
                    case '>':
                        retsb.append("&gt;");
                        break;
                    case '&':
                        retsb.append("&amp;");
                        break;
                    case ' ':
                        // A run of two spaces becomes " &nbsp;" so browsers keep both; a single
                        // space is kept as is. Three spaces give " &nbsp; ".
                        if (i < len - 1 && target.charAt(i + 1) == ' ') {
                            retsb.append(" &nbsp;");
                            // Skips the second space so it is not handled again as the start of a
                            // new pair.
                            i++;
                        } else {
                            retsb.append(c);
                        }
                        break;
                    case '\r':
                        // "\r\n" is dropped, a lone '\r' is dropped as well
                        if (i < len - 1 && target.charAt(i + 1) == '\n') {
                            retsb.append("");
                            // Consumes the '\n' as well, so the whole line break disappears.
                            i++;
                        }
                        break;
                    case '"':
                        retsb.append("&quot;");
                        break;
                    case '€':
                        retsb.append("&euro;");// 欧元
                        break;
                    case '¥':
                        retsb.append("&yen;");// 人民币
                        break;
                    case '©':
                        retsb.append("&copy;");// 版权
                        break;
                    case '®':
                        retsb.append("&reg;");// 注册商标
                        break;
                    case '™':
                        retsb.append("&#153;");// 商标
                        break;
                    // Everything else passes through unchanged, including single quotes and a '\n'
                    // that does not follow '\r', so "a\nb" keeps its newline.
                    default:
                        retsb.append(c);
                        break;
                }
            }
        }
        return retsb.toString();
    }
}
