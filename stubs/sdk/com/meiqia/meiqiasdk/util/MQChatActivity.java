// Plain stand-in for the Meiqia customer-chat screen, which no registry serves. Shows the client info
// it was given, and an EditText with a send button that appends the typed text to the list on screen.
// Nothing is sent anywhere.
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

public class MQChatActivity extends Activity {
    private ArrayAdapter<String> mAdapter;
    private EditText mEditMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Header: the customized id and each client info entry.
        StringBuilder header = new StringBuilder("在线客服");
        String customizedId = getIntent().getStringExtra(MQIntentBuilder.EXTRA_CUSTOMIZED_ID);
        if (customizedId != null) {
            header.append("\n用户: ").append(customizedId);
        }
        Map<?, ?> clientInfo = (Map<?, ?>) getIntent().getSerializableExtra(MQIntentBuilder.EXTRA_CLIENT_INFO);
        if (clientInfo != null) {
            for (Map.Entry<?, ?> entry : clientInfo.entrySet()) {
                header.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        TextView textHeader = new TextView(this);
        textHeader.setText(header);
        root.addView(textHeader);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listMessages = new ListView(this);
        listMessages.setAdapter(mAdapter);
        root.addView(listMessages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        mEditMessage = new EditText(this);
        bar.addView(mEditMessage, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    private void send() {
        String text = mEditMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            mAdapter.add(text);
            mEditMessage.setText("");
        }
    }
}
