/*
 * Runs a video texture through a chain of template filters that changes over time. initFilters
 * must run first: it builds one TemplateFilter per usable segment and stores two parameter lists
 * per material id. On each frame, renderFrame compares the segments active at that time with the
 * material ids recorded at the last rebuild. If they differ, it destroys the filter group, builds
 * a new one and initializes it at the output size; if not, it only refreshes each filter's
 * progress value. applyFilters then sends the texture through the group, or returns it unchanged
 * when nothing was active at the last rebuild.
 */
package com.dianping.video.render;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.model.material.core.CoreFilterMaterial;
import com.dianping.video.template.model.tracksegment.FilterTrackSegment;
import com.dianping.video.template.utils.AudioSampleUtils;
import com.dianping.video.template.utils.FilterTemplateUtils;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateRenderer2 {
    /**
     * Output size that drawFrame gives the group after each rebuild.
     */
    public int width;
    public int height;

    /**
     * Both maps are keyed by material id; keyframeGroups holds the first list from fillKeyframes
     * and is applied whole, and keyframes holds the second and is applied entry by entry with the
     * segment progress.
     */
    public HashMap<String, ArrayList<JsonObject>> keyframes = new HashMap<>();
    public HashMap<String, ArrayList<JsonObject>> keyframeGroups = new HashMap<>();
    /**
     * Only segments that pass the title, description and path checks in initFilters get an entry
     * here.
     */
    public HashMap<FilterTrackSegment, TemplateFilter> segmentFilters = new HashMap<>();
    public List<FilterTrackSegment> segments;

    // 上一次重建时生效片段的素材 id
    public List<String> activeKeys = new ArrayList<>();
    /**
     * Scratch list reused by needsRebuild; it starts as a copy of activeKeys and ends holding the
     * ids that are no longer active.
     */
    public List<String> pendingKeys = new ArrayList<>();

    public GPUImageFilterGroup filterGroup;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public TemplateRenderer2(List<FilterTrackSegment> segments, int width, int height) {
        this.segments = segments;
        this.height = height;
        this.width = width;

        // 初始化坐标缓冲
        float[] textureCoordinates = TextureRotationUtil.getRotation(TextureRotation.NORMAL, false, true);
        // Four bytes per float in a direct, native-order buffer; the position is reset to 0 after
        // put so reads start at the first coordinate.
        vertexBuffer = ByteBuffer.allocateDirect(textureCoordinates.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(textureCoordinates).position(0);

        textureBuffer = ByteBuffer.allocateDirect(AudioSampleUtils.coordinates.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(AudioSampleUtils.coordinates).position(0);

        filterGroup = new GPUImageFilterGroup();
        // Since a group already exists here, the first renderFrame rebuilds only if some segment
        // is active at that time.
        filterGroup.setStatic(true);
    }


    public void initFilters() {
        if (segments == null) return;

        for (FilterTrackSegment s : segments) {
            CoreFilterMaterial coreFilterMaterial = s.getMaterial();
            String title = coreFilterMaterial.getTitle();
            String name = coreFilterMaterial.getDescription();
            // Segments with no title or no description get no filter.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(name)) {
                continue;
            }
            List<String> paths = FilterTemplateUtils.createFilterPaths(title, name, coreFilterMaterial.isEnabled());
            // createFilterPaths must yield exactly two paths, which become the filter's two
            // constructor arguments; any other count skips the segment.
            if (paths.size() != 2) {
                continue;
            }
            TemplateFilter filter = new TemplateFilter(paths.get(0), paths.get(1));

            // 由素材参数与关键帧填充两组参数列表
            ArrayList<JsonObject> f = new ArrayList<>();
            ArrayList<JsonObject> pars = new ArrayList<>();

            segmentFilters.put(s, filter);
            FilterTemplateUtils.fillKeyframes(f, pars, coreFilterMaterial.getParams(), coreFilterMaterial.getKeyframes());

            // Stored by material id, so segments sharing an id overwrite each other's lists while
            // still keeping separate filters.
            keyframeGroups.put(coreFilterMaterial.getId(), f);
            keyframes.put(coreFilterMaterial.getId(), pars);
        }
    }

    public void renderFrame(long timeUs) {
        // After a rebuild the progress comes from applyKeyframe inside rebuildFilters, so
        // updateProgress runs only on frames without a rebuild.
        if (needsRebuild(timeUs)) {
            rebuildFilters(timeUs);
            drawFrame();
        } else {
            updateProgress(timeUs);
        }
    }

    /**
     * Builds the new group in the order of segments, holding each active segment's filter after
     * its keyframeGroup list and then each keyframe entry have been applied; activeKeys is
     * refilled in the same order for needsRebuild to compare against.
     */
    private void rebuildFilters(long timeUs) {
        // 移除旧的滤镜
        if (filterGroup != null) {
            filterGroup.destroy();
        }

        filterGroup = new GPUImageFilterGroup();
        filterGroup.setStatic(true);
        activeKeys.clear();
        // 添加并配置新的滤镜
        for (FilterTrackSegment segment : segments) {
            if (isSegmentActive(timeUs, segment)) {
                String key = segment.getMaterial().getId();

                // 配置滤镜
                TemplateFilter filter = segmentFilters.get(segment);
                ArrayList<JsonObject> keyframeGroup = keyframeGroups.get(key);
                if (keyframeGroup != null) {
                    FilterTemplateUtils.applyParams(filter, keyframeGroup);
                }

                // 应用关键帧参数
                ArrayList<JsonObject> segmentKeyframes = keyframes.get(key);
                if (segmentKeyframes != null) {
                    for (int i = 0; i < segmentKeyframes.size(); i++) {
                        FilterTemplateUtils.applyKeyframe(filter, segmentKeyframes.get(i), getSegmentProgress(timeUs, segment));
                    }
                }
                filterGroup.addFilter(filter);
                activeKeys.add(key);
            }
        }
    }

    /**
     * Sets the clear colour to opaque black and turns depth testing off, then initializes the
     * freshly built group and sizes it before applyFilters uses it.
     */
    private void drawFrame() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filterGroup.initialize();
        filterGroup.setSize(width, height);
    }

    private void updateProgress(long timeUs) {
        // For each filter in the group, finds the segment whose stored filter is that same object
        // and sets its "progress" value; the cast holds because rebuildFilters adds only
        // TemplateFilter objects.
        for (GPUImageFilter f : filterGroup.getFilters()) {
            for (FilterTrackSegment segment : segmentFilters.keySet()) {
                if (f.equals(segmentFilters.get(segment))) {
                    float progress = getSegmentProgress(timeUs, segment);
                    ((TemplateFilter) f).setFloatParam("progress", progress);
                    break;
                }
            }
        }
    }

    // 当前生效的片段集合与上次重建时不同则需要重建
    private boolean needsRebuild(long timeUs) {
        if (filterGroup == null) return true;
        // With no segments at all nothing can change, so there is no rebuild.
        if (segments.size() == 0) return false;

        pendingKeys.clear();
        pendingKeys.addAll(activeKeys);

        for (FilterTrackSegment segment : segments) {
            if (isSegmentActive(timeUs, segment)) {
                String key = segment.getMaterial().getId();
                // Each active id removes one matching entry, so an id not recorded at the last
                // rebuild, or one appearing more often than recorded, forces a rebuild.
                if (pendingKeys.contains(key)) {
                    pendingKeys.remove(key);
                } else {
                    return true;
                }
            }
        }

        // Ids left over were active at the last rebuild but not now; e.g. activeKeys [a, b] with
        // only a active leaves [b], so the group is rebuilt.
        return pendingKeys.size() == 0 ? false : true;
    }

    private boolean isSegmentActive(long timeUs, FilterTrackSegment segment) {
        // A negative duration means the segment is active at every time.
        if (segment.getDuration() < 0) {
            return true;
        }

        // Start and duration are scaled by 1000 to the units of timeUs, and the window is
        // half-open: start 2000 and duration 500 make 2,000,000 active and 2,500,000 not.
        long startUs = (long) (segment.getStartTime() * 1000);
        long endUs = (long) ((segment.getDuration() + segment.getStartTime()) * 1000);
        return timeUs >= startUs && timeUs < endUs;
    }

    // 按素材时长循环计算的进度
    private float getSegmentProgress(long timeUs, FilterTrackSegment segment) {
        // The period is the material's getOrder value times 1000; e.g. start 1000, getOrder 500
        // and timeUs 1,750,000 give 750,000 % 500,000 = 250,000, so progress is 0.5, while a
        // getOrder of 0 yields NaN.
        long start = segment.getStartTime() * 1000L;
        long end = (long) (segment.getMaterial().getOrder() * 1000);
        return ((timeUs - start) * 1.0f % end) / (float) end;
    }

    public int applyFilters(int textureId) {
        // -1 means there is no input texture and is passed straight back.
        if (textureId == -1) {
            return -1;
        }

        // When no segment was active at the last rebuild, the input texture is returned as is.
        if (activeKeys.size() == 0) {
            return textureId;
        }

        filterGroup.process(textureId, textureBuffer, vertexBuffer);
        return filterGroup.getOutputTexture();
    }

    public void release() {
        // After destroy the group is set to null, so a later renderFrame treats it as changed and
        // rebuilds.
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
    }
}
