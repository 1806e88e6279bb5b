/*
 * Shows a progress spinner beside a message in a dialog. newInstance stores the message and dim
 * level in the arguments so they are there again after recreation. onCreateView builds the row in
 * code, and onStart applies the dim to the dialog window. showDialog adds the fragment at once;
 * dismissDialog does nothing when it is not added.
 */
package com.welderia.coin360.uc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress spinner with a message, over a dimmed window.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance(String message, float dimAmount, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putFloat("dimAmount", dimAmount);
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp is converted by hand and truncated, so the padding comes out the same on all four
        // sides.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView messageText = new TextView(getContext());
        messageText.setPadding(padding, 0, 0, 0);
        messageText.setText(getArguments().getString("message"));
        layout.addView(messageText);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dim is set here because the dialog and its window exist by onStart. Window dim
        // values run from 0 (no dimming) to 1 (fully dark).
        getDialog().getWindow().setDimAmount(getArguments().getFloat("dimAmount"));
    }

    /**
     * Added at once, so a dismissDialog right after it finds the dialog.
     */
    public void showDialog(FragmentManager manager, String tag) {
        // The state-loss variant lets this run even after the activity saved its state; the dialog
        // is then not restored on recreation.
        manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
    }

    /**
     * Does nothing once the dialog is gone.
     */
    public void dismissDialog() {
        if (isAdded()) {
            // The state-loss variant matches showDialog, so dismissing after the state is saved
            // does not throw.
            dismissAllowingStateLoss();
        }
    }
}
