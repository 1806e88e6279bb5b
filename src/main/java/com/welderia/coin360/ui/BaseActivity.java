/*
 * Gives every screen a portrait-locked window whose content is a vertical LinearLayout with a
 * toolbar on top and the subclass's getLayoutId layout below it. onCreate builds that root in
 * initLayout, registers the toolbar as the support action bar, and then inflates the subclass
 * layout into the root. Subclasses must therefore call super.onCreate before findViewById or any
 * toolbar helper. The title, navigation-icon and hide helpers all act on that one toolbar, and
 * showLoading and hideLoading share the loadingDialog field.
 */
package com.welderia.coin360.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderia.coin360.R;
import com.welderia.coin360.uc.LoadingDialogFragment;

public abstract class BaseActivity extends AppCompatActivity {

    private LinearLayout rootLayout;
    private LoadingDialogFragment loadingDialog;
    private Toolbar toolbar;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initLayout();
        // With attachToRoot true, inflate adds the subclass layout under the toolbar and returns
        // rootLayout itself, so setContentView installs the whole toolbar-plus-content root.
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), rootLayout, true);
        setContentView(contentView);
    }

    private void initLayout() {
        ViewGroup parent = findViewById(android.R.id.content);
        // Clearing the content frame first leaves rootLayout as its only child.
        parent.removeAllViews();
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(rootLayout);

        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        LinearLayout.LayoutParams toolbarLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(toolbar, toolbarLp);
        // getSupportActionBar in setToolbarTitle depends on this call, so the title helpers only
        // work after onCreate.
        setSupportActionBar(toolbar);
    }

    protected void setToolbarTitle(CharSequence title) {
        // The default title colour is R.color.toolbar_text.
        setToolbarTitle(title, R.color.toolbar_text);
    }

    protected void setToolbarTitle(CharSequence title, @ColorRes int textColorId) {
        setToolbarTitle(title, textColorId, 17);
    }

    /**
     * textSize goes to TextView.setTextSize(float), which reads it as scaled pixels; the
     * two-argument overload passes 17.
     */
    protected void setToolbarTitle(CharSequence title, @ColorRes int textColorId, float textSize) {
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, textColorId));
        // The title view is the toolbar's TextView child, made once a title is set.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                ((TextView) toolbar.getChildAt(i)).setTextSize(textSize);
            }
        }
    }

    protected void setNavigationClickListener(@Nullable View.OnClickListener listener) {
        DrawerArrowDrawable drawerDrawable = new DrawerArrowDrawable(this);
        // Progress 1.0 draws the drawable in its arrow shape; a null listener leaves the arrow
        // with no click action.
        drawerDrawable.setProgress(1.0f);
        toolbar.setNavigationIcon(drawerDrawable);
        toolbar.setNavigationOnClickListener(listener);
    }

    protected void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void showLoading() {
        // Each call builds a new dialog and replaces the field, so hideLoading reaches only the
        // most recent one.
        loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.crazy_loading), 0.5f, true);
        loadingDialog.showDialog(getSupportFragmentManager(), null);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }
}
