package com.evdavan.pay.bean;

import com.evdavan.pay.PayConfig;

/**
 * 默认SDK配置类
 */
public final class DefaultPayConfig extends PayConfig {

}
