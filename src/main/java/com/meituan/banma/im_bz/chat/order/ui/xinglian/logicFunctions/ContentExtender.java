/*
 * Binds one TextView to a content bean: non-empty normalText is drawn at once through
 * StyledTextBuilder, and a bean whose moduleId is timeLogic or localStorageCheck also changes the
 * text later. For timeLogic it builds a CountDownListener whose getters read end times from the
 * bean's params, and whose tick callbacks fill the $value$ placeholder of a callback template with
 * formatTime and redraw the view. The listener goes to CountdownDispatcher when perSecond is set
 * and to CountDownScheduler otherwise. countDownTask is the extender's only timer state, and
 * release, which every constructor and refresh run, unregisters it from both schedulers. The text
 * $remove$ hides the view and extraView instead of drawing.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.base.BaseContentBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.bean.ChatOrderDisplayInfo;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.styles.TextStyleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.styles.TextStyleRegistry;
import com.meituan.robust.ChangeQuickRedirect;

public class ContentExtender {
    public static ChangeQuickRedirect changeQuickRedirect;
    //倒计时任务
    public CountDownListener countDownTask;
    //展示内容的TextView
    public TextView contentView;
    //随文案一起隐藏的View
    public View extraView;
    //倒计时显示格式
    public boolean perSecond = false;
    //倒计时文案是否以天/小时格式化
    public boolean compactFormat = false;

    /**
     * Receives the EventHandlerBean built in onEvent; when it is null the event is only logged.
     */
    public ChatOrderEventHandler eventHandler;

    /**
     * Passed to StyledTextBuilder with every rendered text; nothing in this class assigns it, so
     * callers set it before apply if styling depends on it.
     */
    public String bizType;

    public ContentExtender(TextView contentView) {
        this(contentView, null);
    }

    public ContentExtender(TextView contentView, ChatOrderEventHandler eventHandler) {
        this(contentView, eventHandler, false);
    }

    /**
     * The perSecond given here is only a starting value: updateFrequency may overwrite it from the
     * bean's frequency param before each timeLogic registration.
     */
    public ContentExtender(TextView contentView, ChatOrderEventHandler eventHandler, boolean perSecond) {
        this.contentView = contentView;
        this.eventHandler = eventHandler;
        this.perSecond = perSecond;
        release();
    }

    public ContentExtender(TextView contentView, ChatOrderEventHandler eventHandler, boolean perSecond,
                           boolean compactFormat) {
        this.contentView = contentView;
        this.eventHandler = eventHandler;
        this.perSecond = perSecond;
        this.compactFormat = compactFormat;
        release();
    }

    /**
     * Call before applying a new bean to the same view, so the previous listener is unregistered;
     * extraView is also cleared and must be set again.
     */
    public void refresh() {
        release();
    }

    //构造实例时会调用该方法
    private void release() {
        // Both schedulers are asked because the one used was chosen by perSecond at registration
        // time, and updateFrequency may have changed it since.
        if (countDownTask != null) {
            //清理倒计时
            CountdownDispatcher.getInstance().unregister(countDownTask);
            CountDownScheduler.getInstance().unregister(countDownTask);
            countDownTask = null;
        }
        //清理引用
        extraView = null;
    }

    /**
     * True after release, or when no timeLogic content was applied; the remaining time reaching
     * zero does not clear countDownTask.
     */
    public boolean isFinished() {
        return countDownTask == null;
    }

    public void apply(BaseContentBean bean) {
        applyContent(bean, null);
    }

    /**
     * The builder is appended to the end of the styled normalText, and it is ignored when
     * normalText is null or empty.
     */
    public void applyContent(BaseContentBean bean, SpannableStringBuilder builder) {
        if (bean == null) {
            return;
        }

        if (bean.normalText != null && !bean.normalText.isEmpty()) {
            render(bean.normalText, builder, bean.normalStyle, bean.maxLines);
        }

        // Without a moduleId the bean is static text only.
        if (bean.moduleId == null || bean.moduleId.isEmpty()) {
            return;
        }

        // Each call stores a new listener in countDownTask; release is what unregisters an older
        // one.
        if ("timeLogic".equals(bean.moduleId)) {
            // frequency must be read before the scheduler is chosen, since it may flip perSecond.
            updateFrequency(bean);
            if (perSecond) {
                CountdownDispatcher.getInstance().register(createCountDownTask(bean));
            } else {
                CountDownScheduler.getInstance().register(createCountDownTask(bean));
            }
        }

        if ("localStorageCheck".equals(bean.moduleId)) {
            checkLocalStorage(bean);
        }
    }

    /**
     * 从内容中，修改倒计时时间频率
     */
    private void updateFrequency(BaseContentBean bean) {
        // Only the exact values second and minute change perSecond; any other value or a missing
        // key keeps the current setting, which then also applies to later beans.
        if (bean != null && bean.params != null && bean.params.containsKey("frequency")) {
            String mode = bean.params.get("frequency");
            if ("second".equals(mode)) {
                this.perSecond = true;
            }
            if ("minute".equals(mode)) {
                this.perSecond = false;
            }
        }
    }

    /**
     * 展示内容
     */
    private void displayText(String text) {
        render(text, null, null, 0);
    }

    /**
     * The styled text comes with a style key: a maxLines above zero wins, otherwise the line count
     * registered for that key, otherwise setSingleLine(false); tick texts pass maxLines 0, so they
     * always use the key.
     */
    private void render(String text, SpannableStringBuilder prefix, String style, int maxLines) {
        // Logs every text, including each countdown tick.
        Log.i("ContentExtender", text);
        // $remove$ must be the whole text; a template that only contains it is rendered normally.
        if ("$remove$".equals(text)) {
            //隐藏文案及附属View
            contentView.setVisibility(View.GONE);
            if (extraView != null) {
                extraView.setVisibility(View.GONE);
            }
        } else {
            Pair<SpannableStringBuilder, String> pair = StyledTextBuilder.buildStyledText(text, style, bizType);//构建富文本
            if (prefix != null) {
                //追加到文本末尾
                pair.first.append(prefix);
            }
            contentView.setText(pair.first);
            if (maxLines > 0) {
                contentView.setMaxLines(maxLines);
            } else {
                //按样式配置的行数展示
                TextStyleBean textStyleBean = TextStyleRegistry.getInstance().getStyle(pair.second);
                // The registry's result is dereferenced directly, so it must return a style bean
                // for every key the builder yields.
                if (textStyleBean.getNumberOfLines() > 0) {
                    contentView.setMaxLines(textStyleBean.getNumberOfLines());
                } else {
                    contentView.setSingleLine(false);//默认，文案不截断
                }
            }
        }
    }

    /**
     * 创建倒计时任务
     */
    private CountDownListener createCountDownTask(final BaseContentBean bean) {
        // The listener captures bean, so its getters reread params on each tick; a missing or
        // unparsable key yields 0, and in CountDownScheduler an endTime of 0 makes the remaining
        // time negative.
        countDownTask = new CountDownListener() {
            @Override
            public long getEndTime() {
                if (bean.params != null && bean.params.containsKey("endTime")) {
                    return parseLong(bean.params.get("endTime"));
                }
                return 0;
            }

            @Override
            public long getCountDownEndTime() {
                if (bean.params != null && bean.params.containsKey("countDownEndTime")) {
                    return parseLong(bean.params.get("countDownEndTime"));
                }
                return 0;
            }

            @Override
            public long getUpdateTime() {
                // Threshold in seconds at or under which CountDownScheduler sends onUpdateTick
                // instead of the other ticks.
                if (bean.params != null && bean.params.containsKey("countDownUpdateTime")) {
                    return parseLong(bean.params.get("countDownUpdateTime"));
                }
                return 0;
            }

            @Override
            public void onPositiveTick(long timeLeft) {
                // Templates are stored as objects and turned into text with toString; e.g. "Left
                // $value$" with timeLeft 90 in the full format becomes "Left 1分钟30秒".
                if (bean.callback == null || !bean.callback.containsKey("positiveNumber")) {
                    return;
                }
                String text = bean.callback.get("positiveNumber").toString();
                String value = formatTime(timeLeft);
                displayText(text.replace("$value$", value));
            }

            @Override
            public void onMinusTick(long timeLeft) {
                // timeLeft is negative here, but every formatter shows its absolute value, so the
                // template itself has to convey that the time is overdue.
                if (bean.callback == null || !bean.callback.containsKey("minusNumber")) {
                    return;
                }
                String text = bean.callback.get("minusNumber").toString();
                String value = formatTime(timeLeft);
                displayText(text.replace("$value$", value));
            }

            @Override
            public void onUpdateTick(long timeLeft) {
                if (bean.callback == null || !bean.callback.containsKey("updateNumber")) {
                    return;
                }
                String text = bean.callback.get("updateNumber").toString();
                String value = formatTime(timeLeft);
                displayText(text.replace("$value$", value));
            }

            @Override
            public void onEvent() {
                // The callback value arrives as a generic object, so it is serialized to JSON and
                // read back to get a typed EventHandlerBean; a WrappedException from the
                // conversion is only logged.
                if (bean.callback != null && bean.callback.containsKey("eventHandle")) {
                    Object eventHandleBean = bean.callback.get("eventHandle");
                    try {
                        //先序列化为json，再转换为EventHandlerBean
                        String jsonStr = JsonUtils.toJson(eventHandleBean);
                        ChatOrderDisplayInfo.EventHandlerBean handlerBean = JsonUtils.fromJson(jsonStr, ChatOrderDisplayInfo.EventHandlerBean.class);
                        if (eventHandler != null) {
                            eventHandler.handle(handlerBean);
                        } else {
                            Logger2.error("ContentExtender", "no handler for content event: " + jsonStr);
                        }
                    } catch (WrappedException e) {
                        Logger2.error("ContentExtender", e.getMessage());
                    }
                }
            }
        };
        return countDownTask;
    }

    /**
     * Returns 0 after logging for null or non-numeric text.
     */
    private long parseLong(String text) {
        long value = 0;
        try {
            value = Long.valueOf(text);
        } catch (Exception e) {
            Logger2.error("ContentExtender", e.getMessage());
        }
        return value;
    }

    /**
     * perSecond takes precedence over compactFormat; timeLeft is in seconds, the unit
     * CountDownScheduler computes.
     */
    public String formatTime(long timeLeft) {
        String text = "";
        if (perSecond) {
            text = formatSeconds(timeLeft);
        } else if (compactFormat) { //按“天/小时/分钟”的格式进行格式化，不展示秒
            text = formatDaysHours(timeLeft);
        } else {
            text = formatFull(timeLeft);
        }
        return text;
    }

    private String formatSeconds(long timeLeft) {
        // Sign is dropped, e.g. -5 gives 5秒.
        return Math.abs(timeLeft) + "秒";
    }

    /**
     * Seconds are dropped and anything under one hour shows at least a minute: 90061 gives
     * 1天1小时1分钟, while 30 and 0 both give 1分钟.
     */
    private String formatDaysHours(long timeLeft) {
        try {
            timeLeft = Math.abs(timeLeft);
            long days = timeLeft / (60 * 60 * 24);
            // Exactly 7 days still formats; from 691200 seconds (8 days) up the text is --.
            if (days > 7) {
                return "--";//超过7天显示为--
            }
            long hours = (timeLeft % (60 * 60 * 24)) / 3600;
            long minutes = (timeLeft % (60 * 60 * 24) % 3600) / 60;

            StringBuilder builder = new StringBuilder();
            if (days > 0) {
                builder.append(days + "天");
            }
            if (hours > 0) {
                builder.append(hours + "小时");
            }
            // With days or hours present, zero minutes are left out, e.g. 3600 gives 1小时.
            if (days > 0 || hours > 0) {
                if (minutes > 0) {
                    builder.append(minutes + "分钟");
                }
            } else {
                //1小时内只展示"分钟"颗粒度(不展示秒)
                if (minutes < 1) {
                    builder.append("1分钟");
                } else {
                    builder.append(minutes + "分钟");
                }
            }

            return builder.toString();

        } catch (Exception e) {
            Logger2.error("ContentExtender", e.getMessage());
        }
        return "";
    }

    //天/小时/分钟/秒均展示
    private String formatFull(long timeLeft) {
        // Seconds appear only without days or hours and with few minutes: up to 1 minute before
        // the deadline, 0 minutes after it. So 150 gives 2分钟, 75 gives 1分钟15秒, -75 gives 1分钟, -45
        // gives 45秒, 3725 gives 1小时2分钟, and 0 gives an empty string.
        try {
            //保留原始值用于判断正负
            long rawTime = timeLeft;
            //取绝对值
            timeLeft = Math.abs(timeLeft);

            long days = timeLeft / (60 * 60 * 24);
            if (days > 7) {
                return "--";//超过7天显示为--
            }
            long hours = (timeLeft % (60 * 60 * 24)) / 3600;
            long minutes = (timeLeft % (60 * 60 * 24) % 3600) / 60;
            long seconds = (timeLeft % (60 * 60 * 24) % 3600) % 60 / 1;

            StringBuilder builder = new StringBuilder();
            if (days > 0) {
                builder.append(days + "天");
            }
            if (hours > 0) {
                builder.append(hours + "小时");
            }
            if (minutes > 0) {
                builder.append(minutes + "分钟");
            }
            // The empty branch keeps seconds out whenever days or hours are shown.
            if (days > 0 || hours > 0) {
            } else if (rawTime < 0 && minutes == 0 || rawTime > 0 && minutes <= 1) {
                //分钟数较少时，补充"秒"信息
                if (seconds > 0) {
                    builder.append(seconds + "秒");
                }
            }

            return builder.toString();

        } catch (Exception e) {
            Logger2.error("ContentExtender", e.getMessage());
        }

        return "";
    }

    /**
     * A missing storageKey or checkIdentify is passed as an empty string. The check picks the
     * exist or missing callback, whose text is shown as is, with no $value$ substitution; nothing
     * is shown when that callback key is absent.
     */
    private void checkLocalStorage(BaseContentBean bean) {
        String checkContent = "";
        String checkVersion = "";
        if (bean.params != null && bean.params.containsKey("storageKey")) {
            checkContent = bean.params.get("storageKey");
        }
        if (bean.params != null && bean.params.containsKey("checkIdentify")) {
            checkVersion = bean.params.get("checkIdentify");
        }
        boolean exist = TextContainsFunction.getInstance().containsText(checkContent, checkVersion);
        if (exist) {
            if (bean.callback == null || !bean.callback.containsKey("exist")) {
                return;
            }
            String text = bean.callback.get("exist").toString();
            Logger2.info("ContentExtender", "exist：" + checkContent + "，" + checkVersion);
            displayText(text);
        } else {
            if (bean.callback == null || !bean.callback.containsKey("missing")) {
                return;
            }
            String text = bean.callback.get("missing").toString();
            Logger2.info("ContentExtender", "not exist：" + checkContent+ "，" + checkVersion);
            displayText(text);
        }
    }

}
