/*
 * Collects the title, message, content view and up to three button texts and listeners in a
 * Builder, and create builds the dialog from the dialog_custom layout. Empty parts are hidden, so
 * the layout shows only what was set, and the top image shows only when mTopImageVisible is set,
 * as the tip builder does. Each shown button calls its listener with the dialog and its
 * DialogInterface button constant, then dismisses the dialog.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.branoro.air.ui.R;

/**
 * The app's message dialog: a title, a message or a view of its own, and up to three buttons. A
 * button runs its listener (if any) and closes the dialog.
 */
public class CustomDialog extends AppCompatDialog {

    public CustomDialog(@NonNull Context context) {
        // Every dialog of this class uses the app's custom_dialog_style theme.
        super(context, R.style.custom_dialog_style);
    }

    public static class Builder {
        protected final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mContentView;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private CharSequence mNeutralText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnClickListener mNeutralListener;
        /**
         * Protected so the tip builder can turn the top image on by default.
         */
        protected boolean mTopImageVisible;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(mContext.getString(title));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(mContext.getString(message));
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(text), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            // The neutral button takes only a string resource, resolved here.
            mNeutralText = mContext.getString(text);
            mNeutralListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            // Inflated without a parent because the dialog takes the view as its content below.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom, null);
            ImageView topImage = layout.findViewById(R.id.dialog_top_image);
            topImage.setVisibility(mTopImageVisible ? View.VISIBLE : View.GONE);
            TextView title = layout.findViewById(R.id.dialog_title);
            title.setText(mTitle);
            // A null or empty title hides the title view, so no blank row remains.
            title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            TextView message = layout.findViewById(R.id.dialog_message);
            message.setText(mMessage);
            message.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
            FrameLayout content = layout.findViewById(R.id.dialog_content);
            if (mContentView != null) {
                // A view can have only one parent, so a view reused from another layout is
                // detached first; adding it otherwise would throw.
                if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                content.addView(mContentView);
                content.setVisibility(View.VISIBLE);
            }
            bindButton(dialog, layout.findViewById(R.id.dialog_positive), mPositiveText, mPositiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.dialog_negative), mNegativeText, mNegativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, layout.findViewById(R.id.dialog_neutral), mNeutralText, mNeutralListener,
                    DialogInterface.BUTTON_NEUTRAL);
            // Set after all views are bound, so the dialog shows the finished layout.
            dialog.setContentView(layout);
            return dialog;
        }

        private static void bindButton(final CustomDialog dialog, TextView button, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // Empty or null text hides the button, so unset buttons never appear.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener gets this dialog and the constant passed in, such as
                    // BUTTON_NEGATIVE for the middle call in create.
                    listener.onClick(dialog, which);
                }
                // The dialog closes after every tap, with or without a listener.
                dialog.dismiss();
            });
        }
    }
}
