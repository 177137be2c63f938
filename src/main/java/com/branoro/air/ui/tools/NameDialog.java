/*
 * Builds a dialog with a title, one editable text field, a live "n/max" counter, a clear icon, up
 * to two buttons and an optional progress bar. A fluent Builder collects the settings, and
 * create() inflates the layout, applies them, wires the listeners and returns the dialog unshown.
 * The text a user types is written back into the builder's message field, so getMessage() returns
 * the edited text. Input passes a length filter (default 15) and EmojiInputFilter; a limit of zero
 * or less drops the length filter and hides the counter and clear icon.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.filter.EmojiInputFilter;

public class NameDialog extends Dialog {
    public NameDialog(Context context) {
        super(context);
    }

    public NameDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns this for chaining; create() reads the collected values once, and later
     * setter calls do not change a dialog already created.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message, confirm_btnText, cancel_btnText;
        private boolean showProgress;
        private int txtGravity = Gravity.CENTER;
        private DialogInterface.OnClickListener confirm_btnClickListener, cancel_btnClickListener;
        private View contentView;
        private int maxInputLength = 15;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.txtGravity = gravity;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public String getMessage() {
            return this.message;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only toggles the progress bar's visibility in create(); nothing here drives its
         * progress.
         */
        public Builder setShowProgress(boolean show) {
            this.showProgress = show;
            return this;
        }

        /**
         * Used only when no message is set; it then replaces the whole message area.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * A null listener makes the button simply dismiss; a non-null one must dismiss the dialog
         * itself if needed.
         */
        public Builder setPositiveButton(int confirm_btnText, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirm_btnText, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int cancel_btnText, DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(cancel_btnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText, DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = listener;
            return this;
        }

        /**
         * Values of zero or less mean no length limit and also hide the counter and clear icon.
         */
        public Builder setMaxInputLength(int length){
            this.maxInputLength = length;
            return this;
        }

        public NameDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NameDialog dialog = new NameDialog(context, R.style.mystyle);
            View layout = inflater.inflate(R.layout.name_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);//加粗
            TextView countTxt = (TextView) layout.findViewById(R.id.countTxt);
            ImageView cancelImage = (ImageView) layout.findViewById(R.id.cancelIV);
            // Clearing the field triggers the text watcher, which resets message to "" and the
            // counter to 0/max.
            cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((EditText) layout.findViewById(R.id.message)).setText("");
                }
            });
            if (maxInputLength <= 0) {
                countTxt.setVisibility(View.GONE);
                cancelImage.setVisibility(View.GONE);
            }
            // A blank or whitespace-only title hides the title row and centres the message text
            // instead.
            if (title == null || title.trim().length() == 0) {
                ((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            }
            // set the confirm button
            if (confirm_btnText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn))
                        .setText(confirm_btnText);
                if (confirm_btnClickListener != null) {
                    // The listener receives this dialog and BUTTON_POSITIVE; nothing here
                    // dismisses it afterwards.
                    layout.findViewById(R.id.confirm_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    confirm_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                } else {
                    layout.findViewById(R.id.confirm_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // With no confirm text the button is hidden, and the lone cancel button gets the
                // single-button background; if both texts are null, both buttons end up hidden.
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.single_btn_select);
            }

            // set the cancel button
            if (cancel_btnText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn))
                        .setText(cancel_btnText);
                // The listener receives BUTTON_NEGATIVE and must dismiss the dialog itself if
                // needed.
                if (cancel_btnClickListener != null) {
                    layout.findViewById(R.id.cancel_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    cancel_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    layout.findViewById(R.id.cancel_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.single_btn_select);
            }

            // set the content message
            if (message != null) {

                if (maxInputLength > 0){
                    // These filters replace any set in the layout; the emoji filter is kept even
                    // when the length limit is off.
                    InputFilter[] filters = new InputFilter[]{
                            new InputFilter.LengthFilter(maxInputLength),
                            new EmojiInputFilter()
                    };
                    ((EditText) layout.findViewById(R.id.message)).setFilters(filters);
                } else {
                    InputFilter[] filters = new InputFilter[]{
                            new EmojiInputFilter()
                    };
                    ((EditText) layout.findViewById(R.id.message)).setFilters(filters);
                }


                ((EditText) layout.findViewById(R.id.message)).setText(message);
                // Read back after the filters ran, so a 20-character message with a limit of 15
                // becomes 15 characters and the counter shows "15/15".
                message = ((EditText) layout.findViewById(R.id.message)).getText().toString();

                // With a limit of zero or less this text is still set, but the counter is hidden.
                countTxt.setText(String.format("%s/%s", message.length(), maxInputLength));

                // Puts the cursor after the last character; any failure is only printed.
                try {
                    if (message.length() > 0) {
                        ((EditText) layout.findViewById(R.id.message))
                                .setSelection(message.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EditText edit = ((EditText) layout.findViewById(R.id.message));
                edit.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Every edit is copied into the builder, so the builder has to be kept to
                        // read the final text after a button press.
                        Builder.this.setMessage(String.valueOf(s));
                        countTxt.setText(String.format("%s/%s", s.length(), maxInputLength));
                    }


                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }


                    public void afterTextChanged(Editable s) {
                    }
                });
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((RelativeLayout) layout.findViewById(R.id.rl_message))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.rl_message))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // With neither message nor content view, the message area is hidden.
                layout.findViewById(R.id.rl_message).setVisibility(View.GONE);
            }

            // Shown only when setShowProgress(true) was called.
            layout.findViewById(R.id.progressBar).setVisibility(showProgress ? View.VISIBLE : View.GONE);

            // Sets the same layout as the content again, replacing what addContentView attached.
            dialog.setContentView(layout);
            // Returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
