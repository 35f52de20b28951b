/*
 * Treats a request as Ajax only when its X-Requested-With header equals exactly "XMLHttpRequest";
 * a missing header gives false.
 */
package com.zenronix.framework.util;

import javax.servlet.http.HttpServletRequest;

public class HttpServletRequestUtil {
    /**
     * 判断请求是否为Ajax请求
     * @param request
     * @return
     */
    public static boolean isAjaxRequest(HttpServletRequest request){
        String xmlHttpHead = request.getHeader("x-requested-with");
        return "XMLHttpRequest".equals(xmlHttpHead);
    }
}
