/*
 * Shows the fragment_send layout and nothing more; inflating with a null parent means the root's
 * layout params from XML are not applied.
 */
package com.university.link.app.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.university.base.components.fragment.BaseFragment;
import com.university.link.R;

public class SendFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //View 视图 填充View
        return inflater.inflate(R.layout.fragment_send, null);
    }
}
