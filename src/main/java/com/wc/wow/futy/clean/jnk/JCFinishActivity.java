/*
 * Configures the shared ResultActivity screen for junk cleaning by supplying its title string,
 * result type code 4 and the junk-finish analytics page key.
 */
package com.wc.wow.futy.clean.jnk;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.manan.ResultActivity;

public class JCFinishActivity extends ResultActivity {

    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getResultType() {
        return 4;
    }

    @Override
    public String getAnalyticsName() {
        return ActionKeys.junkFinishPage;
    }

}
