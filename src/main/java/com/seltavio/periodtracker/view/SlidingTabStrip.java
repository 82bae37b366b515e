/*
 * Draws a tab row as a horizontal LinearLayout whose children are the tab views. It paints a
 * colored underline under the selected tab, a border along the bottom and vertical dividers
 * between neighbouring tabs. Colors come from a TabColorizer: the built-in one, seeded from the
 * theme foreground color in the constructor, or a custom one that setCustomTabColorizer installs
 * and the two color setters discard. setScrollPosition records the current tab and the fraction
 * scrolled toward the next one, and onDraw reads that state to slide and blend the underline.
 * Every setter calls invalidate, so the next frame reflects the change.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout
{
  private final int bottomBorderThickness;
  private final Paint bottomBorderPaint;
  private final int bottomBorderColor;

  private final int selectedIndicatorThickness;
  private final Paint selectedIndicatorPaint;

  private final Paint dividerPaint;
  private final float dividerHeight;

   /**
    * Index of the child under the underline; onDraw passes it straight to getChildAt whenever
    * there is at least one child.
    */
   private int selectedPosition;
   /**
    * Fraction of the way from selectedPosition toward the next tab; onDraw interpolates only when
    * it is above 0, so 0 places the underline exactly under selectedPosition.
    */
   private float selectedPositionOffset;

  /**
   * When non-null, onDraw uses it instead of defaultTabColorizer.
   */
  private SlidingTabLayout.TabColorizer customTabColorizer;

  private final SimpleTabColorizer defaultTabColorizer;

     /**
      * Default colorizer that returns colors from arrays it stores by reference, cycling by tab
      * position so fewer colors than tabs simply repeat.
      */
     private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] mIndicatorColors;
        private int[] mDividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // The modulo wraps the position: with a single color, position 3 gives index 3 % 1 =
            // 0, so every tab shares that color.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        void setDividerColors2(int... colors) {
            mDividerColors = colors;
        }
    }

  SlidingTabStrip(Context context) {
        this(context, null);
  }

  SlidingTabStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A LinearLayout skips onDraw by default as a ViewGroup; clearing this flag lets the
            // strip paint its underline, border and dividers.
            setWillNotDraw(false);
    final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        // Resolves the theme's foreground color and treats its raw data as an ARGB color, so the
        // border and divider colors follow the current theme.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,outValue, true);
        final int themeForegroundColor = outValue.data;
        // 0x26 is 38 out of 255, so the bottom border is the foreground color at roughly 15%
        // opacity.
        final int DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
        // 底部边框和分割线样式
         bottomBorderColor = modifyAlpha(themeForegroundColor, (byte) DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
         defaultTabColorizer = new SimpleTabColorizer();
        // The default underline is opaque white, while default dividers get alpha 0 and so are
        // drawn fully transparent.
        defaultTabColorizer.setIndicatorColors(0xFFFFFFFF);
        defaultTabColorizer.setDividerColors2(modifyAlpha(themeForegroundColor, (byte) 0));

        // 0 dp is 0 px at any density, so the bottom border rectangle drawn in onDraw has zero
        // height.
        final int DEFAULT_BOTTOM_BORDER_THICKNESS_DPI= 0;
        final float DEFAULT_BOTTOM_BORDER_THICKNESS_DPI2 = DEFAULT_BOTTOM_BORDER_THICKNESS_DPI * density;
        bottomBorderThickness = (int) DEFAULT_BOTTOM_BORDER_THICKNESS_DPI2;
         bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        // 2 dp converted to pixels and truncated: density 2.75 gives 5.5, then 5 px.
        final float SELECTED_INDICATOR_THICKNESS_DIPS2 = 2 * density;
        selectedIndicatorThickness = (int) SELECTED_INDICATOR_THICKNESS_DIPS2;
         selectedIndicatorPaint = new Paint();

        // Divider height as a fraction of the strip height; onDraw clamps it to 0..1, so 0.5 makes
        // each divider half as tall as the strip.
        final float DEFAULT_DIVIDER_HEIGHT2 = 0.5f;
         dividerHeight = DEFAULT_DIVIDER_HEIGHT2;
         dividerPaint = new Paint();
    final float DEFAULT_DIVIDER_THICKNESS_DIPS2 = 1 * density;
         // 1 dp stroke truncated to whole pixels, e.g. density 1.5 gives 1 px.
         dividerPaint.setStrokeWidth((int) DEFAULT_DIVIDER_THICKNESS_DIPS2);
  }

  /**
   * Stays in effect until setSelectedIndicatorColors or setDividerColors resets this field to
   * null.
   */
  void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
  }

  void setSelectedIndicatorColors(int... colors) {
            // 如果选择了自定义颜色自由条(即, TabColorizer),
            // 然后切换回类似默认的内置版本.
            customTabColorizer = null;
            defaultTabColorizer.setIndicatorColors(colors);
            invalidate();
  }

     void setDividerColors(int... colors) {
            // 如果选择了自定义颜色自由条(即, TabColorizer),
            // 然后切换回类似默认的内置版本.
            customTabColorizer = null;
            defaultTabColorizer.setDividerColors2(colors);
            invalidate();
     }
     /**
      * Only stores the state; the underline moves when the invalidated view next runs onDraw.
      */
     void setScrollPosition(int position, float positionOffset) {
            selectedPosition = position;
            selectedPositionOffset = positionOffset;
            invalidate();
    }

  @Override
    protected void onDraw(Canvas canvas)  {
            final int height = getHeight();
            final int childCount = getChildCount();
            // For a 48 px tall strip and dividerHeight 0.5 this gives 24 px.
            final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
            SlidingTabLayout.TabColorizer tabColorizer;
  if (customTabColorizer != null) {
                tabColorizer = customTabColorizer;
            } else {
                tabColorizer = defaultTabColorizer;
            }

            // 选中指示条
  if (childCount > 0) {
                // Starts from the selected child's bounds and color, which are used unchanged when
                // no scroll is in progress.
                final View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(selectedPosition);

  // Interpolates only mid-scroll and only when a next tab exists, so the last tab never reads a
  // child past the end.
  if (selectedPositionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                    final int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
  if (color != nextColor) {
                        // blendColors weights its first argument by the ratio, so at offset 0.25
                        // the color is 25% next tab and 75% current tab; equal colors skip the
                        // blend.
                        color = blendColors(nextColor, color, selectedPositionOffset);
                    }

                    // 在左、右选项卡标签之间混合计算的维度。
                    final View nextTitle = getChildAt(selectedPosition + 1);
                    // Linear interpolation of each edge: current left 0, next left 100 and offset
                    // 0.25 give 0.25*100 + 0.75*0 = 25.
                    left = (int) (selectedPositionOffset * nextTitle.getLeft() +
                            (1.0f - selectedPositionOffset) * left);
                    right = (int) (selectedPositionOffset * nextTitle.getRight() +
                            (1.0f - selectedPositionOffset) * right);
                }

                selectedIndicatorPaint.setColor(color);

                // Fills a band selectedIndicatorThickness pixels tall along the bottom edge,
                // between the interpolated left and right.
                canvas.drawRect(left, height - selectedIndicatorThickness, right,
                        height, selectedIndicatorPaint);
            }

            // 薄的底边框
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

            // 分隔符顶部
            int separatorTop = (height - dividerHeightPx) / 2;
  // One divider sits at the right edge of every child except the last, so n tabs get n-1 dividers;
  // with height 48 and a 24 px divider the line spans y 12 to 36.
  for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                        separatorTop + dividerHeightPx, dividerPaint);
            }

        }
   /**
    * Keeps the red, green and blue channels of color and replaces its alpha with the given value.
    */
   private static int modifyAlpha(int color, byte alpha){
            return Color.argb (alpha, Color.red(color), Color.green(color), Color.blue(color));

  }

  /**
   * Mixes each channel toward color1 by ratio and truncates: red 200 and 100 at ratio 0.25 give
   * 0.25*200 + 0.75*100 = 125. Color.rgb returns a fully opaque color, so any alpha in the inputs
   * is dropped.
   */
  private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
  }
}
