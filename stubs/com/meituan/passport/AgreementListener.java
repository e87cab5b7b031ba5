// Stand-in for the passport (sign-in) SDK's agreement listener: told when the term text is tapped
// and when the user agrees from the term tip (type: the OAuth way to resume, or "" for one-key login).
package com.meituan.passport;

import android.support.annotation.NonNull;
import android.view.View;

public interface AgreementListener {
    void onTermClick(View v);

    void onAgree(@NonNull String type);
}
