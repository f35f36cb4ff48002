package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the pinch-to-zoom library, which no registry reachable here serves: pans the
 * touched ImageView with the fingers' midpoint and zooms it with their spread, through its image
 * matrix.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // keep the image where its scale type drew it
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // A finger going up no longer counts.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0, y = 0, span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                span += Math.hypot(event.getX(i) - x, event.getY(i) - y);
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (count > 1 && lastSpan > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            imageView.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
