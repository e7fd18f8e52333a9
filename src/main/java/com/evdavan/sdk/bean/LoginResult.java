package com.evdavan.sdk.bean;

/**
 * The outcome of an automatic login; the code is 0 failed, 1 logged in, 4 the account must be
 * completed (real name / contact).
 */
public class LoginResult<T> extends StandardBaseResult<T> {
}
