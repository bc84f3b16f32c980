package com.sydaria.utils.location;

import android.content.Context;

import com.sydaria.base.map.LocationUtil;

/**
 * The app's own location requester (apart from the one publish screens use).
 */
public class FishLocationUtil extends LocationUtil {

    private static FishLocationUtil instance;

    private FishLocationUtil(Context context) {
        super(context);
    }

    public static synchronized FishLocationUtil getInstance(Context context) {
        if (instance == null) instance = new FishLocationUtil(context);
        return instance;
    }
}
