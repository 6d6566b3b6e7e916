// Plain stand-in for the Megvii ID-card scan screen (com.megvii.idcardlib), which no registry serves.
// Instead of the camera it shows one button "拍摄" that returns RESULT_OK with the extras the caller
// reads: "side" as asked for, "idcardImg" and (front only) "portraitImg" as JPEG bytes of plain images.
package com.megvii.idcardlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public class IDCardScanActivity extends Activity {
    private int mSide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSide = getIntent().getIntExtra("side", 0);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText(mSide == 0 ? "身份证正面" : "身份证反面");
        layout.addView(hint);
        Button shoot = new Button(this);
        shoot.setText("拍摄");
        shoot.setOnClickListener(v -> shoot());
        layout.addView(shoot);
        setContentView(layout);
    }

    private void shoot() {
        Intent data = new Intent();
        data.putExtra("side", mSide);
        data.putExtra("idcardImg", plainJpeg(320, 200, Color.LTGRAY));
        if (mSide == 0) {
            data.putExtra("portraitImg", plainJpeg(100, 120, Color.GRAY));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static byte[] plainJpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
