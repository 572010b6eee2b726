/*
 * Shows an alert introducing the parallax wallpaper with a try button, and reports a tap on that
 * button through the listener given to the constructor.
 */
package com.ixrovia.blackpink.wallpaper.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrovia.blackpink.wallpaper.R;

public class ParallaxIntroDialog extends DialogFragment {
    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null.
     */
    private Listener mListener;

    public interface Listener {
        void OnTrial();
    }

    public ParallaxIntroDialog() {}

    public ParallaxIntroDialog(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.parallax)
                .setMessage(R.string.parallax_intro)
                .setPositiveButton(R.string.try_it, (dialog, which) -> mListener.OnTrial())
                .create();
    }
}
