package com.belnovia.cube.activity;

import com.belnovia.cube.api.MessageCallback;
import com.belnovia.cube.content.Commodities;

class StoreListCallback extends MessageCallback {
    final StoreActivity activity;

    StoreListCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        activity.showMessage(message);
    }

    @Override
    public void onSuccess(String responseString) {
        activity.showCommodities(Commodities.parseArray(responseString));
    }
}
