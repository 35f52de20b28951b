/*
 * Declares the permission name string used for push messages.
 */
package cn.lannerel.order.food;

public final class Manifest {//极光推送权限设置
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.lannerel.order.food.permission.JPUSH_MESSAGE";
    }
}
