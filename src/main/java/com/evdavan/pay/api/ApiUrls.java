package com.evdavan.pay.api;

public final class ApiUrls
{
    /**
     * Not final, but the derived URLs below are fixed when the class loads, so later changes leave
     * them untouched.
     */
    protected static String baseUrl="https://user.pay-platform.example";
    protected final static String chargeUrl=baseUrl+"/m/newCharge/v1";
    protected final static String wxChargeUrl=baseUrl+"/m/newCharge/wx/v2";
    protected final static String wxPlatformChargeUrl=baseUrl+"/m/newCharge/wx/platform/v1";
    protected final static String orderUrl=baseUrl+"/miaCh/generateOrderForSdk";
}
