package com.branoro.air.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.share.DeviceShareHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Sharing of the current device (its owner only): the device and the code another user enters to
 * ask for it, its id, as text and as a QR code; and who has asked for it.
 */
public class ShareDeviceQRCodeDetailsActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.share_device);
    }

    @Override
    public void initView() {
        ApplianceInfo device = Content.currDevice;
        if (device != null) {
            final TextView info = (TextView) findViewById(R.id.tv_info);
            info.setText(getString(R.string.share_device_text, device.getName(), device.getApplianceId()));
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode(device.getApplianceId()));
            // a user who asked for the device is shown below its code
            DeviceShareHelper.fetchRequestUserList(device.getApplianceId(), request -> runOnUiThread(() ->
                    info.append("\n\n" + getString(R.string.share_request_text, request.getUserAccount(), request.getDeviceName()))));
        }
    }

    /** The code as a QR image (ZXing), black on white, 240 dp wide. */
    private Bitmap qrCode(String code) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
