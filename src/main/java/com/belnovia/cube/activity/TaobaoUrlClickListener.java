/*
 * Opens the commodity's tao_bao_url through CubeUtils.openInTaobao; the URL is read at click time
 * from the commodity captured at construction.
 */
package com.belnovia.cube.activity;

import android.view.View;

import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Commodity;

class TaobaoUrlClickListener implements View.OnClickListener {
    final StoreActivity activity;
    final Commodity commodity;

    TaobaoUrlClickListener(StoreActivity activity, Commodity commodity) {
        this.activity = activity;
        this.commodity = commodity;
    }

    @Override
    public void onClick(View view) {
        CubeUtils.openInTaobao(activity, commodity.tao_bao_url);
    }

}
