/*
 * Configures the shared ResultActivity screen for the boost-finished result: its title string,
 * result type 6, and the ActionKeys.quickFinishPage analytics name.
 */
package com.wc.wow.futy.clean.coomom;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.manan.ResultActivity;

public class QuickFinishActivity extends ResultActivity {

    @Override
    public int getTitleResId() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getResultType() {
        return 6;
    }

    @Override
    public String getAnalyticsName() {
        return ActionKeys.quickFinishPage;
    }

}
