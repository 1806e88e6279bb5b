/*
 * Home screen: hosts HomeFragment in layout_container, ties a navigation drawer to the base
 * toolbar, and opens the feedback or followed-user screens from menu clicks. The drawer listener
 * keeps drawerOpen current. onBackPressed uses that flag to close the drawer first; otherwise it
 * requires a second back press within one second to exit.
 */
package com.welderia.coin360.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.welderia.coin360.R;
import com.welderia.coin360.helper.FragmentHelper;
import com.welderia.coin360.helper.ToastHelper;

public class MainActivity extends BaseActivity {


    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private boolean drawerOpen;
    private long lastBackPressTime;
    private HomeFragment contentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = findViewById(R.id.drawerLayout);
        setToolbarTitle(getString(R.string.app_name));

        if (savedInstanceState == null) {
            contentFragment = HomeFragment.newInstance();
        } else {
            // On recreation the saved fragment is looked up and reused instead of building a
            // second HomeFragment.
            contentFragment = FragmentHelper.findFragment(HomeFragment.class, null, getSupportFragmentManager());
        }

        FragmentHelper.addFragment(getSupportFragmentManager(), R.id.layout_container, contentFragment);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.open, R.string.close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpen = false;
            }
        };
        // syncState sets the toolbar icon to match the drawer's current state before listening
        // starts.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public void onMainMenuClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_follow:
                startActivity(new Intent(this, UserListActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            drawerLayout.closeDrawers();
        } else {
            long currentTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press always shows the toast. Presses at
            // 5000 ms and 5800 ms finish the screen, while presses at 5000 and 6200 restart the
            // window.
            if (currentTime - lastBackPressTime < 1000) {
                finish();
            } else {
                lastBackPressTime = currentTime;
                ToastHelper.show("再按一次退出程序");
            }
        }
    }

}
