package com.dorrano.panwei.xunchabao.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a header, the refreshable view and a footer. Pulling the view
 * down while it is at its top opens the header, pulling it up while it is at its bottom opens the
 * footer (as far as the Mode allows). Letting go once the opened part is as tall as the loading
 * layout starts a refresh: the part stays open with its refreshing label and the
 * OnRefreshListener is called, until onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which pulls may start a refresh.
     */
    public enum Mode {
        /** Only pulling down from the top (the default). */
        PULL_FROM_START,
        /** Only pulling up from the bottom. */
        PULL_FROM_END,
        /** Both. */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called when the user lets go of a pull that is long enough to refresh.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** The finger moves this many times as far as the header opens. */
    static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final LoadingLayoutProxy mLoadingLayoutProxy;
    private final int mTouchSlop;
    /** Height of an open header or footer, and the pull needed to refresh. */
    private final int mLoadingSize;

    private Mode mMode = Mode.PULL_FROM_START;
    /** The side of the current pull or refresh. */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mScrollingWhileRefreshingEnabled = true;
    private boolean mIsBeingDragged = false;
    private float mLastMotionX, mLastMotionY;
    private float mInitialMotionY;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mLoadingLayoutProxy = new LoadingLayoutProxy(mHeaderLayout, mFooterLayout);
    }

    /**
     * Creates the view that is refreshed; it gets the attributes of this view's layout tag.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the refreshable view is at its top, so a pull down may start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return true when the refreshable view is at its bottom, so a pull up may start.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * @param allowScrollingWhileRefreshing false makes the view ignore all touches while it
     *                                      refreshes.
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * @return the labels of both the header and the footer.
     */
    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    /**
     * @return true while the header (pull down) is open, false for the footer (pull up) or when
     * nothing is open.
     */
    public final boolean isHeaderShown() {
        return mState != State.RESET && mCurrentMode == Mode.PULL_FROM_START;
    }

    /**
     * Ends a refresh (or a pull): the header and footer close.
     */
    public final void onRefreshComplete() {
        mIsBeingDragged = false;
        setState(State.RESET);
        setOpenHeight(mHeaderLayout, 0);
        setOpenHeight(mFooterLayout, 0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // 刷新时禁止列表滚动: every touch stays here
        if (mState == State.REFRESHING) {
            return !mScrollingWhileRefreshingEnabled;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(event);
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            checkStartPull(event);
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mState == State.REFRESHING) {
            return !mScrollingWhileRefreshingEnabled;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when no child takes the touch
                onDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartPull(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void onDown(MotionEvent event) {
        mInitialMotionY = mLastMotionY = event.getY();
        mLastMotionX = event.getX();
        mIsBeingDragged = false;
    }

    /**
     * A pull starts when the finger has moved more up or down than sideways, beyond the touch
     * slop, towards an end that the view has reached and the Mode permits.
     */
    private void checkStartPull(MotionEvent event) {
        final float y = event.getY();
        final float diff = y - mLastMotionY;
        if (Math.abs(diff) <= mTouchSlop || Math.abs(diff) <= Math.abs(event.getX() - mLastMotionX)) {
            return;
        }
        if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mInitialMotionY = mLastMotionY = y;
        mIsBeingDragged = true;
    }

    private void pullEvent() {
        LoadingLayout layout;
        float distance;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            layout = mHeaderLayout;
            distance = mLastMotionY - mInitialMotionY;
        } else {
            layout = mFooterLayout;
            distance = mInitialMotionY - mLastMotionY;
        }
        int value = Math.round(Math.max(distance, 0) / FRICTION);
        setOpenHeight(layout, value);
        setState(value >= mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void setRefreshing() {
        setState(State.REFRESHING);
        setOpenHeight(mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout, mLoadingSize);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void setState(State state) {
        mState = state;
        mHeaderLayout.setState(state);
        mFooterLayout.setState(state);
    }

    private static void setOpenHeight(View layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            layout.setLayoutParams(lp);
        }
    }

    /**
     * Sets the labels of the header and the footer together.
     */
    public static class LoadingLayoutProxy {
        private final LoadingLayout[] mLoadingLayouts;

        LoadingLayoutProxy(LoadingLayout... loadingLayouts) {
            mLoadingLayouts = loadingLayouts;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.mLastUpdatedLabel = label;
                layout.updateText();
            }
        }

        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.mPullLabel = pullLabel;
                layout.updateText();
            }
        }

        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.mRefreshingLabel = refreshingLabel;
                layout.updateText();
            }
        }

        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout layout : mLoadingLayouts) {
                layout.mReleaseLabel = releaseLabel;
                layout.updateText();
            }
        }
    }

    /**
     * The header or footer: a spinner shown while refreshing, the label of the current state and
     * the last-updated label below it.
     */
    static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mText;
        private final TextView mSubText;
        private State mState = State.RESET;
        CharSequence mPullLabel;
        CharSequence mReleaseLabel;
        CharSequence mRefreshingLabel = "正在加载";
        CharSequence mLastUpdatedLabel;

        LoadingLayout(Context context, boolean header) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mPullLabel = header ? "下拉刷新" : "上拉加载更多";
            mReleaseLabel = header ? "释放开始刷新" : "释放开始加载";

            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            addView(mProgress);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            addView(texts, lp);
            mText = new TextView(context);
            mText.setTextColor(Color.DKGRAY);
            mText.setTextSize(15);
            texts.addView(mText);
            mSubText = new TextView(context);
            mSubText.setTextColor(Color.GRAY);
            mSubText.setTextSize(12);
            texts.addView(mSubText);
            updateText();
        }

        void setState(State state) {
            mState = state;
            mProgress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
            updateText();
        }

        void updateText() {
            switch (mState) {
                case RELEASE_TO_REFRESH:
                    mText.setText(mReleaseLabel);
                    break;
                case REFRESHING:
                    mText.setText(mRefreshingLabel);
                    break;
                default:
                    mText.setText(mPullLabel);
                    break;
            }
            mSubText.setText(mLastUpdatedLabel);
            mSubText.setVisibility(TextUtils.isEmpty(mLastUpdatedLabel) ? GONE : VISIBLE);
        }
    }
}
