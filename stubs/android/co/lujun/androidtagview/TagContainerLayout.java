// Stand-in for co.lujun:androidtagview's TagContainerLayout (no registry here serves it): only the members
// this app calls. A row of tags; its children are exactly its TagViews, in order.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

public class TagContainerLayout extends LinearLayout {
    private int defaultImageId;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            addTag(tag);
        }
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }

    public void addTag(String text) {
        final TagView tag = new TagView(getContext(), text);
        tag.setCompoundDrawablesWithIntrinsicBounds(defaultImageId, 0, 0, 0);
        tag.setOnClickListener(v -> {
            if (listener != null) listener.onTagClick(indexOfChild(tag), text);
        });
        tag.setOnLongClickListener(v -> {
            if (listener != null) listener.onTagLongClick(indexOfChild(tag), text);
            return true;
        });
        addView(tag);
    }

    public void removeTag(int position) {
        removeViewAt(position);
    }

    public TagView getTagView(int position) {
        return (TagView) getChildAt(position);
    }

    public void setDefaultImageDrawableID(int imageId) {
        defaultImageId = imageId;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }
}
