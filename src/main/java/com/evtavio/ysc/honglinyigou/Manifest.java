/*
 * Gathers permission names as string constants; the push-message permission is named under this
 * app's own package prefix.
 */
package com.evtavio.ysc.honglinyigou;

public final class Manifest {
  public static final class permission {
    /**
     * 允许应用通过百度提供的定位服务监测手机的当前位置
     */
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    /**
     * 允许应用接受推送过来的消息
     **/
    public static final String JPUSH_MESSAGE="com.evtavio.ysc.honglinyigou.permission.JPUSH_MESSAGE";
  }
}
