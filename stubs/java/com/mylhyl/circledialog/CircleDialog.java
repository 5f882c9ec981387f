// Stand-in for CircleDialog 2.x (not served by any registry reachable here): only the members this app calls.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A bottom dialog with a list of items and a negative button; a tap on either calls back, then closes it. */
public class CircleDialog {

    public static class Builder {
        private final FragmentActivity activity;
        private final DialogParams dialogParams = new DialogParams();
        private final ButtonParams negativeParams = new ButtonParams();
        private List<?> items;
        private AdapterView.OnItemClickListener itemListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        /** items: an array, a List, or one object; each row shows toString(). */
        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            this.items = items instanceof Object[] ? Arrays.asList((Object[]) items)
                    : items instanceof List ? (List<?>) items : Collections.singletonList(items);
            this.itemListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DialogFragment show() {
            CircleDialogFragment fragment = new CircleDialogFragment();
            fragment.builder = this;
            fragment.show(activity.getSupportFragmentManager(), "circleDialog");
            return fragment;
        }
    }

    public static class CircleDialogFragment extends DialogFragment {
        Builder builder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) { // recreated by the system: the callbacks are gone
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getActivity();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (builder.items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, builder.items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (builder.itemListener != null) {
                            builder.itemListener.onItemClick(parent, view, position, id);
                        }
                        dismissAllowingStateLoss();
                    }
                });
                root.addView(list);
            }
            if (builder.negativeText != null) {
                TextView negative = new TextView(context);
                int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
                negative.setPadding(pad, pad, pad, pad);
                negative.setGravity(Gravity.CENTER);
                negative.setText(builder.negativeText);
                negative.setTextColor(builder.negativeParams.textColor);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.negativeListener != null) {
                            builder.negativeListener.onClick(v);
                        }
                        dismissAllowingStateLoss();
                    }
                });
                root.addView(negative);
            }
            // This is a plain Dialog with the default window background; the real CircleDialog
            // draws its own iOS-style panels with rounded corners.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (builder.dialogParams.animStyle != 0) {
                    window.setWindowAnimations(builder.dialogParams.animStyle);
                }
            }
            return dialog;
        }
    }
}
