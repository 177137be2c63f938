/*
 * Builds a bottom sheet for the avatar choices. Builder holds the context and an optional
 * SelectionListener. create inflates the layout, wires its four rows and returns the dialog
 * without showing it, so the caller must call show.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.branoro.air.ui.R;

/**
 * The avatar's choices, a sheet at the bottom: take a photo, pick one from the album, remove the
 * avatar, or cancel. A choice closes the sheet, then tells the listener.
 */
public class PhotoSelectionDialog {

    public interface SelectionListener {
        void onSelectTakePhoto();

        void onSelectChooseAlbum();

        void onSelectRemove();
    }

    public static class Builder {
        private final Context mContext;
        private SelectionListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Returns the builder so calls can chain. With a null or unset listener, the three choices
         * only close the sheet.
         */
        public Builder setListener(SelectionListener listener) {
            mListener = listener;
            return this;
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(mContext, R.style.custom_dialog_style);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_selection, null);
            view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
                // dismiss is called before the listener, in the same order for all three choices.
                dialog.dismiss();
                if (mListener != null) mListener.onSelectTakePhoto();
            });
            view.findViewById(R.id.tv_choose_album).setOnClickListener(v -> {
                dialog.dismiss();
                if (mListener != null) mListener.onSelectChooseAlbum();
            });
            view.findViewById(R.id.tv_remove).setOnClickListener(v -> {
                dialog.dismiss();
                if (mListener != null) mListener.onSelectRemove();
            });
            // Cancel only closes the sheet; no listener method is called for it.
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // getWindow can return null, hence the check. When a window is present, the sheet sits
            // at the bottom, spans the full width and is as tall as its content.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
