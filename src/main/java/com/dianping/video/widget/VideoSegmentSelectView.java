/*
 * Lays a strip of video thumbnails across the view and lets the user drag a left and a right
 * handle to choose a time range, plus a cursor to choose a single time point. The constructors
 * only size the handles and register a one-shot layout listener; the first layout change runs
 * buildLayout, which creates every child from the measured width, loads thumbnails, applies any
 * stored selection, reports it and calls onLayoutReady. Until then setVideoInfo and setSelection
 * just store fields, because loadThumbnails and updateLayout return early while the children are
 * null. Dragging converts handle margins to milliseconds through getSelection, while setSelection
 * and updateLayout convert milliseconds back to margins; both directions share msPerPixel,
 * trackWidth, minGap and selectionStart/selectionEnd.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dianping.peacock.video.res.VideoResources;
import com.dianping.video.template.model.VideoTemplate;
import com.dianping.video.util.DebugLog;
import com.dianping.video.util.DensityUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 视频片段截取控件：拖动左右手柄选取片段，游标可在缩略图上移动
 *
 */
public class VideoSegmentSelectView extends FrameLayout implements
        View.OnLayoutChangeListener, View.OnTouchListener {

  /**
   * Callbacks to the host: onSelectionChanged receives selectMode (0 idle, 1 left, 2 right) as
   * status plus start and end in ms, onDragFinished follows a handle's ACTION_UP, onCursorMoved
   * receives the cursor time clamped to the video, and onLayoutReady fires at the end of
   * buildLayout.
   */
  public interface SelectionListener {
    void onSelectionChanged(int status, long start, long end);
    void onDragFinished();
    void onCursorMoved(long cursorMs);
    void onLayoutReady();
  }

  /**
   * These are static and shared by all instances. Both constructors overwrite them with 10 dp for
   * everyone.
   */
  public static int handleVerticalMargin = 20, handleHorizontalMargin = 20;

  /**
   * Thumbnail source: loadThumbnails uses videoPath when it is non-empty and falls back to
   * template otherwise.
   */
  public VideoTemplate template;
  public String videoPath;
  public long videoDuration;
  public String videoName;
  public SelectionListener listener;
  /**
   * Selection in ms. setSelection writes these, and so does every getSelection call during a drag;
   * updateLayout reads them to place the views.
   */
  public long selectionStart, selectionEnd;

  // Views
  public VideoFrameListView thumbnailList;
  /**
   * All view fields are assigned only in buildLayout, so the visibility setters must not be called
   * before the first layout pass.
   */
  public View topBorder, bottomBorder;
  public FrameLayout leftHandle, rightHandle;
  public ImageView leftHandleIcon, rightHandleIcon;
  public TextView leftMask, rightMask;
  public TextView startTimeLabel, endTimeLabel;

  public View selectionBar;
  public View cursor;

  /**
   * Number of thumbnail frames, computed in loadThumbnails; a remainder over 1000 ms adds one
   * frame.
   */
  public int thumbCount;

  // Layout dimensions
  public int thumbWidth, thumbHeight;
  public int handleWidth, edgePadding;
  public int viewWidth = 0;
  /**
   * Pixel span between the two handle icons at their outermost positions; it maps onto the whole
   * selectable time scale.
   */
  public int trackWidth;
  public int frameCount = 10;
  /**
   * Added to pixel positions in getSelection and in the cursor conversion; it remains 0 here.
   */
  public int scrollOffset = 0;
  /**
   * Minimum pixel gap kept between the handles while dragging; loadThumbnails recomputes it from
   * minSelectionDuration and the time scale.
   */
  public int minGap = 30;
  /**
   * Raw screen X of the previous handle event; each move uses the difference from it, not an
   * absolute position.
   */
  public int lastTouchX = 0;
  public int cursorTouchX = 0;
  /**
   * Also sent as the status in onSelectionChanged, and it decides in getSelection which end is
   * moved to keep the minimum length.
   */
  public int selectMode = 0; // 0=none, 1=left, 2=right
  public int minSelectionDuration = 3000; // 3 seconds

  /**
   * Caps the time scale: the track always represents the smaller of videoDuration and this value.
   */
  public long maxSelectedDuration = 15 * 1000; //最大选取时间
  public long frameDuration = 1000; // 默认每帧1秒; // ms per frame
  /**
   * Milliseconds per track pixel, e.g. 15000 ms over a 600 px track gives 25 ms/px.
   */
  public double msPerPixel;              // 用来计算选择进度;
  /**
   * Both constructors switch this to HALF_UP, so 3.25 s shows as "3.3s"; one decimal is always
   * kept, so 0.04 s shows as "0.0s".
   */
  public DecimalFormat timeFormat = new DecimalFormat("##0.0"); // 时间显示格式;
  public int style;                 //风格化使用;

  /**
   * Read only by loadThumbnails, so the new cap affects the scale at the next setVideoInfo or
   * first layout, not the current layout.
   */
  public void setMaxSelectedDuration(long maxSelectedDuration) {
    this.maxSelectedDuration = maxSelectedDuration;
  }

  /**
   * Sets rounding on timeFormat, resets the shared static handle margins and defers all child
   * creation to the first layout.
   */
  public VideoSegmentSelectView(Context context) {
    super(context);
    timeFormat.setRoundingMode(RoundingMode.HALF_UP);
    handleVerticalMargin = DensityUtils.dip2px(context, 10f);
    handleHorizontalMargin = DensityUtils.dip2px(context, 10f);
    initDimensions();
  }



  /**
   * Same setup as the single-argument constructor, used when inflated from XML.
   */
  public VideoSegmentSelectView(Context context, @Nullable AttributeSet attrs) {
    super(context,attrs);
    timeFormat.setRoundingMode(RoundingMode.HALF_UP);
    handleVerticalMargin = DensityUtils.dip2px(context, 10f);
    handleHorizontalMargin = DensityUtils.dip2px(context, 10f);
    initDimensions();
  }


  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
  }


  public void setOnVideoSelectionChangedListener(SelectionListener listener) {
    this.listener = listener;
  }

  /**
   * Whatever visibility is passed, the two masks are made invisible.
   */
  public void setSelectionVisibility(int visibility) {
    topBorder.setVisibility(visibility);
    bottomBorder.setVisibility(visibility);
    leftHandle.setVisibility(visibility);
    rightHandle.setVisibility(visibility);
    selectionBar.setVisibility(visibility);
    leftMask.setVisibility(View.INVISIBLE);
    rightMask.setVisibility(View.INVISIBLE);
  }

  public void setHintVisibility(int visibility){
    startTimeLabel.setVisibility(visibility);
    endTimeLabel.setVisibility(visibility);
  }

  public void setCursorVisibility(int visibility){
    cursor.setVisibility(visibility);
  }

  /**
   * The template field is left unchanged; because loadThumbnails prefers a non-empty path, the
   * path is what gets used. Before the first layout this only stores the values.
   */
  public void setVideoInfo(String videoPath, long videoDuration,
                           String videoName) {
    this.videoPath = videoPath;
    this.videoDuration = videoDuration;
    this.videoName = videoName;
    loadThumbnails();
    updateLayout();
  }

  /**
   * videoPath is not cleared here, so a path set earlier still takes precedence over this template
   * in loadThumbnails.
   */
  public void setVideoInfo(VideoTemplate template, long videoDuration, String videoName) {
    this.template = template;
    this.videoDuration = videoDuration;
    this.videoName = videoName;
    loadThumbnails();
    updateLayout();
  }

  public void setStyle(int style){
    this.style = style;
  }



  /**
   * The listener registered here removes itself on its first callback, which is what makes
   * buildLayout run exactly once.
   */
  private void initDimensions() {
    handleWidth = DensityUtils.dip2px(getContext(), 10);
    edgePadding = DensityUtils.dip2px(getContext(), 15);
    addOnLayoutChangeListener(this);
  }

  /**
   * Scales the current minGap relative to the 3000 ms baseline: minGap 30 with 5000 ms gives 50.
   * The factor applies to the current value, so repeated calls compound, and loadThumbnails later
   * replaces minGap with a value from the real scale.
   */
  public void setMinClickTime(int mindMs){
    minSelectionDuration = mindMs;
    minGap = Math.round(minGap * minSelectionDuration * 1f / 3000f);
  }

  /**
   * Builds every child from the measured width. For example, a width of 700 px, handleWidth 30 and
   * edgePadding 45 give trackWidth 700 - 60 - 90 = 550, thumbWidth 55 and thumbHeight 77.
   */
  private void buildLayout() {
    viewWidth = getWidth();
    trackWidth = viewWidth - (handleWidth+handleWidth) - edgePadding * 2;
    thumbWidth = trackWidth / frameCount;
    thumbHeight = (int) (thumbWidth*1.4);

    // 添加剪切条代码;
    thumbnailList = new VideoFrameListView(getContext());
    thumbnailList.setThumbSize(thumbHeight,thumbWidth);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
    lp.gravity = Gravity.CENTER_VERTICAL;
    lp.leftMargin = 0;
    lp.rightMargin = 0;
    addView(thumbnailList, lp);

    // The masks start by covering only the padding and handle at each end; updateLayout and the
    // drag code widen them over the unselected thumbnails.
    leftMask = new TextView(getContext());
    leftMask.setBackgroundColor(Color.parseColor("#B1000000"));
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    lp.width = handleWidth +  edgePadding;
    addView(leftMask, lp);

    rightMask = new TextView(getContext());
    rightMask.setBackgroundColor(Color.parseColor("#B1000000"));
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    lp.width = handleWidth +   edgePadding;
    addView(rightMask, lp);

    // Thin 5 px lines above and below the strip, inset so they span only the selected part.
    topBorder = new View(getContext());
    topBorder.setBackground(new ColorDrawable(Color.WHITE));
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
    lp.topMargin = DensityUtils.dip2px(getContext(), 20.2f);
    lp.leftMargin = handleWidth + edgePadding;
    lp.rightMargin = handleWidth + edgePadding;
    lp.gravity = Gravity.TOP;
    addView(topBorder, lp);

    bottomBorder = new View(getContext());
    bottomBorder.setBackground(new ColorDrawable(Color.WHITE));
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
    lp.leftMargin = handleWidth + edgePadding;
    lp.rightMargin = handleWidth + edgePadding;
    lp.bottomMargin = DensityUtils.dip2px(getContext(), 20.2f);
    lp.gravity = Gravity.BOTTOM;
    addView(bottomBorder, lp);

    // The handle container is wider than its icon by handleHorizontalMargin and taller by two
    // vertical margins. This enlarges the touch area, with the icon sitting at its left.
    leftHandle = new FrameLayout(getContext());
    leftHandle.setOnTouchListener(this);
    leftHandleIcon = new ImageView(getContext());
    leftHandleIcon.setScaleType(ScaleType.CENTER_CROP);
    leftHandleIcon.setImageResource(VideoResources.video_clip_left);
    lp = new LayoutParams(handleWidth, thumbHeight);
    lp.leftMargin = 0;
    lp.rightMargin =  handleHorizontalMargin;
    lp.bottomMargin = lp.topMargin = handleVerticalMargin;
    lp.gravity = Gravity.CENTER_VERTICAL;
    leftHandle.addView(leftHandleIcon,lp);
    lp = new LayoutParams( handleWidth + handleHorizontalMargin, thumbHeight + handleVerticalMargin + handleVerticalMargin);
    lp.leftMargin = edgePadding;
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    addView(leftHandle, lp);

    // The container's right edge lands at viewWidth - edgePadding, and the icon sits after
    // handleHorizontalMargin inside it. Its icon therefore occupies the last handleWidth pixels
    // before the right padding, mirroring the left handle.
    rightHandle = new FrameLayout(getContext());
    rightHandle.setOnTouchListener(this);
    rightHandleIcon = new ImageView(getContext());
    rightHandleIcon.setScaleType(ScaleType.CENTER_CROP);
    rightHandleIcon.setImageResource(VideoResources.video_clip_right);
    lp = new LayoutParams(handleWidth, thumbHeight);
    lp.leftMargin = handleHorizontalMargin;
    lp.rightMargin =  0;
    lp.bottomMargin = lp.topMargin = handleVerticalMargin;
    lp.gravity = Gravity.CENTER_VERTICAL;
    rightHandle.addView(rightHandleIcon,lp);
    lp = new LayoutParams( handleWidth + handleHorizontalMargin, thumbHeight + handleVerticalMargin + handleVerticalMargin);
    // This leftMargin is the right handle's resting position and also the maximum that the drag
    // code allows.
    lp.leftMargin = viewWidth - (handleWidth + edgePadding + +  handleHorizontalMargin);
    lp.rightMargin = edgePadding;
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    addView(rightHandle, lp);

    selectionBar = new View(getContext());
    selectionBar.setBackgroundColor(Color.parseColor("#80ff6633"));
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight - 10);
    lp.leftMargin = edgePadding + handleWidth;
    lp.rightMargin = edgePadding + handleWidth;
    lp.gravity = Gravity.CENTER_VERTICAL;
    addView(selectionBar, lp);

    startTimeLabel = new TextView(getContext());
    startTimeLabel.setText("0.0s");
    startTimeLabel.setTextColor(Color.parseColor("#999999"));
    startTimeLabel.setTextSize(11);
    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.topMargin = 0;
    lp.bottomMargin =   DensityUtils.dip2px(getContext(), 26f) + thumbHeight;
    lp.leftMargin = edgePadding;
    lp.gravity = Gravity.TOP | Gravity.LEFT;
    startTimeLabel.setLayoutParams(lp);
    addView(startTimeLabel, lp);

    endTimeLabel = new TextView(getContext());
    // Shows the whole video length, e.g. 12340 ms gives "12.3s".
    endTimeLabel.setText(timeFormat.format(videoDuration * 1f / 1000) + "s");
    endTimeLabel.setTextColor(Color.parseColor("#999999"));
    endTimeLabel.setTextSize(11);
    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.topMargin = 0;
    lp.rightMargin = edgePadding;
    lp.bottomMargin = DensityUtils.dip2px(getContext(), 26f) + thumbHeight;
    lp.gravity = Gravity.TOP | Gravity.RIGHT;
    endTimeLabel.setLayoutParams(lp);
    addView(endTimeLabel, lp);

    // The cursor is a 14 by 55 dp touch target starting just right of the left padding.
    cursor = new View(getContext());
    cursor.setOnTouchListener(this);
    cursor.setBackground(getContext().getResources().getDrawable(VideoResources.video_segment_cursor_padding_background));
    lp = new LayoutParams(DensityUtils.dip2px(getContext(), 14),  DensityUtils.dip2px(getContext(), 55));
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    lp.leftMargin = edgePadding + handleHorizontalMargin/2;
    cursor.setLayoutParams(lp);
    addView(cursor, lp);

    // Both stay hidden until the host calls setCursorVisibility or setSelectionVisibility.
    cursor.setVisibility(INVISIBLE);
    selectionBar.setVisibility(INVISIBLE);

    // Must run before setSelection and notifySelectionChanged, because they divide by or multiply
    // with msPerPixel, which is set here.
    loadThumbnails();
    // A selection stored by setSelection before layout is applied only when its end is positive.
    if (selectionEnd > 0) {
      setSelection(new long[] { selectionStart, selectionEnd });
    }
    // The initial selection, default or stored, is reported once as final, before onLayoutReady,
    // so listeners see the initial range.
    notifySelectionChanged(true);
    if(listener != null){
      listener.onLayoutReady();
    }
  }

  /**
   * Picks the time scale. A 10000 ms video (below the 15000 cap) gives frameDuration 1000, minGap
   * 600*3000/10000 = 180 px on a 600 px track and 16.67 ms/px. A 60000 ms video uses the cap
   * instead: frameDuration 1500, minGap 120 px and 25 ms/px.
   */
  private void loadThumbnails() {
    if (thumbnailList == null || (TextUtils.isEmpty(videoPath)&&template==null)) return;
    if(videoDuration < maxSelectedDuration) {
      frameDuration = videoDuration / frameCount;                                  //视频小于最大选取时长时直接按比例计算;
      minGap = Math.round(trackWidth * minSelectionDuration * 1f / videoDuration); //计算最小选择截取初始化长度;
      msPerPixel = videoDuration * 1.0 / trackWidth;
    }else{
      frameDuration = maxSelectedDuration / frameCount;
      minGap = Math.round(trackWidth * minSelectionDuration * 1f / maxSelectedDuration);
      msPerPixel = maxSelectedDuration * 1.0 / trackWidth;
    }
    // Example: 61200 ms at 1500 ms per frame gives 40 frames with a 1200 ms remainder, which is
    // over 1000, so 41.
    thumbCount = (int) (videoDuration / frameDuration);
    if(videoDuration - thumbCount * frameDuration > 1000){
      thumbCount+=1;
    }
    // Pads the thumbnail list by the handle-plus-padding width at both ends, so the first frame
    // starts where the track starts.
    thumbnailList.setThumbFillWidth(handleWidth + edgePadding);                     // 设置两端填充宽度;
    if(TextUtils.isEmpty(videoPath)){
      thumbnailList.setVideo(template,0,0,(int) videoDuration,(int) frameDuration,videoName);
    }else{
      thumbnailList.setVideo(videoPath,0,0,(int) videoDuration,(int) frameDuration, videoName);
    }
  }

  /**
   * Converts selectionStart/End to pixel offsets and moves every child to match; it returns early
   * until buildLayout has created the views.
   */
  public void updateLayout() {
    if (topBorder == null || bottomBorder == null || leftHandle == null
            || rightHandle == null) return;
    // Selection times map to pixels with the same msPerPixel scale that getSelection uses. For
    // example, a start of 3000 ms at about 16.13 ms/px gives 186 px.
    int leftPadding = Math.round((float) (selectionStart / msPerPixel)); // 选区起点对应的像素偏移;
    // Distance from the track's right end. Example: trackWidth 600 at 25 ms/px with an end of
    // 12000 ms gives 600 - 480 = 120 px.
    int rightPadding = trackWidth - Math.round((float) (selectionEnd / msPerPixel));

    leftMask.setBackgroundColor(Color.parseColor("#B1000000"));
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    lp.width = handleWidth + edgePadding + leftPadding;
    // The mask is added if it has no parent yet and otherwise only gets new parameters, so it is
    // never added twice.
    if(leftMask.getParent()!=null) {
      leftMask.setLayoutParams(lp);
    }else{
      addView(leftMask, lp);
    }
    lp = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    lp.width =  handleWidth +  edgePadding + rightPadding;
    if(rightMask.getParent()!=null) {
      rightMask.setLayoutParams(lp);
    }else{
      addView(rightMask, lp);
    }

    // Position borders between handles
    LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
    topParams.topMargin = DensityUtils.dip2px(getContext(), 20.2f);
    topParams.leftMargin = handleWidth +  edgePadding + leftPadding;
    topParams.rightMargin = handleWidth + edgePadding + rightPadding;
    topParams.gravity = Gravity.TOP;
    topBorder.setLayoutParams(topParams);

    LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
    bottomParams.leftMargin = handleWidth + edgePadding + leftPadding;
    bottomParams.rightMargin = handleWidth + edgePadding + rightPadding;
    bottomParams.bottomMargin = DensityUtils.dip2px(getContext(), 20.2f);
    bottomParams.gravity = Gravity.BOTTOM;
    bottomBorder.setLayoutParams(bottomParams);

    // Position left handle
    LayoutParams leftParams = new LayoutParams(handleWidth + edgePadding + handleHorizontalMargin, thumbHeight + handleVerticalMargin + handleVerticalMargin);
    leftParams.leftMargin = edgePadding + leftPadding;
    leftParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    leftHandle.setLayoutParams(leftParams);

    // Position right handle

    LayoutParams rightParams = new LayoutParams(handleWidth + edgePadding + handleHorizontalMargin, thumbHeight + handleVerticalMargin + handleVerticalMargin);
    // Shifts the right handle left from its resting position by rightPadding, the same offset used
    // for the right mask and borders.
    rightParams.leftMargin = viewWidth - (handleWidth + edgePadding + handleHorizontalMargin) - rightPadding;
    rightParams.rightMargin = edgePadding + rightPadding;
    rightParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    rightHandle.setLayoutParams(rightParams);

    // Position selection bar
    LayoutParams selectionParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight - 10);
    selectionParams.leftMargin = edgePadding + handleWidth + leftPadding;
    selectionParams.rightMargin = edgePadding + handleWidth + rightPadding;
    selectionParams.gravity = Gravity.CENTER_VERTICAL;
    selectionBar.setLayoutParams(selectionParams);

    // Position start time label
    LayoutParams startParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    startParams.topMargin = 0;
    startParams.bottomMargin =  DensityUtils.dip2px(getContext(), 26f) + thumbHeight;
    startParams.leftMargin = edgePadding + leftPadding;
    startParams.gravity = Gravity.TOP | Gravity.LEFT;
    startTimeLabel.setLayoutParams(startParams);

    // Position end time label
    LayoutParams endParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    endParams.topMargin = 0;
    endParams.rightMargin = edgePadding + rightPadding;
    endParams.bottomMargin =   DensityUtils.dip2px(getContext(), 26f) + thumbHeight;
    endParams.gravity = Gravity.TOP | Gravity.RIGHT;
    endTimeLabel.setLayoutParams(endParams);

    LayoutParams cursorParams = new LayoutParams(DensityUtils.dip2px(getContext(), 14), DensityUtils.dip2px(getContext(), 55));
    cursorParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    // The cursor jumps to the selection start each time the layout is updated.
    cursorParams.leftMargin = edgePadding + handleHorizontalMargin/2 + leftPadding;
    cursor.setLayoutParams(cursorParams);

    // Each view was given fresh LayoutParams above; these calls ask for a new layout pass so the
    // changes show.
    leftMask.requestLayout();
    rightMask.requestLayout();
    topBorder.requestLayout();
    bottomBorder.requestLayout();
    leftHandle.requestLayout();
    rightHandle.requestLayout();
    selectionBar.requestLayout();
    startTimeLabel.requestLayout();
    endTimeLabel.requestLayout();
    cursor.requestLayout();

    // 65 dp is used as an estimated label width for the overlap check below, since the labels may
    // not be measured yet.
    int textWidth = DensityUtils.dip2px(getContext(), 65);

    // If the start label would run into the end label, it is shifted left. If that would push it
    // past edgePadding, it is pinned at edgePadding and the end label is moved instead.
    if (startParams.leftMargin + textWidth + endParams.rightMargin > getWidth()){
      startParams.leftMargin = getWidth() - textWidth - endParams.rightMargin;
      if (startParams.leftMargin >= edgePadding){
        startTimeLabel.setLayoutParams(startParams);
        startTimeLabel.requestLayout();
      }else {
        startParams.leftMargin = edgePadding;
        endParams.rightMargin = getWidth() - DensityUtils.dip2px(getContext(), 55);
        startTimeLabel.setLayoutParams(startParams);
        startTimeLabel.requestLayout();
        endTimeLabel.setLayoutParams(endParams);
        endTimeLabel.requestLayout();
      }
    }
  }

  /**
   * Each bound is applied only if it is valid on its own, a start of 0 or more and an end no later
   * than videoDuration, but the labels always show the values passed in. It does not notify the
   * listener.
   */
  public void setSelection(long[] selection) {
    if (selection != null && selection.length == 2) {
      if(selection[0]>=0){
        selectionStart = selection[0];
      }
      if(selection[1]<=videoDuration){
        selectionEnd = selection[1];
      }

      if(startTimeLabel != null && endTimeLabel != null){
        startTimeLabel.setText(timeFormat.format(selection[0] * 1f / 1000) + "s");
        endTimeLabel.setText(timeFormat.format(selection[1] * 1f / 1000) + "s");
      }
    }
    updateLayout();
  }

  /**
   * Returns true for the handles and the cursor, consuming the whole gesture, and false for any
   * other view.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();

    if (leftHandle == v || rightHandle == v) {
      if (action == MotionEvent.ACTION_DOWN) {
        setSelectMode(leftHandle == v ? 1 : 2);
        // Raw screen X is used because the handle moves under the finger, so coordinates relative
        // to the view would shift as it moves.
        lastTouchX = (int) event.getRawX();
      } else if (MotionEvent.ACTION_MOVE == action) {
        int delta = (int) event.getRawX() - lastTouchX ;
        // A zero delta changes nothing, but lastTouchX is still refreshed below.
        if(Math.abs(delta) < 1){

        }else if (selectMode == 1) { // Left handle
          LayoutParams leftParams = (LayoutParams) leftHandle.getLayoutParams();
          int currentLeft = leftParams.leftMargin + delta;
          int rightLeft = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin;
          // Keeps the left icon's right edge at least minGap before the right icon, which starts
          // at rightLeft + handleHorizontalMargin. Example: rightLeft 400, margin 30, handleWidth
          // 30, minGap 120 puts the left handle at 280 at most.
          if (currentLeft + handleWidth + minGap > rightLeft + handleHorizontalMargin)
            currentLeft = rightLeft + handleHorizontalMargin - handleWidth - minGap;
          // The lower clamp is applied last, so it takes precedence when the two limits conflict.
          if (currentLeft < edgePadding) currentLeft = edgePadding;

          leftParams = (LayoutParams) leftHandle.getLayoutParams();
          leftParams.leftMargin = currentLeft;
          leftHandle.setLayoutParams(leftParams);

          // Update borders
          LayoutParams topParams = (LayoutParams) topBorder.getLayoutParams();
          // The borders, the left mask and the selection bar all start at the icon's right edge,
          // currentLeft + handleWidth.
          topParams.leftMargin = currentLeft + handleWidth;
          topBorder.setLayoutParams(topParams);

          LayoutParams bottomParams = (LayoutParams) bottomBorder.getLayoutParams();
          bottomParams.leftMargin = currentLeft + handleWidth;
          bottomBorder.setLayoutParams(bottomParams);

          LayoutParams maskParams = (LayoutParams) leftMask.getLayoutParams();
          maskParams.width = currentLeft + handleWidth ;
          leftMask.setLayoutParams(maskParams);

          LayoutParams selectionParams = (LayoutParams) selectionBar.getLayoutParams();
          selectionParams.leftMargin = handleWidth + currentLeft;
          selectionBar.setLayoutParams(selectionParams);

          // Converts the new handle margins back to milliseconds; this also stores them in
          // selectionStart and selectionEnd.
          long[] selection = getSelection();
          startTimeLabel.setText(timeFormat.format(selection[0] * 1f / 1000) + "s");
          endTimeLabel.setText(timeFormat.format(selection[1] * 1f / 1000) + "s");

          LayoutParams  startTimeLabelLP = (LayoutParams) startTimeLabel.getLayoutParams();
          LayoutParams  endTimeLabelLP = (LayoutParams) endTimeLabel.getLayoutParams();
          // The measured label widths are used here; if the start label would collide with the end
          // label, it is pinned just left of it.
          if (startTimeLabel.getWidth() + currentLeft + endTimeLabel.getWidth() + endTimeLabelLP.rightMargin > getWidth()){
            startTimeLabelLP.leftMargin = getWidth() - endTimeLabelLP.rightMargin - startTimeLabel.getWidth() - endTimeLabel.getWidth();
          }else {
            startTimeLabelLP.leftMargin = currentLeft;
          }
          startTimeLabel.setLayoutParams(startTimeLabelLP);
          LayoutParams cursorParams = (LayoutParams) cursor.getLayoutParams();
          // The cursor follows the left handle to the new start.
          cursorParams.leftMargin = currentLeft + handleWidth/2;
          cursor.setLayoutParams(cursorParams);
          notifySelectionChanged(false);
        } else { // Right handle
          DebugLog.logDebug("VideoThumbnailListView", "move right line offsetPositonX=" +delta);
          LayoutParams rightParams = (LayoutParams) rightHandle.getLayoutParams();
          int leftMargin = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin;
          int rightMargin = ((LayoutParams) rightHandle.getLayoutParams()).rightMargin;
          //右手柄新的左边距
          float newLeftPadding = leftMargin + delta;
          int leftHandleLeftMargin = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin;
          int leftHandleRightEndX = leftHandleLeftMargin + handleWidth  + minGap;
          // Keeps this handle's icon, at newLeftPadding + handleHorizontalMargin, at least minGap
          // past the left icon's right edge.
          if(leftHandleRightEndX > newLeftPadding + handleHorizontalMargin){
            newLeftPadding = leftHandleRightEndX - handleHorizontalMargin;
            DebugLog.logWarn("VideoThumbnailListView", "check 1 newLeftPadding=" +newLeftPadding);
          }

          // The handle may not go past its resting position from buildLayout.
          int rightHandleLeftStartX = viewWidth - handleWidth - edgePadding - handleHorizontalMargin;
          if(newLeftPadding > rightHandleLeftStartX){
            newLeftPadding = viewWidth - handleWidth - edgePadding - handleHorizontalMargin;
            DebugLog.logWarn("VideoThumbnailListView", "check 2 newLeftPadding=" +newLeftPadding);
          }

          //右手柄新的右边距
          float newRightPadding = rightMargin + leftMargin - newLeftPadding;
          DebugLog.logDebug("VideoThumbnailListView", "move right newLeftPadding=" +newLeftPadding);

          rightParams = (LayoutParams) rightHandle.getLayoutParams();
          rightParams.leftMargin = (int)newLeftPadding;
          rightParams.rightMargin = (int)newRightPadding;
          rightHandle.setLayoutParams(rightParams);

          // Update borders
          LayoutParams topParams = (LayoutParams) topBorder.getLayoutParams();
          topParams.rightMargin = (int)(newRightPadding +  handleWidth);
          topBorder.setLayoutParams(topParams);

          LayoutParams bottomParams = (LayoutParams) bottomBorder.getLayoutParams();
          bottomParams.rightMargin = (int)(newRightPadding +  handleWidth);
          bottomBorder.setLayoutParams(bottomParams);

          LayoutParams maskParams = (LayoutParams) rightMask.getLayoutParams();
          maskParams.width = (int)(newRightPadding +  handleWidth );
          rightMask.setLayoutParams(maskParams);

          LayoutParams selectionParams = (LayoutParams) selectionBar.getLayoutParams();
          selectionParams.rightMargin = (int)(newRightPadding +  handleWidth);
          selectionBar.setLayoutParams(selectionParams);

          long[] selection = getSelection();
          startTimeLabel.setText(timeFormat.format(selection[0] * 1f / 1000) + "s");
          endTimeLabel.setText(timeFormat.format(selection[1] * 1f / 1000) + "s");

          LayoutParams endTimeLabelLP = (LayoutParams) endTimeLabel.getLayoutParams();
          LayoutParams startTimeLabelLP = (LayoutParams) startTimeLabel.getLayoutParams();
          // The mirror of the left-side check: the end label is pushed right when it would overlap
          // the start label.
          if (newRightPadding + startTimeLabel.getWidth() + endTimeLabel.getWidth() + startTimeLabelLP.leftMargin > getWidth()){
            endTimeLabelLP.rightMargin = getWidth() - startTimeLabelLP.leftMargin - startTimeLabel.getWidth() - endTimeLabel.getWidth();
          }else {
            endTimeLabelLP.rightMargin = (int)newRightPadding;
          }
          endTimeLabel.setLayoutParams(endTimeLabelLP);

          LayoutParams cursorParams = (LayoutParams) cursor.getLayoutParams();
          // Places the cursor at the right icon's centre area: newLeftPadding +
          // handleHorizontalMargin - handleWidth/2.
          cursorParams.leftMargin = (int) (newLeftPadding - handleWidth/2 + handleHorizontalMargin);
          cursor.setLayoutParams(cursorParams);
          notifySelectionChanged(false);
        }
        lastTouchX = (int) event.getRawX();
      } else if (MotionEvent.ACTION_UP == action) {
        // The mode is reset before the final notification, so the listener gets status 0 and
        // getSelection extends the end rather than the start if the range is too short.
        setSelectMode(0);
        lastTouchX = 0;
        notifySelectionChanged(true);
        if(this.listener != null){
          this.listener.onDragFinished();
        }
      }
    } else if (v == cursor) {
      if (action == MotionEvent.ACTION_DOWN) {
        cursorTouchX = (int) event.getRawX();
      } else if (MotionEvent.ACTION_MOVE == action) {
        int delta = (int) event.getRawX() - cursorTouchX ;
        if(Math.abs(delta) < 1){

        }else{
          // The cursor is clamped between just inside the left padding and a point short of the
          // right padding. Its margin is then converted to time: margin 345 with edgePadding 45 at
          // 25 ms/px gives 7500 ms, limited to 0 through videoDuration.
          LayoutParams params = (LayoutParams) cursor.getLayoutParams();
          int currentLeft = params.leftMargin + delta;
          if(currentLeft < edgePadding + handleWidth / 2 ){
            currentLeft = edgePadding + handleWidth / 2;
          }else {
            if(currentLeft > viewWidth - edgePadding - handleHorizontalMargin*2 - handleWidth / 2){
              currentLeft = viewWidth - edgePadding - handleHorizontalMargin*2 - handleWidth / 2;
            }
          }
          params = (LayoutParams) cursor.getLayoutParams();
          params.leftMargin = currentLeft;
          cursor.setLayoutParams(params);

          if(listener != null){
            int currentX = ((LayoutParams) cursor.getLayoutParams()).leftMargin - edgePadding + scrollOffset;
            long cursorMs = Math.round(msPerPixel * currentX);
            cursorMs = Math.max(0, Math.min(cursorMs, videoDuration));
            listener.onCursorMoved(cursorMs);
          }
        }
        cursorTouchX = (int) event.getRawX();
      } else if (MotionEvent.ACTION_UP == action) {
        cursorTouchX = 0;
      }

    } else {
      return false;
    }
    return true;
  }

  private void setSelectMode(int mode) {
    this.selectMode = mode;
  }

  /**
   * leftX is the left handle's offset into the track; rightX is the right icon's left edge minus
   * one handleWidth and the padding. Example: width 700, handle 30, padding 45, margin 30 puts the
   * resting right handle at 595, so rightX = 595 + 30 - 30 - 45 = 550, the full track.
   */
  private long[] getSelection() {
    int leftX = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin - edgePadding + scrollOffset;
    int rightX = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin  + handleHorizontalMargin - handleWidth - edgePadding + scrollOffset;

    long start = Math.round(msPerPixel * leftX);
    long end = Math.min(Math.round(msPerPixel * rightX), videoDuration);

    // Enforces minSelectionDuration. At 25 ms/px, leftX 100 and rightX 200 give 2500 and 5000 ms;
    // dragging the left handle (mode 1) moves the start to 2000, otherwise the end goes to 5500,
    // which may pass videoDuration.
    if (end - start < minSelectionDuration) {
      if (selectMode == 1) {
        start = end - minSelectionDuration;
      } else {
        end = start + minSelectionDuration;
      }
    }
    long[] selection = new long[] { start, end };
    selectionStart = start;
    selectionEnd = end;
    return selection;
  }

  /**
   * If the end passes videoDuration, both bounds are shifted back to keep the same length; only
   * the reported array is shifted, not selectionStart/End.
   */
  private void notifySelectionChanged(boolean finalChange) {
    long[] selection = getSelection();
    float duration = (selection[1] - selection[0]) / 1000f; // 选择时长
    if(selection[1] > videoDuration){
      selection[1] = videoDuration;
      selection[0] = videoDuration - (long)(duration*1000);
    }

    // The bar turns red when the length is within 50 ms of the minimum, e.g. 2.96 s against 3 s.
    if(Math.abs(duration - minSelectionDuration*1f/1000)  < 0.05){
      selectionBar.setBackgroundColor(Color.parseColor("#80ff0000"));
    } else{
      selectionBar.setBackgroundColor(Color.parseColor("#80ff6633"));
    }

    if (listener != null) {
      listener.onSelectionChanged(selectMode,selection[0], selection[1]);
    }
  }

  /**
   * The listener is removed before building so the children are created once; later size changes
   * do not rebuild them or update viewWidth.
   */
  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom,
                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
    removeOnLayoutChangeListener(this);
    buildLayout();
  }

  public void setLeftPadding(int padding) {

  }

  public void setRightPadding(int padding) {

  }
}
