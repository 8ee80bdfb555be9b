/*
 * onTouch turns touch events into a scale and an offset and passes them to apply. apply clamps the
 * offset, writes the scale into frame.zoom and sets the same pivot, scale and translation on every
 * view in views. ACTION_POINTER_DOWN records the finger gap and the zoom that later pinch moves
 * are measured against. ACTION_DOWN and each move record the finger position that one-finger drags
 * subtract from. apply keeps the clamped offset in translateX and translateY, and the next move
 * starts from there.
 */
package com.mitevan.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.mitevan.library.form.DpFrameLayout;

import java.util.ArrayList;

/**
 * Touch listener of a photo page: two fingers pinch-zoom, one finger drags a zoomed photo. The
 * given views (the photo and its tag overlays) move and scale together, and the frame's zoom
 * always holds the scale they show. anchor 1 zooms about the frame's centre, any other value
 * about its top-left corner.
 */
public class PanAndZoomListener implements View.OnTouchListener {
    public static final float MAX_ZOOM = 4f;

    public DpFrameLayout frame;
    public ArrayList<View> views;
    public int anchor;
    public Context context;

    /**
     * startDistance 0 means no pinch is under way. startZoom holds frame.zoom as it was when the
     * second finger came down.
     */
    private float startDistance, startZoom, lastX, lastY;
    private float translateX, translateY;

    public PanAndZoomListener(DpFrameLayout frame, ArrayList<View> views, int anchor, Context context) {
        this.frame = frame;
        this.views = views;
        this.anchor = anchor;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startZoom = frame.zoom;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startDistance > 0) {
                    // For example, fingers 200 px apart at the start with startZoom 1.5 and now
                    // 300 px apart give 1.5 * 300 / 200 = 2.25, which is then held between 1 and
                    // MAX_ZOOM.
                    float zoom = startZoom * distance(event) / startDistance;
                    // A pinch keeps the current offset, and apply clamps it again to the bounds of
                    // the new scale.
                    apply(Math.max(1f, Math.min(MAX_ZOOM, zoom)), translateX, translateY);
                } else if (event.getPointerCount() == 1 && frame.isZoomed()) {
                    // One finger moves the offset by its travel since the last event, and only
                    // while frame.isZoomed() holds.
                    apply(frame.zoom, translateX + event.getX() - lastX, translateY + event.getY() - lastY);
                }
                // These are updated after every move, pinch moves included, so a drag that follows
                // a pinch measures from the latest position.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Once startDistance is zeroed, the pinch branch stops even while more than one
                // finger stays down.
                startDistance = 0;
                // The finger that stays down carries on the drag from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
        }
        // While zoomed, the pager must not take the drag as a page swipe.
        if (frame.getParent() != null)
            frame.getParent().requestDisallowInterceptTouchEvent(frame.isZoomed());
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    /**
     * Shows the views at the given scale and offset, keeping the scaled photo over the frame.
     * Back at scale 1 the offset is dropped.
     */
    public void apply(float zoom, float x, float y) {
        // With a frame 1000 px wide at zoom 2 and anchor 1, maxX is 1000 * 1 / 2 = 500 and the
        // offset is held within -500..500, since scaling about the centre pushes 500 px past each
        // edge. With any other anchor, maxX is 1000 and the offset is held within -1000..0, since
        // everything extra lies past the right edge.
        float maxX = frame.getWidth() * (zoom - 1) / (anchor == 1 ? 2 : 1);
        float maxY = frame.getHeight() * (zoom - 1) / (anchor == 1 ? 2 : 1);
        translateX = Math.max(-maxX, Math.min(anchor == 1 ? maxX : 0, x));
        translateY = Math.max(-maxY, Math.min(anchor == 1 ? maxY : 0, y));
        frame.zoom = zoom;
        for (View view : views) {
            // The pivot matches the anchor that the bounds above were computed for.
            view.setPivotX(anchor == 1 ? frame.getWidth() / 2f : 0);
            view.setPivotY(anchor == 1 ? frame.getHeight() / 2f : 0);
            view.setScaleX(zoom);
            view.setScaleY(zoom);
            view.setTranslationX(translateX);
            view.setTranslationY(translateY);
        }
    }

    /**
     * Returns the gap between pointers 0 and 1, so the event must hold at least two pointers.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
