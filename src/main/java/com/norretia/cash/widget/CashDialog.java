package com.norretia.cash.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norretia.cash.R;
import com.norretia.cash.util.DimensionUtil;

/**
 * The app's message dialog: a message with "取消" and "确定", or with "确定" alone for a notice.
 * "确定" closes the dialog and then calls the listener; "取消" only closes it.
 */
public class CashDialog extends Dialog {

    public interface PositiveCallBackListener {
        void click();
    }

    public CashDialog(Context context, String msg, PositiveCallBackListener listener) {
        this(context, msg, listener, false);
    }

    /**
     * @param onlyPositive true for the one-button notice
     */
    public CashDialog(Context context, String msg, final PositiveCallBackListener listener, boolean onlyPositive) {
        super(context, R.style.CashDialog);
        setContentView(R.layout.dialog_cash);
        ((TextView) findViewById(R.id.text_dialog_msg)).setText(msg);
        findViewById(R.id.text_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.click();
            }
        });
        if (onlyPositive) {
            findViewById(R.id.text_dialog_cancel).setVisibility(View.GONE);
            findViewById(R.id.view_dialog_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.text_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Screen width less 22.5dp on each side, like the app's other dialogs
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = context.getResources().getDisplayMetrics().widthPixels - DimensionUtil.dip2px(context, 22.5f) * 2;
        getWindow().setAttributes(p);
    }
}
