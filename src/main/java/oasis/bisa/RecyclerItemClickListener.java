/*
 * Taps and long presses take different routes: onInterceptTouchEvent feeds each touch to a
 * GestureDetector and reports a tap straight away, while a long press arrives later through the
 * detector's onLongPress. The RecyclerView is stored on each intercepted event so that callback
 * can find the row under the finger.
 */
package oasis.bisa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into calls with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;
    /**
     * Null until the first intercepted event; onLongPress reads it, so it depends on an earlier
     * onInterceptTouchEvent having set it.
     */
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent return true for the
                // lifting event, which is what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onItemLongPress(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        recyclerView = view;
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1), for example while the row is
            // being removed, and is passed on unchanged.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so the list still scrolls and rows still get
        // their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
