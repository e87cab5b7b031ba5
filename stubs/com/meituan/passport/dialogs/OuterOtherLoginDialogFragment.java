// Stand-in for the passport (sign-in) SDK's "other login ways" dialog of the outer login pages: the
// bottom list of the page's other ways.
package com.meituan.passport.dialogs;

public class OuterOtherLoginDialogFragment extends BottomListDialogFragment {
}
