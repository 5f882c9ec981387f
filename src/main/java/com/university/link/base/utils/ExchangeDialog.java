/*
 * A lazily created singleton Dialog with one method that opens a separate Transparent-styled
 * Dialog on the given Activity, sized from the display width. Pressing the complete button closes
 * that dialog and finishes the Activity. The singleton's stored context plays no part in the show
 * method, which works only with its Activity argument.
 */
package com.university.link.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.university.link.R;

public class ExchangeDialog extends Dialog {
    public static ExchangeDialog mInstance;
    private Context mContext;

    /**
     * Created once, with the first caller's context, behind a double-checked lock. Later context
     * arguments are ignored.
     */
    public static ExchangeDialog getInstance(Context context){
        if(mInstance == null){
            synchronized (ExchangeDialog.class){
                if(mInstance == null){
                    mInstance = new ExchangeDialog(context, R.style.Transparent);
                }
            }
        }
        return mInstance;
    }

    public ExchangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        if(context == null){
            return;
        }
        mContext = context;
    }

    public void showExchangeDialog(final Activity context){

        if(context == null){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();

        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        // The height is derived from the width, not the display height: 0.8 × 1.7 = 1.36 times the
        // display width. A 1080-pixel-wide display gives 864 × 1468.
        layoutParams.height = (int)(display.getWidth() * 0.8 * 1.7);
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_exchange);

        TextView exchangeComplete = window.findViewById(R.id.btn_exchange_complete);
        exchangeComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the Activity finishes, so its window is not left
                // attached to a finishing Activity.
                dialog.dismiss();
                context.finish();
            }
        });
    }
}
