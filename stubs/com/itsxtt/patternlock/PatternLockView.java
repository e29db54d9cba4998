// Stand-in for the itsxtt pattern-lock library's PatternLockView (not served): the shared 3x3 grid
// (standin.PatternGrid), reporting dot indexes (row*3+column); a pattern the listener refuses is drawn in red.
package com.itsxtt.patternlock;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import standin.PatternGrid;

public class PatternLockView extends PatternGrid {
    private OnPatternListener listener;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    @Override
    protected void started() {
        if (listener != null) listener.onStarted();
    }

    @Override
    protected void progress() {
        if (listener != null) listener.onProgress(new ArrayList<>(selected));
    }

    @Override
    protected void completed() {
        if (listener != null) wrong = !listener.onComplete(new ArrayList<>(selected));
    }

    public interface OnPatternListener {
        void onStarted();

        void onProgress(ArrayList<Integer> ids);

        // true when the pattern is accepted
        boolean onComplete(ArrayList<Integer> ids);
    }
}
