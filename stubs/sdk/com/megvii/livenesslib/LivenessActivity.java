// Plain stand-in for the Megvii liveness screen (com.megvii.livenesslib), which no registry serves.
// Instead of the camera it shows one button "完成" that returns RESULT_OK with what the callers read:
// "result" (JSON whose "result" is the app's verify_success text), "delta", and "images", a map whose
// "image_best" entry is JPEG bytes of a plain image.
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.cash.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("活体检测");
        layout.addView(hint);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> done());
        layout.addView(done);
        setContentView(layout);
    }

    private void done() {
        JSONObject result = new JSONObject();
        try {
            result.put("result", getString(R.string.verify_success));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        HashMap<String, byte[]> images = new HashMap<>();
        images.put("image_best", out.toByteArray());

        Bundle bundle = new Bundle();
        bundle.putString("result", result.toString());
        // The delta is an opaque token the server receives with the best image.
        bundle.putString("delta", "delta-" + System.currentTimeMillis());
        bundle.putSerializable("images", images);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
