/*
 * Empty final subclass of PayBase that adds no fields or behavior.
 */
package com.evdavan.pay;

public final class EvdavanPay extends PayBase {

}
