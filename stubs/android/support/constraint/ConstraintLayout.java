// Stand-in for the support library's ConstraintLayout (no jar is served): a RelativeLayout that turns constraints into rules.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        // This stub reads constraints once, when the child is added; ConstraintLayout reads them
        // again at each layout.
        if (child.getLayoutParams() instanceof LayoutParams params) params.toRules();
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public int leftToLeft = -1, leftToRight = -1, topToTop = -1, bottomToBottom = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        void toRules() {
            if (leftToLeft == PARENT_ID) addRule(ALIGN_PARENT_LEFT);
            if (leftToRight > 0) addRule(RIGHT_OF, leftToRight);
            if (topToTop == PARENT_ID && bottomToBottom == PARENT_ID) addRule(CENTER_VERTICAL);
            else if (topToTop > 0) addRule(ALIGN_TOP, topToTop);
        }
    }
}
