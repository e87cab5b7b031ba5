// Stand-in for the passport (sign-in) SDK's bottom list dialog: lists the parent page's items (an
// ItemProvider), each tagged with its key, and hands a tapped item to the provider's listener.
package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.pojo.KeyValue;

import java.util.List;

public class BottomListDialogFragment extends DialogFragment {
    public interface ItemProvider {
        List<KeyValue> getItems();

        View.OnClickListener getItemClickListener();
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ItemProvider provider = (ItemProvider) getParentFragment();
        for (KeyValue item : provider.getItems()) {
            TextView row = new TextView(getContext());
            row.setText(item.value.value);
            row.setTag(item.key);
            row.setOnClickListener(v -> {
                dismiss();
                provider.getItemClickListener().onClick(v);
            });
            list.addView(row);
        }
        return list;
    }
}
