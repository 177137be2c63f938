/*
 * A dialog with open and close choices for a scene device's action. choose marks the chosen
 * option, and confirm dismisses the dialog, writes the power into the device's status object and
 * then notifies the listener. init needs the content view to be in place, which is why
 * Builder.create adds the layout before calling it.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;

/**
 * Bottom dialog that picks the power of one scene device: "open" or "close". Confirm writes it into
 * the Device given to setDevice (powerMode of a dehumidifier 0xA1, powerStatus of the others) and
 * then calls the confirm listener. Create it through Builder.create.
 */
public class SceneSetDevicePowerDialog extends Dialog {
    private TextView tv_open;
    private TextView tv_close;
    private Device mDevice;
    /**
     * This is the choice that confirm writes. It is set by setDevice and then by each tap.
     */
    private boolean mOpen;
    private OnConfirmClickListener onConfirmClickListener;

    public SceneSetDevicePowerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * findViewById only works after the layout has been added, so calling this any earlier fails
     * on null views.
     */
    private void init() {
        tv_open = findViewById(R.id.tv_power_open);
        tv_close = findViewById(R.id.tv_power_close);
        tv_open.setOnClickListener(v -> choose(true));
        tv_close.setOnClickListener(v -> choose(false));
        findViewById(R.id.tv_power_confirm).setOnClickListener(v -> {
            // The dialog closes even when there is no device to write to.
            dismiss();
            if (mDevice == null) {
                return;
            }
            // The type string is compared ignoring case, so "0xa1" also counts as a dehumidifier.
            if ("0xA1".equalsIgnoreCase(mDevice.getType())) {
                // A status of the wrong class is replaced by a new empty one, so the cast below
                // cannot fail. Any settings the old object held are lost.
                if (!(mDevice.getStatus() instanceof DeHumidification)) {
                    mDevice.setStatus(new DeHumidification());
                }
                ((DeHumidification) mDevice.getStatus()).powerMode = mOpen ? 1 : 0;
            } else {
                if (!(mDevice.getStatus() instanceof DeviceStatus)) {
                    mDevice.setStatus(new DeviceStatus());
                }
                ((DeviceStatus) mDevice.getStatus()).powerStatus = mOpen ? 1 : 0;
            }
            // Called only after the device has changed, so the listener can redraw from it.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    /**
     * The chosen power is marked; the device itself changes on confirm.
     */
    private void choose(boolean open) {
        mOpen = open;
        tv_open.setSelected(open);
        tv_close.setSelected(!open);
    }

    /**
     * Starts from the power the device's action holds.
     */
    public void setDevice(Device device) {
        mDevice = device;
        // A null device starts on "close".
        choose(device != null && device.isPowerOn());
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public SceneSetDevicePowerDialog create() {
            SceneSetDevicePowerDialog dialog = new SceneSetDevicePowerDialog(mContext, R.style.ConfigNetDialogStyle);
            // The layout is inflated without a parent, and addContentView below supplies its width
            // and height.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_scene_set_power, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // This places the dialog at the bottom of the screen, and the lines after stretch it
            // to the full width.
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialog.init();
            return dialog;
        }
    }
}
