/*
 * Base for the app's dialogs: it replaces the window's decor background with a drawable that
 * paints a filled rectangle framed by a border line. The colors come from XmlParameter when the
 * dialog is constructed.
 */
package com.prisavo.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.prisavo.player.tools.MColor;
import com.prisavo.player.tools.XmlParameter;

public class ParentDialog extends Dialog {

    Context mContext;

    public ParentDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initWindow();
    }

    View decorView;

    private void initWindow() {

        decorView = this.getWindow().getDecorView();
        // Done in the constructor, so every subclass has this frame before it inflates its own
        // layout.
        decorView.setBackgroundDrawable(new MColorDrawable());
    }

    // Window background: a filled rectangle with a border line around it
    class MColorDrawable extends ColorDrawable {

        int lineWidth = 3;
        float borderMargin = 5;
        /**
         * Both colors are read once, when the drawable is created.
         */
        int lineColor = MColor.valueOf(XmlParameter.getLineDialogColor());
        int backColor = MColor.valueOf(XmlParameter.getBackDialogColor());
        Paint paint = new Paint();

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            paint.setColor(backColor);
            // lineWidth / 2 is integer division, so 3 gives 1 and the fill is inset 6 px from each
            // edge of the measured decor view, for example 6 to 394 across a 400 px width.
            float mLeft = borderMargin + lineWidth / 2, mTop = borderMargin + lineWidth / 2, mRight = decorView.getMeasuredWidth() - (mLeft), mBottom = decorView.getMeasuredHeight() - (mTop);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, paint);
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidth);
            mLeft = borderMargin;
            mTop = borderMargin;
            // The border sits 5 px in on the left and top but width minus 8 (5 + 3) on the right
            // and bottom; with 400 px the horizontal lines run from x 5 to x 392.
            mRight = decorView.getMeasuredWidth() - (mLeft) - lineWidth;
            mBottom = decorView.getMeasuredHeight() - (mTop) - lineWidth;
            canvas.drawLine(mLeft, mTop, mRight, mTop, paint);
            canvas.drawLine(mRight, mTop, mRight, mBottom, paint);
            canvas.drawLine(mRight, mBottom, mLeft, mBottom, paint);
            canvas.drawLine(mLeft, mBottom, mLeft, mTop, paint);

        }
    }
}
