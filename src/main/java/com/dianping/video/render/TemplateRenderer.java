/*
 * Renders each frame by passing an input texture through a filter group built from the template
 * materials active at the current time, and then through the sticker overlay. prepare() turns each
 * material into a GPU filter stored in filterByMaterial, keeps its static and dynamic parameter
 * lists by material id, and sets up the placeholder and sticker renderers. renderFrame(curTime)
 * rebuilds the group when none exists or the set of active material ids has changed; otherwise it
 * only updates the progress value of the template filters. processTexture(int) then draws.
 * activeMaterialIds holds the ids used by the last rebuild and is the basis for the next change
 * check.
 */
package com.dianping.video.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.dianping.video.hdr.HdrFilter;
import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.model.ExtraMaterialBase;
import com.dianping.video.template.model.material.extra.ExtraImageMaterial;
import com.dianping.video.template.model.material.extra.ExtraMotionMaterial;
import com.dianping.video.template.model.material.extra.ExtraPlaceholderMaterial;
import com.dianping.video.template.model.material.extra.ExtraTextMaterial;
import com.dianping.video.template.utils.AudioSampleUtils;
import com.dianping.video.template.utils.FilterTemplateUtils;
import com.dianping.video.template.utils.StickerBitmapLoader;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.dianping.video.videofilter.gpuimage.ImageOverlayFilter;
import com.dianping.video.videofilter.gpuimage.OesInputFilter;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.videofilter.gpuimage.TransformFilter;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TemplateRenderer 封装了滤镜模板渲染的全部 GPU 操作。
 *
 * 1. Filter 合成：根据当前时间轴，决定激活哪些滤镜素材，
 *    并创建 GPUImageFilterGroup 将输入纹理依次经过各滤镜处理。
 *
 * 2. 特效参数插值：对于含关键帧动画的滤镜素材，根据当前播放
 *    进度计算插值参数并写入 TemplateFilter，实现动态特效渐变。
 *
 * 3. 输出变换：完成比例缩放、纹理坐标翻转、HDR 处理等输出后处理。
 *
 * 4. 占位素材绘制：委托 PlaceholderRenderer 绘制占位素材。
 *
 * 5. 贴纸渲染：委托 StickerRenderer 处理贴纸叠加。
 */
public class TemplateRenderer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RenderConfig renderConfig;
    public List<ExtraMaterialBase> materials;

    public GPUImageFilterGroup filterGroup;
    public TransformFilter transformFilter;
    public OesInputFilter outputFilter;

    public PlaceholderRenderer extraRenderer;
    public StickerRenderer stickerRenderer;

    /**
     * Filled only in prepare(); placeholder materials never get an entry, and neither does a
     * material whose files or bitmap could not be resolved.
     */
    public HashMap<ExtraMaterialBase, com.dianping.video.videofilter.gpuimage.GPUImageFilter> filterByMaterial;
    /**
     * Dynamic parameters are applied with the current progress only during a rebuild; between
     * rebuilds only the "progress" value is refreshed.
     */
    public HashMap<String, ArrayList<JsonObject>> dynamicParams;
    public HashMap<String, ArrayList<JsonObject>> staticParams;

    /**
     * Set when any material has a positive duration; while false, needsRebuild never asks for
     * another rebuild after the first one.
     */
    public boolean hasTimedMaterial;
    public List<String> activeMaterialIds;
    /**
     * Scratch list for needsRebuild, refilled on each check from activeMaterialIds.
     */
    public List<String> pendingMaterialIds;
    public FloatBuffer cubeBuffer;
    public FloatBuffer textureBuffer;
    public int width;
    public int height;
    /**
     * False after prepare() and release(); the first applyTransform() after either switches
     * textureBuffer to the flipped set and sets it true.
     */
    public boolean coordsReady;
    /**
     * Sized to the sticker count, shared with stickerRenderer, and released together with it.
     */
    public StickerBitmapLoader textureLoader;

    public TemplateRenderer(RenderConfig config, int width, int height) {
        Object[] objArr = {config, new Integer(width), new Integer(height)};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 7766473)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 7766473);
            return;
        }
        filterByMaterial = new HashMap<>();
        dynamicParams = new HashMap<>();
        staticParams = new HashMap<>();
        activeMaterialIds = new ArrayList<>();
        pendingMaterialIds = new ArrayList<>();
        renderConfig = config;
        this.width = width;
        this.height = height;
    }

    public void prepare() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 8160138)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 8160138);
            return;
        }
        coordsReady = false;
        int initRotation = renderConfig.rotation;
        float[] cube = AudioSampleUtils.CUBE;
        // The starting texture coordinates follow renderConfig.rotation without a flip;
        // applyTransform() may later replace them.
        float[] texCoords = TextureRotationUtil.getRotation(TextureRotation.fromInt(initRotation), false, false);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(texCoords).position(0);
        cubeBuffer = ByteBuffer.allocateDirect(cube.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(cube).position(0);
        materials = renderConfig.materials;
        if (materials != null) {
            for (ExtraMaterialBase material : materials) {
                // A negative duration marks a material that is always active, and that case alone
                // does not set this flag.
                if (material.getDuration() > 0) {
                    hasTimedMaterial = true;
                }
                if (material instanceof ExtraTextMaterial) {
                    ExtraTextMaterial textMaterial = (ExtraTextMaterial) material;
                    String inputJsonFileName = textMaterial.getText();
                    String inputTextureFileName = textMaterial.getFont();
                    // A text material with an empty text or font gets no filter and no parameter
                    // lists.
                    if (TextUtils.isEmpty(inputJsonFileName) || TextUtils.isEmpty(inputTextureFileName)) {
                        continue;
                    }

                    List<String> filePathList = FilterTemplateUtils.getFilterFiles(inputJsonFileName, inputTextureFileName, material.getResourceDir());
                    // The lookup must yield exactly two paths, JSON first and texture second; any
                    // other count skips the material.
                    if (filePathList.size() != 2) {
                        continue;
                    }
                    String realJsonPath = filePathList.get(0);
                    String realTexturePath = filePathList.get(1);
                    // create filter
                    TemplateFilter filter = new TemplateFilter(realJsonPath, realTexturePath);
                    ArrayList<JsonObject> dynamic = new ArrayList<>();
                    ArrayList<JsonObject> staticParam = new ArrayList<>();
                    filterByMaterial.put(material, filter);
                    // Splits the material's animations and effects into parameters applied once
                    // and parameters that depend on progress; both lists are stored under the
                    // material id.
                    FilterTemplateUtils.parseParams(staticParam, dynamic, textMaterial.getAnimations(), textMaterial.getEffects());
                    staticParams.put(material.getId(), staticParam);
                    dynamicParams.put(material.getId(), dynamic);
                } else if (material instanceof ExtraPlaceholderMaterial) {
                    // A new placeholder renderer is created for each placeholder material, so with
                    // several of them only the last one is kept.
                    extraRenderer = new PlaceholderRenderer((ExtraPlaceholderMaterial) material, width, height);
                    extraRenderer.setUseOesTexture(renderConfig.useOesTexture);
                } else if (material instanceof ExtraMotionMaterial) {
                    ExtraMotionMaterial motionMaterial = (ExtraMotionMaterial) material;
                    String motionName = motionMaterial.getName();
                    String motionCategory = motionMaterial.getCategory();
                    if (TextUtils.isEmpty(motionName) || TextUtils.isEmpty(motionCategory)) {
                        continue;
                    }

                    // Motion materials use their name and category as the two lookup keys for the
                    // JSON and texture files.
                    List<String> filePathList = FilterTemplateUtils.getFilterFiles(motionName, motionCategory, material.getResourceDir());
                    if (filePathList.size() != 2) {
                        continue;
                    }
                    String realJsonPath = filePathList.get(0);
                    String realTexturePath = filePathList.get(1);
                    // create filter
                    TemplateFilter filter = new TemplateFilter(realJsonPath, realTexturePath);
                    ArrayList<JsonObject> dynamic = new ArrayList<>();
                    ArrayList<JsonObject> staticParam = new ArrayList<>();
                    filterByMaterial.put(material, filter);
                    FilterTemplateUtils.parseParams(staticParam, dynamic, motionMaterial.getKeyframes(), motionMaterial.getCurves());
                    staticParams.put(material.getId(), staticParam);
                    dynamicParams.put(material.getId(), dynamic);
                } else if (material instanceof ExtraImageMaterial) {
                    /**
                     * 如果添加新的素材类型，这里需要添加逻辑处理
                     */
                    Bitmap bitmap;
                    try {
                        // A bitmap supplied on the material wins over loading from its path. A
                        // recycled bitmap skips the material.
                        if (((ExtraImageMaterial) material).getBitmap() == null) {
                            bitmap = FilterTemplateUtils.loadBitmap(((ExtraImageMaterial) material).getPath());
                        } else {
                            bitmap = ((ExtraImageMaterial) material).getBitmap();
                        }
                        ImageOverlayFilter imageFilter = new ImageOverlayFilter();
                        if (bitmap != null && bitmap.isRecycled()) {
                            continue;
                        }

                        imageFilter.setBitmap(bitmap);
                        imageFilter.setScale(((ExtraImageMaterial) material).getScale());
                        // The entry is stored last, so an exception anywhere above leaves this
                        // material without a filter; the exception is printed and the loop goes
                        // on.
                        filterByMaterial.put(material, imageFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // No sticker renderer or loader exists when the sticker list is null or empty, and the
        // later steps all check for null.
        if (renderConfig.stickers != null && renderConfig.stickers.size() > 0) {
            stickerRenderer = new StickerRenderer(renderConfig.stickers, width, height);
            textureLoader = new StickerBitmapLoader(renderConfig.stickers.size());
            stickerRenderer.setTextureLoader(textureLoader);
            stickerRenderer.prepare();
        }
    }


    public void renderFrame(long curTime) {
        Object[] objArr = {new Long(curTime)};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 7573235)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 7573235);
            return;
        }
        // A rebuild must be followed by drawOutput() so the new group is initialised at the render
        // size before processTexture uses it. Stickers are updated on every frame, whichever
        // branch ran.
        if (needsRebuild(curTime)) {
            rebuildFilters(curTime);
            drawOutput();
        } else {
            updateProgress(curTime);
        }
        if (stickerRenderer != null) {
            stickerRenderer.updateStickers(curTime);
        }

    }


    /**
     * Compares the ids active at curTime with those from the last rebuild. Example: the last
     * rebuild used {A, B}. If A and C are now active, C is missing from the copy, so the result is
     * true at once. If only A is active, B is left over, so the result is true. If A and B are
     * active, the copy empties, so the result is false. The first call always rebuilds because no
     * group exists yet.
     */
    private boolean needsRebuild(long curTime) {
        Object[] objArr = {new Long(curTime)};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 4770884)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 4770884);
        }
        if (filterGroup == null) {
            return true;
        } else {
            if (materials == null || materials.size() == 0) {
                return false;
            } else if (!hasTimedMaterial) {
                return false;
            } else {
                pendingMaterialIds.clear();
                pendingMaterialIds.addAll(activeMaterialIds);
                for (ExtraMaterialBase m : materials) {
                    if (isMaterialActive(curTime, m)) {
                        String id = m.getId();
                        if (pendingMaterialIds.contains(id)) {
                            pendingMaterialIds.remove(id);
                        } else {
                            return true;
                        }
                    }
                }
                return pendingMaterialIds.size() != 0;
            }

        }
    }

    /**
     * Passes the texture transform matrix to the placeholder renderer and the OES input filter.
     * On the first call the texture coordinates are switched to the vertically flipped set.
     */
    public void applyTransform(float[] transform) {
        Object[] objArr = {transform};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 14539222)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 14539222);
            return;
        }
        // outputFilter only exists after a rebuild with useOesTexture set, so calls before that,
        // or without OES input, change nothing, including the coordinates.
        if (outputFilter == null) {
            return;
        }

        if (extraRenderer != null) {
            extraRenderer.setTransformMatrix(transform);
        }

        outputFilter.setTransformMatrix(transform);
        if (!coordsReady) {
            // The flipped NORMAL set replaces the coordinates from prepare(), so from then on
            // renderConfig.rotation no longer affects textureBuffer.
            textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureBuffer.put(TextureRotationUtil.getRotation(TextureRotation.NORMAL, false, true)).position(0);
            coordsReady = true;
        }
    }

    /**
     * Builds the stages in a fixed order. First comes the input stage: the OES filter plus an
     * optional HDR filter, or a plain pass-through filter when the rotation is nonzero. Next comes
     * the transform filter, if one is needed. Last come the active materials, in list order.
     * activeMaterialIds is rebuilt alongside the group for the next needsRebuild check.
     */
    private void rebuildFilters(long curTime) {
        Object[] objArr = {new Long(curTime)};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 2402893)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 2402893);
            return;
        }
        // release old GL resources
        if (filterGroup != null) {
            // The old group is destroyed before being replaced so its GL resources are freed.
            filterGroup.destroy();
        }
        filterGroup = new GPUImageFilterGroup();
        filterGroup.setUseFramebuffer(true);
        if (renderConfig.useOesTexture) {
            if (outputFilter == null) {
                // The same OES filter object is reused across rebuilds, so the matrix that
                // applyTransform() gave it is not lost.
                outputFilter = new OesInputFilter();
            }

            filterGroup.addFilter(outputFilter);
            if (renderConfig.hdrConfig != null && renderConfig.hdrConfig.enabled) {
                filterGroup.addFilter(new HdrFilter(renderConfig.hdrConfig));
            }

        } else if (renderConfig.rotation != 0) {
            filterGroup.addFilter(new com.dianping.video.videofilter.gpuimage.GPUImageFilter());
        }

        updateTransformFilter();
        activeMaterialIds.clear();
        for (ExtraMaterialBase material : materials != null ? materials : new ArrayList<ExtraMaterialBase>()) {
            if (isMaterialActive(curTime, material)) {
                com.dianping.video.videofilter.gpuimage.GPUImageFilter filter = filterByMaterial.get(material);
                if (filter instanceof TemplateFilter) {
                    ArrayList<JsonObject> staticParam = staticParams.get(material.getId());
                    if (staticParam != null) {
                        // Static parameters go first, then each dynamic parameter with the
                        // progress at curTime.
                        FilterTemplateUtils.applyStaticParams((TemplateFilter) filter, staticParam);
                    }

                    ArrayList<JsonObject> dym = dynamicParams.get(material.getId());
                    if (dym != null) {
                        for (int i = 0; i < dym.size(); i++) {
                            JsonObject params = dym.get(i);
                            float progress = getProgress(curTime, material);
                            FilterTemplateUtils.applyDynamicParam((TemplateFilter) filter, params, progress);
                        }
                    }
                }
                filterGroup.addFilter(filter);
                activeMaterialIds.add(material.getId());
            }
        }

        // keep at least one filter in the group
        if (filterGroup.getFilters().size() == 0) {
            // An empty group gets a pass-through filter so onDraw always has at least one stage.
            filterGroup.addFilter(new com.dianping.video.videofilter.gpuimage.GPUImageFilter());
        }

    }

    private void updateProgress(long curTime) {
        Object[] objArr = {new Long(curTime)};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 179059)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 179059);
            return;
        }
        // Assumes a group exists, which holds because needsRebuild returns true while filterGroup
        // is null. Each template filter in the group is matched back to its material by searching
        // filterByMaterial, so the cost grows with filters times materials.
        for (com.dianping.video.videofilter.gpuimage.GPUImageFilter filter : this.filterGroup.getFilters()) {
            if (!(filter instanceof TemplateFilter)) {
                continue;
            }

            for (ExtraMaterialBase materialBase : filterByMaterial.keySet()) {
                if (filter.equals(filterByMaterial.get(materialBase))) {
                    float v = getProgress(curTime, materialBase);
                    ((TemplateFilter) filter).setFloat("progress", v);
                    break;
                }
            }
        }

    }

    /**
     * Once built, the transform filter is reused by every later rebuild, so later changes to the
     * output size, scale type or rotation in renderConfig do not reach it.
     */
    private void updateTransformFilter() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 8695398)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 8695398);
            return;
        }
        if (transformFilter != null) {
            filterGroup.addFilter(transformFilter);
        } else {
            // init input video size from the output size when unset
            if (renderConfig.videoHeight == 0) {
                // A zero video height is replaced by the render size, which writes into the shared
                // renderConfig.
                renderConfig.videoHeight = height;
                renderConfig.videoWidth = width;
            }
            // init output video size
            int outWidth = renderConfig.outputWidth <= 0 ? width : renderConfig.outputWidth;
            int outHeight = renderConfig.outputHeight <= 0 ? height : renderConfig.outputHeight;
            int orientation = renderConfig.rotation;
            boolean hasChange = false;
            int ow = renderConfig.videoWidth;
            int oh = renderConfig.videoHeight;
            // For 90 or 270 degrees the input is treated as portrait: a 1920x1080 video becomes ow
            // = 1080, oh = 1920.
            if (orientation == 90 || orientation == 270) {
                ow = renderConfig.videoHeight;
                oh = renderConfig.videoWidth;
            }
            if (outWidth != width) {
                hasChange = true;
            }
            if (outHeight != height) {
                hasChange = true;
            }
            // Compares aspect ratios by cross-multiplying, with no division. With ow = 1080, oh =
            // 1920 and a 720x1280 output, both products are 1382400, so no transform filter is
            // added.
            if (ow * outHeight != oh * outWidth) {
                hasChange = true;
            }
            if (hasChange) {
                transformFilter = new TransformFilter();
                transformFilter.setScaleType(renderConfig.scaleType);
                // config real input sz
                transformFilter.setInputSize(ow, oh);
                // config dest vertex sz
                transformFilter.setOutputSize(outWidth, outHeight);
                // config transform
                transformFilter.setScale(((float) width) / outWidth, ((float) height) / outHeight);
                filterGroup.addFilter(transformFilter);
            }

        }

    }

    /**
     * Start time, offset and duration are multiplied by 1000 to match curTime's scale. The window
     * is half-open: with start 2, offset 1 and duration 3, it spans 3000 up to but not including
     * 6000. A duration of zero is never active, and a negative one is always active.
     */
    private boolean isMaterialActive(long curTime, ExtraMaterialBase m) {
        Object[] objArr = {new Long(curTime), m};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 8239154)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 8239154);
        }
        if (m.getDuration() < 0) {
            return true;
        }
        long start = (m.getStartTime() + renderConfig.timeOffset) * 1000L;
        long end = start + (m.getDuration() * 1000L);
        return curTime >= start && curTime < end;
    }


    /**
     * Ordinary materials get the linear fraction of their window, which is not clamped: with a
     * start of 3000 and a duration of 3, curTime 4500 gives 0.5. Motion materials loop instead,
     * with a period of frameCount * 1000: for a frame count of 2, an elapsed time of 4500 gives
     * 500 / 2000 = 0.25.
     */
    private float getProgress(long curTime, ExtraMaterialBase m) {
        Object[] objArr = {new Long(curTime), m};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 3855815)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 3855815);
        }
        long start = (m.getStartTime() + renderConfig.timeOffset) * 1000L;
        if (m instanceof ExtraMotionMaterial) {
            long end = (long) (1000 * ((ExtraMotionMaterial) m).getFrameCount());
            return (float) (((curTime - start) * 1f) % end) / end;
        }
        return (float) (curTime - start) * 1f / (m.getDuration() * 1000);

    }


    /**
     * The placeholder is drawn before the group is set up. glClearColor only sets opaque black as
     * the clear colour; it clears nothing itself.
     */
    private void drawOutput() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 15382408)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 15382408);
            return;
        }
        if (extraRenderer != null) {
            extraRenderer.draw();
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filterGroup.init();
        filterGroup.onOutputSizeChanged(width, height);
    }

    /**
     * Renders the input texture through the filter group and the stickers.
     *
     * @param inputTex input texture id, -1 if there is none
     * @return output texture id
     */
    public int processTexture(int inputTex) {
        Object[] objArr = {new Integer(inputTex)};
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 6257887)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 6257887)).intValue();
        }
        // A missing input gives -1 back and skips both the group and the stickers.
        if (inputTex == -1) {
            return -1;
        }


        // Without a transform filter the placeholder output is not used anywhere, so it is not
        // rendered at all in that case.
        if (extraRenderer != null && transformFilter != null) {
            int extraTex = extraRenderer.render(inputTex);
            transformFilter.setOverlayTexture(extraTex);
        }

        // textureBuffer is either the rotation-based set from prepare() or the flipped set chosen
        // by applyTransform().
        filterGroup.onDraw(inputTex, cubeBuffer, textureBuffer);
        int out = filterGroup.getOutputTexture();
        if (stickerRenderer != null) {
            out = stickerRenderer.processTexture(out);
        }

        return out;
    }

    public void release() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, TemplateRenderer.changeQuickRedirect, 3828744)) {
            PatchProxy.accessDispatch(objArr, this, TemplateRenderer.changeQuickRedirect, 3828744);
            return;
        }
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
            // The transform and OES filters are dropped with the group, so the next rebuild
            // creates them again.
            transformFilter = null;
            outputFilter = null;
        }

        if (extraRenderer != null) {
            extraRenderer.release();
            extraRenderer = null;
        }
        if (stickerRenderer != null) {
            stickerRenderer.release();
            stickerRenderer = null;
            // The loader is released only when a sticker renderer existed, which matches
            // prepare(), where both are created together.
            textureLoader.release();
        }
        // Resetting coordsReady lets the next applyTransform() switch to the flipped coordinates
        // again.
        coordsReady = false;
    }
}
