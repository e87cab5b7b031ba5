/*
 * Shows a strip of video thumbnails in a RecyclerView and turns its scrolling into a time offset
 * in milliseconds. A setVideo overload records either a local file path or a VideoTemplate and
 * calls loadFrames. loadFrames releases the previous provider, builds a FrameAdapter around a new
 * LocalVideoFrameProvider or TemplateVideoFrameProvider, and redraws items as that provider
 * reports frames. The adapter pads the frames with one blank item at each end, so frame index i
 * sits at adapter position i + 1. Thumbnail size, fill width, holder bitmap and interval are read
 * when loading starts, so their setters must run before setVideo or setupLoading.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianping.peacock.video.R;
import com.dianping.video.template.model.VideoTemplate;
import com.dianping.video.template.utils.TemplateFileUtils;
import com.dianping.video.util.BitmapUtils;
import com.dianping.video.util.BaseFrameProvider;
import com.dianping.video.util.DensityUtils;
import com.dianping.video.util.ExtractorUtils;
import com.dianping.video.util.LocalVideoFrameProvider;
import com.dianping.video.util.TemplateVideoFrameProvider;

/**
 * All three constructors end in the last one, which inflates the layout and sets up the list;
 * frames arrive only later, through setVideo or setupLoading.
 */
public class VideoFrameListView extends RelativeLayout {

    public NoFlingRecyclerView thumbList;
    /**
     * Replaced on every load; the provider of the old adapter is released first.
     */
    public FrameAdapter thumbAdapter;
    public FrameLinearLayoutManager layoutManager;

    /**
     * Receives the provider callbacks forwarded by loadFrames; may stay null.
     */
    public FrameFetchListener frameFetchListener;

    public String videoPath;
    public VideoTemplate videoModel;
    //  -1 未设置  1 本地视频  2 模板
    public int sourceType = -1;

    /**
     * Width of one thumbnail in pixels; also the divisor of the milliseconds-per-pixel ratio, so
     * it must be set before loading.
     */
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Handed to each new adapter as the image shown until a frame arrives; skipped when already
     * recycled.
     */
    public Bitmap holderBitmap;
    public int frameIntervalMs = 1000; //每帧耗时/ms
    /**
     * Holds milliseconds, not pixels: onScrolled adds dx times the ratio and clamps the sum to
     * 0..scrollMaxOffset.
     */
    public int scrollOffset = 0;//目前滑动的距离
    public ScrollListener scrollListener;
    private RecyclerView.OnScrollListener frameScrollListener;
    /**
     * Milliseconds per pixel, frameIntervalMs / thumbWidth; a field so the single scroll listener
     * picks up the value of the latest load.
     */
    private double scrollPixelTimeRatio;
    private int scrollMaxOffset;

    /**
     * Width of the blank item at each end of the list, and the inset used by the segment overlay.
     */
    public int thumbFillWidth = 0;//填充宽度
    public int style = 1;//样式

    public VideoFrameListView(Context context) {
        this(context, null);
    }

    public VideoFrameListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.video_frame_list_view, this);

        thumbList = (NoFlingRecyclerView) findViewById(R.id.ugc_select_frame_thumb_list);

        layoutManager = new FrameLinearLayoutManager(getContext());
        layoutManager.b(0);//水平方向
        thumbList.setLayoutManager(layoutManager);

        // Defaults of 40dp by 55dp until setThumbSize overrides them.
        thumbWidth = DensityUtils.dip2px(getContext(), 40f);
        thumbHeight = DensityUtils.dip2px(getContext(), 55f);

        //默认55
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
        params.height = thumbHeight;
        thumbList.setLayoutParams(params);

        thumbList.getItemAnimator().b(0L);
        thumbList.getItemAnimator().a(0L);
        thumbList.getItemAnimator().d(0L);
        thumbList.getItemAnimator().c(0L);
        ((ap) thumbList.getItemAnimator()).a(false);//禁止更新动画
    }

    /**
     * Only the height reaches the list's layout params; the width is stored for the adapter and
     * ratio of later loads, so calling this after a load leaves existing items at their old width.
     */
    public void setThumbSize(int height, int width) {
        this.thumbHeight = height;
        thumbWidth = width;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
        params.height = thumbHeight;
        thumbList.setLayoutParams(params);
    }

    /**
     * Same as the two-argument form, but also fixes the list's own width to layoutWidth.
     */
    public void setThumbSize(int height, int width, int layoutWidth) {
        this.thumbHeight = height;
        thumbWidth = width;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
        params.height = thumbHeight;
        params.width = layoutWidth;
        thumbList.setLayoutParams(params);
    }

    public void setTopMargin(int topMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
        params.topMargin = topMargin;
        thumbList.setLayoutParams(params);
    }

    /**
     * A radius of zero or less leaves any earlier outline and clipping untouched. The outline
     * reads the list's width and height each time it is requested, so it follows later resizes.
     */
    public void setRadius(final int radius) {
        if (radius > 0) {
            thumbList.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, thumbList.getWidth(), thumbList.getHeight(), radius);
                }
            });
            thumbList.setClipToOutline(true);
        }
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy with the given layout.
     */
    public void setOverlayView(@LayoutRes int layoutRes) {
        ViewStub overlayStub = (ViewStub) findViewById(R.id.ugc_select_frame_overlay);
        overlayStub.setLayoutResource(layoutRes);
        overlayStub.inflate();
    }

    /**
     * Decodes the image at the current thumbnail size, so setThumbSize should come first. Any
     * exception is printed and swallowed; if loading throws, the previous holder bitmap stays.
     */
    public void setHolderImagePath(String imagePath, String cachePath) {
        try {
            holderBitmap = BitmapUtils.loadBitmap(imagePath, thumbWidth, thumbHeight, getContext(), cachePath);
            TemplateFileUtils.ensurePath(cachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHolderImageBitmap(Bitmap bitmap) {
        this.holderBitmap = bitmap;
    }

    public void setThumbFillWidth(int w) {
        thumbFillWidth = w;
    }

    /**
     * Only styles 2 and 3 change the view; any other value is just stored.
     */
    public void setStyle(int style) {
        this.style = style;
        switch (this.style) {
            case 2:
                applySelectFrameStyle();
                break;
            case 3:
                applySegmentStyle();
                break;
            default:
                break;
        }
    }

    private void applySelectFrameStyle() {
        setOverlayView(R.layout.video_frame_list_select_frame);
        setTopMargin(DensityUtils.dip2px(getContext(), 5f));
    }

    /**
     * Reads thumbFillWidth and thumbHeight as they are now, so setThumbFillWidth and setThumbSize
     * must run first. Each edge view is inset by the fill width minus a 2dp stroke; with a 60 px
     * fill on a 3x screen the stroke is 6 px and each margin is 54 px. The overlay is 10dp taller
     * than a thumbnail.
     */
    private void applySegmentStyle() {
        int stroke = DensityUtils.dip2px(getContext(), 2f);
        setOverlayView(R.layout.video_frame_list_select_segment);
        setTopMargin(DensityUtils.dip2px(getContext(), 5f));

        View overlayView = findViewById(R.id.video_select_segment_overlay);
        ViewGroup.LayoutParams overlayParams = overlayView.getLayoutParams();
        overlayParams.height = thumbHeight + DensityUtils.dip2px(getContext(), 10f);
        overlayView.setLayoutParams(overlayParams);

        View leftMargin = findViewById(R.id.video_select_left_margin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftMargin.getLayoutParams();
        params.width = thumbFillWidth - stroke;
        leftMargin.setLayoutParams(params);

        View rightMargin = findViewById(R.id.video_select_right_margin);
        params = (RelativeLayout.LayoutParams) rightMargin.getLayoutParams();
        params.width = thumbFillWidth - stroke;
        rightMargin.setLayoutParams(params);

        View leftView = findViewById(R.id.video_segment_left);
        params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
        params.leftMargin = thumbFillWidth - stroke;
        leftView.setLayoutParams(params);

        View rightView = findViewById(R.id.video_segment_right);
        params = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        params.rightMargin = thumbFillWidth - stroke;
        rightView.setLayoutParams(params);

        View topLine = findViewById(R.id.video_select_top_line);
        params = (RelativeLayout.LayoutParams) topLine.getLayoutParams();
        params.leftMargin = thumbFillWidth - stroke;
        params.rightMargin = thumbFillWidth - stroke;
        topLine.setLayoutParams(params);

        View bottomLine = findViewById(R.id.video_select_bottom_line);
        params = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        params.leftMargin = thumbFillWidth - stroke;
        params.rightMargin = thumbFillWidth - stroke;
        bottomLine.setLayoutParams(params);
    }

    /**
     * Keeps the current frameIntervalMs and takes the range from the template itself: its start
     * time as the time offset and its duration as the end offset.
     */
    public void setVideo(VideoTemplate videoModel, int startOffset, String cachePath) {
        this.videoModel = videoModel;
        this.sourceType = 2;
        loadFrames(startOffset, videoModel.getStartTime(), videoModel.getDuration(), cachePath);
    }

    /**
     * When ExtractorUtils rejects the file, this returns before touching any field, so the
     * previous strip and listeners remain.
     */
    public void setVideo(final String videoPath, final int startOffset, final int timeOffset, final int endOffset, int frameIntervalMs, String cachePath) {
        if (!ExtractorUtils.isValidVideo(getContext(), videoPath, cachePath)) {
            return;
        }

        this.videoPath = videoPath;
        this.sourceType = 1;
        // Stored before loading because loadFrames reads it for both the frame count and the
        // ratio.
        this.frameIntervalMs = frameIntervalMs;
        loadFrames(startOffset, timeOffset, endOffset, cachePath);
    }

    public void setVideo(VideoTemplate videoModel, int startOffset, int timeOffset, int endOffset, int frameIntervalMs, String cachePath) {
        this.videoModel = videoModel;
        this.sourceType = 2;
        this.frameIntervalMs = frameIntervalMs;
        loadFrames(startOffset, timeOffset, endOffset, cachePath);
    }

    public void setFrameFetchListener(FrameFetchListener frameFetchListener) {
        this.frameFetchListener = frameFetchListener;
    }

    /**
     * Shows placeholders only: the adapter has no provider, so every frame item binds holderBitmap
     * and stopFetching on it does nothing. The count uses integer division, so 9500 ms at 1000 ms
     * gives 9 frames, and an interval of zero throws ArithmeticException. No scroll listener is
     * added here.
     */
    public void setupLoading(int videoDuration, int frameIntervalMs) {
        this.frameIntervalMs = frameIntervalMs;
        int frameCount = videoDuration / this.frameIntervalMs;

        thumbAdapter = new FrameAdapter(null, frameCount, thumbWidth, thumbHeight, thumbFillWidth);
        if (holderBitmap != null && !holderBitmap.isRecycled()) {
            thumbAdapter.setHolderBitmap(holderBitmap);
        }
        thumbList.setAdapter(thumbAdapter);
        // Returning false leaves the event to the list, so scrolling still works while the
        // listener only observes down and up.
        thumbList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scrollListener != null) {
                        scrollListener.onTouchDown();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (scrollListener != null) {
                        scrollListener.onTouchUp();
                    }
                }
                return false;
            }
        });
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * @param startOffset 加载的起始位置
     * @param timeOffset  从startOffset开始加载的时间
     * @param endOffset   加载范围总offset
     */
    private void loadFrames(final int startOffset, final int timeOffset, final int endOffset, String cachePath) {
        // Local files get their count by integer division, so an endOffset of 10500 ms at 1000 ms
        // gives 10 frames; the template branch rounds and gives 11. Each branch releases the old
        // adapter's provider before replacing the adapter.
        if (sourceType == 1) {
            int frameCount = endOffset / frameIntervalMs;
            if (thumbAdapter != null) {
                thumbAdapter.stopFetching();
            }
            final LocalVideoFrameProvider fetcher = new LocalVideoFrameProvider(getContext(), videoPath, frameIntervalMs, thumbHeight, thumbWidth, timeOffset, frameCount);

            thumbAdapter = new FrameAdapter(fetcher, frameCount, thumbWidth, thumbHeight, thumbFillWidth);
            if (holderBitmap != null && !holderBitmap.isRecycled()) {
                thumbAdapter.setHolderBitmap(holderBitmap);
            }
            thumbList.setAdapter(thumbAdapter);

            fetcher.setListener(new BaseFrameProvider.FrameListener() {
                @Override
                public void onFrameReady(final int position, Bitmap bitmap) {
                    // The update goes through post so it runs on the UI thread whatever thread the
                    // provider calls from; notifyFrameChanged shifts the frame index past the
                    // leading blank item.
                    thumbList.post(new Runnable() {
                        @Override
                        public void run() {
                            thumbAdapter.notifyFrameChanged(position);
                        }
                    });
                }

                @Override
                public void onFrameFailed(int position) {
                    // A failed frame is reported as progress with its index, and its item keeps
                    // showing the holder bitmap.
                    if (frameFetchListener != null) {
                        frameFetchListener.onFetchProgress(position);
                    }
                }

                @Override
                public void onFinished() {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFetchFinished();
                    }
                }

            });
        } else if (sourceType == 2) {
            TemplateFileUtils.ensureTempDir(getContext());
            //模板视频
            if (thumbAdapter != null) {
                thumbAdapter.stopFetching();
            }
            final TemplateVideoFrameProvider fetcher = new TemplateVideoFrameProvider(videoModel, frameIntervalMs, thumbHeight, thumbWidth, 0, cachePath);

            thumbAdapter = new FrameAdapter(fetcher, Math.round(endOffset * 1.0f / frameIntervalMs), thumbWidth, thumbHeight, thumbFillWidth);
            if (holderBitmap != null && !holderBitmap.isRecycled()) {
                thumbAdapter.setHolderBitmap(holderBitmap);
            }
            thumbList.setAdapter(thumbAdapter);

            fetcher.setListener(new BaseFrameProvider.FrameListener() {
                @Override
                public void onFrameReady(final int position, Bitmap bitmap) {
                    thumbList.post(new Runnable() {
                        @Override
                        public void run() {
                            thumbAdapter.notifyFrameChanged(position);
                        }
                    });
                }

                @Override
                public void onFrameFailed(int position) {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFetchProgress(position);
                    }
                }

                @Override
                public void onFinished() {
                    if (frameFetchListener != null) {
                        frameFetchListener.onFetchFinished();
                    }
                }

            });
        }

        // With a 1000 ms interval and 125 px thumbnails each pixel is 8 ms, so a dx of 30 adds 240
        // ms.
        final double pixelTimeRatio = frameIntervalMs * 1.0 / thumbWidth;
        scrollPixelTimeRatio = pixelTimeRatio;
        // Upper clamp for scrollOffset: the time offset plus the loaded range.
        scrollMaxOffset = endOffset + timeOffset;
        // Registered once; because it reads the ratio and maximum from fields, later loads change
        // its behaviour without adding a second listener.
        if (frameScrollListener == null) {
            frameScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //累计时间偏移并限制在有效范围内
                    scrollOffset = (int) (scrollOffset + dx * scrollPixelTimeRatio);
                    // The int cast above drops the fraction on each event: at 1000 ms over 120 px,
                    // about 8.33 ms per pixel, a dx of 1 adds 8 ms. A negative dx moves back
                    // toward zero.
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                    if (scrollOffset > scrollMaxOffset) {
                        scrollOffset = scrollMaxOffset;
                    }

                    if (scrollListener != null) {
                        scrollListener.onScrolled(scrollOffset);
                    }
                }
            };
            thumbList.a(frameScrollListener);
        }
        // Replaces the touch listener set by setupLoading with one of the same behaviour.
        thumbList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scrollListener != null) {
                        scrollListener.onTouchDown();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (scrollListener != null) {
                        scrollListener.onTouchUp();
                    }
                }
                return false;
            }
        });

        // Resets the accumulated time to the requested start, from which the first item and its
        // offset are then derived.
        this.scrollOffset = startOffset;

        // With 8 ms per pixel and 125 px thumbnails, a start of 2500 ms gives 312 px, item 312 /
        // 125 + 1 = 3 and remainder 62, so with a 100 px fill the offset passed on is 38.
        int viewPosition = (int) (scrollOffset / pixelTimeRatio);//移动的像素距离
        int firstPosition = viewPosition / thumbWidth + 1;//有占位图则需要+1
        int firstOffset = thumbFillWidth - viewPosition % thumbWidth;
        layoutManager.b(firstPosition, firstOffset);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the current provider once the view leaves the window.
        super.onDetachedFromWindow();
        if (thumbAdapter != null) {
            thumbAdapter.stopFetching();
        }
    }

    /**
     * onScrolled receives the clamped offset in milliseconds; the touch callbacks fire only after
     * a load or setupLoading has installed the touch listener.
     */
    public interface ScrollListener {
        void onScrolled(int scrollOffset);

        void onTouchDown();

        void onTouchUp();
    }

    /**
     * Fed only from the provider callbacks in loadFrames: onFetchProgress carries the index of a
     * frame that failed, and onFetchFinished follows the provider's onFinished.
     */
    public interface FrameFetchListener {
        void onFetchProgress(int fetchPosition);

        void onFetchFinished();
    }

    /**
     * Lays out frameCount + 2 items: blank items of blankWidth at positions 0 and frameCount + 1,
     * and frame index i at position i + 1. For 10 frames there are 12 items, with blanks at 0 and
     * 11.
     */
    private static class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public BaseFrameProvider fetcher;
        public Bitmap holderBitmap;

        public int frameCount;
        public int imageWidth;
        public int itemHeight;
        public int blankWidth;//两端空白的填充宽度

        public FrameAdapter(BaseFrameProvider fetcher, int frameCount, int imageWidth, int itemHeight, int blankWidth) {
            this.frameCount = frameCount;
            this.imageWidth = imageWidth;
            this.itemHeight = itemHeight;
            this.fetcher = fetcher;
            this.blankWidth = blankWidth;
        }

        public void setHolderBitmap(Bitmap bitmap) {
            this.holderBitmap = bitmap;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a blank end item, type 1 a frame.
            if (position < 1 || position >= frameCount + 1) {
                return 0;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 1) {//视频帧
                // New frame views start with the holder bitmap until a bind supplies a frame.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(holderBitmap);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageWidth, itemHeight);
                imageView.setLayoutParams(params);

                viewHolder = new ImageViewHolder(imageView);
                ((ImageViewHolder) viewHolder).imageView = imageView;
            } else {//边界空白
                View view = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(blankWidth, itemHeight);
                view.setLayoutParams(params);
                // Fully transparent, so the ends show whatever lies behind the list.
                view.setBackgroundColor(0x00000000);

                viewHolder = new BlankViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Blank holders need no binding. A frame item shows the provider's bitmap for index
            // position - 1, or the holder bitmap when there is no provider or getFrame returns
            // null; binding again after notifyFrameChanged puts in the real frame.
            if (holder instanceof ImageViewHolder) {
                Bitmap bitmap = null;
                if (fetcher != null) {
                    bitmap = fetcher.getFrame(position - 1);
                    if (bitmap != null) {
                        ((ImageViewHolder) holder).imageView.setImageBitmap(bitmap);
                    } else {
                        ((ImageViewHolder) holder).imageView.setImageBitmap(holderBitmap);
                    }
                } else {
                    ((ImageViewHolder) holder).imageView.setImageBitmap(holderBitmap);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The two extra items are the blank ends.
            return frameCount + 2;
        }

        public void notifyFrameChanged(int position) {
            // Converts a frame index to its adapter position.
            notifyItemChanged(position + 1);
        }

        /**
         * An adapter from setupLoading has no provider, so this does nothing there.
         */
        public void stopFetching() {
            if (fetcher != null) {
                fetcher.release();
            }
        }
    }

    /**
     * imageView is assigned by onCreateViewHolder after construction, not by the constructor.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets onBindViewHolder tell blank items apart by their holder type.
     */
    private static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * When canScroll is false, e() returns false whatever the base class says; a() only delegates
     * to the base class.
     */
    private class FrameLinearLayoutManager extends LinearLayoutManager {

        public boolean canScroll = true;

        public FrameLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public int a(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            return super.a(dx, recycler, state);
        }

        @Override
        public boolean e() {
            return canScroll && super.e();
        }
    }

}
