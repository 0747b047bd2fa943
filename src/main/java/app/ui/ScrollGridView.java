/*
 * Grid view that brings a requested position into view on its next layout. Setting pendingPosition
 * makes layoutChildren consume it once, either jumping there or, with smoothScrollEnabled, jumping
 * near the target and then animating.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {
    public boolean smoothScrollEnabled;
    /**
     * -1 means nothing is pending; it is cleared before scrolling so each request runs once.
     */
    public int pendingPosition = -1;

    @Override
    public void layoutChildren () {
        super.layoutChildren();
        if (pendingPosition == -1) {
            return;
        }
        int position = pendingPosition;
        pendingPosition = -1;
        // The item at the first visible position counts as out of view.
        int firstItemPosition = getFirstVisiblePosition() + 1;
        int lastItemPosition = getLastVisiblePosition();
        if (position >= firstItemPosition && position <= lastItemPosition) {
            return;
        }
        int scrollOffset = (int)(getHeight() * 0.33f);
        if (!smoothScrollEnabled) {
            setSelection(position);
            // Relayout at once so the new selection applies in this pass.
            super.layoutChildren();
        }
        else {
            // With first 11, last 20 and page 9, target 100 first jumps to 82; target 2 gives 20,
            // which is not below 11, so no jump.
            int page = lastItemPosition - firstItemPosition;
            if (position < firstItemPosition) {
                int nearPosition = position + page * 2;
                if (nearPosition >= getCount()) {
                    nearPosition = getCount() - 1;
                }
                if (nearPosition < firstItemPosition) {
                    setSelection(nearPosition);
                    super.layoutChildren();
                }
            }
            else {
                int nearPosition = position - page * 2;
                if (nearPosition < 0) {
                    nearPosition = 0;
                }
                if (nearPosition > lastItemPosition) {
                    setSelection(nearPosition);
                    super.layoutChildren();
                }
            }
            if (Build.VERSION.SDK_INT >= 11) {
                // Places the target a third of the view height below the top.
                smoothScrollToPositionFromTop(position, scrollOffset);
            }
            else {
                smoothScrollToPosition(position);
            }
        }
    }

    public ScrollGridView(Context context){
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ScrollGridView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
}
