/*
 * Shared base for the counter strategies: it keeps the caller's posId codes and supplies the
 * default base URL.
 */
package com.sydaria.utils.apicounter;

import com.sydaria.config.FishUrls;

public abstract class AbsApiCounterStrategy implements ApiCounterStrategy {

    private final static String API_COUNT_HOME_URL = "https://um2.stats.example/1.gif?addr=";

    protected int[] posId;

    public AbsApiCounterStrategy(int... posId) {
        this.posId = posId;
    }


    @Override
    public String getBaseUrl() {
        return FishUrls.local(API_COUNT_HOME_URL);
    }

    @Override
    public String interceptorUrl() {
        // Null makes ApiCounter build the URL from getBaseUrl, getEventType and wrapperParams.
        return null;
    }
}
