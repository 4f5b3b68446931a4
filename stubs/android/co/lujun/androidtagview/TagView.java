// Stand-in for co.lujun:androidtagview's TagView (no registry here serves it): one tag, its text beside its image.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);

        void onSelectedTagDrag(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setPadding(12, 6, 12, 6);
    }

    public void setImage(Bitmap image) {
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), image), null, null, null);
    }
}
