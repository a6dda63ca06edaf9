/*
 * A horizontally scrolling AdapterView that keeps only the visible adapter items as children, laid
 * out left to right with an optional divider between them. Scrolling is a content offset: drags
 * and flings move mNextX, and layoutChildren clamps it into mCurrentX, sends children that left
 * either edge to a recycle queue and takes new ones from the adapter to fill the gap. mLeftIndex
 * and mLeftX tie the first child to its adapter position and content x, and mMaxX becomes known
 * once the last item is laid out.
 */
package com.android.xymens.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.android.xymens.R;

import java.util.LinkedList;

/**
 * 横向列表：适配器的各项从左到右排成一行，可左右拖动和滑动，点击交给OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 第一个子View在适配器中的位置 */
	private int mLeftIndex;
	/** 第一个子View左边缘在整行内容中的横坐标 */
	private int mLeftX;
	/** 当前显示的内容起点，以及拖动或滑动要去的起点 */
	private int mCurrentX;
	private int mNextX;
	/** 最后一项已排过时为最大起点，否则为Integer.MAX_VALUE */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Set by the observer when the data changes; the next onLayout rebuilds the children from
	 * position 0 but keeps mNextX, so the scroll offset survives a refresh.
	 */
	private boolean mDataChanged;
	/**
	 * True once a drag has been judged horizontal. It makes onInterceptTouchEvent take the rest of
	 * the gesture from the children and allows onFling; each down clears it.
	 */
	private boolean mScrolling;
	/**
	 * Set when the current press stopped a running fling, so lifting the finger is not taken as an
	 * item click.
	 */
	private boolean mStoppedFling;
	private Drawable mDivider;
	/**
	 * Pixels between neighbouring items, added after every item's width in all position sums.
	 */
	private int mDividerWidth;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views taken out of layout, handed back to the adapter as convertView. It is filled only when
	 * the adapter has a single view type, so a queued view is never offered to a position of
	 * another type.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	/**
	 * Reused for every hit test to avoid allocating during touch handling.
	 */
	private final Rect mRect = new Rect();

	/**
	 * A data change defers the rebuild to the next layout and keeps the scroll position;
	 * invalidation goes through reset and returns to the start.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	/**
	 * Each animation frame advances the scroller and scrolls to its x, reposting itself until
	 * computeScrollOffset reports the fling is over.
	 */
	private Runnable mFlingRunnable = new Runnable() {

		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollToX(mScroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		// An explicit dividerWidth wins; otherwise the drawable's intrinsic width is used, clamped
		// at zero because a drawable without one reports -1.
		if (mDividerWidth == 0 && mDivider != null) {
			mDividerWidth = Math.max(0, mDivider.getIntrinsicWidth());
		}
		a.recycle();
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mGestureListener);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its later changes from relaying out this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Queued views came from the old adapter, so they must not be passed to the new one as
		// convertView.
		mRecycled.clear();
		reset();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported: there is never a selected view, and setSelection does
		// nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mLeftIndex;
	}

	@Override
	public int getLastVisiblePosition() {
		// For example mLeftIndex 3 with 4 children gives 6; with no children it gives mLeftIndex -
		// 1.
		return mLeftIndex + getChildCount() - 1;
	}

	private void reset() {
		// Children are dropped without going to the recycle queue, the offset returns to 0, the
		// end is unknown again and any fling stops.
		removeAllViewsInLayout();
		mLeftIndex = 0;
		mLeftX = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mDataChanged = false;
		mScroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// When the parent does not fix the height, the first item is measured with at most the
		// content width, using its layout height when it gives an exact one. Padding is then added
		// and the result capped by an AT_MOST limit: a 120 px item with 8 px padding above and
		// below gives 136, or 100 under an AT_MOST of 100.
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// 高度未定时取第一项的高度
			View child = obtainView(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.AT_MOST),
					lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
			// A child obtained only for measuring has no parent, so it is queued and the next
			// layout reuses it instead of inflating again.
			if (child.getParent() == null) {
				recycle(child);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// After a data change every child is recycled and layout restarts from position 0 at
		// content x 0; layoutChildren then walks forward to the kept offset.
		if (mDataChanged) {
			// 重新从第一项排起，保留滚动位置
			while (getChildCount() > 0) {
				recycle(getChildAt(0));
			}
			mLeftIndex = 0;
			mLeftX = 0;
			// The end is unknown again because the item count or widths may have changed.
			mMaxX = Integer.MAX_VALUE;
			mDataChanged = false;
		}
		layoutChildren();
	}

	/**
	 * Brings the children in line with mNextX in order: clamp the offset, drop children off the
	 * left, append on the right and learn the end once the last item is in, drop children off the
	 * right, prepend on the left, then place every child. Item k sits at the sum of the widths and
	 * dividers of items 0 to k-1.
	 */
	private void layoutChildren() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int count = mAdapter.getCount();
		// Existing children are measured again because the view's own size may have changed since
		// they were added.
		for (int i = 0; i < getChildCount(); i++) {
			measureItem(getChildAt(i));
		}
		// While the end is unknown mMaxX is Integer.MAX_VALUE, so only the lower bound of 0
		// applies.
		mCurrentX = Math.max(0, Math.min(mNextX, mMaxX));

		// 移除左侧已看不见的项
		while (getChildCount() > 0 && mLeftX + getChildAt(0).getMeasuredWidth() <= mCurrentX) {
			// A child is gone once its right edge is at or left of the offset: with mLeftX 0,
			// width 100, divider 10 and mCurrentX 120, it is dropped, mLeftX becomes 110 and
			// mLeftIndex 1.
			View child = getChildAt(0);
			mLeftX += child.getMeasuredWidth() + mDividerWidth;
			mLeftIndex++;
			recycle(child);
		}

		// 向右补齐
		int rightX = mLeftX;
		// rightX ends as the content x just past the last child's trailing divider.
		for (int i = 0; i < getChildCount(); i++) {
			rightX += getChildAt(i).getMeasuredWidth() + mDividerWidth;
		}
		// Items are appended until the right edge covers the viewport or the adapter runs out.
		while (rightX < mCurrentX + width && mLeftIndex + getChildCount() < count) {
			View child = obtainView(mLeftIndex + getChildCount());
			addItem(child, -1);
			rightX += child.getMeasuredWidth() + mDividerWidth;
			// A new item that still ends at or before the offset, as after restarting from
			// position 0, is recycled at once and the left edge moves past it, so the walk forward
			// keeps no off-screen views.
			if (rightX - mDividerWidth <= mCurrentX) {
				mLeftX = rightX;
				mLeftIndex++;
				recycle(child);
			}
		}
		// With the last item present the content width is rightX minus the trailing divider: 500
		// px of content in a 300 px viewport gives mMaxX 200, and 250 px gives 0, so no scrolling.
		if (mLeftIndex + getChildCount() >= count) {
			mMaxX = Math.max(0, rightX - mDividerWidth - width);
			mCurrentX = Math.min(mCurrentX, mMaxX);
		}

		// 移除右侧已看不见的项
		while (getChildCount() > 0) {
			// A child goes when its left edge is at or past the viewport's right edge, which can
			// happen after the offset was lowered by the clamp.
			View child = getChildAt(getChildCount() - 1);
			if (rightX - mDividerWidth - child.getMeasuredWidth() < mCurrentX + width) {
				break;
			}
			rightX -= child.getMeasuredWidth() + mDividerWidth;
			recycle(child);
		}

		// 向左补齐
		while (mLeftX > mCurrentX && mLeftIndex > 0) {
			// When scrolling back, items before mLeftIndex are prepended until the first child
			// starts at or before the offset.
			mLeftIndex--;
			View child = obtainView(mLeftIndex);
			addItem(child, 0);
			mLeftX -= child.getMeasuredWidth() + mDividerWidth;
		}

		// If clamping moved the target, mNextX follows it and any fling stops, so the next drag
		// starts from the clamped position instead of past the end.
		if (mCurrentX != mNextX) {
			mNextX = mCurrentX;
			mScroller.forceFinished(true);
		}

		// Screen x is padding plus content x minus the offset: padding 10, mLeftX 110 and
		// mCurrentX 120 put the first child at 0.
		int x = getPaddingLeft() + mLeftX - mCurrentX;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mDividerWidth;
		}
	}

	private View obtainView(int position) {
		// An empty queue gives null, so the adapter inflates a new view.
		return mAdapter.getView(position, mRecycled.poll(), this);
	}

	private void recycle(View child) {
		if (child.getParent() == this) {
			removeViewInLayout(child);
		}
		// With several view types removed views are dropped rather than reused.
		if (mAdapter.getViewTypeCount() == 1) {
			mRecycled.offer(child);
		}
	}

	private void addItem(View child, int index) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		// Adding without requesting layout avoids starting another layout pass from inside this
		// one.
		addViewInLayout(child, index, lp, true);
		measureItem(child);
	}

	private void measureItem(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
		int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
		int widthSpec;
		// A fixed width is used exactly, MATCH_PARENT fills the content width and anything else
		// may take up to it; the height is always exactly the content height, so every item fills
		// the row.
		if (lp.width >= 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		} else if (lp.width == LayoutParams.MATCH_PARENT) {
			widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Items default to their own width and the full row height.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void scrollToX(int x) {
		mNextX = x;
		// Layout runs directly instead of through requestLayout, so each drag or fling frame moves
		// the children at once; before the first layout only mNextX is stored and onLayout applies
		// it.
		if (mAdapter != null && getWidth() > 0) {
			layoutChildren();
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider != null && mDividerWidth > 0) {
			// Dividers go only between neighbours, never after the last child, spanning from each
			// child's right edge across mDividerWidth and the full padded height.
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				mDivider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + mDividerWidth,
						getHeight() - getPaddingBottom());
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		// Each fading edge shows whenever there is more content on that side.
		return mCurrentX > 0 ? 1 : 0;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		// While the end is unknown mMaxX is Integer.MAX_VALUE, so the right edge shows.
		return mCurrentX < mMaxX ? 1 : 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Long-press detection is on only when a listener is set, so without one a held press
			// still ends as a tap.
			mGesture.setIsLongpressEnabled(getOnItemLongClickListener() != null);
		}
		// The detector sees every event first; normal dispatch follows, so children still receive
		// presses.
		mGesture.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming here even when no child handles the
		// down.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events that reach the view itself are consumed so a press on empty space still delivers
		// what follows.
		return true;
	}

	/**
	 * Hit test in this view's coordinates; -1 when the touch falls on a divider or past the last
	 * item.
	 */
	private int childIndexAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(mRect);
			if (mRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// 按下时若正在滑动，只停下，不算点击
			mStoppedFling = !mScroller.isFinished();
			mScroller.forceFinished(true);
			// Each gesture starts undecided between tap and drag.
			mScrolling = false;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int i = childIndexAt(e);
			if (mStoppedFling || i < 0) {
				return false;
			}
			// Child indexes become adapter positions by adding mLeftIndex.
			int position = mLeftIndex + i;
			return performItemClick(getChildAt(i), position, mAdapter.getItemId(position));
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!mScrolling) {
				// 竖直方向为主的拖动留给外层（如ScrollView）
				if (Math.abs(distanceX) < Math.abs(distanceY)) {
					return false;
				}
				mScrolling = true;
				if (getParent() != null) {
					// Once the drag is horizontal the parent may no longer intercept the rest of
					// the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			// distanceX is the previous x minus the current one, so a finger moving 15 px left
			// raises the offset by 15 and shows items further right.
			scrollToX(mNextX + Math.round(distanceX));
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int i = childIndexAt(e);
			OnItemLongClickListener listener = getOnItemLongClickListener();
			if (i < 0 || listener == null) {
				return;
			}
			int position = mLeftIndex + i;
			if (listener.onItemLongClick(HorizontalListView.this, getChildAt(i), position,
					mAdapter.getItemId(position))) {
				// Haptic feedback only when the listener reports the long press as handled.
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings only follow a horizontal drag, and only while attached, since the frame loop
			// relies on postOnAnimation.
			if (!mScrolling || !isAttachedToWindow()) {
				return false;
			}
			// Velocity is negated because a finger moving right must lower the offset; the fling
			// is bounded by 0 and mMaxX, and while the end is unknown the clamp in layoutChildren
			// stops it once the end is found.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			// A pending frame is removed first so two frame loops never drive the same fling.
			removeCallbacks(mFlingRunnable);
			postOnAnimation(mFlingRunnable);
			return true;
		}
	};
}
