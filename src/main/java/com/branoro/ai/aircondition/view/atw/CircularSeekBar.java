/*
 * Draws an arc-shaped slider and turns drags into an integer progress value. Each frame draws
 * three layers: a background bitmap, an arc filled by a bitmap shader whose sweep is
 * mCurrentAngle, and a pointer bitmap turned to match its spot on the ring. onSizeChanged derives
 * all geometry from the view size, so drawing and touch handling depend on it having run. A drag
 * converts the touch position to an angle by quadrant, clamps it, maps it to progress and notifies
 * the listener. setProgress maps the other way, from progress to angle.
 */
package com.branoro.ai.aircondition.view.atw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.climate.carrier.R;
import com.branoro.air.ui.tools.DensityUtil;

/**
 * 自定义的圆弧形SeekBar
 */
public class CircularSeekBar extends View {

    private Context mContext;
    private float mTotalAngle = 240;  //进度条角度范围

    /**
     * Canvas angles run clockwise from 3 o'clock, so 150 is lower left; with the 240 sweep the arc
     * ends at 390, i.e. 30 at lower right, leaving a 120-degree gap at the bottom.
     */
    private float mStartAngle = 150;  //起点

    private float mEndAngle; //终点
    /**
     * Sweep measured clockwise from mStartAngle, kept within 0..mTotalAngle by the clamp in
     * updateCurrentAngle and by setProgress; progress and pointer position both derive from it.
     */
    private float mCurrentAngle;//用户处理当前角度

    private float mInnerRadius; //圆环内半径
    private float mOuterRadius; //圆环外侧
    private Paint mArcPaint;

    private Bitmap mPointImg;
    private Bitmap mBgImg;
    private int mMaxProgress = 100; //最大值
    private int mMinProgress = 0; //最小值
    private int mCurrentProgress; //当前进度值
    private float mCurrentProgressPercent; //百分比

    /**
     * -1 until read from the pointer bitmap; initDrawable sets it in every constructor.
     */
    private int mPointWidth;
    private int mPointHeight;
    private int barWidth; //进度条宽度


    private OnSeekChangeListener mListener;  //滑动监听

    /**
     * Set only by a down event that lands on the ring band; move events change the angle only
     * while it is true.
     */
    private boolean mIsTouchOnArc;
    BitmapShader mShader;
    /*
     *  Calculate Point value
     */
    private int mRadius; //自定义点所在的半径
    /**
     * Distance of the pointer's centre from the ring centre, set in onSizeChanged to the inner
     * radius plus 5dp.
     */
    private float mCenterX, mCenterY; //圆心坐标
    private float markPointX = -999;  //px
    private float markPointY = -999;
    private float left, top, right, bottom;
    private float sdx, sdy;
    /**
     * rect bounds the arc's centre line; bgRect is the same square grown by 23.5dp on each side
     * for the background image.
     */
    private RectF rect = new RectF(), bgRect = new RectF();
    private float degrees = 0;

    private float lastAngle; //上一个刻度
    /**
     * Quadrants are in screen coordinates with y pointing down: 1 upper right, 2 upper left, 3
     * lower left, 4 lower right.
     */
    private int lastQuadrant; // 上一次触摸点所在的象限

    private DataSourceInterface mSourceInterface;

    private Paint innerColor;

    {
        // The instance initializer runs before each constructor body, so mEndAngle is 390 here.
        mEndAngle = mStartAngle + mTotalAngle;
        mCurrentAngle = 0;
        mArcPaint = new Paint();
        innerColor = new Paint();
        mArcPaint.setColor(Color.parseColor("#ffffff"));
        innerColor.setColor(Color.TRANSPARENT);
        mArcPaint.setAntiAlias(true);
        innerColor.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mPointWidth = -1;
        mPointHeight = -1;
        lastQuadrant = 1;
    }

    public CircularSeekBar(Context context) {
        super(context);
        this.mContext = context;
        initDrawable();
        // The 20dp bar width is both the arc's stroke width and the gap between mOuterRadius and
        // mInnerRadius.
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());

    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initDrawable();
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());

    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initDrawable();
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());

    }

    /**
     * All three bitmaps must load before onMeasure, which sizes the view from mBackground.
     */
    public void initDrawable() {
        mBackground = decodeBitmap(getResources(), R.drawable.ac_circular_bar_bg);
        mPointImg = decodeBitmap(getResources(), R.drawable.ac_circular_point);
        mBgImg = decodeBitmap(getResources(), R.drawable.ac_circular_bar);
        mShader = new BitmapShader(mBgImg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPointWidth = mPointImg.getWidth();  //指针图层的尺寸
        mPointHeight = mPointImg.getHeight();
    }

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is a square whose side is the background bitmap's
        // shorter side, e.g. 600x500 gives 500x500.
        int width = mBackground.getWidth();
        int height = mBackground.getHeight();
        if (width < height) {
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(height, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;
        // Only the width sets the radius, which relies on onMeasure making the view square.
        mOuterRadius = mCenterX - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        mInnerRadius = mOuterRadius - barWidth ;
//        左上角是坐标轴的原点,右边是x正方向,下边是y正方向
        int padding = DensityUtil.dip2px(mContext, 23.5f);
        int stroke = DensityUtil.dip2px(mContext, 6);
//        圆环到左边的距离
        left = mCenterX - mInnerRadius - stroke;
        right = mCenterX + mInnerRadius + stroke;
        top = mCenterY - mInnerRadius - stroke;
        bottom = mCenterY + mInnerRadius + stroke;
//        圆环的矩形位置
        rect.set(left, top, right, bottom);
//        背景矩形区域
        bgRect.set(left - padding, top - padding, right + padding, bottom + padding);
        if (mPointWidth == -1 && mPointHeight == -1) {
            mPointWidth = mPointImg.getWidth();  //指针图层的尺寸
            mPointHeight = mPointImg.getHeight();
        }
        //指针的半径
        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics())+ (int) mInnerRadius;
        // With inner radius R, rect's circle has radius R+6dp, so the 20dp stroke spans R-4dp to
        // R+16dp; the pointer at R+5dp sits near the middle of that band.
        mArcPaint.setStrokeWidth(barWidth);

    }

    private Bitmap mBackground;

    @Override
    protected void onDraw(Canvas canvas) {
        drawBg(canvas);
        drawArc(canvas);
        drawPointAtProgress(canvas);
        super.onDraw(canvas);
    }

    private void drawBg(Canvas canvas) {
        canvas.drawBitmap(mBackground, null, bgRect, null);
    }

    private void drawArc(Canvas canvas) {
        // The arc starts at mStartAngle and sweeps clockwise by mCurrentAngle; at 0 nothing shows
        // and at 240 the full arc shows.
        if (mCurrentAngle <= mTotalAngle) { //这里角度是确定的
            // The CLAMP shader maps mBgImg from the canvas origin and stretches its edge pixels
            // beyond it, so the arc reveals the matching part of that image.
            mArcPaint.setShader(mShader);
            canvas.drawArc(rect, mStartAngle, mCurrentAngle, false, mArcPaint);
        }
    }

    /**
     * draw mainImage icon point position by progress
     *
     * @param canvas
     */
    public void drawPointAtProgress(Canvas canvas) {
        // Same circle formula as getsXFromAngle/getsYFromAngle, but for the pointer's centre
        // rather than its top-left corner.
        double pointx = Math.cos(Math.toRadians(mCurrentAngle + mStartAngle)) * mRadius + mCenterX; //当前点的x坐标
        double pointy = Math.sin(Math.toRadians(mCurrentAngle + mStartAngle)) * mRadius + mCenterY; //当前点的y坐标
        // atan2(dx, -dy) gives the clockwise bearing from 12 o'clock: at sweep 120 (canvas 270,
        // straight up) it is 0, and at 3 o'clock it is 90.
        degrees = (float) ((Math.toDegrees(Math.atan2(pointx - mCenterX, mCenterY - pointy)) + 360) % 360);
        degrees = (float) ((Math.toDegrees(Math.atan2(pointx - mCenterX, mCenterY - pointy)) + 360) % 360);
        // 图片的坐标点
        sdx = getsXFromAngle();
        sdy = getsYFromAngle();

        Matrix matrix = new Matrix();
        matrix.setTranslate(sdx, sdy);
        // preRotate turns the image about its own centre first, then setTranslate moves it to
        // (sdx, sdy), so the pointer rotates in place on the ring.
        matrix.preRotate(degrees, mPointImg.getWidth() / 2.0f, mPointImg.getHeight() / 2.0f);
        canvas.drawBitmap(mPointImg, matrix, null); //画滑动的icon
    }

    /**
     * 绕过原点的角度对应图标的x坐标
     */
    public float getsXFromAngle() {
        // Subtracting half the pointer width turns the centre point into the bitmap's left edge so
        // the image is centred on the ring.
        double x = Math.cos(Math.toRadians(mCurrentAngle + mStartAngle)) * mRadius + mCenterX - mPointWidth / 2;
        return (float) (x);
    }

    /**
     * 绕过原点的角度对应图标的y坐标
     */
    public float getsYFromAngle() {
        double y = Math.sin(Math.toRadians(mCurrentAngle + mStartAngle)) * mRadius + mCenterY - mPointHeight / 2;
        return (float) (y);
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        this.mListener = listener;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    /**
     * 进度变化监听
     */
    public interface OnSeekChangeListener {
        /**
         * forceUpdate is false while the pointer is pressed or dragged, and true on release or
         * cancel.
         */
        void onProgressChange(int currentProgress, boolean forceUpdate);
    }

    /**
     * 处理指针的拖动
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下指针部分，返回true
                // A down event is consumed only on the ring band, at any angle including the
                // bottom gap; returning true there is what makes the view receive the gesture's
                // later move and up events.
                if (isTouchPointer(x, y)) {
                    mIsTouchOnArc = true;
                    updateCurrentAngle(x, y);
                    if (mListener != null) {
                        mListener.onProgressChange(getCurrentProgress(), false);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:  //抬起或取消时结束拖动
                mIsTouchOnArc = false;
                if (mListener != null) {
                    mListener.onProgressChange(getCurrentProgress(), true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE: //这边这样如果滑出圆盘还是滑块变化，如果要保持在圆盘，可以记录上一次偏移量
                // The touch position is not re-checked here, so dragging keeps working after the
                // finger leaves the ring.
                if (mIsTouchOnArc) {
                    updateCurrentAngle(x, y);
                    if (mListener != null) {
                        mListener.onProgressChange(getCurrentProgress(), false);
                    }
                }
                invalidate();
                break;
            default:
                invalidate();
                break;


        }
        // Every event other than a down on the ring returns false.
        return false;
    }

    /**
     * 判断图标是否被touch
     *
     * @param fx
     * @param fy
     * @return
     */
    private boolean isTouchPointer(float fx, float fy) {
        double radius = getPointRadius(new PointF(mCenterX, mCenterY), fx, fy);
        // The band is the pointer's height wide around mRadius, e.g. mRadius 300 and height 40
        // accept distances 280 to 320.
        return radius <= mRadius + mPointImg.getHeight() / 2 && radius >= mRadius - mPointImg.getHeight() / 2;
    }

    /**
     * 计算半径
     *
     * @param pointF
     * @param x2
     * @param y2
     * @return
     */
    private double getPointRadius(PointF pointF, float x2, float y2) {
        return Math.hypot(x2 - pointF.x, y2 - pointF.y);
    }

    private void updateCurrentAngle(float fx, float fy) {
        /*
         *  根据触摸点计算出新的角度
         */
        float mOffsetCenterX = fx - mCenterX;
        float mOffsetCenterY = fy - mCenterY;

        // Upper right: atan gives the bearing from straight up, plus 120, so straight up is 120
        // and straight right is 210. It is skipped right after a lower-left touch, so the pointer
        // cannot jump across the bottom gap from 0 to the upper right.
        if (mOffsetCenterX >= 0 && mOffsetCenterY <= 0 && lastQuadrant != 3) {
            mCurrentAngle = (int) Math.toDegrees(Math.atan(mOffsetCenterX / (mOffsetCenterY * -1))) + 180 + 90 - mStartAngle;
            lastQuadrant = 1;
        }

        if (mOffsetCenterX < 0 && mOffsetCenterY <= 0) {
            // In the upper left, dx=-10, dy=-10 gives 45+180-150 = 75. A point straight left gives
            // 30 in both this branch and the next one, so the two agree on their shared edge. A
            // point straight up (dx=0) is the upper-right branch's: here it would divide by -0.0.
            mCurrentAngle = (int) Math.toDegrees(Math.atan((mOffsetCenterY * -1) / (mOffsetCenterX * -1))) + 180 - mStartAngle;
            lastQuadrant = 2;
        }

        // Lower left: straight left gives 90-60 = 30, straight down gives -60, and 30 degrees
        // below left gives 0; anything past the start clamps to 0.
        if (mOffsetCenterX <= 0 && mOffsetCenterY >= 0) {
            mCurrentAngle = (int) Math.toDegrees(Math.atan((mOffsetCenterX * -1) / mOffsetCenterY)) + 270 - 180 - mStartAngle;
            lastQuadrant = 3;
        }

        // Lower right: straight right gives 0+210 = 210 and 30 degrees below right gives 240;
        // steeper points clamp to 240. It is skipped right after an upper-left touch.
        if (mOffsetCenterX >= 0 && mOffsetCenterY >= 0 && lastQuadrant != 2 && lastAngle < 359) {
            mCurrentAngle = (int) Math.toDegrees(Math.atan(mOffsetCenterY / mOffsetCenterX)) + 180 + 180 - mStartAngle;
            lastQuadrant = 4;
        }
        // 对当前的角度进行判断
        if (mCurrentAngle > mTotalAngle) {   //如果触摸点角度大于总角度，则取总角度
            mCurrentAngle = mTotalAngle;
        } else if (mCurrentAngle < 0) {
            mCurrentAngle = 0;
        }

        // 更新进度值
        updateProgress();

        lastAngle = mCurrentAngle;//记录边界

    }

    private void updateProgress() {

        int max = mMaxProgress - mMinProgress;
        // Each progress step is mTotalAngle / range degrees; with 0..100 that is 2.4, so angle 120
        // gives round(50.0) = 50.
        int value = Math.round(mCurrentAngle / (mTotalAngle / max));

        mCurrentProgress = mMinProgress + value;

        mCurrentProgressPercent = mCurrentProgress / (float) (mMaxProgress - mMinProgress);
    }

    public void setProgress(int progress) {
        this.setProgress(progress, false);
    }

    public void setProgress(int progress, boolean isFromUser) {
        // Out-of-range values become the maximum, e.g. 150 with range 0..100 gives 100 and angle
        // 240; 25 gives 60.
        if (progress < mMinProgress || progress > mMaxProgress)
            progress = mMaxProgress;
        mCurrentProgress = progress;

        float angle = (progress - mMinProgress) / (float) (mMaxProgress - mMinProgress) * mTotalAngle;
        // With isFromUser true only the stored progress changes; the angle and drawing stay where
        // the drag left them. postInvalidate lets this be called off the UI thread.
        if (!isFromUser) {
            mCurrentAngle = angle;
            postInvalidate();
        }
    }

    public void setProgressRange(int minProgress, int maxProgress) {
        // Requiring min < max keeps the range positive, which the divisions in updateProgress and
        // setProgress need; the current angle and progress are not recomputed here.
        if (minProgress >= maxProgress) {
            throw new RuntimeException("progress range anomaly");
        }
        this.mMinProgress = minProgress;
        this.mMaxProgress = maxProgress;
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }


    public void onDestroy() {
        // After these bitmaps are recycled the view must not be drawn again, since onDraw and
        // onMeasure use them.
        if (mBackground != null && !mBackground.isRecycled()) {
            mBackground.recycle();
        }
        if (mPointImg != null && !mPointImg.isRecycled()) {
            mPointImg.recycle();
        }
        if (mBgImg != null && !mBgImg.isRecycled()) {
            mBgImg.recycle();
        }
    }

    public void setDataSourceInterface(DataSourceInterface sourceInterface) {
        mSourceInterface = sourceInterface;
    }


    /**
     * Callers supply this via setDataSourceInterface; each method takes no arguments and returns a
     * flag.
     */
    public interface DataSourceInterface {

        /**
         * 判断是否华式度
         *
         * @return
         */
        boolean isFahrenheitDegree();

        /**
         * 判断是否可以点击
         *
         * @return
         */
        boolean isCanTouch();

    }
}
