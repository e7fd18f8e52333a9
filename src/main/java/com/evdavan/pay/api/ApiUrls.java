package com.evdavan.pay.api;

/**
 * The system properties evdavan.pay.baseUrl and evdavan.pay.staticHost, when set before this class
 * loads, replace the hosts (a test points them at its stand-in server).
 */
public final class ApiUrls
{
    /**
     * Not final, but the derived URLs below are fixed when the class loads, so later changes leave
     * them untouched.
     */
    protected static String baseUrl=System.getProperty("evdavan.pay.baseUrl", "https://user.pay-platform.example");
    protected final static String chargeUrl=baseUrl+"/m/newCharge/v1";
    protected final static String wxChargeUrl=baseUrl+"/m/newCharge/wx/v2";
    protected final static String wxPlatformChargeUrl=baseUrl+"/m/newCharge/wx/platform/v1";
    protected final static String orderUrl=baseUrl+"/miaCh/generateOrderForSdk";
    protected final static String staticHost=System.getProperty("evdavan.pay.staticHost", "https://static.pay.example");
}
