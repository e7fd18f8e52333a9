/*
 * Empty abstract base class with no members, extended by EvdavanPay.
 */
package com.evdavan.pay;

public abstract class PayBase {

}
