/*
 * Adds nothing to JPush's JCommonService; every behaviour comes from the base class.
 */
package com.evrovan.maritime.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
