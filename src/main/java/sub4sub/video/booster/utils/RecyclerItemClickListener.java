/*
 * Feeds every touch that reaches the RecyclerView into a GestureDetector from
 * onInterceptTouchEvent. A tap is recognised there when the detector reports a single tap up; the
 * row under that event is then reported through onItemClick. A long press is reported from the
 * detector's own onLongPress callback. Both paths map the touched child to its adapter position
 * and drop the event when it has none.
 */
package sub4sub.video.booster.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on a RecyclerView's rows with the row's adapter position. Touches
 * are not consumed, so scrolling and the rows' own views keep working.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event of a tap; a scroll or
                // fling returns false and reports nothing. After a long press, the up is not
                // treated as a tap, so one press does not give both callbacks.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Runs on the detector's handler after the long-press timeout while the finger is
                // still down; the event is the down event, so its position picks the row.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Looked up from this event's own coordinates, so the position of the up event decides
        // which row is reported.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector sees every event so it can follow the gesture; true means a single tap up.
        if (mGestureDetector.onTouchEvent(e) && child != null && mListener != null) {
            int position = view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(child, position);
            }
        }
        // Never intercepting leaves the gesture to the RecyclerView and its rows, so the
        // onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}
