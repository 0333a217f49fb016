// Stand-in for yanzhenjie LoadingDialog (com.yanzhenjie.loading.dialog.LoadingDialog): a small
// dialog with a spinning progress indicator; show() and dismiss() come from Dialog.
package com.yanzhenjie.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
