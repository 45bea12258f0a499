/*
 * Turns a finger drag over a 3x3 grid into an ordered list of dots and draws it. Touch events feed
 * detectAndAddHit, which maps a point to a cell with getHitIndex and appends dots through addDot.
 * mPattern keeps the order, and mSelected holds the same dots by row and column, so each dot
 * enters only once. Listeners hear onStarted at the first dot, onProgress after each dot,
 * onComplete on lift and onCleared on reset. onDraw reads the same state, using the cell size set
 * by onSizeChanged.
 */
package com.android.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.android.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3x3 的点阵，手指依次划过的点组成手势，
 * 绘制开始、进行中、完成和重置时通知 {@link PatternLockViewListener}。
 */
public class PatternLockView extends View {

    /**
     * 正常状态
     */
    public static final int CORRECT = 0;
    /**
     * 错误状态
     */
    public static final int WRONG = 2;

    private static final int DOT_COUNT = 3;
    /**
     * 命中范围占格子边长的比例
     */
    private static final float HIT_FACTOR = 0.6f;

    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    /**
     * Selected dots in the order they were hit; listeners only ever get copies, so what they hold
     * keeps its contents when this list is cleared or grows.
     */
    private final ArrayList<Dot> mPattern = new ArrayList<>();
    /**
     * Indexed [row][column] and true exactly for the dots in mPattern, since addDot sets both and
     * clearSelection clears both; detectAndAddHit checks it to reject a dot already taken.
     */
    private final boolean[][] mSelected = new boolean[DOT_COUNT][DOT_COUNT];

    private int mViewMode = CORRECT;
    private boolean mInStealthMode = false;
    private boolean mTactileFeedbackEnabled = true;
    /**
     * True from the first hit dot until lift or reset; while it is true, onDraw extends the line
     * from the last dot to mInProgressX/mInProgressY, the latest finger position.
     */
    private boolean mPatternInProgress = false;
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    private int mNormalStateColor = 0xFFC7CDD6;
    private int mCorrectStateColor = 0xFF2F80ED;
    private int mWrongStateColor = 0xFFE53935;
    private int mCorrectLineColor = 0xFF2F80ED;
    private int mWrongLineColor = 0xFFE53935;

    /**
     * One grid cell inside the padding; zero until onSizeChanged runs, and every centre and hit
     * test is derived from these.
     */
    private float mCellWidth;
    private float mCellHeight;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and turned into pixels here, 2dp for rings and 3dp for the
        // line; the setters below take raw pixels instead.
        float density = getResources().getDisplayMetrics().density;
        mDotPaint.setStyle(Paint.Style.FILL);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(3 * density);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    /**
     * 点阵中的一个点
     */
    public static class Dot {
        /**
         * One shared instance per grid position, built once when the class loads; of() hands these
         * out, so two Dot values for the same cell are the same object and compare equal with ==.
         */
        private static final Dot[][] sDots = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int i = 0; i < DOT_COUNT; i++) {
                for (int j = 0; j < DOT_COUNT; j++) {
                    sDots[i][j] = new Dot(i, j);
                }
            }
        }

        private final int mRow;
        private final int mColumn;

        private Dot(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        /**
         * Row and column must be 0..2; other values throw ArrayIndexOutOfBoundsException from the
         * table lookup.
         */
        static Dot of(int row, int column) {
            return sDots[row][column];
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        @Override
        public String toString() {
            return "(Row = " + mRow + ", Col = " + mColumn + ")";
        }
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    /**
     * @param viewMode {@link #CORRECT} 或 {@link #WRONG}
     */
    public void setViewMode(int viewMode) {
        // Only changes colours; clearSelection, run on every ACTION_DOWN and reset, sets the mode
        // back to CORRECT, so WRONG lasts until the next touch.
        mViewMode = viewMode;
        invalidate();
    }

    public int getPatternViewMode() {
        return mViewMode;
    }

    /**
     * 隐身模式：不显示已选中的点和连线
     */
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mTactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * @param width 选中点外圈的线宽（像素）
     */
    public void setRingStrokePaint(int width) {
        mRingPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * @param width 连线的线宽（像素）
     */
    public void setSinglePathWidth(int width) {
        mPathPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCorrectLineStateColor(int color) {
        mCorrectLineColor = color;
        invalidate();
    }

    public void setWrongLineStateColor(int color) {
        mWrongLineColor = color;
        invalidate();
    }

    /**
     * 清空手势，回到正常状态并通知重置
     */
    public void resetPattern() {
        clearSelection();
        invalidate();
        // Iterates a copy so that a listener adding another listener during onCleared does not
        // cause a ConcurrentModificationException.
        for (PatternLockViewListener listener : new ArrayList<>(mListeners)) {
            listener.onCleared();
        }
    }

    public void clearPattern() {
        resetPattern();
    }

    /**
     * Clears the dots and the mode without a redraw or any notification; callers invalidate, and
     * only resetPattern reports onCleared.
     */
    private void clearSelection() {
        mPattern.clear();
        for (int i = 0; i < DOT_COUNT; i++) {
            for (int j = 0; j < DOT_COUNT; j++) {
                mSelected[i][j] = false;
            }
        }
        mPatternInProgress = false;
        mViewMode = CORRECT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default side is 280dp, used for any axis whose spec is UNSPECIFIED; AT_MOST and
        // EXACTLY both take the size from the spec.
        int defaultSize = (int) (280 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultSize : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultSize : MeasureSpec.getSize(heightMeasureSpec);
        // Always square: offered 1080 by 1500, both sides become 1080.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cells split the padded area in three; a 900 px side with 30 px padding on each side
        // gives (900-60)/3 = 280 px.
        mCellWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
        mCellHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float getCenterX(int column) {
        // Padding plus whole cells plus half a cell; column 2 with 30 px padding and 280 px cells
        // gives 30+560+140 = 730.
        return getPaddingLeft() + column * mCellWidth + mCellWidth / 2f;
    }

    private float getCenterY(int row) {
        return getPaddingTop() + row * mCellHeight + mCellHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean wrong = mViewMode == WRONG;
        int stateColor = wrong ? mWrongStateColor : mCorrectStateColor;
        float cell = Math.min(mCellWidth, mCellHeight);

        // The line is drawn first so the dots drawn after it sit on top; in stealth mode neither
        // the line nor the selected look is shown, only plain dots.
        if (!mInStealthMode && !mPattern.isEmpty()) {
            mPath.rewind();
            Dot first = mPattern.get(0);
            mPath.moveTo(getCenterX(first.getColumn()), getCenterY(first.getRow()));
            for (int i = 1; i < mPattern.size(); i++) {
                Dot dot = mPattern.get(i);
                mPath.lineTo(getCenterX(dot.getColumn()), getCenterY(dot.getRow()));
            }
            if (mPatternInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            mPathPaint.setColor(wrong ? mWrongLineColor : mCorrectLineColor);
            canvas.drawPath(mPath, mPathPaint);
        }

        for (int i = 0; i < DOT_COUNT; i++) {
            for (int j = 0; j < DOT_COUNT; j++) {
                float cx = getCenterX(j);
                float cy = getCenterY(i);
                boolean selected = mSelected[i][j] && !mInStealthMode;
                mDotPaint.setColor(selected ? stateColor : mNormalStateColor);
                // Radii scale with the smaller cell side; a 280 px cell gives a 22.4 px dot and an
                // 84 px ring, and 0.3 of a cell matches the hit radius HIT_FACTOR/2.
                canvas.drawCircle(cx, cy, cell * 0.08f, mDotPaint);
                if (selected) {
                    mRingPaint.setColor(stateColor);
                    canvas.drawCircle(cx, cy, cell * 0.3f, mRingPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false at ACTION_DOWN, so it receives nothing more of that
        // gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 新的一次绘制：清掉上一次的手势
                clearSelection();
                // A down that misses every dot selects nothing; the pattern then starts at the
                // first dot a move reaches.
                detectAndAddHit(event.getX(), event.getY());
                mInProgressX = event.getX();
                mInProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are tested in order before the current one, so a fast
                // swipe that crosses a dot between two events still selects it.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    detectAndAddHit(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                detectAndAddHit(event.getX(), event.getY());
                mInProgressX = event.getX();
                mInProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no dot selected notifies nobody; otherwise the pattern stays on
                // screen, without the trailing line, until reset or the next touch.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    invalidate();
                    List<Dot> pattern = new ArrayList<>(mPattern);
                    for (PatternLockViewListener listener : new ArrayList<>(mListeners)) {
                        listener.onComplete(pattern);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetPattern();
                return true;
            default:
                return false;
        }
    }

    /**
     * 命中新的点时加入手势；跳过的中间点（如同一行的首尾两点之间）一并加入
     */
    private void detectAndAddHit(float x, float y) {
        // -1 on either axis means the point lies between dots or outside the grid, and it is
        // ignored.
        int row = getHitIndex(y, getPaddingTop(), mCellHeight);
        int column = getHitIndex(x, getPaddingLeft(), mCellWidth);
        if (row < 0 || column < 0 || mSelected[row][column]) {
            return;
        }
        if (mPattern.isEmpty()) {
            mPatternInProgress = true;
            for (PatternLockViewListener listener : new ArrayList<>(mListeners)) {
                listener.onStarted();
            }
        } else {
            Dot last = mPattern.get(mPattern.size() - 1);
            int dRow = row - last.getRow();
            int dColumn = column - last.getColumn();
            // An even step on both axes leaves a dot halfway: (0,0) to (0,2) passes (0,1), and
            // (2,0) to (0,2) passes (1,1), since Java gives -2 % 2 == 0. A move like (0,0) to
            // (1,2) is odd and adds nothing.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                int midRow = last.getRow() + dRow / 2;
                int midColumn = last.getColumn() + dColumn / 2;
                // A middle dot already taken is not added again; the jump goes straight to the
                // target.
                if (!mSelected[midRow][midColumn]) {
                    addDot(Dot.of(midRow, midColumn));
                }
            }
        }
        // Any middle dot is added first, so listeners get one onProgress for it and one for the
        // target.
        addDot(Dot.of(row, column));
        if (mTactileFeedbackEnabled) {
            // These flags make the view vibrate even when the view's or the system's haptic
            // setting is off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    private void addDot(Dot dot) {
        mSelected[dot.getRow()][dot.getColumn()] = true;
        mPattern.add(dot);
        List<Dot> progress = new ArrayList<>(mPattern);
        for (PatternLockViewListener listener : new ArrayList<>(mListeners)) {
            listener.onProgress(progress);
        }
    }

    private int getHitIndex(float position, float start, float cellSize) {
        // A hit needs the point within 0.3 cell of a centre: with 100 px cells and no padding the
        // centres are 50, 150 and 250, so 70 hits index 0 and 90 hits none.
        float hitSize = cellSize * HIT_FACTOR;
        for (int i = 0; i < DOT_COUNT; i++) {
            float center = start + i * cellSize + cellSize / 2f;
            if (Math.abs(position - center) <= hitSize / 2f) {
                return i;
            }
        }
        return -1;
    }
}
