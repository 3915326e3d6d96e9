/*
 * Subclasses WXCallbackActivity and adds no members, so it inherits all of its callback handling.
 */
package com.evtavio.ysc.honglinyigou.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
