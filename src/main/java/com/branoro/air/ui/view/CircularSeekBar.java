/*
 * Draws a circular temperature dial: a background image, a shaded arc from the indoor-temperature
 * angle to the set-temperature angle, and a rotated marker bitmap at the set point. Temperatures
 * map to a 0–100 progress scale (Celsius as (t−15)×5, Fahrenheit as (t−58)×2.5). Progress maps to
 * a canvas angle of progress×3.6+90, so progress 0 sits at the bottom, and that angle maps to
 * marker coordinates on a circle of radius banJing. The setters store angles and coordinates in
 * fields and call invalidate, and onDraw only reads them; setters called before onSizeChanged
 * place points around the origin because cx, cy and banJing are still zero. Touches become a
 * clockwise angle from the top, are rotated 180 degrees into progress, are filtered by
 * setTemProgress and are reported to OnSeekChangeListener.
 */
package com.branoro.air.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.AirConditionActivity;
import com.branoro.air.ui.tools.DensityUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.api.command.DeviceStatus;
import com.branoro.cons.Content;

/**
 * desc:表盘
 * 空调主页-圆形温度控制条
 */
public class CircularSeekBar extends View {

    /**
     * End angle of the arc in canvas degrees (0 at 3 o'clock, clockwise), set to progressAngle+90
     * without wrapping, so values above 360 occur for progress above 75.
     */
    private float angle = 0;// 设置的当前角度
    private OnSeekChangeListener mListener;
    private Bitmap mBackground;// 表盘背景
    private int maxProgress = 100;// 最大进度
    private int progress4Circle;// 当前进度
    private int progressPercent;// 当前进度百分比
    private int barWidth;// 画笔宽度
    /**
     * -999 keeps the pointer far outside the view until setIndoorProgress computes a real
     * position.
     */
    private float startPointX = -999;// 室内环温指针坐标
    private float startPointY = -999;// 室内环温指针坐标
    /**
     * Stays at -999, which draws the marker off-screen, until setTemProgress or
     * setTemProgress4PowerOff accepts a value.
     */
    private float markPointX = -999;// 滑块上的进度坐标
    private float markPointY = -999;// 滑块上的进度坐标

    private float left, top, right, bottom;// 弧形的左上角和右下角坐标
    private float cx, cy;// 控件的中心坐标(绘图坐标系)
    private int outerpx, outerpx2;// 控件的外边缘偏移量
    private int banJing;
    private float innerRadius, outerRadius;// 内半径=外半径-画笔宽度
    /**
     * Pixels of slack added on both sides of the ring when moved() decides whether a touch counts.
     */
    private float adjustmentFactor = 100;// 进度调整因子
    private boolean IS_PRESSED = false;// 是否按住滑块
    private boolean CALLED_FROM_ANGLE = false;

    private boolean shunshizhen;

    Canvas canvas;
    /**
     * 根据进度显示的标志点图标
     */
    private Bitmap progressMarkPressed;

    private boolean SHOW_SEEKBAR = true;// 是否显示控制条
    private RectF rect = new RectF();
    private RectF bgRect = new RectF();

    private Bitmap shinei_temp_zhizhen; // 室内环温指针图标
    /**
     * -1 marks the size as not yet read; onSizeChanged reloads it from the bitmap in that case.
     */
    private int shiNeiWidth, shiNeiHeight;// 室内环温指针宽高
    private int kongZhiWidth, kongZhiHeight;// 滑块宽高
    /**
     * Clockwise angle from 12 o'clock of the indoor pointer, derived from startPointX/Y in
     * setIndoorProgress.
     */
    private float indoorDegrees;
    /**
     * Clockwise angle from 12 o'clock of the set marker, used by drawMarkerAtProgress to rotate
     * the bitmap so it faces outward.
     */
    private float degrees = 0;
    /**
     * Holds a progress value, not degrees: setIndoorProgress stores the converted progress here,
     * and the Handler compares it with mSetTemp on the same scale.
     */
    private float mIndoorTemp;// 室内环温
    /**
     * Progress of the set marker; 0 means nothing has been set yet, which lets setTemProgress
     * accept any first value regardless of the jump limit.
     */
    private float mSetTemp;// 设置温度
    private Handler mHandler;

    /**
     * Canvas angle of the indoor pointer, wrapped into 0..360; the arc starts here.
     */
    private float startAngle;

    private Context mContext;

    /**
     * oldProgress is the value captured at ACTION_DOWN; fromUser is false for each ACTION_MOVE and
     * true only for the final ACTION_UP after an accepted change.
     */
    public interface OnSeekChangeListener {
        void onProgressChange(CircularSeekBar view, int oldProgress, int newProgress, boolean fromUser);
    }

    /**
     * Layout-inflation constructor; the three constructors share the same paint, Handler and
     * bitmap setup.
     */
    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleColor2.setColor(Color.parseColor("#0070EB"));
        circleColor.setColor(Color.parseColor("#ffffff"));
        innerColor.setColor(Color.TRANSPARENT);
        circleColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        circleColor.setStyle(Paint.Style.STROKE);
        circleColor2.setAntiAlias(true);
        circleColor2.setStyle(Paint.Style.STROKE);
        shiNeiWidth = -1;
        shiNeiHeight = -1;

        kongZhiWidth = -1;
        kongZhiHeight = -1;

        // Message 0 drives the powerOff animation: each pass moves mSetTemp at most 2.5 progress
        // toward mIndoorTemp and reschedules itself after 10 ms.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {

                if (msg.what == 0) {

                    if (mIndoorTemp > mSetTemp) {
                        // The last step adds the exact remaining difference, so the floats become
                        // equal and the else branch ends the loop; from 75 down to 50 that takes
                        // ten 2.5 steps.
                        mSetTemp += mIndoorTemp - mSetTemp > 2.5 ? 2.5 : mIndoorTemp - mSetTemp;
                        setTemProgress4PowerOff(mSetTemp);
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    } else if (mIndoorTemp < mSetTemp) {
                        mSetTemp -= mSetTemp - mIndoorTemp > 2.5 ? 2.5 : mSetTemp - mIndoorTemp;
                        setTemProgress4PowerOff(mSetTemp);
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    } else {
                        // Clears any queued repeat so a second powerOff call cannot keep the loop
                        // alive after the values meet.
                        mHandler.removeMessages(0);
                        invalidate();
                    }
                }
            }
        };
        // mContext has to be assigned first because initDrawable reads resources through it.
        this.mContext = context;
        initDrawable();
        // The ring thickness is 20 dp, for example 40 px at density 2; onSizeChanged uses it for
        // the stroke width and inner radius.
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
        Log.d("tag", String.valueOf(barWidth));
    }

    /**
     * Code-only constructor that also stores shinei_temp.
     */
    public CircularSeekBar(Context context, int shinei_temp) {
        super(context);
        circleColor2.setColor(Color.parseColor("#0070EB"));
        circleColor.setColor(Color.parseColor("#ffffff"));
        innerColor.setColor(Color.TRANSPARENT);
        circleColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        circleColor.setStyle(Paint.Style.STROKE);
        circleColor2.setAntiAlias(true);
        circleColor2.setStyle(Paint.Style.STROKE);
        shiNeiWidth = -1;
        shiNeiHeight = -1;

        kongZhiWidth = -1;
        kongZhiHeight = -1;

        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {

                if (msg.what == 0) {

                    if (mIndoorTemp > mSetTemp) {
                        mSetTemp += mIndoorTemp - mSetTemp > 2.5 ? 2.5 : mIndoorTemp - mSetTemp;
                        setTemProgress4PowerOff(mSetTemp);
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    } else if (mIndoorTemp < mSetTemp) {
                        mSetTemp -= mSetTemp - mIndoorTemp > 2.5 ? 2.5 : mSetTemp - mIndoorTemp;
                        setTemProgress4PowerOff(mSetTemp);
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    } else {
                        mHandler.removeMessages(0);
                        invalidate();
                    }
                }
            }
        };
        mContext = context;
        initDrawable();
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
        Log.d("tag", String.valueOf(barWidth));
        this.shinei_temp = shinei_temp;
    }

    /**
     * Style-attribute constructor; same setup as the others.
     */
    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleColor2.setColor(Color.parseColor("#0070EB"));
        circleColor.setColor(Color.parseColor("#ffffff"));
        innerColor.setColor(Color.TRANSPARENT);
        circleColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        circleColor.setStyle(Paint.Style.STROKE);
        circleColor2.setAntiAlias(true);
        circleColor2.setStyle(Paint.Style.STROKE);
        shiNeiWidth = -1;
        shiNeiHeight = -1;

        kongZhiWidth = -1;
        kongZhiHeight = -1;

        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {

                if (msg.what == 0) {

                    if (mIndoorTemp > mSetTemp) {
                        mSetTemp += mIndoorTemp - mSetTemp > 2.5 ? 2.5 : mIndoorTemp - mSetTemp;
                        setTemProgress4PowerOff(mSetTemp);
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    } else if (mIndoorTemp < mSetTemp) {
                        mSetTemp -= mSetTemp - mIndoorTemp > 2.5 ? 2.5 : mSetTemp - mIndoorTemp;
                        setTemProgress4PowerOff(mSetTemp);
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    } else {
                        mHandler.removeMessages(0);
                        invalidate();
                    }
                }
            }
        };
        this.mContext = context;
        initDrawable();
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
        Log.d("tag", String.valueOf(barWidth));
    }

    /**
     * 初始化图片, 控制
     */
    public void initDrawable() {

        // Decodes the background, marker, indoor-pointer and arc-texture bitmaps; the background
        // size later fixes the measured view size.
        mBackground = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ac_circular_bar_bg);
        progressMarkPressed = BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.ac_control_round_set);

        shinei_temp_zhizhen = BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.home_regulation_select);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ac_circular_bar);
        // The texture is not given a local matrix, so it is laid over the view from its top-left
        // corner, and CLAMP repeats edge pixels beyond its bounds.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        // Caching the sizes lets the position getters centre each icon without touching the
        // bitmaps during drawing.
        shiNeiWidth = shinei_temp_zhizhen.getWidth();
        shiNeiHeight = shinei_temp_zhizhen.getHeight();

        kongZhiWidth = progressMarkPressed.getWidth();
        kongZhiHeight = progressMarkPressed.getHeight();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The measure specs are ignored; the view is always a square with the shorter side of the
        // background image.
        int seekWidth = mBackground.getWidth();
        int seekHeight = mBackground.getHeight();

        // 以背景图较短的一边作为正方形边长
        if (seekWidth < seekHeight)
            setMeasuredDimension(seekWidth, seekWidth);
        else
            setMeasuredDimension(seekHeight, seekHeight);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // 初始化偏移量
        outerpx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                mContext.getResources().getDisplayMetrics());// dip转换px:10

        // Integer division here truncates odd sizes. Example at density 2 with w=600: outerpx=20,
        // cx=300, outerRadius=280, and with barWidth 40 innerRadius=240.
        cx = w / 2;//控件中心的X坐标
        cy = h / 2;//控件中心的Y坐标
        innerRadius = cx - outerpx;//内圆半径为中心坐标减去外圈偏移量
        outerRadius = innerRadius;//设置外圈的大小
        innerRadius = innerRadius - barWidth;//内外圈距离为画笔的宽度
        // The arc bounds lie 6 dp outside innerRadius, so the stroke is centred slightly inside
        // outerRadius.
        int dip2px = DensityUtil.dip2px(mContext, 6);
        left = cx - innerRadius - dip2px;
        right = cx + innerRadius + dip2px;
        top = cy - innerRadius - dip2px;
        bottom = cy + innerRadius + dip2px;
        rect.set(left, top, right, bottom);

        int dip2px4 = DensityUtil.dip2px(mContext, 23.5f);
        // The background is drawn 23.5 dp beyond the arc bounds on each side so its artwork frames
        // the ring.
        bgRect.set(left - dip2px4, top - dip2px4, right + dip2px4, bottom + dip2px4);

        // Fallback when the constructor path did not fill in the sizes.
        if (shiNeiWidth == -1 && shiNeiHeight == -1) {
            shiNeiWidth = shinei_temp_zhizhen.getWidth();
            shiNeiHeight = shinei_temp_zhizhen.getHeight();
        }
        if (kongZhiWidth == -1 && kongZhiHeight == -1) {
            kongZhiWidth = progressMarkPressed.getWidth();
            kongZhiHeight = progressMarkPressed.getHeight();
        }

        outerpx2 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                mContext.getResources().getDisplayMetrics());// dip转换px:5
        // Radius for the set marker: innerRadius plus 5 dp, for example 240+10=250 px at density
        // 2.
        banJing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                mContext.getResources().getDisplayMetrics()) + (int) innerRadius;// dip转换px:5

        //设置弧形所使用的画笔的宽度
        circleColor.setStrokeWidth(barWidth);
    }

    /**
     * Texture paint for the progress arc, created in initDrawable.
     */
    BitmapShader shader;
    private float sX, sY;
    private float sdx, sdy, dx, dy;

    @Override
    protected void onDraw(Canvas canvas) {


        this.canvas = canvas;
        // The background goes first so the arc and marker paint over it.
        canvas.drawBitmap(mBackground, null, bgRect, null);
        if (shunshizhen) {

            // A startAngle in (0,90) means the indoor angle wrapped past 360 while angle did not,
            // so 360 is taken off the sweep. Example: indoor progress 80 gives 378→18, set
            // progress 50 gives 270, sweep 270−18−360=−108, drawn counter-clockwise from 18 back
            // to 270.
            if (0 < startAngle && startAngle < 90) {
                circleColor.setShader(shader);
                canvas.drawArc(rect, startAngle, angle - startAngle - 360, false,
                        circleColor);
            } else {
                circleColor.setShader(shader);
                // The sweep is negative when the set value is below the indoor value;
                // Canvas.drawArc then draws counter-clockwise.
                canvas.drawArc(rect, startAngle, angle - startAngle,
                        false, circleColor);
            }

            Log.e("angle", "shunshizhen -----------");
            Log.e("angle", "startAngle=" + startAngle);
            Log.e("angle", "angle=" + angle);

            // innerColor is transparent unless setBackGroundColor changes it, so by default this
            // fills nothing visible.
            canvas.drawCircle(cx, cy, innerRadius, innerColor);

            // Converts the stored centre points into top-left corners for the pointer and marker
            // bitmaps.
            dx = getXFromAngle();
            dy = getYFromAngle();
            draw_shinei_zhizhen(canvas);

            sdx = getsXFromAngle();
            sdy = getsYFromAngle();

            // hideSeekBar suppresses only the marker; the arc still reflects the set angle.
            if (SHOW_SEEKBAR) {
                drawMarkerAtProgress(canvas);
            }
        } else {
            if (0 < startAngle && startAngle < 90) {
                circleColor.setShader(shader);
                canvas.drawArc(rect
                        , startAngle, angle - startAngle - 360, false,
                        circleColor);

            } else {
                circleColor.setShader(shader);
                canvas.drawArc(rect, startAngle, angle - startAngle,
                        false, circleColor);

            }
            Log.e("angle", "nishizhen -----------");
            Log.e("angle", "startAngle=" + startAngle);
            Log.e("angle", "angle=" + angle);

            canvas.drawCircle(cx, cy, innerRadius, innerColor);

            dx = getXFromAngle();
            dy = getYFromAngle();
            draw_shinei_zhizhen(canvas);

            sdx = getsXFromAngle();
            sdy = getsYFromAngle();
            if (SHOW_SEEKBAR) {
                drawMarkerAtProgress(canvas);
            }
        }


        // Both branches draw identically; the shunshizhen flag only changes the log tag.
        super.onDraw(canvas);

    }

    /**
     * Stroke paint for the arc; onDraw attaches the bitmap shader and onSizeChanged sets its
     * width.
     */
    private Paint circleColor = new Paint();// 进度弧画笔
    private Paint innerColor = new Paint();// 温度表盘中间的颜色（透明）
    private Paint circleColor2 = new Paint();// 蓝色画笔

    /**
     * 空调设定控制滑块
     *
     * @param canvas
     */
    public void drawMarkerAtProgress(Canvas canvas) {
        // Rotates the marker about its own centre first, then moves it so its top-left lands at
        // (sdx, sdy); the order matters because preRotate applies before the translate.
        Matrix matrix = new Matrix();
        matrix.setTranslate(sdx, sdy);
        matrix.preRotate(degrees, progressMarkPressed.getWidth() / 2f, progressMarkPressed.getHeight() / 2f);
        canvas.drawBitmap(progressMarkPressed, matrix, null);

        Log.i("OnDraw", "drawMarkerAtProgress: degrees=" + degrees + "sdx: " + sdx + " sdy: " + sdy);

    }

    private int shinei_temp;

    /**
     * 计算室内环境温度指针的变换矩阵（不绘制）
     *
     * @param canvas
     */
    public void draw_shinei_zhizhen(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        matrix.preRotate(indoorDegrees, shiNeiWidth / 2, shiNeiHeight / 2);
    }

    /**
     * 室内环温指针图标左上角的X坐标
     */
    public float getXFromAngle() {
        // shiNeiWidth/2 is integer division, so odd icon sizes are off-centre by half a pixel.
        return startPointX - shiNeiWidth / 2;
    }

    /**
     * 室内环温指针图标左上角的Y坐标
     */
    public float getYFromAngle() {
        return startPointY - shiNeiHeight / 2;
    }

    /**
     * 滑块图标左上角的X坐标
     */
    public float getsXFromAngle() {

        return markPointX - kongZhiWidth / 2;
    }

    /**
     * 滑块图标左上角的Y坐标
     */
    public float getsYFromAngle() {
        return markPointY - kongZhiHeight / 2;
    }

    /**
     * get the current end angle of the progress arc.
     */

    public float getAngle() {
        return angle;
    }

    /**
     * Takes a clockwise angle from 12 o'clock and shifts it by 180 so the bottom of the dial
     * becomes progress 0. Example: a touch at 3 o'clock gives 90, newAngle 270, progress 75 with
     * maxProgress 100, which is 30 °C.
     */
    public void setAngle(float pAngle) {
        Log.e("Tonch", "pAngle->" + pAngle);
        // 将触控角度旋转180度
        float newAngle;
        if (pAngle >= 180) {
            newAngle = pAngle - 180;
        } else {
            newAngle = pAngle + 180;
        }

        Log.e("Tonch", "pAngle->newAngle " + newAngle);
        // The ×100/100 cancels out; the result is newAngle/360 of maxProgress, while
        // setTemProgress converts back to an angle assuming a scale of 100.
        float progress = newAngle / 360 * 100f / 100f * getMaxProgress();
        Log.e("Tonch", "progress =" + progress);
        setTemProgress(progress);
    }


    /**
     * set the listener to receive updates
     */

    public void setSeekBarChangeListener(OnSeekChangeListener l) {
        mListener = l;
    }

    /**
     * get the listener
     */
    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    /**
     * get the width of the bar
     */

    public int getBarWidth() {
        return barWidth;
    }

    /**
     * set the width of the bar
     */

    public void setBarWidth(int barWidth) {
        // Takes effect only on the next onSizeChanged, where the radii and stroke width are
        // computed from it.
        this.barWidth = barWidth;
    }

    /**
     * get the maximum number of progress
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * set the maximum number of progress
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * get the current number of progress
     */
    public int getProgress() {
        return this.progress4Circle;
    }

    /**
     * set the current number of progress
     */
    public void setProgress(int progress) {
        Log.e("testLog", "setProgress:" + progress);
        // Changes only the stored value; it neither redraws nor notifies the listener.
        if (this.progress4Circle != progress)
            this.progress4Circle = progress;
    }

    /**
     * get the current number of progress Percentage
     */
    public int getProgressPercent() {
        return progressPercent;
    }

    /**
     * set the current number of progress Percentage
     */
    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setcircleColor2BackgroundColor(int val) {
        circleColor2.setColor(val);
    }

    public void setBackGroundColor(int innerColor) {
        this.innerColor.setColor(innerColor);
    }

    public void setProgressColor(int progressFrontColor) {
        this.circleColor.setColor(progressFrontColor);
    }

    /**
     * Progress captured at ACTION_DOWN and passed as oldProgress in every callback of that
     * gesture.
     */
    private int oldProgress4Circle;
    /**
     * Set true whenever setTemProgress accepts a value; ACTION_UP reports the final value to the
     * listener only when it is true.
     */
    private boolean isMoved;

    /**
     * handle the touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two nearly parallel paths: one gated by the device status in Content.currstatus, the
        // other by the Content.isVirtual_* flags.
        if (!Content.isVirtual) {
            Log.d("testLog", "touch");

            // While power status is 0 the gesture is consumed and ignored.
            if (Content.currstatus != null && Content.currstatus.powerStatus == 0) {
                return true;
            }

            if (Content.currstatus != null && Content.currstatus.mode == DeviceStatus.MODE_FAN) {
                ToastUtil.show(mContext, mContext.getString(R.string.TemperaturecanntbechangedunderFanmode));
                return true;
            }

            // Pushes the unit symbol to AirConditionActivity on every touch event, before the
            // isNotMove gate.
            if (Content.currstatus != null && Content.currstatus.tempUnit == 1) {
                AirConditionActivity.circularSeekBarToSetTempUnit("℉");
            } else {
                AirConditionActivity.circularSeekBarToSetTempUnit("℃");
            }

            // Unless setIsMove(true) was called, touches are consumed without moving the marker.
            if (!isNotMove) return true;

            float x = event.getX();
            float y = event.getY();
            // A Celsius touch in the lower-right quadrant is pulled to just below the centre line,
            // so it resolves to about 90° clockwise, progress 75 (30 °C), instead of wrapping
            // toward the bottom.
            if (Content.currstatus != null && Content.currstatus.tempUnit == 0) {
                if (x > cx && y > cy) {
                    y = cy + 1;
                    Log.e("Touch", "C-----y=" + y);
                }
            }

            // For Fahrenheit the pulled region starts higher, above the horizontal line by cy·sin
            // 18° plus 2 px.
            if (Content.currstatus != null && Content.currstatus.tempUnit == 1) {
                if (x > cx && y > cy - cy * Math.sin(Math.toRadians(18)) - 2) {
                    y = cy + 1;
                    Log.e("Touch", "F-----y=" + y);
                }
            }
            Log.e("Touch", "x=" + x + ", y=" + y);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e("Touch", "------ACTION_DOWN");
                oldProgress4Circle = getProgress();
                isMoved = false;
                moved(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Log.e("Touch", "------ACTION_MOVE");
                moved(x, y);
                // Called without a null check, so a listener must be registered before the user
                // can drag.
                mListener.onProgressChange(this, oldProgress4Circle, progress4Circle, false);
                Log.e("Touch", "------ACTION_MOVE progress4Circle = " + progress4Circle);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.e("Touch", "------ACTION_UP isMoved = " + isMoved);
                Log.e("Touch", "------ACTION_UP progress4Circle = " + progress4Circle);
                // Reports fromUser=true only when some position in this gesture passed
                // setTemProgress's checks.
                if (isMoved) {
                    mListener.onProgressChange(this, oldProgress4Circle, progress4Circle, true);
                }
                isMoved = false;
            }


        } else {

            // With virtual power off, every touch is consumed and ignored.
            if (!Content.isVirtual_power) {
                return true;
            }

            if (Content.isVirtual_mode == 4) {
                ToastUtil.show(mContext, mContext.getString(R.string.TemperaturecanntbechangedunderFanmode));
                return true;
            }

            if (!isNotMove) return true;

            float x = event.getX();
            float y = event.getY();

            // Same clamping as the real path, but in Fahrenheit y is set just above the 18° line
            // rather than below centre.
            if (!Content.isVirtual_fa && x > cx && y > cy) {
                y = cy + 1;
            } else if (Content.isVirtual_fa && x > cx && y > cy - cy * Math.sin(Math.toRadians(18)) - 2) {
                y = (float) (cy - cx * Math.sin(Math.toRadians(18)) - 2);
            }
            Log.d("tag", "x=" + x + ", y=" + y);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isMoved = false;
                oldProgress4Circle = getProgress();
                moved(x, y);
                Log.e("Touch", "------ACTION_DOWN progress4Circle = " + progress4Circle);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moved(x, y);
                Log.e("Touch", "------ACTION_MOVE progress4Circle = " + progress4Circle);
                mListener.onProgressChange(this, oldProgress4Circle, progress4Circle, false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isMoved) {
                    Log.e("Touch", "------ACTION_UP progress4Circle = " + progress4Circle);
                    mListener.onProgressChange(this, oldProgress4Circle, progress4Circle, true);
                }
                isMoved = false;
            }
        }

        // Returning true in every path keeps the gesture so later MOVE and UP events reach this
        // view.
        return true;
    }

    /**
     * 根据触控的坐标计算角度以此得到进度，重绘视图
     */
    private boolean moved(float x, float y) {

        // Accepts a touch only inside a band around the ring and converts it to an angle; returns
        // false and leaves state unchanged otherwise.
        double xLenth = x - cx;
        double yLenth = y - cy;
        float radius = (float) Math.sqrt(Math.pow((xLenth), 2) + Math.pow((yLenth),
                2));// 该点到中心点的距离
        // Example: with innerRadius 240, outerRadius 280 and the default factor 100, distances
        // between 140 and 380 px count.
        if (radius < outerRadius + adjustmentFactor
                && radius > innerRadius - adjustmentFactor)

        {
            IS_PRESSED = true;
            // atan2(dx, −dy) measures clockwise from 12 o'clock, and the +360 then modulo 360
            // keeps the result in 0..360.
            float degrees = (float) ((float) (Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360.0) % 360.0);
            Log.e("Touch", "in moved x=" + x + ", y=" + y + "degrees=" + degrees);

            if (degrees < 0) {
                degrees += 2 * Math.PI;
            }

            // Rounding to whole degrees quantises progress in steps of 100/360.
            setAngle(Math.round(degrees));
            invalidate();
            return true;
        } else
            return false;
    }

    /**
     * 使用getter and setters.
     *
     * @return the adjustment factor 进度调整因子
     */
    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    /**
     * 显示设置指针
     */
    public void ShowSeekBar() {
        SHOW_SEEKBAR = true;
    }

    /**
     * 隐藏设置指针
     */
    public void hideSeekBar() {
        this.SHOW_SEEKBAR = false;
    }

    //室内环温，摄氏度
    public void setIndoorTempC(float temp) {
        // Example: 25 °C gives progress 50, which setIndoorProgress places at the top of the dial.
        setIndoorProgress((temp - 15) * 5);
    }

    //换F
    public void setIndoorTempF(float temp) {
        // Example: 78 °F gives (78−58)×2.5 = 50 progress.
        setIndoorProgress((float) ((temp - 58) * 2.5));
    }

    /**
     * Places the indoor pointer: progress → canvas angle → a point 3 dp beyond banJing, and stores
     * that angle as the arc start.
     */
    private void setIndoorProgress(float newProgress) {

        mIndoorTemp = newProgress;
        float newAngle = newProgress * 360 / 100f;
        // The +90 puts progress 0 at the bottom; values above 360 are wrapped, for example
        // progress 80 gives 378, then 18.
        newAngle += 90;
        if (newAngle > 360) {
            newAngle = newAngle - 360;
        }
        double newAngle1 = Math.toRadians(newAngle);
        double dx = cx + (banJing + DensityUtil.dip2px(mContext, 3)) * Math.cos(newAngle1);
        double dy = cy + (banJing + DensityUtil.dip2px(mContext, 3)) * Math.sin(newAngle1);
        //计算轴角度，0到360度
        startAngle = newAngle;
        indoorDegrees = (float) ((float) (Math.toDegrees(Math.atan2(dx - cx, cy - dy)) + 360.0) % 360.0);
        startPointX = (float) dx;
        startPointY = (float) dy;
        invalidate();
    }

    //初始进度，设定温度C
    public void setCelsius(float temp, boolean is5x) {
        //换C
        setTemProgress((temp - 15) * 5, is5x);
    }

    /**
     * Uses the jump limit; setCelsius(temp, false) forces the value through.
     */
    public void setCelsius(float temp) {
        setCelsius(temp, true);
    }

    /**
     * When true, setTemProgress4PowerOff updates the marker only below a 261° progress angle.
     */
    private boolean isInFahrenheit;

    public void setIsInFahrenheit(boolean isInFahrenheit) {
        this.isInFahrenheit = isInFahrenheit;
    }

    //换F
    public void setFahrenheit(float temp, boolean is5x) {
        setTemProgress((float) ((temp - 58) * 2.5), is5x);
    }

    public void setFahrenheit(float temp) {
        setFahrenheit(temp, true);
    }

    /*传入进度，设定循环条角度*/
    private void setTemProgress4PowerOff(float newProgress) {

        // Unlike setTemProgress this has no lower bound or jump limit, so the powerOff animation
        // can reach any indoor value; in Fahrenheit the marker stops moving at progress 72.5
        // (261°) while angle and mSetTemp keep changing.
        mSetTemp = newProgress;
        float progressAngle = newProgress * 360 / 100f;
        float newAngle = progressAngle + 90;
        double newAngle1 = Math.toRadians(newAngle);
        double dx = cx + this.banJing * Math.cos(newAngle1);
        double dy = cy + this.banJing * Math.sin(newAngle1);
        //计算轴角度，0到360度
        angle = newAngle;
        degrees = (float) ((float) (Math.toDegrees(Math.atan2(dx - cx, cy - dy)) + 360.0) % 360.0);
        if (isInFahrenheit) {
            if (progressAngle < 261) {
                isMoved = true;
                setProgress(Math.round(newProgress));
                markPointX = (float) dx;
                markPointY = (float) dy;
                invalidate();
            }
        } else {
            isMoved = true;
            setProgress(Math.round(newProgress));
            markPointX = (float) dx;
            markPointY = (float) dy;
            invalidate();
        }
    }

    /*传入进度，设定循环条角度*/
    private void setTemProgress(float newProgress) {
        setTemProgress(newProgress, true);
    }

    /*传入进度，设定循环条角度*/
    private void setTemProgress(float newProgress, boolean is5x) {

        // Accepts the value when nothing was set yet, when is5x is false, or when it is within 55
        // progress (11 °C on the Celsius scale) of the current value. Example: from progress 25, a
        // jump to 81 is ignored.
        if (0 == mSetTemp || (int) Math.abs(mSetTemp - newProgress) <= 5 * 11 || !is5x) {
            float progressAngle = newProgress * 360 / 100f;
            float newAngle = progressAngle + 90;
            // Limits the marker to progress 5 up to but not including 82.5 (18° to 297°); rejected
            // values leave every field untouched.
            if (progressAngle < 18 || progressAngle >= 297) {
                return;
            }
            mSetTemp = newProgress;
            double newAngle1 = Math.toRadians(newAngle);
            double dx = cx + this.banJing * Math.cos(newAngle1);
            double dy = cy + this.banJing * Math.sin(newAngle1);
            //计算轴角度，0到360度
            angle = newAngle;
            degrees = (float) ((float) (Math.toDegrees(Math.atan2(dx - cx, cy - dy)) + 360.0) % 360.0);

            Log.e("testLog", "newAngle:" + progressAngle);
            Log.e("testLog", "setTemProgress x=" + dx + ", y=" + dy + "degrees=" + degrees);

            if (progressAngle < 18 || progressAngle >= 297) {
                return;
            }

            if (isInFahrenheit) {
                if (progressAngle < 297) {
                    isMoved = true;
                    setProgress(Math.round(newProgress));
                    markPointX = (float) dx;
                    markPointY = (float) dy;
                    invalidate();
                }
            } else {
                isMoved = true;
                setProgress(Math.round(newProgress));
                markPointX = (float) dx;
                markPointY = (float) dy;
                invalidate();
            }
        }
    }

    // 圆环上的滑杆是否可操作
    private boolean isNotMove;

    /**
     * True makes the marker draggable; the field is read as isNotMove in onTouchEvent.
     */
    public void setIsMove(boolean isMove) {
        this.isNotMove = isMove;
    }

    public void setSeebarOnClickListener(OnClickListener l) {

    }

    /**
     * Starts the Handler loop that steps the set marker toward the indoor value and redraws each
     * step.
     */
    public void powerOff() {
        mHandler.sendEmptyMessage(0);
    }
}
