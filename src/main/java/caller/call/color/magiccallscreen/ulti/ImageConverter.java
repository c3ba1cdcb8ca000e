/*
 * An ImageView with nothing of its own: its three constructors only pass through to ImageView, so
 * a layout can inflate it with or without attributes and a default style.
 */
package caller.call.color.magiccallscreen.ulti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The caller's picture on the call-screen preview.
 */
public class ImageConverter extends ImageView {
    public ImageConverter(Context context) {
        super(context);
    }

    public ImageConverter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageConverter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
