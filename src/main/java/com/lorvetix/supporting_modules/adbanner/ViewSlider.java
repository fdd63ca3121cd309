/*
 * Shows adapter items as full-width pages laid side by side and moves between them by drag, fling
 * or setSelection. On the first layout every adapter view is created and appended. positionItems
 * then places each child at the slider's width, starting from listFirstItemLeft and clamped at the
 * first and last page. Touch events pass through the GestureDetector and a small state machine in
 * eventOccured: a down starts a touch, movement beyond 10 px turns it into a scroll that shifts
 * listFirstItemLeft, and flings or release animate that offset to the page at currentVisibleItem.
 */
package com.lorvetix.supporting_modules.adbanner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

public class ViewSlider extends AdapterView<Adapter>
{
    /**
     * These are the values of eventOccured; on release the code sets the literal -1, which equals
     * EVENT_RESTING.
     */
    private static final int EVENT_RESTING=-1;
    private static final int EVENT_TOUCH=1;
    private static final int EVENT_SCROLL=2;
    private static final int EVENT_LONG_TOUCH=3;
    /**
     * Directions for changeItem. Only PREV and NEXT change the index; the others just animate back
     * to the current page.
     */
    private static final int DIRECTION_PREV_STATE=1;
    private static final int DIRECTION_PREV =2;
    private static final int DIRECTION_NEXT =3;
    private static final int DIRECTION_NONE=4;
    private static final int SCROLL_THRESHOLD = 10;
    int preWidth;
    private Adapter mAdapter;
    /**
     * Total width of the pages added to the left of and to the right of the first child; after the
     * first layout, listRightOffset equals item count times width.
     */
    int listLeftOffset= 0;
    int listRightOffset=0;
    int firstVisibleItemPosition= 0;
    int lastVisibleItemPosition= -1;
    private int initialX=0;
    private int leftStartX= 0,listFirstItemLeft=0;
    private int listLeftScroll,listRightScroll;
    private int eventOccured;
    ValueAnimator value = null;
    private boolean firstPositioning;
    final GestureDetector detector = new GestureDetector(getContext(), new AdBannerListGesture());
    /**
     * Gates the snap-back in onTouchUp; onFling sets it false only while it runs changeItem.
     */
    boolean entry = true;
    int currentVisibleItem= 0;
    private int scrolledDistance=0;
    /**
     * Incremented on every down, so a pending long-press check can tell whether a newer touch has
     * started.
     */
    private int touchCount;
    private ArrayList<View> viewsList = new ArrayList<>();
    private SlideChangeListener slideChangeListener;

    public int getCurrentItem() {
        return currentVisibleItem;
    }

    /**
     * Jumps to a page without animation or a listener call. Before the first layout getWidth is 0,
     * so onLayout recomputes the offset from currentVisibleItem when it finds no children.
     */
    public void setCurrentItem(int currentVisibleItem) {
        this.currentVisibleItem = currentVisibleItem;
        this.listFirstItemLeft = -(currentVisibleItem * getWidth());
        this.firstPositioning = true;
        this.requestLayout();
    }

    public ViewSlider(Context context) {
        super(context);
        init();
    }

    public ViewSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        preWidth = getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if(mAdapter==null) {
            return;
        }

        // On the first layout all adapter views are created and the offset is set to show
        // currentVisibleItem; for example, page 2 at width 300 puts the first child at -600.
        if(getChildCount()==0){
            lastVisibleItemPosition=-1;
            fillItemsDown();
            listFirstItemLeft = - (currentVisibleItem* getWidth());
            positionItems();
        }
        else {
            addViews();
            positionItems();
        }
    }


    /**
     * Clamps the first child's left edge to between -(listRightOffset - width) and 0. With width
     * 300 and 3 pages that range is -600 to 0, so a drag past either end stops there.
     */
    private void positionItems() {
        if(firstPositioning){
            listLeftScroll = (currentVisibleItem* getWidth());
            firstPositioning = false;
        }
        int left = listFirstItemLeft +listLeftOffset;
        int right = 0;

        if(left>0){
            left=0;
        }
        if(-left>listRightOffset-getWidth()){
            left = -(listRightOffset-getWidth());
        }
        // getTouchItemPosition uses this clamped edge to map a touch x to a page.
        listLeftScroll =left;
        listRightScroll = left+listRightOffset-getWidth();

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // Every child gets the slider's width whatever its measured width, and is centred
            // vertically by its measured height.
            int childWidth = getWidth();
            int childHeight = child.getMeasuredHeight();
            int childTop = (getHeight() - childHeight)/2;
            right = left + childWidth;
            child.layout(left, childTop, right-1, childTop + childHeight);
            left = right;
        }

    }

    /**
     * scrolledDistance holds the last drag delta. A leftward drag appends any adapter items not
     * yet added; any other drag may prepend one item.
     */
    private void addViews(){
        if(scrolledDistance<0) {
            fillItemsDown();
        }
        else {
            fillItemsUp();
        }
    }

    private void fillItemsUp() {
        if(firstVisibleItemPosition>0&& listLeftOffset>=0) {
            View child = mAdapter.getView(firstVisibleItemPosition,null,this);
            viewsList.add(lastVisibleItemPosition, child);
            addAndMeasureChild(child,0);
            listLeftOffset=listLeftOffset-getWidth();
            firstVisibleItemPosition=firstVisibleItemPosition-1;
        }
    }

    /**
     * Appends each remaining adapter item in order and widens listRightOffset by one slider width
     * per item.
     */
    private void fillItemsDown() {
        while(lastVisibleItemPosition+1<mAdapter.getCount()) {
            View child = mAdapter.getView(++lastVisibleItemPosition,null ,this);
            viewsList.add(lastVisibleItemPosition, child);
            addAndMeasureChild(child,-1);
            listRightOffset=listRightOffset+getWidth();
        }
    }

    private void addAndMeasureChild(View child,int index) {
        //getting layouparams
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if(params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        }
        //addview
        addViewInLayout(child,index,params, true);

        //measure child : unspecified width, exact height
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a fling is handled before the state checks
        // below.
        detector.onTouchEvent(event);
        if(getChildCount()<=0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                initialX = (int) event.getX();
                leftStartX = getChildAt(0).getLeft();
                onTouch(event);
                break;
            case MotionEvent.ACTION_MOVE :
                if(eventOccured==EVENT_TOUCH || eventOccured == EVENT_LONG_TOUCH)
                triggerScrollIfPossible(event);
                scrollList(event);
                break;
            // Release runs click and snap-back handling, resets the state, then falls through to
            // default and returns false.
            case MotionEvent.ACTION_UP :
                onTouchUp(event);
                eventOccured=-1;
            default :
                return false;
        }
        return true;
    }

    /**
     * With initialX 100, a move to x 111 or x 89 switches to EVENT_SCROLL; anything from 90
     * through 110 does not.
     */
    private void triggerScrollIfPossible(MotionEvent event) {
        int currentXPosition = (int) event.getX();
        if(currentXPosition>(initialX+SCROLL_THRESHOLD)||currentXPosition<(initialX-SCROLL_THRESHOLD)) {
            eventOccured = EVENT_SCROLL;
        }
    }

    private void onTouch(final MotionEvent event) {
        eventOccured=EVENT_TOUCH;
        entry = true;
        scrolledDistance=0;
        final int touchX = (int) event.getX();
        final int touchId = ++touchCount;

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized(this){
                    try {
                        // Nothing in this class notifies this monitor, so the wait acts as a 500
                        // ms pause before the check is posted to the UI thread.
                        wait(500);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Fires only for the latest touch, while it is still a plain touch
                                // (no scroll, and no release, which resets the state), with a drag
                                // under 30 px and a long-click listener set. Switching to
                                // EVENT_LONG_TOUCH also stops onTouchUp from sending a click.
                                if(touchId==touchCount && eventOccured==EVENT_TOUCH && scrolledDistance<30 && getOnItemLongClickListener()!=null) {
                                    eventOccured=EVENT_LONG_TOUCH;
                                    int touchItemPosition = getTouchItemPosition(touchX);
                                    View v=viewsList.get(touchItemPosition);
                                    getOnItemLongClickListener().onItemLongClick(ViewSlider.this, v, touchItemPosition,v.getId());
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * PREV and NEXT move currentVisibleItem by one within 0 to count-1 and call the
     * SlideChangeListener only when the index changes. Every direction then animates the first
     * child's left edge to -currentVisibleItem times width (for example -900 for page 3 at width
     * 300), relaying out on each frame.
     */
    private void changeItem(int currentDirection , boolean  animation) {
        switch (currentDirection) {
            case DIRECTION_PREV:
                    if (currentVisibleItem > 0) {
                        currentVisibleItem = currentVisibleItem - 1;
                        if ( this.slideChangeListener != null)
                        this.slideChangeListener.onSlideChangeListener(currentVisibleItem,getChildAt(currentVisibleItem) );
                    }
                break;
            case DIRECTION_NEXT:

                   if(currentVisibleItem<mAdapter.getCount()-1) {
                       currentVisibleItem = currentVisibleItem + 1;
                       if ( this.slideChangeListener != null)
                        this.slideChangeListener.onSlideChangeListener(currentVisibleItem,getChildAt(currentVisibleItem) );
                   }
                break;
            default:
        }

        if ( getChildAt(0) != null) {
            value = ValueAnimator.ofInt(getChildAt(0).getLeft(), (-currentVisibleItem * getWidth()));
        }
        else
            value = null;
        if ( value != null)
        {

            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    listFirstItemLeft = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            value.setInterpolator(new DecelerateInterpolator());
            value.start();
        }
    }



    /**
     * Drops children and offsets so the next layout rebuilds every page at the new width.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        removeAllViewsInLayout();
        requestLayout();
        listRightOffset=0;
        listLeftOffset=0;
    }

    private void onTouchUp(final MotionEvent event) {
        // A click fires only if the gesture stayed a plain touch, so scrolls and long presses
        // never send a click.
        if(eventOccured==EVENT_TOUCH && getOnItemClickListener()!=null) {
            int touchItemPosition = getTouchItemPosition((int) event.getX());
            View v=viewsList.get(touchItemPosition);
            getOnItemClickListener().onItemClick(this,v, touchItemPosition,v.getId());
        }
        if(entry) {
            ValueAnimator value = ValueAnimator.ofInt(getChildAt(0).getLeft(), (-currentVisibleItem * getWidth()));
            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    listFirstItemLeft = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            value.setInterpolator(new DecelerateInterpolator());
            value.start();
        }
    }

    /**
     * Divides the touch's distance from the row's left edge by the page width. With listLeftScroll
     * -300, touchX 150 and width 300 that is 450 / 300, which gives page 1.
     */
    private int getTouchItemPosition(int touchX) {
        int offsetPosition = listLeftScroll-touchX;
        return (int) Math.ceil(-offsetPosition/getWidth());
    }

    /**
     * Shifts the first child's left edge by the finger's travel since the down event; a start of
     * -300 and a 50 px move left give -350.
     */
    private void scrollList(MotionEvent event) {
        int currentXYPosition = (int) event.getX();
        int stateX = currentXYPosition-initialX;
        if(eventOccured==EVENT_SCROLL) {
            listFirstItemLeft = leftStartX+stateX;
            scrolledDistance=stateX;
            requestLayout();
        }
    }

    @Override public Adapter getAdapter() {
        return mAdapter;
    }

    @Override public View getSelectedView() {
        return getChildAt(currentVisibleItem);
    }

    /**
     * Clears children, cached views and offsets so the next layout inflates the new adapter's
     * items; currentVisibleItem is kept.
     */
    @Override public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        removeAllViewsInLayout();
        viewsList.clear();
        listRightOffset=0;
        listLeftOffset=0;
        firstVisibleItemPosition=0;
        requestLayout();
    }

    /**
     * A new position is stored as position minus one and then advanced by changeItem, so the
     * listener is called; position 3 goes to 2 and then 3. At or beyond the item count the step is
     * refused, and the index stays at position minus one.
     */
    @Override public void setSelection(int position) {
        if(position==currentVisibleItem) {
            changeItem(DIRECTION_NONE,true);
        }
        else {
                currentVisibleItem = position;
                currentVisibleItem=currentVisibleItem-1;
                changeItem( DIRECTION_NEXT ,true);
        }
    }
    public void setSelection(int position, boolean animation) {
        if(position==currentVisibleItem) {
            changeItem(DIRECTION_NONE,true);
        }
        else {

                currentVisibleItem = position;
                currentVisibleItem=currentVisibleItem-1;
                changeItem( DIRECTION_NEXT ,animation);

        }
    }


    /**
     * Speed over 4000 px/s decides first, then a drag longer than a third of the width; otherwise
     * the row animates back to the current page.
     */
    class AdBannerListGesture extends GestureDetector.SimpleOnGestureListener
    {
        int position = 0;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            entry = false;
            // Negative velocity is a leftward fling, which shows the next page. At width 900, a
            // slower drag of more than 300 px to the left also goes to the next page.
            if ( velocityX < -4000)
                changeItem(DIRECTION_NEXT,true );
            else if ( velocityX > 4000)
                changeItem(DIRECTION_PREV,true);
            else if ( (e1.getX()-e2.getX())> getWidth()/3 )
                changeItem(DIRECTION_NEXT,true );
            else if ( -(e1.getX()-e2.getX())> getWidth()/3)
                changeItem(DIRECTION_PREV,true);
            else
                changeItem(DIRECTION_PREV_STATE,true);
            entry = true;

            return true;
        }
    }

    public SlideChangeListener getSlideChangeListener() {
        return slideChangeListener;
    }

    public void setSlideChangeListener(SlideChangeListener slideChangeListener) {
        this.slideChangeListener = slideChangeListener;
    }
}
