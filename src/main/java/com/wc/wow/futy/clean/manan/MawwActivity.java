/*
 * Main screen with a two-page ViewPager, MainFragment at 0 and SettingFragment at 1, plus two tab
 * icons. Tapping an icon sets the page and restyles the tabs in onClick. Swiping restyles them in
 * onPageSelected with the same settings, so the two paths must be changed together.
 */
package com.wc.wow.futy.clean.manan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class MawwActivity extends AppCompatActivity implements
        View.OnClickListener {

    private ViewPager viewPager;

    private ImageView homeIcon;
    private LinearLayout homeTab;

    private ImageView settingsIcon;
    private LinearLayout settingsTab;

    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;

    /**
     * Binds views, builds the fragment list and adapter, and registers both the click and
     * page-change listeners. The list order fixes the page indexes that onClick and onPageSelected
     * depend on.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);

        homeIcon = (ImageView) findViewById(R.id.main_home);
        homeTab = (LinearLayout) findViewById(R.id.main_home_l1);
        homeIcon.setOnClickListener(this);

        settingsIcon = (ImageView) findViewById(R.id.setting_pager);
        settingsTab = (LinearLayout) findViewById(R.id.main_home_l2);
        settingsIcon.setOnClickListener(this);

        fragments = new ArrayList<Fragment>();
        fragments.add(new MainFragment());
        fragments.add(new SettingFragment());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Page 0 is set before the listener is added, so its icon selection is applied here by
        // hand.
        homeIcon.setSelected(false);
        settingsIcon.setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gets the home styling; any other position, here only 1, gets the
                // settings styling. The black background goes on the tab of the current page.
                if (position == 0) {
                    homeIcon.setSelected(false);
                    settingsIcon.setSelected(true);

                    homeTab.setBackgroundColor(getResources().getColor(R.color.black));
                    settingsTab.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    homeIcon.setSelected(true);
                    settingsIcon.setSelected(false);

                    settingsTab.setBackgroundColor(getResources().getColor(R.color.black));
                    homeTab.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id, so only the two icons registered in initViews change the page;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.main_home:
                viewPager.setCurrentItem(0);

                homeIcon.setSelected(false);
                settingsIcon.setSelected(true);


                homeTab.setBackgroundColor(getResources().getColor(R.color.black));
                settingsTab.setBackgroundColor(getResources().getColor(R.color.white));

                break;
            case R.id.setting_pager:
                viewPager.setCurrentItem(1);

                homeIcon.setSelected(true);
                settingsIcon.setSelected(false);
                settingsTab.setBackgroundColor(getResources().getColor(R.color.black));
                homeTab.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set before initViews, because initViews looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        initViews();

        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
