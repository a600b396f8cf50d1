/*
 * Result screen for a phone-boost run: it hands the shared ResultActivity the memory-speed title,
 * result type 3 and the phone-boost-finish analytics key.
 */
package com.wc.wow.futy.clean.bot;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.manan.ResultActivity;

public class PBFinishActivity extends ResultActivity {

    @Override
    public int getTitleResId() {
        return R.string.memory_speed;
    }

    @Override
    public int getResultType() {
        return 3;
    }

    @Override
    public String getAnalyticsName() {
        return ActionKeys.phoneBoostFinish;
    }

}
