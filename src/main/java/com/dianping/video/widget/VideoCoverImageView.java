/*
 * Shows a cover frame for a local video picked by file path, content URI or media-store id, with
 * optional rounded corners and a stroke. When a different video is set, the view clears itself
 * and, if attached, loadCover either shows a bitmap from bitmapCache or queues a CoverLoadTask on
 * the supplied executor; a view that is not attached loads when it is attached. The task tries
 * thumbnailCache, a privacy check, then file, media-store and content-URI sources in turn, stores
 * the result in both caches, and posts it to the UI thread only if the view still shows the same
 * key. Keys come from cacheKey, and pendingKeys holds each key from when loadCover queues it until
 * its task ends, so attaching again does not queue a second task for it.
 */
package com.dianping.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.g;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.dianping.peacock.video.R;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.util.ExtractorUtils;
import com.dianping.video.util.ThrowableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoCoverImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String logTag;
    /**
     * Volatile because CoverLoadTask reads videoPath and videoId on an executor thread to decide
     * whether its finished cover still matches what the view shows.
     */
    public volatile String videoPath;
    public volatile int videoId;
    /**
     * Concurrent set because loadCover adds keys on the UI thread while CoverLoadTask removes them
     * on the executor thread.
     */
    public ConcurrentSkipListSet<String> pendingKeys;
    /**
     * Read by the worker task before posting a cover, so a detached view is not updated.
     */
    public volatile boolean attached;
    public String privacyToken;
    /**
     * Zero means no fallback image; otherwise this resource is posted when every cover source
     * fails.
     */
    public int defaultCoverResId;
    public boolean cornerEnabled;
    public int cornerRadius;
    /**
     * Checked by loadCover with the cover's key before any task is queued and handed each decoded
     * cover by CoverLoadTask; when null both steps are skipped.
     */
    public g<String, Bitmap> bitmapCache;
    public ThreadPoolExecutor coverExecutor;
    /**
     * First source a task tries; a cover taken from it is not written back, while any other
     * decoded cover is.
     */
    public ThumbnailCache thumbnailCache;
    public String strokeColor;
    public int strokeWidth;
    /**
     * Built on the first stroked draw and reused on later draws.
     */
    public Paint strokePaint;
    /**
     * Reused across draws and rebuilt from the view bounds each time, so size changes are
     * followed.
     */
    public Path clipPath;
    public boolean fitXEnabled;
    public RectF bounds;

    /**
     * Captures path and id when queued, so its result can be compared with the view's values once
     * loading ends.
     */
    private class CoverLoadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String path;
        public int videoId;

        public CoverLoadTask(String path, int videoId) {
            Object[] objArr = new Object[]{VideoCoverImageView.this, path, new Integer(videoId)};
            ChangeQuickRedirect changeQuickRedirect = CoverLoadTask.changeQuickRedirect;
            // When PatchProxy reports support for this method, the call is dispatched there and
            // the body below is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 207026)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 207026);
                return;
            }
            this.path = path;
            this.videoId = videoId;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CoverLoadTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3660889)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3660889);
                return;
            }
            // Records whether the cover came from thumbnailCache, so it is not stored there again.
            Bitmap cover = null;
            boolean cached = false;
            if (VideoCoverImageView.this.thumbnailCache != null) {
                cover = VideoCoverImageView.this.thumbnailCache.getBitmap(this.path, this.videoId);
                if (cover != null) {
                    cached = true;
                }
            }
            // Without a cached cover, the video source must pass the privacy check before it is read
            if (cover == null && !ExtractorUtils.checkPrivacy(VideoCoverImageView.this.getContext(), this.path != null ? this.path : "content://" + this.videoId, VideoCoverImageView.this.privacyToken)) {
                // Dropping the key lets a later attach queue a new task for this video.
                VideoCoverImageView.this.pendingKeys.remove(VideoCoverImageView.cacheKey(this.path, this.videoId));
                return;
            }
            // A plain path that is not a content URL is read directly as a video file.
            if (cover == null && this.path != null && !URLUtil.isContentUrl(this.path)) {
                cover = ThumbnailUtils.createVideoThumbnail(this.path, 1);
            }
            // Falls back to the media-store thumbnail when a nonzero id was set; a failure is
            // logged and the next source is tried.
            if (cover == null && this.videoId != 0) {
                ContentResolver cr = VideoCoverImageView.this.getContext().getContentResolver();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    cover = MediaStore.Video.Thumbnails.getThumbnail(cr, (long) this.videoId, 1, opts);
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger logger = VideoLogger.getInstance();
                    Class sourceClass = VideoCoverImageView.class;
                    String tag = "VideoCoverImageView";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("fail to get thumbnail for file:");
                    stringBuilder.append(this.path);
                    stringBuilder.append(" videoId:");
                    stringBuilder.append(this.videoId);
                    stringBuilder.append(ThrowableUtils.getStackTraceString((Throwable) e));
                    logger.log(sourceClass, tag, stringBuilder.toString());
                }
            }
            // Content URLs are read through MediaMetadataRetriever using the view's context.
            if (cover == null && URLUtil.isContentUrl(this.path)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(VideoCoverImageView.this.getContext(), Uri.parse(this.path));
                    // A null frame makes getWidth throw, which the catch below logs like any other
                    // failure.
                    Bitmap bitmap = retriever.getFrameAtTime(-1);
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    int max = Math.max(w, h);
                    // Scale large frames down so the longer side is 512 pixels
                    if (max > 512) {
                        // For a 1920x1080 frame, ratio is 512/1920 ≈ 0.2667, giving a 512x288
                        // cover; smaller frames are used unchanged.
                        float ratio = 512.0f / ((float) max);
                        cover = Bitmap.createScaledBitmap(bitmap, Math.round(((float) w) * ratio), Math.round(((float) h) * ratio), true);
                    } else {
                        cover = bitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger logger = VideoLogger.getInstance();
                    Class sourceClass = VideoCoverImageView.class;
                    String tag = "VideoCoverImageView";
                    StringBuilder message = new StringBuilder();
                    message.append("fail to get thumbnail for ContentUrl:");
                    message.append(this.path);
                    message.append(" videoId:");
                    message.append(this.videoId);
                    message.append(ThrowableUtils.getStackTraceString((Throwable) e));
                    logger.log(sourceClass, tag, message.toString());
                } finally {
                    // Release runs on success and failure, and its own RuntimeException is
                    // swallowed so cleanup cannot end the worker.
                    try {
                        retriever.release();
                    } catch (RuntimeException ignored) {
                    }
                }
            }
            if (cover != null) {
                // The cover is handed to bitmapCache even when the view has moved on, so a later
                // loadCover for this key finds it.
                if (VideoCoverImageView.this.bitmapCache != null) {
                    VideoCoverImageView.this.bitmapCache.a(VideoCoverImageView.cacheKey(this.path, this.videoId), cover);
                }
                // Checked off the UI thread first so nothing is posted for a detached view or a
                // stale key.
                if (VideoCoverImageView.cacheKey(this.path, this.videoId).equals(VideoCoverImageView.cacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId)) && VideoCoverImageView.this.attached) {
                    final Bitmap finalCover = cover;
                    VideoCoverImageView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the view may switch videos
                            // between the post and this run.
                            if (VideoCoverImageView.cacheKey(CoverLoadTask.this.path, CoverLoadTask.this.videoId).equals(VideoCoverImageView.cacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                                VideoCoverImageView.this.setImageBitmap(finalCover);
                            }
                        }
                    });
                }
                // Only covers decoded here are stored back; one taken from thumbnailCache is not
                // written again.
                if (!cached && VideoCoverImageView.this.thumbnailCache != null) {
                    VideoCoverImageView.this.thumbnailCache.putBitmap(cover, this.path, this.videoId);
                }
            } else {
                if (VideoCoverImageView.this.defaultCoverResId != 0) {
                    // Posted because this task runs off the UI thread, where the view must not be
                    // changed.
                    VideoCoverImageView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            VideoCoverImageView.this.setImageResource(VideoCoverImageView.this.defaultCoverResId);
                        }
                    });
                }
                String logTag = VideoCoverImageView.this.logTag;
                StringBuilder warning = new StringBuilder();
                warning.append("fail to get video cover. video path=");
                warning.append(this.path);
                warning.append(" video id=");
                warning.append(this.videoId);
                Log.w(logTag, warning.toString());
            }
            // The key is removed whether or not a cover was found, so a later attach can retry.
            VideoCoverImageView.this.pendingKeys.remove(VideoCoverImageView.cacheKey(this.path, this.videoId));
        }
    }

    /**
     * Caller-supplied store keyed by path and id separately; the task reads it first and fills it
     * after decoding.
     */
    public interface ThumbnailCache {
        Bitmap getBitmap(String path, int videoId);

        void putBitmap(Bitmap bitmap, String path, int videoId);
    }

    public VideoCoverImageView(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2298624)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2298624);
            return;
        }
        // The hash code gives each instance its own log tag.
        this.logTag = "VideoCoverImageView@" + hashCode();
        this.videoPath = null;
        this.videoId = 0;
        this.pendingKeys = new ConcurrentSkipListSet<>();
        this.attached = false;
        this.defaultCoverResId = 0;
        this.cornerEnabled = false;
        this.bounds = new RectF();
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16716692)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16716692);
            return;
        }
        this.logTag = "VideoCoverImageView@" + hashCode();
        this.videoPath = null;
        this.videoId = 0;
        this.pendingKeys = new ConcurrentSkipListSet<>();
        this.attached = false;
        this.defaultCoverResId = 0;
        this.cornerEnabled = false;
        this.bounds = new RectF();
        // The default cover can only come from XML through this constructor or from code through
        // the public field.
        TypedArray attrArr = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCoverImageView);
        if (attrArr != null) {
            this.defaultCoverResId = attrArr.getResourceId(R.styleable.VideoCoverImageView_defaultcover, 0);
            attrArr.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] objArr = new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13729695)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13729695);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The view size is only known after layout, so the matrix is recomputed here.
        updateImageMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Object[] objArr = new Object[]{bm};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3383749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3383749);
            return;
        }
        super.setImageBitmap(bm);
        // A new bitmap has a new intrinsic size, so the matrix is recomputed.
        updateImageMatrix();
    }

    // Scales the drawable to the view's content width and centers it
    private void updateImageMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4528917)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4528917);
            return;
        }
        // The matrix only takes effect when the scale type is MATRIX, which setFitXEnabled(true)
        // sets.
        int viewWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int viewHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        // Before layout the size is zero, and a null drawable has no size, so nothing is done.
        if (viewWidth > 0 && viewHeight > 0 && getDrawable() != null) {
            int bitmapWidth = getDrawable().getIntrinsicWidth();
            int bitmapHeight = getDrawable().getIntrinsicHeight();
            Matrix matrix = new Matrix();
            // The width sets the scale: for a 300x200 content area and a 150x200 bitmap, ratio is
            // 2, the image becomes 300x400, and translation is (0, -100), cropping 100 pixels top
            // and bottom.
            float ratio = (1.0f * ((float) viewWidth)) / ((float) bitmapWidth);
            matrix.postScale(ratio, ratio);
            matrix.postTranslate((((float) viewWidth) - (((float) bitmapWidth) * ratio)) / 2.0f, (((float) viewHeight) - (((float) bitmapHeight) * ratio)) / 2.0f);
            setImageMatrix(matrix);
        }
    }

    public void setPrivacyToken(String privacyToken) {
        this.privacyToken = privacyToken;
    }

    /**
     * Sets only bitmapCache; thumbnailCache stays as it was.
     */
    public void setCacheManager(g<String, Bitmap> cacheManager) {
        this.bitmapCache = cacheManager;
    }

    public void setCache(g<String, Bitmap> cacheManager, ThumbnailCache thumbnailCache) {
        this.bitmapCache = cacheManager;
        this.thumbnailCache = thumbnailCache;
    }

    public void setVideoPath(String videoPath) {
        Object[] objArr = new Object[]{videoPath};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11427386)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11427386);
        } else if (videoPath != null && !videoPath.equals(this.videoPath)) {
            // resetVideo also clears the id, so the key becomes "<path>#0" and any earlier id is
            // dropped.
            resetVideo();
            this.videoPath = videoPath;
            // When not attached, loading waits for onAttachedToWindow.
            if (this.attached) {
                loadCover();
            }
        }
    }

    public void setVideoId(int videoId) {
        Object[] objArr = new Object[]{new Integer(videoId)};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10251070)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10251070);
        } else if (videoId != 0 && videoId != this.videoId) {
            resetVideo();
            this.videoId = videoId;
            if (this.attached) {
                loadCover();
            }
        }
    }

    public void setVideoInfo(int videoId, String videoPath) {
        Object[] objArr = new Object[]{new Integer(videoId), videoPath};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6743788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6743788);
        } else if (videoId != 0 && videoId != this.videoId && !videoPath.equals(this.videoPath)) {
            resetVideo();
            this.videoId = videoId;
            this.videoPath = videoPath;
            if (this.attached) {
                loadCover();
            }
        }
    }

    private void resetVideo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5276659)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5276659);
            return;
        }
        this.videoPath = null;
        this.videoId = 0;
        // Clears the old cover at once so it is not shown while the new one loads.
        setImageBitmap(null);
    }

    public void setCoverExecutor(ThreadPoolExecutor coverExecutor) {
        // Without an executor, loadCover queues nothing.
        this.coverExecutor = coverExecutor;
    }

    public void setCorner(int corner) {
        this.cornerRadius = corner;
        // The corner takes effect on the next draw.
        this.cornerEnabled = true;
    }

    public void setStroke(String strokeColor, int strokeWidth) {
        Object[] objArr = new Object[]{strokeColor, new Integer(strokeWidth)};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10553752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10553752);
            return;
        }
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        // Requests a redraw so onDraw can draw the stroke.
        invalidate();
    }

    public void setFitXEnabled(boolean isEnabled) {
        Object[] objArr = new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4300811)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4300811);
            return;
        }
        this.fitXEnabled = isEnabled;
        // Disabling leaves the current scale type in place.
        if (this.fitXEnabled) {
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = new Object[]{canvas};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13147371)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13147371);
        } else if (this.cornerEnabled) {
            if (this.clipPath == null) {
                this.clipPath = new Path();
            }
            // Bounds cover the whole view, padding included, so corners sit on the view's outer
            // edge.
            this.bounds.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            this.clipPath.reset();
            this.clipPath.addRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius, Path.Direction.CCW);
            // Save and restore keep the clip from reaching later drawing on this canvas.
            canvas.save();
            canvas.clipPath(this.clipPath);
            super.onDraw(canvas);
            if (this.strokeWidth > 0) {
                if (this.strokePaint == null) {
                    this.strokePaint = new Paint();
                    this.strokePaint.setColor(Color.parseColor(this.strokeColor));
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setDither(true);
                    this.strokePaint.setAntiAlias(true);
                    // The stroke is centered on a path that lies on the clip edge, so the outer
                    // half is clipped; doubling leaves strokeWidth visible.
                    this.strokePaint.setStrokeWidth((float) (this.strokeWidth * 2));
                    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                canvas.drawPath(this.clipPath, this.strokePaint);
            }
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12915928)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12915928);
            return;
        }
        super.onAttachedToWindow();
        // The flag is set before loading so a task that finishes quickly can post its cover.
        this.attached = true;
        // A key still pending already has a task that will post to this view, so no second one is
        // queued.
        if (!this.pendingKeys.contains(cacheKey(this.videoPath, this.videoId))) {
            loadCover();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14384051)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14384051);
            return;
        }
        super.onDetachedFromWindow();
        // Only the flag changes; a running task still fills the caches but posts nothing for this
        // view.
        this.attached = false;
    }

    private void loadCover() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15740384)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15740384);
            return;
        }
        // With neither a path nor an id there is nothing to load.
        if (this.videoPath != null || this.videoId != 0) {
            if (this.bitmapCache != null) {
                Bitmap cover = (Bitmap) this.bitmapCache.a(cacheKey(this.videoPath, this.videoId));
                // A cover found here is shown at once on the calling thread and no task is queued.
                if (cover != null) {
                    setImageBitmap(cover);
                    return;
                }
            }
            // The key is added before the task is queued, so a reattach during loading sees it as
            // pending.
            this.pendingKeys.add(cacheKey(this.videoPath, this.videoId));
            if (this.coverExecutor != null) {
                this.coverExecutor.execute(new CoverLoadTask(this.videoPath, this.videoId));
            }
        }
    }

    // Key of a cover in the caches and the pending set: "<path>#<videoId>"
    public static String cacheKey(String path, int videoId) {
        // Static method, so PatchProxy gets a null target.
        Object[] objArr = new Object[]{path, new Integer(videoId)};
        ChangeQuickRedirect changeQuickRedirect = VideoCoverImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10312348)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10312348);
        }
        // A null path appears as the text "null", so path null with id 7 gives "null#7".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(path);
        stringBuilder.append("#");
        stringBuilder.append(videoId);
        return stringBuilder.toString();
    }
}
