/*
 * Keeps the service root URL in a static field, so calling setBaseUrl on any instance changes it
 * for all of them.
 */
package com.renrarel.sellopostal.retrofit;

public class BaseUrl {
    public static String baseUrlJS = "https://service.example:90/Services/api/";
    public static String baseUrl = baseUrlJS;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        BaseUrl.baseUrl = baseUrl;
    }
}
