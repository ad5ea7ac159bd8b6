/*
 * Builds and shows a dialog with a header, a message and up to three buttons, set up through the
 * nested Builder. createConfirmDialog or createWarningDialog must be called first, because every
 * other Builder method writes into the dialog that call creates; build then supplies a do-nothing
 * positive callback if none was set. onCreate fills the layout from the stored texts and the
 * warning flag. show sizes the window to three quarters of the display and dims what is behind it.
 * onClick runs the callback of the pressed button and then dismisses the dialog.
 */
package com.fenvimex.dra.client.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fenvimex.dra.client.R;

import org.springframework.util.StringUtils;

/**
 * The dialog is the click listener for all three of its buttons, and only Builder can create one
 * because the constructor is private.
 */
public class DraDialog extends Dialog implements View.OnClickListener {

    private String header;
    private String message;
    private Activity activity;
    private Callback callback;
    private Callback negativeCallback;
    private String positiveButtonText;
    private String negativeButtonText;
    private String neutralButtonText;
    /**
     * When true, onCreate gives the positive button a red background and the negative button a
     * green one, and tints the header text and the line red.
     */
    private boolean warning = false;
    private TextView headerText;
    private TextView lineText;
    private TextView messageText;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    /**
     * Set together with the neutral button text by textNeutralButton.
     */
    private Callback neutralButtonCallback;

    private DraDialog(Activity activity) {
        super(activity, R.style.AppTheme);
        // The Builder's int overloads read their string resources through this activity.
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        new AQuery(positiveButton).clicked(this).text(positiveButtonText);
        neutralButton = (Button) findViewById(R.id.neutralButton);
        new AQuery(neutralButton).clicked(this).text(neutralButtonText);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        // Only a null text hides the negative button, so an empty string still shows a blank,
        // clickable button.
        if (negativeButtonText == null) {
            new AQuery(negativeButton).gone();
        } else {
            new AQuery(negativeButton).clicked(this).text(negativeButtonText);
        }
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText(header);
        messageText = (TextView) findViewById(R.id.messageText);
        messageText.setText(message);
        lineText = (TextView) findViewById(R.id.line);
        if (warning) {
            // setBackground exists only from API 16 (JELLY_BEAN); older versions need the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                positiveButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.red_button));
                negativeButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.green_button));
            } else {
                positiveButton.setBackground(getContext().getResources().getDrawable(R.drawable.red_button));
                negativeButton.setBackground(getContext().getResources().getDrawable(R.drawable.green_button));
            }

            headerText.setTextColor(getContext().getResources().getColor(android.R.color.holo_red_light));
            lineText.setBackgroundColor(getContext().getResources().getColor(android.R.color.holo_red_light));
        }
        // hasText is false for null, empty or whitespace-only text, so in those cases the neutral
        // button is removed from the layout and its callback cannot be reached.
        if (!StringUtils.hasText(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            // Sets all three buttons to the largest width they measure with their text; before the
            // first layout pass they have no width yet.
            positiveButton.measure(0, 0);
            negativeButton.measure(0, 0);
            neutralButton.measure(0, 0);
            // Takes the largest of the three measured widths. For example, widths of 120, 200 and
            // 160 make all three buttons 200 wide. The negative button is measured even when it is
            // hidden.
            int width = positiveButton.getMeasuredWidth();
            if (width < negativeButton.getMeasuredWidth()) {
                width = negativeButton.getMeasuredWidth();
            }
            if (width < neutralButton.getMeasuredWidth()) {
                width = neutralButton.getMeasuredWidth();
            }
            positiveButton.setWidth(width);
            negativeButton.setWidth(width);
            neutralButton.setWidth(width);
        }
    }

    /**
     * The size is 75% of the display in each direction, for example 810x1440 on a 1080x1920
     * screen. It is applied after super.show(), which runs onCreate on the first call, so the
     * window already holds its content.
     */
    @Override
    public void show() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = (int) (metrics.widthPixels * 0.75F);
        lp.height = (int) (metrics.heightPixels * 0.75F);
        super.show();
        getWindow().setAttributes(lp);
        // Reads back the attributes just applied and sets a dim level of 0.7 on a scale from 0 (no
        // dimming) to 1 (black), which takes effect through FLAG_DIM_BEHIND.
        lp = getWindow().getAttributes();
        lp.dimAmount = 0.7F;
        getWindow().setAttributes(lp);
        // dim the content behind the dialog
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A negative click with no negativeCallback only closes the dialog. The positive callback
     * cannot be null after build. Every click ends at the dismiss below, after its callback has
     * returned.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                if (negativeCallback == null) {
                    dismiss();
                } else {
                    negativeCallback.confirm();
                }
                break;
            case R.id.positiveButton:
                callback.confirm();
                break;
            case R.id.neutralButton:
                neutralButtonCallback.confirm();
                break;
        }
        dismiss();
    }

    /**
     * Runs on the UI thread when its button is clicked, before the dialog is dismissed.
     */
    public static interface Callback {
        public abstract void confirm();
    }

    /**
     * Holds one dialog at a time. Calling a create method again starts a new dialog and drops all
     * earlier settings.
     */
    public static class Builder {

        private DraDialog dialog;

        public Builder() {
        }

        public DraDialog.Builder createConfirmDialog(Activity activity) {
            dialog = new DraDialog(activity);
            dialog.warning = false;
            return this;
        }

        public DraDialog.Builder createWarningDialog(Activity activity) {
            dialog = new DraDialog(activity);
            dialog.warning = true;
            return this;
        }

        public DraDialog.Builder header(String header) {
            dialog.header = header;
            return this;
        }

        /**
         * Like the other int overloads, this resolves the resource through the dialog's activity,
         * so a create method must already have been called.
         */
        public DraDialog.Builder header(int resourceid) {
            return header(dialog.activity.getResources().getString(resourceid));
        }

        public DraDialog.Builder message(String message) {
            dialog.message = message;
            return this;
        }

        public DraDialog.Builder textPositiveButton(String textButton) {
            dialog.positiveButtonText = textButton;
            return this;
        }

        public DraDialog.Builder textPositiveButton(int resourceid) {
            return textPositiveButton(dialog.activity.getResources().getString(resourceid));
        }

        public DraDialog.Builder textNegativeButton(String textButton) {
            dialog.negativeButtonText = textButton;
            return this;
        }

        public DraDialog.Builder textNegativeButton(int resourceid) {
            return textNegativeButton(dialog.activity.getResources().getString(resourceid));
        }

        public DraDialog.Builder textNeutralButton(String textButton, Callback callback) {
            dialog.neutralButtonText = textButton;
            dialog.neutralButtonCallback = callback;
            return this;
        }

        public DraDialog.Builder textNeutralButton(int resourceid, Callback callback) {
            return textNeutralButton(dialog.activity.getResources().getString(resourceid), callback);
        }

        /**
         * Sets the callback for the positive button.
         */
        public DraDialog.Builder callback(Callback callback) {
            dialog.callback = callback;
            return this;
        }

        public DraDialog.Builder negativeCallBack(Callback negativeCallback) {
            dialog.negativeCallback = negativeCallback;
            return this;
        }

        /**
         * Only the positive callback gets a default. A null negative callback means a plain
         * dismiss. Calling build again returns the same instance.
         */
        public DraDialog build() {
            if (dialog.callback == null) {
                dialog.callback = new Callback() {

                    @Override
                    public void confirm() {
                    }
                };
            }
            return dialog;
        }

    }

}
