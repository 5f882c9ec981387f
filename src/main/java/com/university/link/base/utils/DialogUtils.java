/*
 * Shows the app's custom dialogs. Each show method builds a fresh Dialog with the Transparent
 * style on the given Activity, shows it, and sizes its window to 80% of the display width. It then
 * sets a layout and binds texts and click handlers to views found by id. Some methods dismiss from
 * their own buttons; others pass both buttons to a caller listener and return the Dialog, so the
 * caller must dismiss it. The class itself is a lazily created singleton Dialog whose stored
 * context is used only for the toast raised by the note dialog's input filter. A null Activity
 * makes every show method return early, with null where a Dialog is expected.
 */
package com.university.link.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.university.base.utils.ToastUtil;
import com.university.link.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogUtils extends Dialog {
    /**
     * Holds the single instance, created on the first getInstance call with that call's context.
     * Later calls ignore their context argument.
     */
    public static DialogUtils mInstance;
    private Context mContext;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each creating one.
     */
    public static DialogUtils getInstance(Context context){
        if(mInstance == null){
            synchronized (DialogUtils.class){
                if(mInstance == null){
                    mInstance = new DialogUtils(context, R.style.Transparent);
                }
            }
        }
        return mInstance;
    }

    public DialogUtils(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // With a null context, mContext stays unset.
        if(context == null){
            return;
        }
        mContext = context;
    }

    /**
     *  支持两个按钮的对话框
     */
    public void showGenericDialogForTwoButton(final Activity context, final String title, String cancel, String sure){

        if(context == null){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        // The dialog is shown first, so its window already exists when its width and content view
        // are set below.
        dialog.show();

        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the display width, truncated to an int; a 1080-pixel display gives
        // 864.
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        // This layout is shared with the delete and graphic-mixed dialogs and provides the cancel,
        // sure, title and content views used here.
        window.setContentView(R.layout.dialog_exchange);

        TextView txtCancel = window.findViewById(R.id.tv_cancel);
        txtCancel.setText(cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView txtSure = window.findViewById(R.id.tv_sure);
        txtSure.setText(sure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sure button dismisses the dialog before checking the title.
                dialog.dismiss();
                if(title != null){
                    if(title.equals("\u6dfb\u52a0\u8bfe\u4ef6\u4e3a\u7a7a\uff0c\u786e\u8ba4\u521b\u5efa\u8bfe\u7a0b\uff1f")){

                    }
                }
                // When the title contains the fixed substring, the host Activity is also finished
                // after the dialog closes. Any other title only dismisses.
                if(title != null && title.contains("\u653e\u5f03")){
                    context.finish();
                }
            }
        });

        TextView txtTitle = window.findViewById(R.id.tv_title);
        // The title view is hidden, and the title argument is shown as the body text below
        // instead.
        txtTitle.setVisibility(View.GONE);

        TextView txtContent = window.findViewById(R.id.tv_content);
        txtContent.setText(title);
    }

    /**
     *  提示性的dialog，一按钮
     */
    public void showGenericDialogForOneButton(final Activity context, final String title, String content, String button){
        if(context == null){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();

        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_generic_one_button);

        TextView txtButton = window.findViewById(R.id.tv_sure);
        txtButton.setText(button);
        // The single button only dismisses the dialog; the caller gets no callback.
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView txtTitle = window.findViewById(R.id.tv_title);
        txtTitle.setText(title);

        TextView txtContent = window.findViewById(R.id.tv_content);
        txtContent.setText(content);

    }

    /**
     *  进度对话框
     */
    public void showGenericDialogProgress(final Activity context, final String title, String content, String button){
        if(context == null){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();

        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        // Uses the same one-button flow as the prompt dialog, but with the progress layout. Its
        // button also only dismisses.
        window.setContentView(R.layout.dialog_generic_progress);

        TextView txtButton = window.findViewById(R.id.tv_sure);
        txtButton.setText(button);
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView txtTitle = window.findViewById(R.id.tv_title);
        txtTitle.setText(title);

        TextView txtContent = window.findViewById(R.id.tv_content);
        txtContent.setText(content);

    }

    /**
     *  笔记相关的dialog
     */
    public Dialog showGenericDialogNote(final Activity context, final String operation, String title, String hint, View.OnClickListener onClickListener, String nums){
        // Unlike the prompt dialogs, this one returns the Dialog so the caller's listener can read
        // the input and close it.
        if(context == null){
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();

        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_generic_note);

        TextView txtTitle = window.findViewById(R.id.tv_title);
        // An empty operation or title keeps the layout's default text.
        if(!TextUtils.isEmpty(operation)){
            txtTitle.setText(operation);
        }
        TextView txtContent = window.findViewById(R.id.tv_content);
        if(!TextUtils.isEmpty(title))
            txtContent.setText(title);

        ImageView imgNoteOpe = window.findViewById(R.id.iv_note_operation);
        TextView txtAppraiseNums = window.findViewById(R.id.tv_appraise_account);

        // One fixed operation string selects the appraise icon and shows a count line built around
        // nums. A second fixed string selects the recommend icon. Any other value, including
        // empty, shows the back-to icon and hides the count.
        if(!TextUtils.isEmpty(operation) && operation.equals("\u8bc4\u4f18")){
            imgNoteOpe.setBackgroundResource(R.drawable.dialog_appraise);
            txtAppraiseNums.setVisibility(View.VISIBLE);
            txtAppraiseNums.setText("\uff08\u8fd8\u53ef\u8bc4\u4f18" + nums + "\u7bc7\u7b14\u8bb0\uff09");
        }else if(!TextUtils.isEmpty(operation) && operation.equals("\u63a8\u8350")){
            imgNoteOpe.setBackgroundResource(R.drawable.dialog_recommend);
            txtAppraiseNums.setVisibility(View.GONE);
        }else {
            imgNoteOpe.setBackgroundResource(R.drawable.dialog_back_to);
            txtAppraiseNums.setVisibility(View.GONE);
        }

        LinearLayout cancel = window.findViewById(R.id.ll_note_cancel);
        // Cancel and sure both go to the caller's single listener, which must tell them apart by
        // view id. Nothing here dismisses the dialog.
        cancel.setOnClickListener(onClickListener);
        LinearLayout sure = window.findViewById(R.id.ll_note_sure);
        sure.setOnClickListener(onClickListener);

        EditText editText = window.findViewById(R.id.et_input);
        if(!TextUtils.isEmpty(hint))
            editText.setHint(hint);

        // Rejects the whole incoming source text when any character in it matches the pattern:
        // returning "" drops the input and shows a toast, while null accepts it unchanged. For
        // example, pasting text with one matching character discards the entire paste. It runs
        // ahead of the 50-character LengthFilter, so rejected text is never counted.
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Matcher matcher = emoji.matcher(charSequence);
                if(matcher.find()){
                    ToastUtil.showLongToast(mContext, "\u4e0d\u652f\u6301\u8f93\u5165\u8868\u60c5");
                    return "";
                }
                return null;
            }
        };

        /**设置输入框最大长度和使用自定义的过滤器*/
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});
        return dialog;
    }

    /**
     *  支持两个按钮的dialog
     */
    public Dialog showGenericDialogGraphicMixed(final Activity context, String title, String content, final String cancle, String sure, View.OnClickListener listen){
        if(context == null){
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_exchange);

        TextView txtCancel = window.findViewById(R.id.tv_cancel);
        // Empty button texts keep the layout's defaults. Both buttons go to the caller's listener,
        // which also has to dismiss the returned dialog.
        if(!TextUtils.isEmpty(cancle))
            txtCancel.setText(cancle);
        txtCancel.setOnClickListener(listen);

        TextView txtSure = window.findViewById(R.id.tv_sure);
        if(!TextUtils.isEmpty(sure))
            txtSure.setText(sure);
        txtSure.setOnClickListener(listen);

        TextView txtTitle = window.findViewById(R.id.tv_title);
        // An empty title hides the title view; empty content keeps the layout's default text.
        if(!TextUtils.isEmpty(title)){
            txtTitle.setText(title);
        }else {
            txtTitle.setVisibility(View.GONE);
        }

        TextView txtContent = window.findViewById(R.id.tv_content);
        if(!TextUtils.isEmpty(content))
            txtContent.setText(content);
        return dialog;
    }

    /**
     *  插入链接弹窗
     */
    public Dialog showGenericDialogInsertLink(Activity context, View.OnClickListener listener){
        if(context == null){
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_insert_link);

        TextView cancle = window.findViewById(R.id.tv_cancel);
        // Both buttons route to the caller's listener, which must close the returned Dialog
        // itself.
        cancle.setOnClickListener(listener);

        TextView sure = window.findViewById(R.id.tv_sure);
        sure.setOnClickListener(listener);

        return dialog;
    }
    /**
     *  删除功能
     *  @param listen 按钮监听
     */
    public void showGenericDialogDelete(final Activity context, String title, String content, String cancle, String sure, View.OnClickListener listen){
        if(context == null){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.show();
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_exchange);

        TextView txtCancel = window.findViewById(R.id.tv_cancel);
        txtCancel.setText(cancle);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView txtSure = window.findViewById(R.id.tv_sure);
        txtSure.setText(sure);
        // The caller's listener runs first and receives the sure button as its view, and then the
        // dialog closes. Cancel only dismisses.
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listen.onClick(txtSure);
                dialog.dismiss();
            }
        });

        TextView txtTitle = window.findViewById(R.id.tv_title);
        // An empty title or empty content hides its view instead of showing the layout default.
        if(TextUtils.isEmpty(title)){
            txtTitle.setVisibility(View.GONE);
        }else {
            txtTitle.setText(title);
        }
        TextView txtContent = window.findViewById(R.id.tv_content);
        if(TextUtils.isEmpty(content)){
            txtContent.setVisibility(View.GONE);
        }else {
            txtContent.setText(content);
        }
    }

}
