/*
 * A single method delivers the certification list together with the user data, so listeners
 * refresh from both at once.
 */
package com.norretia.cash.func;

import com.norretia.cash.entity.CertificateBean;
import com.norretia.cash.entity.UserInfoData;

import java.util.List;

/**
 * 认证状态观察者: MainActivity 取得认证状态后通知各个 fragment
 */
public interface CertificateWatcher {

    void update(List<CertificateBean> list, UserInfoData userInfoData);
}
