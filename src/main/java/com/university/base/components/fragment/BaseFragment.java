/*
 * Saves the attaching context for subclasses after super.onAttach runs; nothing clears the field,
 * so it stays set after detach.
 */
package com.university.base.components.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A plain fragment that keeps its context in mContext from onAttach on.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
