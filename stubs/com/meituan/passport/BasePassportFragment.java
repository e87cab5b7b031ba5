// Stand-in for the passport (sign-in) SDK's base login page: reads state in initVariables, inflates
// getLayoutResId() and binds it in initViews; the term text's taps go to agreementListener, and the
// term tip asks for agreement before a login goes on.
package com.meituan.passport;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class BasePassportFragment extends Fragment {
    public boolean refreshTermText;
    public AgreementListener agreementListener;
    public View.OnClickListener termClickListener = v -> {
        if (agreementListener != null) {
            agreementListener.onTermClick(v);
        }
    };

    public abstract void initVariables(Bundle savedInstanceState);

    public abstract int getLayoutResId();

    public abstract void initViews(View view, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /** Shows the term text; agreeing hands the OAuth type (or "" for one-key login) to agreementListener. */
    public void showTermAgreeTip(TextView termView, CheckBox checkBox, String operatorType, String source, String oauthType) {
        new AlertDialog.Builder(getActivity())
                .setMessage(termView.getText())
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (agreementListener != null) {
                        agreementListener.onAgree(oauthType == null ? "" : oauthType);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
