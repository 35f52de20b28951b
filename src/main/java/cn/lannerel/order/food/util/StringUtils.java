package cn.lannerel.order.food.util;

import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 随机 UUID(带 "-" 的 36 位字符串)
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
