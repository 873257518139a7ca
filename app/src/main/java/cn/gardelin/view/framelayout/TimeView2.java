/*
 * Shows a live countdown inside a FrameLayout. init inflates the content layout. setTimeMillis, or
 * setTimeStrings which parses into it, compares now with a start and an end time and schedules a
 * CountDownTask on a java.util.Timer. Each tick is posted to the UI thread, advances a private
 * Calendar by one second and redraws the digits. When the countdown to the start runs out, the
 * task calls setTimeMillis again to count to the end; when that runs out, it stops the timer and
 * marks the view finished. Both paths share status, lastStatus and the listeners, and detaching
 * pauses the count while reattaching resumes it.
 */
package cn.gardelin.view.framelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间控件
 */
@SuppressLint({"NewApi"})
public class TimeView2 extends FrameLayout {

    // Status codes returned by getStatus and passed to both listeners; lastStatus also uses -1,
    // outside this range, to mean that no status has been recorded yet.
    public static final int STATUS_BEFORE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_AFTER = 2;

    public interface OnShowListener {
        void onShow();
    }

    public interface OnTimeListener {
        void onStatusChanged(int status);
    }

    public interface OnExtListener {
        void onExtStatus(TimeView2 v, int status, Object args);
    }

    // The default onExtStatus forwards to onTimeChange, so an implementer writes only onTimeChange
    // and can still register the object through setOnExtListener.
    public interface OnTimeExtListener extends OnExtListener {
        void onTimeChange(TimeView2 v, int status, Object args);

        default void onExtStatus(TimeView2 v, int status, Object args) {
            onTimeChange(v, status, args);
        }
    }

    /**
     * 当时间处在各个状态（未开始、进行中、结束）时可以添加的扩充事件（比如改变文字和背景）
     */
    private OnExtListener extListener;
    private OnShowListener showListener;
    // Passed unchanged as the third argument of every onExtStatus call; it is only set through
    // setArgs.
    private Object args;
    private Context context;
    private Timer timer;
    // The task currently scheduled; onAttachedToWindow reads its calendar to know how far the
    // count had reached before the pause.
    private CountDownTask countDownTask;
    private View contentView;
    private TextView tvDays1, tvDays2, tvHours1, tvMinutes1, tvSeconds1,
            tvSymbol1, tvSymbol2;

    private boolean showDay = false;
    private boolean padded = true;
    private boolean showFired = false;// 是否调用过show回调
    // A value of -1 means no color was configured; otherwise the digits take this color in the
    // before and after phases.
    private int noneColor = -1;
    // Unlike the startMillis parameter of setTimeMillis, these two fields always keep the real
    // start and end, so CountDownTask can tell which phase its target belonged to.
    private long startMillis;
    private long endMillis;
    // Only the five digit views are recolored; the two symbol views keep their layout colors.
    private List<TextView> textViews = new ArrayList<TextView>();
    private Map<String, Integer> colorMap = new HashMap<String, Integer>();
    private TimeView2.OnTimeListener timeListener;
    private LayoutInflater inflater;
    private int status = STATUS_BEFORE;
    // The status most recently recorded or reported. When it is -1, the next status is stored
    // without calling any listener, so listeners only ever hear changes after the first one.
    public int lastStatus = -1;
    // 离开窗口时倒计时停下的时刻，-1 表示没有停下
    private long detachedAt = -1;

    public TextView getmTvDays1() {
        return tvDays1;
    }

    public TextView getmTvDays2() {
        return tvDays2;
    }

    public TextView getmTvHours1() {
        return tvHours1;
    }

    public TextView getmTvMinutes1() {
        return tvMinutes1;
    }

    public TextView getmTvSeconds1() {
        return tvSeconds1;
    }

    public TextView getmTvSymbol1() {
        return tvSymbol1;
    }

    public TextView getmTvSymbol2() {
        return tvSymbol2;
    }

    public TimeView2(Context context) {
        super(context);
        init(context, null);
    }

    public TimeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimeView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TimeView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    // Each attribute may be a resource reference, detected by getResourceId returning more than 0
    // and resolved through Resources, or an inline value read directly with its default.
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (attrs != null) {
                TypedArray tpa = context.obtainStyledAttributes(attrs,
                        R.styleable.TimeView);
                int view = tpa.getResourceId(
                        R.styleable.TimeView_time_content_view, 0);
                if (view > 0) {
                    XmlResourceParser parser = tpa.getResources()
                            .getLayout(view);
                    contentView = inflater.inflate(parser, null);
                }
                int showDayInt = tpa.getResourceId(
                        R.styleable.TimeView_time_show_day, 0);
                if (showDayInt > 0) {
                    showDay = tpa.getResources().getBoolean(showDayInt);
                } else {
                    showDay = tpa.getBoolean(
                            R.styleable.TimeView_time_show_day, false);
                }
                int finished = tpa.getResourceId(
                        R.styleable.TimeView_time_status_none_color, 0);
                if (finished > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        noneColor = ContextCompat.getColor(context, finished);
                    } else {
                        noneColor = tpa.getResources().getColor(finished);
                    }
                    noneColor = tpa.getResources().getColor(finished);
                } else {
                    noneColor = tpa
                            .getColor(
                                    R.styleable.TimeView_time_status_none_color,
                                    -1);
                }
                int padded = tpa.getResourceId(R.styleable.TimeView_is_padded,
                        0);
                if (padded > 0) {
                    this.padded = tpa.getResources().getBoolean(padded);
                } else {
                    this.padded = tpa.getBoolean(
                            R.styleable.TimeView_is_padded, true);
                }
                tpa.recycle();
            }
            // Used when no time_content_view attribute was given or it did not name a layout.
            if (contentView == null) {
                contentView = inflater.inflate(
                        R.layout.view_default_time2, null);
            }

            addView(contentView);

            // A custom layout must define these ids. If any of the five digit views is missing,
            // the hashCode calls below throw, and the catch skips the rest of init, leaving
            // colorMap incomplete.
            tvDays1 = (TextView) contentView
                    .findViewById(R.id.mTvDays1);
            tvDays2 = (TextView) contentView
                    .findViewById(R.id.mTvDays2);
            tvHours1 = (TextView) contentView
                    .findViewById(R.id.mTvHours1);
            tvMinutes1 = (TextView) contentView
                    .findViewById(R.id.mTvMinutes1);
            tvSeconds1 = (TextView) contentView
                    .findViewById(R.id.mTvSeconds1);
            tvSymbol1 = (TextView) contentView
                    .findViewById(R.id.mTvSymbol1);
            tvSymbol2 = (TextView) contentView
                    .findViewById(R.id.mTvSymbol2);

            textViews.add(tvDays1);
            textViews.add(tvDays2);
            textViews.add(tvHours1);
            textViews.add(tvMinutes1);
            textViews.add(tvSeconds1);

            // 记录各文字的原始颜色，供 setTextColor(-1) 恢复
            colorMap.put(tvDays1.hashCode() + "", tvDays1.getCurrentTextColor());
            colorMap.put(tvDays2.hashCode() + "", tvDays2.getCurrentTextColor());
            colorMap.put(tvHours1.hashCode() + "", tvHours1
                    .getCurrentTextColor());
            colorMap.put(tvMinutes1.hashCode() + "", tvMinutes1
                    .getCurrentTextColor());
            colorMap.put(tvSeconds1.hashCode() + "", tvSeconds1
                    .getCurrentTextColor());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 倒计时任务：每秒推进当前时间并刷新显示
     */
    private class CountDownTask extends TimerTask {

        /**
         * mCurrentTime:当前时间,如果传入的当前时间不小于 mEndTime ,那么判定为该阶段已经结束.
         */
        private long mCurrentTime = 0;
        private long mEndTime = 0;
        /**
         * The task's own clock: it starts at the given current time and gains exactly one second
         * per tick, so the display follows the number of ticks rather than the device clock.
         */
        private Calendar mCurrentCalendar = null;

        public CountDownTask(long currentTime, long end) {
            mCurrentTime = currentTime;
            mEndTime = end;
            mCurrentCalendar = Calendar.getInstance();
            mCurrentCalendar.setTime(new Date(currentTime));
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread; posting moves all view
            // updates and reads of the outer fields onto the UI thread.
            contentView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The clock advances before the remaining time is computed, so the first
                        // tick, scheduled with no delay, already shows one second less: with now
                        // at 10:00:00 and a target of 10:01:00 it shows 59 seconds.
                        mCurrentCalendar.add(Calendar.SECOND, 1);
                        long currentTimeLong = mCurrentCalendar.getTimeInMillis();
                        long leftoverTime = mEndTime - currentTimeLong;
                        if (leftoverTime > 0) {
                            // Integer division splits the remainder step by step, and partial
                            // seconds are dropped. For example, 90,061,000 ms gives 1 day, leaving
                            // 3,661,000; that gives 1 hour, leaving 61,000; that gives 1 minute
                            // and 1 second.
                            int leftoverDays = (int) Math.floor(leftoverTime / (1000 * 60 * 60 * 24));
                            leftoverTime = leftoverTime - (1000L * 60 * 60 * 24) * leftoverDays;
                            int leftoverHours = (int) Math.floor(leftoverTime / (1000 * 60 * 60));
                            leftoverTime = leftoverTime - (1000 * 60 * 60) * leftoverHours;
                            int leftoverMinutes = (int) Math.floor(leftoverTime / (1000 * 60));
                            int leftoverSeconds = Math.round((leftoverTime - (1000 * 60) * leftoverMinutes) / 1000);

                            // Without padding, the day count is plain decimal; hours, minutes and
                            // seconds always go through CommonUtils.padNumber with width 2.
                            String days = leftoverDays + "";
                            if (padded) {
                                days = CommonUtils.padNumber(2, leftoverDays);
                            }
                            String hours = CommonUtils.padNumber(2, leftoverHours);
                            String minutes = CommonUtils.padNumber(2, leftoverMinutes);
                            String seconds = CommonUtils.padNumber(2, leftoverSeconds);

                            //开始显示倒计时
                            tvDays1.setText(days);
                            // The day views appear only while at least one whole day remains.
                            if (leftoverDays > 0) {
                                tvDays1.setVisibility(View.VISIBLE);
                                tvDays2.setVisibility(View.VISIBLE);
                            } else {
                                tvDays1.setVisibility(View.GONE);
                                tvDays2.setVisibility(View.GONE);
                            }
                            tvHours1.setText(hours);
                            tvMinutes1.setText(minutes);
                            tvSeconds1.setText(seconds);
                        } else {
                            // The remaining time is zero or less. Comparing the task's target with
                            // the stored start and end shows whether the wait for the start or the
                            // running phase has just ended.
                            if (mEndTime == startMillis) {
                                //未开始转进行中
                                mCurrentTime = startMillis;
                                // When start equals end, there is no running phase to count down.
                                // Zeros are shown, the timer is stopped here and the status
                                // becomes RUNNING.
                                if (startMillis == endMillis) {
                                    //开始与结束时间相同
                                    String days = "0";
                                    if (padded) {
                                        days = CommonUtils.padNumber(2, 0);
                                    }
                                    String hours = CommonUtils.padNumber(2, 0);
                                    String minutes = CommonUtils.padNumber(2, 0);
                                    String seconds = CommonUtils.padNumber(2, 0);
                                    tvDays1.setVisibility(View.GONE);
                                    tvDays2.setVisibility(View.GONE);
                                    tvDays1.setText(days);
                                    tvHours1.setText(hours);
                                    tvMinutes1.setText(minutes);
                                    tvSeconds1.setText(seconds);
                                    mEndTime = 0;
                                    if (timer != null) {
                                        timer.purge();
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if (countDownTask != null) {
                                        countDownTask.cancel();
                                    }
                                    status = STATUS_RUNNING;
                                    // After reset, lastStatus is -1, so the new status is recorded
                                    // silently and the checks below call no listener.
                                    if (lastStatus == -1) {
                                        lastStatus = STATUS_RUNNING;
                                    }
                                    if (noneColor != -1) {
                                        setTextColor(noneColor);
                                    }
                                    // lastStatus is updated here only when no ext listener exists,
                                    // so the ext check below still sees the change, and both
                                    // listeners are told.
                                    if (timeListener != null && lastStatus != status) {
                                        if (lastStatus != -1) {
                                            timeListener.onStatusChanged(status);
                                        }
                                        if (extListener == null) lastStatus = status;
                                    }
                                    if (extListener != null && lastStatus != status) {
                                        if (lastStatus != -1) {
                                            extListener.onExtStatus(TimeView2.this, status, args);
                                        }
                                        lastStatus = status;
                                    }
                                    return;
                                }
                            } else if (mEndTime == endMillis) {
                                mCurrentTime = endMillis;
                                //进行中转已结束
                                String days = "0";
                                if (padded) {
                                    days = CommonUtils.padNumber(2, 0);
                                }
                                String hours = CommonUtils.padNumber(2, 0);
                                String minutes = CommonUtils.padNumber(2, 0);
                                String seconds = CommonUtils.padNumber(2, 0);
                                tvDays1.setText(days);
                                tvHours1.setText(hours);
                                tvMinutes1.setText(minutes);
                                tvSeconds1.setText(seconds);
                                mEndTime = 0;
                                if (timer != null) {
                                    timer.purge();
                                    timer.cancel();
                                    timer = null;
                                }
                                if (countDownTask != null) {
                                    countDownTask.cancel();
                                }
                                status = STATUS_AFTER;
                                if (lastStatus == -1) {
                                    lastStatus = STATUS_AFTER;
                                }
                                if (noneColor != -1) {
                                    setTextColor(noneColor);
                                }
                                if (timeListener != null && lastStatus != status) {
                                    if (lastStatus != -1) {
                                        timeListener.onStatusChanged(status);
                                    }
                                    if (extListener == null) lastStatus = status;
                                }
                                if (extListener != null && lastStatus != status) {
                                    if (lastStatus != -1) {
                                        extListener.onExtStatus(TimeView2.this, status, args);
                                    }
                                    lastStatus = status;
                                }
                                return;
                            }
                            // When start differs from end, this restarts with now equal to
                            // startMillis. setTimeMillis then classifies the view as RUNNING and
                            // replaces timer and countDownTask with a new task that counts to
                            // endMillis.
                            setTimeMillis(startMillis, endMillis, mCurrentTime);
                        }
                        // showFired is never cleared, not even by reset, so onShow runs at most
                        // once per view. It runs after the first tick that displays time or hands
                        // over to the running phase; ticks that return early above do not trigger
                        // it.
                        if (showListener != null && !showFired) {
                            //执行回调
                            showFired = true;
                            showListener.onShow();
                        }
                    } catch (Exception ex) {
                        // Any failure only drops this tick; the timer keeps firing.
                        Log.e("TCJ", "异常-->" + ex.getMessage());
                    }
                }

            });
        }

    }

    public void setOnExtListener(OnExtListener extListener) {
        this.extListener = extListener;
    }

    public void setOnShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    // All three strings are parsed with the same pattern in the default time zone. If any parse
    // fails, the error is printed and the view is left unchanged.
    public void setTimeStrings(String startStr, String endStr, String now, String pat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pat);
            Date st = sdf.parse(startStr);
            Date et = sdf.parse(endStr);
            Date nt = sdf.parse(now);
            setTimeMillis(st.getTime(), et.getTime(), nt.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // After the fields are stored, the startMillis parameter is reused as the countdown target:
    // the start while waiting, the end while running, and 0 after the end, which means no
    // countdown is scheduled.
    public void setTimeMillis(long startMillis, long endMillis, long nowMillis) {
        try {
            // Cancels any pending resume, so a later reattach does not apply time that this call
            // has already replaced.
            detachedAt = -1;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            if (nowMillis < startMillis) {
                //说明还没开始
                status = STATUS_BEFORE;
                if (lastStatus == -1) {
                    lastStatus = STATUS_BEFORE;
                }
                if (noneColor != -1) setTextColor(noneColor);
            } else if (nowMillis >= startMillis && nowMillis < endMillis) {
                //正在进行中
                status = STATUS_RUNNING;
                if (lastStatus == -1) {
                    lastStatus = STATUS_RUNNING;
                }
                if (noneColor != -1) {
                    // Passing -1 restores the colors recorded in init, so the running phase shows
                    // the layout's own colors.
                    setTextColor(-1);
                    startMillis = endMillis;
                } else {
                    startMillis = endMillis;
                }
            } else {
                //结束了
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
                if (countDownTask != null) {
                    countDownTask.cancel();
                }
                status = STATUS_AFTER;
                if (lastStatus == -1) {
                    lastStatus = STATUS_AFTER;
                }
                if (noneColor != -1) {
                    setTextColor(noneColor);
                }
                startMillis = 0;
            }
            if (startMillis != 0) {
                //启动倒计时

                if (timer == null) {
                    timer = new Timer();
                } else {
                    timer.purge();
                    timer.cancel();
                    timer = new Timer();
                }
                if (countDownTask != null) countDownTask.cancel();
                countDownTask = new CountDownTask(nowMillis, startMillis);
                // The first run happens at once, and the task then repeats every 1000 ms.
                timer.schedule(countDownTask, 0, 1000);

            }
            // On a first call, lastStatus was just set to status above, so neither listener is
            // called.
            if (timeListener != null && lastStatus != status) {
                if (lastStatus != -1) {
                    timeListener.onStatusChanged(status);

                }
                // An ext listener is told of the same change below, which records it.
                if (extListener == null) lastStatus = status;
            }
            if (extListener != null && lastStatus != status) {
                if (lastStatus != -1) {
                    extListener.onExtStatus(TimeView2.this, status, args);
                }
                lastStatus = status;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stops counting and clears lastStatus, so the next setTimeMillis records its status without
    // notifying. The digits, colors and showFired are left as they are.
    public void reset() {
        lastStatus = -1;
        detachedAt = -1;
        status = STATUS_BEFORE;
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
        }
    }

    // The countdown's timer stops while the view is off the window and, back on it, counts on from
    // the time it had plus the time away, unless it was set again or reset meanwhile.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The count pauses only while a timer exists and the countdown has not finished.
        // detachedAt marks a pending resume, and elapsedRealtime is unaffected by wall-clock
        // changes.
        if (timer != null && status != STATUS_AFTER) {
            timer.cancel();
            timer = null;
            countDownTask.cancel();
            detachedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // For example, if the task's calendar stood at 10:00:05 and the view was away for 30,000
        // ms, the count resumes at 10:00:35. If the end passed meanwhile, setTimeMillis moves the
        // view straight to AFTER and notifies the listeners.
        if (detachedAt >= 0) {
            long away = SystemClock.elapsedRealtime() - detachedAt;
            setTimeMillis(startMillis, endMillis, countDownTask.mCurrentCalendar.getTimeInMillis() + away);
        }
    }

    // A color of -1 restores each digit view's color recorded in init; any other value is applied
    // to all five digit views.
    public void setTextColor(int color) {
        for (TextView tv : textViews) {
            if (color == -1) {
                tv.setTextColor(colorMap.get(tv.hashCode() + ""));
            } else {
                tv.setTextColor(color);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setOnTimeListener(OnTimeListener timeListener) {
        this.timeListener = timeListener;
    }
}
