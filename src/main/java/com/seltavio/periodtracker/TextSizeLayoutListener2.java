/*
 * One-time layout listener. After a global layout, it checks whether tv1 wraps past one line and,
 * if so, sets both text views to 12sp. It then unregisters itself, choosing the removal method by
 * API level because removeOnGlobalLayoutListener exists only from Jelly Bean.
 */
package com.seltavio.periodtracker;

import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TextSizeLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
  final BaseActivity activity;

  final TextView tv1;

  final TextView tv2;

  TextSizeLayoutListener2(BaseActivity activity, TextView tv1, TextView tv2) {
    this.activity = activity;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }


  public void onGlobalLayout() {
    if (tv1.getLineCount() > 1) {
      // 超过一行, 缩小字体
      tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }
    // The listener is removed on every call, so later layouts are not checked again.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      tv1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      tv1.getViewTreeObserver().
              removeGlobalOnLayoutListener(this);
    }
  }
}
