// A stand-in for the renderer: it draws each object's rectangle at its position, with no art.
package Runtime;

import Objects.CObject;

import RunLoop.CRun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws each object's rectangle outline around its centre, in screen pixels with y down.
 */
public class FrameView extends View
{
    private final CRun run;
    private final Paint paint = new Paint();

    public FrameView(Context context, CRun run)
    {
        super(context);
        this.run = run;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        for (CObject obj : run.rhObjectList)
        {
            // Integer halving drops odd pixels: a width of 33 spans 16 each side.
            canvas.drawRect(obj.hoX - obj.hoImgWidth / 2, obj.hoY - obj.hoImgHeight / 2,
                    obj.hoX + obj.hoImgWidth / 2, obj.hoY + obj.hoImgHeight / 2, paint);
        }
    }
}
