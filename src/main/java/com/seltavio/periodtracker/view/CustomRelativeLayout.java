/*
 * A RelativeLayout that passes each size change on to one optional listener, after the framework
 * has handled the change.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听器的RelativeLayout
 */

public class CustomRelativeLayout extends RelativeLayout {

  /**
   * Only one listener is held; setting a new one replaces it, and setting null stops the
   * callbacks.
   */
  private OnSizeChangedListener sizeChangedListener;

  public CustomRelativeLayout(Context context) {
    super(context);
  }

  public CustomRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The listener runs after super.onSizeChanged, and receives the new width and height along
    // with the previous ones.
    if (sizeChangedListener != null) {
      sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
    }
  }

  public void setOnSizeChangedListener(OnSizeChangedListener listener) {
    this.sizeChangedListener = listener;
  }

  public interface OnSizeChangedListener {
    /**
     * 尺寸变化回调
     *
     * @param w 新宽
     * @param h 新高
     * @param oldw 旧宽
     * @param oldh 旧高
     */
    void onSizeChanged2(int w, int h, int oldw, int oldh);
  }
}
