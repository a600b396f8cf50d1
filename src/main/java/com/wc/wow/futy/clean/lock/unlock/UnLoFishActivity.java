/*
 * Supplies ResultActivity with the unlock-clean finish title, the finish analytics key and a
 * result type taken from an int extra, which falls back to 9 when the extra is absent.
 */
package com.wc.wow.futy.clean.lock.unlock;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.manan.ResultActivity;

/**
 * 完成页面
 */
public class UnLoFishActivity extends ResultActivity {

    @Override
    public int getTitleResId() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getResultType() {
        return getIntent().getIntExtra(XorDecoder.decode(""), 9);
    }

    @Override
    public String getAnalyticsName() {
        return ActionKeys.UNLOCK_CLEAN_FINISH;
    }

}
