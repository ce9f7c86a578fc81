package com.daldero.hardapps.stickerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose children (the picture) lie under the stickers placed on it. A tap selects
 * the sticker under the finger or clears the selection, a drag moves the selected one, and the
 * icons at its corners delete it or scale and turn it.
 */
public class StickerView extends FrameLayout {

    private static final int NONE = 0;
    private static final int DELETE = 1;
    private static final int ZOOM_AND_ROTATE = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<int[]> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;

    private Sticker handlingSticker;
    private boolean locked;
    private boolean constrained;

    private int touchedIcon = NONE;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, centerX, centerY, downDistance, downRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Icons at the selected sticker's corners: a red one at the top left deletes it, a blue one at
     * the bottom right scales and turns it while dragged. Each is {corner, action, colour}.
     */
    public void configDefaultIcons() {
        icons.clear();
        icons.add(new int[]{0, DELETE, Color.RED});
        icons.add(new int[]{3, ZOOM_AND_ROTATE, Color.BLUE});
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Places the sticker in the middle, half as large as the view's shorter side, and selects it.
     */
    public StickerView addSticker(Sticker sticker) {
        placeInMiddle(sticker);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        return this;
    }

    /**
     * Puts the sticker in the selected one's place; it keeps that one's position, size and turn
     * when needStayState is true, and is placed in the middle otherwise.
     */
    public void replace(Sticker sticker, boolean needStayState) {
        if (handlingSticker == null) {
            return;
        }
        Matrix matrix = new Matrix(handlingSticker.matrix);
        placeInMiddle(sticker);
        if (needStayState) {
            sticker.matrix.set(matrix);
        }
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
    }

    private void placeInMiddle(Sticker sticker) {
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.getDrawable().setCallback(this);
    }

    /**
     * Flips the selected sticker about its own centre: 1 across, 2 upside down, 3 both.
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        handlingSticker.matrix.preScale((direction & 1) != 0 ? -1 : 1, (direction & 2) != 0 ? -1 : 1,
                handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * The sticker's corners in view coordinates (see Sticker.getMappedPoints); zeros for null.
     */
    public float[] getStickerPoints(Sticker sticker) {
        return sticker == null ? new float[8] : sticker.getMappedPoints();
    }

    /**
     * Writes the picture and the stickers, without the selection frame and icons, as a JPEG.
     */
    public void save(File file) throws IOException {
        Sticker selected = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * A sticker's drawable calls back here when its tint or opacity changes.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] p = handlingSticker.getMappedPoints();
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
        for (int[] icon : icons) {
            iconPaint.setColor(icon[2]);
            canvas.drawCircle(p[icon[0] * 2], p[icon[0] * 2 + 1], iconRadius, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                touchedIcon = findIcon(x, y);
                if (touchedIcon == NONE) {
                    handlingSticker = findSticker(x, y);
                }
                if (handlingSticker != null) {
                    downMatrix.set(handlingSticker.matrix);
                    RectF bounds = handlingSticker.getMappedBounds();
                    centerX = bounds.centerX();
                    centerY = bounds.centerY();
                    downDistance = (float) Math.hypot(x - centerX, y - centerY);
                    downRotation = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null || touchedIcon == DELETE) {
                    break;
                }
                handlingSticker.matrix.set(downMatrix);
                if (touchedIcon == ZOOM_AND_ROTATE) {
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / downDistance;
                    float rotation = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - downRotation;
                    handlingSticker.matrix.postScale(scale, scale, centerX, centerY);
                    handlingSticker.matrix.postRotate(rotation, centerX, centerY);
                } else {
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        keepInside(handlingSticker);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon == DELETE && handlingSticker != null) {
                    stickers.remove(handlingSticker);
                    handlingSticker = null;
                    invalidate();
                }
                touchedIcon = NONE;
                break;
        }
        return true;
    }

    private int findIcon(float x, float y) {
        if (handlingSticker == null) {
            return NONE;
        }
        float[] p = handlingSticker.getMappedPoints();
        for (int[] icon : icons) {
            if (Math.hypot(x - p[icon[0] * 2], y - p[icon[0] * 2 + 1]) <= iconRadius) {
                return icon[1];
            }
        }
        return NONE;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepInside(Sticker sticker) {
        RectF bounds = sticker.getMappedBounds();
        float dx = bounds.left < 0 ? -bounds.left : Math.min(0, getWidth() - bounds.right);
        float dy = bounds.top < 0 ? -bounds.top : Math.min(0, getHeight() - bounds.bottom);
        sticker.matrix.postTranslate(dx, dy);
    }
}
