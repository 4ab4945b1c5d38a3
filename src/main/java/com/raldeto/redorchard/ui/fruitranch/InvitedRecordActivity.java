/*
 * Shows invited friends in three tabbed pages filled from one server call. init builds one
 * InvitedRecordFragment per title, hands them to the ViewPager through a FragmentPagerAdapter and
 * links the TabLayout. loadData then gives each list from the answer to the page at the matching
 * index. The back icon closes the screen.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.base.BaseActivity;
import com.talrarel.earnmoney.bean.MGMListBean;
import com.talrarel.earnmoney.manager.RestManager;

import java.util.ArrayList;

public class InvitedRecordActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager invitedRecordViewPager;
    private TabLayout invitedRecordTabLayout;
    /**
     * Position i in titles, fragments and the lists passed in loadData must refer to the same
     * page.
     */
    private ArrayList<InvitedRecordFragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_record);

        findView();
        init();
        setListener();
    }

    private void findView() {
        backIv = findViewById(R.id.back_iv);
        invitedRecordViewPager = findViewById(R.id.invited_record_view_pager);
        invitedRecordTabLayout = findViewById(R.id.invited_record_tab_layout);
    }

    private void init() {
        setUpStatusBar();

        titles.add("直邀好友");
        titles.add("扩散好友");
        titles.add("待激活");

        // 每个标题对应一个页面
        for (int i = 0; i < titles.size(); i++) {
            // FragmentPagerAdapter tags its fragments as android:switcher, the pager id and the
            // position. When the activity is recreated, the fragment manager restores those
            // fragments and the adapter shows them without calling getItem. Reusing them here
            // makes loadData reach the pages that are actually on screen rather than new,
            // unattached ones.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.invited_record_view_pager + ":" + i);
            InvitedRecordFragment invitedRecordFragment = restored instanceof InvitedRecordFragment
                    ? (InvitedRecordFragment) restored : new InvitedRecordFragment();
            fragments.add(invitedRecordFragment);
        }

        invitedRecordViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        // Tabs take their labels from getPageTitle.
        invitedRecordTabLayout.setupWithViewPager(invitedRecordViewPager);
        // Runs after all three fragments are in the list, since the callback indexes 0 to 2.
        loadData();
    }

    private void setListener() {
        backIv.setOnClickListener(this);
    }

    private void loadData() {
        RestManager.get().getMGMList(this, new RestManager.MGMListCallBack() {
            @Override
            public void onSuccess(MGMListBean response) {
                if (response != null && response.data != null) {
                    // The second argument is the page type; type 2 makes the adapter show a
                    // not-qualified label in place of a grade.
                    fragments.get(0).setDirectsBeanList(response.data.directs, 0);
                    fragments.get(1).setDirectsBeanList(response.data.spreads, 1);
                    fragments.get(2).setDirectsBeanList(response.data.unEffective, 2);
                }

            }

            // On failure the pages are left as they are.
            @Override
            public void onFail(String mes) {
            }
        });
    }

    private void setUpStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
