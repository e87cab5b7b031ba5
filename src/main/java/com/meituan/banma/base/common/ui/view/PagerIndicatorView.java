/*
 * Draws a horizontal, scrollable row of tabs for a ViewPager, with a colored underline that
 * follows page scrolling and small markers on each tab (number badge, red dot, tip icon, error
 * warning). setViewPagerAndListener binds the pager and registers an observer on its adapter;
 * every adapter change then rebuilds the tabs through populateTabs. Selection flows both ways: tab
 * clicks and setCurrentItem move the pager, while the pager's callbacks mark the selected tab,
 * scroll it into view and move the underline through indicatorOffset and onDraw. Most methods
 * first ask PatchProxy.isSupport and, when it answers true, pass the call to
 * PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PagerIndicatorView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Default for redDotMarginTop when the redDotMarginTop attribute is not given.
     */
    public static final int DEFAULT_RED_DOT_MARGIN = DisplayUtils.dpToPx(10.0f);
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by populateTabs, so a change takes effect at the next rebuild. When true and there
     * are more than 3 pages, tabs are sized so that 3.5 fit on screen.
     */
    public boolean canScroll;
    /**
     * Last selected index. populateTabs reapplies it after rebuilding, so the selection survives
     * adapter changes.
     */
    public int currentItem;
    public DataSetObserver dataSetObserver;
    /**
     * Left x of the underline in content coordinates. It starts at the left padding and is
     * rewritten on every onPageScrolled.
     */
    public int indicatorOffset;
    public Paint indicatorPaint;
    /**
     * Read from attributes and passed to each TabView.
     */
    public int redDotMarginTop;
    /**
     * Display width in pixels, read once in initView; tab widths and scrollToTab are computed from
     * it, not from this view's measured width.
     */
    public int screenWidth;
    public OnTabViewClickListener tabViewClickListener;
    /**
     * Width of every tab and of the default underline, set by populateTabs.
     */
    public int tabWidth;
    /**
     * Color state list resource for tab titles; 0 makes TabView fall back to the white selector.
     */
    public int textColorStateRes;
    /**
     * -1 means not set; TabView then uses TAB_PADDING.
     */
    public int textPaddingBottom;
    public int textPaddingTop;
    /**
     * Only child of this scroll view; holds one TabView per page, in page order, so a child index
     * equals a page index.
     */
    public LinearLayout tabContainer;
    public int underLineColor;
    public int underLineHeight;
    /**
     * Fixed underline width in pixels; zero or negative means the underline spans the full tab.
     */
    public int underLineWidth;
    public int viewBgColor;
    /**
     * Adapter currently observed by dataSetObserver; swapped only through setPagerAdapter.
     */
    public PagerAdapter pagerAdapter;
    /**
     * Must be set before setCurrentItem runs, which throws otherwise.
     */
    public ViewPager viewPager;

    /**
     * Told about a tab click before the pager is switched to that tab.
     */
    public interface OnTabViewClickListener {
        void onTabClick(int position);
    }

    /**
     * Both callbacks rebuild the tabs, so any data change or invalidation of the adapter redraws
     * the whole row.
     */
    private class AdapterObserver extends DataSetObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AdapterObserver() {
            if (PatchProxy.isSupport(new Object[]{PagerIndicatorView.this}, this, changeQuickRedirect, 15962124)) {
                PatchProxy.accessDispatch(new Object[]{PagerIndicatorView.this}, this, changeQuickRedirect, 15962124);
            }
        }

        @Override
        public void onChanged() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8259637)) {
                PagerIndicatorView.this.populateTabs();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8259637);
            }
        }

        @Override
        public void onInvalidated() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5935191)) {
                PagerIndicatorView.this.populateTabs();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5935191);
            }
        }
    }

    /**
     * One tab: a horizontal row of title, error warning icon, tip icon, red dot and number badge,
     * added in that order. Only the title is visible at first. The setters keep some markers
     * exclusive: the error warning hides the dot and badge.
     */
    private static class TabView extends LinearLayout {
        public static final int NUM_TEXT_SIZE = DisplayUtils.pxToDp(12.0f);
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int RED_DOT_SIZE = DisplayUtils.dpToPx(8.0f);
        public static final int TAB_PADDING = DisplayUtils.dpToPx(12.0f);
        public static final int TITLE_TEXT_SIZE = DisplayUtils.pxToDp(16.0f);
        public ImageView errorWarningView;
        public TextView numView;
        public ImageView redDotView;
        public TextView titleView;
        public ImageView tipsIconView;

        public TabView(Context context, int textColorState, int textPaddingTop, int textPaddingBootom, int redDotMarginTop) {
            super(context);
            if (!PatchProxy.isSupport(new Object[]{context, Integer.valueOf(textColorState), Integer.valueOf(textPaddingTop), Integer.valueOf(textPaddingBootom), Integer.valueOf(redDotMarginTop)}, this, changeQuickRedirect, 16656378)) {
                // -1 is the sentinel passed when no padding attribute was given.
                if (textPaddingTop == -1) {
                    textPaddingTop = TAB_PADDING;
                }
                if (textPaddingBootom == -1) {
                    textPaddingBootom = TAB_PADDING;
                }
                this.titleView = new TextView(getContext());
                // A resource id above 0 selects the given color states; 0 falls back to the white
                // selector. Example: when the outer view's TypedArray was null, textColorStateRes
                // stays 0 and the tab gets the white selector.
                if (textColorState > 0) {
                    this.titleView.setTextColor(ContextCompat.getColorStateList(context, textColorState));
                } else {
                    this.titleView.setTextColor(getResources().getColorStateList(R.color.base_white_tab_text_color_selector));
                }
                this.titleView.setTextSize((float) TITLE_TEXT_SIZE);
                this.titleView.setId(R.id.title);
                LayoutParams contentViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                this.numView = new TextView(getContext());
                this.numView.setTextColor(getResources().getColor(R.color.base_black_primary));
                this.numView.setGravity(Gravity.CENTER);
                this.numView.setIncludeFontPadding(false);
                this.numView.setTextSize((float) NUM_TEXT_SIZE);
                this.numView.setBackgroundResource(R.drawable.base_view_indicator_num_bg);
                LayoutParams numLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                numLp.leftMargin = DisplayUtils.dpToPx(2.0f);
                this.numView.setVisibility(View.GONE);
                this.errorWarningView = new ImageView(getContext());
                this.errorWarningView.setImageDrawable(getResources().getDrawable(R.drawable.base_refresh_error_warnning));
                LayoutParams errorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                errorLp.leftMargin = DisplayUtils.dpToPx(2.0f);
                this.errorWarningView.setVisibility(View.GONE);
                this.tipsIconView = new ImageView(getContext());
                LayoutParams tipsIconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tipsIconLp.leftMargin = DisplayUtils.dpToPx(2.0f);
                tipsIconLp.topMargin = DisplayUtils.dpToPx(1.0f);
                this.tipsIconView.setVisibility(View.GONE);
                this.redDotView = new ImageView(getContext());
                this.redDotView.setBackgroundResource(R.drawable.base_view_indicator_tip_bg);
                LayoutParams tipLp = new LayoutParams(RED_DOT_SIZE, RED_DOT_SIZE);
                // The negative margins pull the dot up and left so it overlaps the corner of the
                // view before it.
                tipLp.leftMargin = DisplayUtils.dpToPx(-5.0f);
                tipLp.topMargin = DisplayUtils.dpToPx(-5.0f);
                this.redDotView.setVisibility(View.GONE);
                addView(this.titleView, contentViewLp);
                addView(this.errorWarningView, errorLp);
                addView(this.tipsIconView, tipsIconLp);
                addView(this.redDotView, tipLp);
                addView(this.numView, numLp);
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.CENTER);
                // Only vertical padding is set; tab width comes from the layout params given in
                // addTab.
                setPadding(0, textPaddingTop, 0, textPaddingBootom);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(textColorState), Integer.valueOf(textPaddingTop), Integer.valueOf(textPaddingBootom), Integer.valueOf(redDotMarginTop)}, this, changeQuickRedirect, 16656378);
        }

        /**
         * Showing the warning also hides the red dot and number badge; hiding it restores neither
         * of them.
         */
        public void setErrorWarningTipVisible(boolean isShow) {
            if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12008927)) {
                this.errorWarningView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    this.redDotView.setVisibility(View.GONE);
                    this.numView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12008927);
        }

        public void setTitle(CharSequence title) {
            if (!PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 15924747)) {
                this.titleView.setText(title);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 15924747);
        }

        public void setNum(int num) {
            if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(num)}, this, changeQuickRedirect, 14405448)) {
                // Writes the count as plain decimal text; visibility is set separately by
                // setNumVisible.
                this.numView.setText(num + "");
                return;
            }
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(num)}, this, changeQuickRedirect, 14405448);
        }

        /**
         * Always makes the icon visible; nothing in this class hides it again.
         */
        public void setTipsView(int res) {
            if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, 3812764)) {
                this.tipsIconView.setImageResource(res);
                this.tipsIconView.setVisibility(View.VISIBLE);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, 3812764);
        }

        public void setRedDotVisible(boolean isShow) {
            if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5604600)) {
                // A red dot request is ignored while the error warning is shown, so the warning
                // keeps priority until it is hidden.
                if (this.errorWarningView.getVisibility() != View.VISIBLE) {
                    int visibility;
                    if (isShow) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                    this.redDotView.setVisibility(visibility);
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5604600);
        }

        public void setNumVisible(boolean isShow) {
            if (!PatchProxy.isSupport(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11293483)) {
                this.numView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                // The error warning is hidden even when isShow is false, so any number update
                // clears the warning.
                this.errorWarningView.setVisibility(View.GONE);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11293483);
        }
    }

    /**
     * Static accessor that the anonymous click listener in addTab uses to read the listener field.
     */
    public static OnTabViewClickListener tabViewClickListenerOf(PagerIndicatorView view) {
        return view.tabViewClickListener;
    }

    /**
     * Delegates with null attributes, so every value falls back to its default.
     */
    public PagerIndicatorView(Context context) {
        this(context, null);
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16127911)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16127911);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6228304)) {
            // Defaults are assigned before the attributes are read; the attribute reads below
            // overwrite them with the same defaults when an attribute is missing.
            this.currentItem = 0;
            this.underLineHeight = DisplayUtils.dpToPx(4.0f);
            this.canScroll = false;
            this.textPaddingTop = -1;
            this.textPaddingBottom = -1;
            this.redDotMarginTop = DEFAULT_RED_DOT_MARGIN;
            this.dataSetObserver = new AdapterObserver();
            // When ta is null, only the two colors are set: textColorStateRes and underLineWidth
            // keep their zero field defaults, giving the white title selector and a full-width
            // underline.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BasePagerIndicatorView);
            if (ta != null) {
                this.underLineColor = ta.getColor(R.styleable.BasePagerIndicatorView_underLineColor, ContextCompat.getColor(context, R.color.base_yellow_primary));
                this.underLineWidth = ta.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_underLineWidth, -1);
                this.textColorStateRes = ta.getResourceId(R.styleable.BasePagerIndicatorView_textColorState, R.color.base_black_tab_text_color_selector);
                this.viewBgColor = ta.getColor(R.styleable.BasePagerIndicatorView_viewBgColor, ContextCompat.getColor(context, R.color.base_white));
                this.textPaddingTop = ta.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_textViewPaddingTop, -1);
                this.textPaddingBottom = ta.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_textViewPaddingBottom, -1);
                this.redDotMarginTop = ta.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_redDotMarginTop, DEFAULT_RED_DOT_MARGIN);
                // Releases the TypedArray after all values are read; none of them may be read
                // after this point.
                ta.recycle();
            } else {
                this.underLineColor = ContextCompat.getColor(context, R.color.base_yellow_primary);
                this.viewBgColor = ContextCompat.getColor(context, R.color.base_white);
            }
            // Must run after the attributes are read, because initView applies viewBgColor.
            initView();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6228304);
    }

    private void initView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2515362)) {
            // A ViewGroup skips onDraw unless this is cleared, and the underline is drawn only
            // from onDraw.
            setWillNotDraw(false);
            setHorizontalScrollBarEnabled(false);
            this.tabContainer = new LinearLayout(getContext());
            this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            setBackgroundColor(this.viewBgColor);
            // Tabs live in this container, so the scroll view's single-child rule holds.
            addView(this.tabContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.screenWidth = getResources().getDisplayMetrics().widthPixels;
            this.indicatorPaint = new Paint();
            // Places the underline under the first tab before any scroll callback arrives.
            this.indicatorOffset = getPaddingLeft();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2515362);
    }

    /**
     * Entry point for binding. Throws when the pager has no adapter. The optional listener is
     * added to the pager after this view, so it receives the same page events.
     */
    public void setViewPagerAndListener(ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        if (!PatchProxy.isSupport(new Object[]{viewPager, listener}, this, changeQuickRedirect, 9694921)) {
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("viewpager must has a adapter");
            }
            // Assigned before setPagerAdapter, because its notifyDataSetChanged rebuilds the tabs
            // right away and that rebuild calls setCurrentItem, which throws while viewPager is
            // null.
            this.viewPager = viewPager;
            setPagerAdapter(this.viewPager.getAdapter());
            this.viewPager.addOnPageChangeListener(this);
            if (listener != null) {
                this.viewPager.addOnPageChangeListener(listener);
            }
            // Syncs the selected tab and pager to whatever page the pager already shows.
            setCurrentItem(this.viewPager.getCurrentItem());
            return;
        }
        PatchProxy.accessDispatch(new Object[]{viewPager, listener}, this, changeQuickRedirect, 9694921);
    }

    /**
     * Passing the adapter already observed does nothing. A new adapter replaces the old one's
     * observer, and the forced notifyDataSetChanged calls back into AdapterObserver, building the
     * tabs at once.
     */
    private void setPagerAdapter(PagerAdapter adapter) {
        if (!PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, 792536)) {
            if (this.pagerAdapter != adapter) {
                if (this.pagerAdapter != null) {
                    this.pagerAdapter.unregisterDataSetObserver(this.dataSetObserver);
                }
                this.pagerAdapter = adapter;
                this.pagerAdapter.registerDataSetObserver(this.dataSetObserver);
                this.pagerAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, 792536);
    }

    /**
     * Discards all tabs and recreates them from the adapter, so per-tab markers set earlier
     * (badges, dots, icons) are lost on each rebuild.
     */
    public void populateTabs() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16581245)) {
            this.tabContainer.removeAllViews();
            int count = this.pagerAdapter.getCount();
            // A count of 0 gives width 0, which avoids a division by zero; the loop then adds
            // nothing. Example: screenWidth 1080 and 4 pages give 270 per tab.
            this.tabWidth = count > 0 ? this.screenWidth / count : 0;
            if (this.canScroll && count > 3) {
                // Example: with canScroll, 1080 / 3.5 = 308.57, truncated to 308, so the row is
                // wider than the screen and scrolls.
                this.tabWidth = (int) (((float) this.screenWidth) / 3.5f);
            }
            for (int i = 0; i < count; i++) {
                CharSequence title = this.pagerAdapter.getPageTitle(i);
                // Pages without a title get an empty label instead of failing on toString.
                if (title == null) {
                    title = "";
                }
                addTab(i, this.tabWidth, title.toString());
            }
            // Restores the previous selection on the new tabs; this also requires viewPager to be
            // bound.
            setCurrentItem(this.currentItem);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16581245);
    }

    /**
     * Updates both the pager and the tabs. Exactly one tab matching item is marked selected and
     * scrolled into view; an index with no tab leaves all tabs unselected and nothing scrolled.
     */
    public void setCurrentItem(int item) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(item)}, this, changeQuickRedirect, 7979001)) {
            if (this.viewPager == null) {
                throw new IllegalStateException("ViewPager has not been bound.");
            }
            this.currentItem = item;
            // A change here makes the pager call onPageSelected, which comes back into this method
            // with the same index.
            this.viewPager.setCurrentItem(item);
            int tabCount = this.tabContainer.getChildCount();
            int i = 0;
            while (i < tabCount) {
                boolean isSelect;
                View child = this.tabContainer.getChildAt(i);
                if (i == item) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }
                child.setSelected(isSelect);
                if (isSelect) {
                    scrollToTab(item);
                }
                i++;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(item)}, this, changeQuickRedirect, 7979001);
    }

    /**
     * Scrolls only as far as needed to show the tab. Example: tab right edge 1300, scrollX 0,
     * screenWidth 1080 gives dx 220, so the row moves 220 pixels right. A tab cut off on the left
     * is aligned to the left edge instead, and a fully visible tab causes no scroll.
     */
    private void scrollToTab(int tabIndex) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(tabIndex)}, this, changeQuickRedirect, 12956218)) {
            setFocusable(true);
            View tabView = this.tabContainer.getChildAt(tabIndex);
            int dx = (tabView.getRight() - getScrollX()) - this.screenWidth;
            if (dx > 0) {
                smoothScrollBy(dx, 0);
            } else if (tabView.getLeft() < getScrollX()) {
                smoothScrollTo(tabView.getLeft(), 0);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tabIndex)}, this, changeQuickRedirect, 12956218);
    }

    /**
     * The tag stores the page index that the click listener reads back, so tabs must be created
     * with their own position.
     */
    public void addTab(int position, int width, String title) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Integer.valueOf(width), title}, this, changeQuickRedirect, 4631485)) {
            TabView tabView = new TabView(getContext(), this.textColorStateRes, this.textPaddingTop, this.textPaddingBottom, this.redDotMarginTop);
            tabView.setTag(Integer.valueOf(position));
            tabView.setTitle(title);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((Integer) v.getTag()).intValue();
                    // The listener, if any, is told first; the tab is then selected regardless of
                    // what the listener did.
                    if (PagerIndicatorView.tabViewClickListenerOf(PagerIndicatorView.this) != null) {
                        PagerIndicatorView.tabViewClickListenerOf(PagerIndicatorView.this).onTabClick(index);
                    }
                    PagerIndicatorView.this.setCurrentItem(index);
                }
            });
            // Fixed width from populateTabs; height matches the container so the whole strip is
            // clickable.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            this.tabContainer.addView(tabView, lp);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Integer.valueOf(width), title}, this, changeQuickRedirect, 4631485);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 3186226)) {
            super.onDraw(canvas);
            // Drawn after the default drawing so the underline sits above the background.
            drawIndicator(canvas);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 3186226);
    }

    /**
     * The canvas here is already shifted by the scroll position, so indicatorOffset is in content
     * coordinates and the underline moves with the tabs.
     */
    private void drawIndicator(Canvas canvas) {
        if (!PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 9610724)) {
            this.indicatorPaint.setColor(this.underLineColor);
            int offset = this.indicatorOffset;
            int underLineWidth = this.tabWidth;
            // A fixed underline width is centered within the tab; otherwise it spans the whole tab.
            if (this.underLineWidth > 0) {
                underLineWidth = this.underLineWidth;
                // Example: tabWidth 270 and underLineWidth 60 add (270 - 60) / 2 = 105 to the
                // offset.
                offset += (this.tabWidth - underLineWidth) / 2;
            }
            // The bar is underLineHeight tall, 4 dp by default, and its bottom sits on the bottom
            // padding edge.
            canvas.drawRect((float) offset, (float) ((getHeight() - getPaddingBottom()) - this.underLineHeight), (float) (offset + underLineWidth), (float) (getHeight() - getPaddingBottom()), this.indicatorPaint);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 9610724);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, 14107563)) {
            // Follows the finger between pages, starting from the left padding. Example: no left
            // padding, tabWidth 270, position 1 and positionOffset 0.5 give 270 + 135 = 405.
            // positionOffsetPixels is not used.
            this.indicatorOffset = getPaddingLeft() + position * this.tabWidth + (int) (positionOffset * this.tabWidth);
            // Schedules a redraw so onDraw places the underline at the new offset.
            invalidate();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, 14107563);
    }

    @Override
    public void onPageSelected(int position) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 10294122)) {
            // Keeps the tab selection in step with swipes on the pager.
            setCurrentItem(position);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, 10294122);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Does nothing when no tab exists at position. A num of 0 or less still writes the number text
     * but hides the badge; either way the error warning is hidden by setNumVisible.
     */
    public void setTabTitleAndNum(int position, String title, int num) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), title, Integer.valueOf(num)}, this, changeQuickRedirect, 1868319)) {
            TabView indicatorItem = (TabView) this.tabContainer.getChildAt(position);
            if (indicatorItem != null) {
                indicatorItem.setTitle(title);
                indicatorItem.setNum(num);
                indicatorItem.setNumVisible(num > 0);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), title, Integer.valueOf(num)}, this, changeQuickRedirect, 1868319);
    }

    public void setTabTitle(int position, String title) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), title}, this, changeQuickRedirect, 8199934)) {
            // Passing 0 hides the number badge and the error warning as a side effect.
            setTabTitleAndNum(position, title, 0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), title}, this, changeQuickRedirect, 8199934);
    }

    /**
     * Behaves the same as setTabNum.
     */
    public void set(int position, int num) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Integer.valueOf(num)}, this, changeQuickRedirect, 2097731)) {
            TabView indicatorItem = (TabView) this.tabContainer.getChildAt(position);
            if (indicatorItem != null) {
                indicatorItem.setNum(num);
                indicatorItem.setNumVisible(num > 0);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Integer.valueOf(num)}, this, changeQuickRedirect, 2097731);
    }

    /**
     * Updates only the badge; a num of 0 or less hides it, and the error warning is hidden as
     * well.
     */
    public void setTabNum(int position, int num) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Integer.valueOf(num)}, this, changeQuickRedirect, 3694156)) {
            TabView indicatorItem = (TabView) this.tabContainer.getChildAt(position);
            if (indicatorItem != null) {
                indicatorItem.setNum(num);
                indicatorItem.setNumVisible(num > 0);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Integer.valueOf(num)}, this, changeQuickRedirect, 3694156);
    }

    /**
     * Shows the icon; no method here hides it, and only a rebuild by populateTabs removes it.
     */
    public void setTabTipIcon(int position, int res) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Integer.valueOf(res)}, this, changeQuickRedirect, 14145972)) {
            TabView indicatorItem = (TabView) this.tabContainer.getChildAt(position);
            if (indicatorItem != null) {
                indicatorItem.setTipsView(res);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Integer.valueOf(res)}, this, changeQuickRedirect, 14145972);
    }

    /**
     * Has no effect while that tab shows the error warning.
     */
    public void setRedDotVisible(int position, boolean isVisible) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7797650)) {
            TabView indicatorItem = (TabView) this.tabContainer.getChildAt(position);
            if (indicatorItem != null) {
                indicatorItem.setRedDotVisible(isVisible);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Byte.valueOf(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7797650);
    }

    /**
     * Showing the warning hides the tab's red dot and number badge.
     */
    public void setRefreshErrorWarning(int position, boolean isShow) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7765554)) {
            TabView indicatorItem = (TabView) this.tabContainer.getChildAt(position);
            if (indicatorItem != null) {
                indicatorItem.setErrorWarningTipVisible(isShow);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7765554);
    }

    /**
     * Call before binding, or before an adapter change, since only populateTabs reads the flag.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public OnTabViewClickListener getOnTabViewClickListener() {
        return this.tabViewClickListener;
    }

    /**
     * Stored as is; null turns off the callback and a tab click then only changes the page.
     */
    public void setOnTabViewClickListener(OnTabViewClickListener onTabClickListener) {
        this.tabViewClickListener = onTabClickListener;
    }
}
