// Stand-in for the passport (sign-in) SDK's message dialog: a message with a positive and a negative
// button, each running its listener (if any) and closing the dialog.
package com.meituan.passport.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class CommonDialog extends DialogFragment {
    Builder builder;

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, (d, w) -> click(builder.positiveListener))
                .setNegativeButton(builder.negativeText, (d, w) -> click(builder.negativeListener))
                .create();
    }

    private void click(View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(getView());
        }
    }

    public static class Builder {
        String message, positiveText, negativeText;
        View.OnClickListener positiveListener, negativeListener;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveText(String text) {
            positiveText = text;
        }

        public void setNegativeText(String text) {
            negativeText = text;
        }

        public void setPositiveListener(View.OnClickListener listener) {
            positiveListener = listener;
        }

        public void setNegativeListener(View.OnClickListener listener) {
            negativeListener = listener;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
