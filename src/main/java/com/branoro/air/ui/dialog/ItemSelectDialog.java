package com.branoro.air.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.branoro.air.ui.R;

/**
 * A list of choices with one picked (selectedIndex); "Confirm" hands the picked index to
 * {@link #onConfirm(int)}, which closes the dialog when it is done with it.
 */
public abstract class ItemSelectDialog {

    private final AlertDialog mDialog;
    private int mSelected;

    public ItemSelectDialog(Context context, int selectedIndex, String[] items, String title) {
        mSelected = selectedIndex;
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selectedIndex, (dialog, which) -> mSelected = which)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(mSelected))
                .create();
    }

    public abstract void onConfirm(int index);

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
