/*
 * Shows an alert with a title, a message and a buy button, and reports a tap on that button
 * through the listener given to the constructor.
 */
package com.ixrovia.blackpink.wallpaper.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrovia.blackpink.wallpaper.R;

public class GoPremiumDialog extends DialogFragment {
    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null.
     */
    private Listener mListener;

    public interface Listener {
        void OnBuy();
    }

    public GoPremiumDialog() {}

    public GoPremiumDialog(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.go_premium)
                .setMessage(R.string.go_premium_message)
                .setPositiveButton(R.string.buy, (dialog, which) -> mListener.OnBuy())
                .create();
    }
}
