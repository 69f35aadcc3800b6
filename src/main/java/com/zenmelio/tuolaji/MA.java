/*
 * Main screen with four tab buttons over a ViewPager of four CF fragments, obtained by tag as
 * home, classify, manage and more. The field position is 1-based (1 to 4), while pager pages are
 * 0-based. Taps set position and move the pager to position - 1, and swipes set position to page +
 * 1. After either, bgSelect gives the matching tab the pressed background and clears the other
 * three. Back opens a dialog that either sends the user to the store page or kills the process.
 */
package com.zenmelio.tuolaji;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmelio.tuolaji.mydapter.CustomAdapter;
import com.zenmelio.tuolaji.util.Guanggao;

import java.util.ArrayList;

public class MA extends FragmentActivity implements View.OnClickListener {

    private CF homeFragment, classifyFragment, manageFragment, moreFragment;
    private RelativeLayout homeLayout, classifyLayout, manageLayout, moreLayout;
    private ArrayList<Fragment> fragmentList;
    private PagerAdapter adapter;
    /**
     * Selected tab, 1 to 4; bgSelect matches no branch for any other value and leaves the
     * backgrounds as they were.
     */
    private int position;
    private ViewPager viewPager;
    private SharedPreferences shared;
    private LinearLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_main);
        shared = getSharedPreferences("jiaguzzl_share", MODE_PRIVATE);
        // Written to the same "jiaguzzl_share" file that LoadingActivity uses, on every creation
        // of this screen.
        shared.edit().putBoolean("first", false).commit();
        // initAd only needs the ad container, so it can run first; bgSelect below needs the tab
        // layouts that initView looks up, so it must come after initView.
        initAd();
        initView();
        // Starts on the first tab to match the pager's initial page 0.
        position = 1;
        bgSelect();

    }

    private void initAd() {
        adsLayout = (LinearLayout) findViewById(R.id.ll_ad);
        Guanggao.initAD(getApplicationContext(), adsLayout);
    }

    private void initView() {
        homeLayout = (RelativeLayout) findViewById(R.id.rl_home);
        classifyLayout = (RelativeLayout) findViewById(R.id.rl_classify);
        manageLayout = (RelativeLayout) findViewById(R.id.rl_manage);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        homeLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Example: swiping to page 2 gives position 3, which highlights the manage tab.
                position = page + 1;
                bgSelect();

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // fragmentList must be filled before the adapter is built from it.
        initList();
        adapter = new CustomAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    private void initList() {
        homeFragment = CF.getInstanceByTag("home");
        classifyFragment = CF.getInstanceByTag("classify");
        manageFragment = CF.getInstanceByTag("manage");
        moreFragment = CF.getInstanceByTag("more");

        // The list order sets each fragment's page index: home 0, classify 1, manage 2, more 3,
        // matching tab positions 1 to 4.
        fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(classifyFragment);
        fragmentList.add(manageFragment);
        fragmentList.add(moreFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home:
                position = 1;
                bgSelect();
                // For home this moves to page 0; when the page actually changes, the pager also
                // calls onPageSelected, which sets the same position and runs bgSelect again.
                viewPager.setCurrentItem(position - 1);
                break;
            case R.id.rl_classify:
                position = 2;
                bgSelect();
                viewPager.setCurrentItem(position - 1);
                break;
            case R.id.rl_manage:
                position = 3;
                bgSelect();
                viewPager.setCurrentItem(position - 1);
                break;
            case R.id.rl_more:
                position = 4;
                bgSelect();
                viewPager.setCurrentItem(position - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Each branch gives exactly one tab the press_down_bg drawable and makes the other three
     * transparent.
     */
    private void bgSelect() {
        if (position == 1) {
            homeLayout.setBackgroundResource(R.drawable.press_down_bg);
            classifyLayout.setBackgroundColor(Color.TRANSPARENT);
            manageLayout.setBackgroundColor(Color.TRANSPARENT);
            moreLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == 2) {
            homeLayout.setBackgroundColor(Color.TRANSPARENT);
            classifyLayout.setBackgroundResource(R.drawable.press_down_bg);
            manageLayout.setBackgroundColor(Color.TRANSPARENT);
            moreLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == 3) {
            homeLayout.setBackgroundColor(Color.TRANSPARENT);
            manageLayout.setBackgroundResource(R.drawable.press_down_bg);
            classifyLayout.setBackgroundColor(Color.TRANSPARENT);
            moreLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == 4) {
            homeLayout.setBackgroundColor(Color.TRANSPARENT);
            moreLayout.setBackgroundResource(R.drawable.press_down_bg);
            classifyLayout.setBackgroundColor(Color.TRANSPARENT);
            manageLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // position survives while the activity is stopped, so this reapplies the highlight for the
        // tab last chosen before the manage fragment's invalitView is called.
        bgSelect();
        manageFragment.invalitView();
    }

    /**
     * super.onBackPressed is not called, so back never closes the screen directly; leaving goes
     * through the dialog's exit button.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.notice));
        builder.setIcon(R.drawable.icon);
        builder.setMessage(getString(R.string.message_notice));
        builder.setPositiveButton(getString(R.string.ratate),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent marketIntent = new Intent("android.intent.action.VIEW");
                        // The market: scheme opens the store app's page for this app's package
                        // name.
                        marketIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        try {
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + getPackageName()));
                            startActivity(Intent.createChooser(intent, getTitle()));
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ends the whole app process at once rather than just finishing this
                        // activity.
                        Process.killProcess(Process.myPid());
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
