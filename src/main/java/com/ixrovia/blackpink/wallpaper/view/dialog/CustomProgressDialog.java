/*
 * Shows a bare ProgressBar as a dialog fragment; setCancelable(false) stops the back key and
 * outside taps from closing it, so only a dismiss call in code removes it.
 */
package com.ixrovia.blackpink.wallpaper.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class CustomProgressDialog extends DialogFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setCancelable(false);
        return new ProgressBar(inflater.getContext());
    }
}
