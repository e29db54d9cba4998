// Stand-in for the andrognito pattern-lock library's PatternLockView (not served): the shared 3x3 grid
// (standin.PatternGrid), reporting its dots to the listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.util.AttributeSet;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

import standin.PatternGrid;

public class PatternLockView extends PatternGrid {
    private final List<PatternLockViewListener> listeners = new ArrayList<>();

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    private List<Dot> dots() {
        List<Dot> dots = new ArrayList<>();
        for (int id : selected) dots.add(new Dot(id));
        return dots;
    }

    @Override
    protected void started() {
        for (PatternLockViewListener l : listeners) l.onStarted();
    }

    @Override
    protected void progress() {
        for (PatternLockViewListener l : listeners) l.onProgress(dots());
    }

    @Override
    protected void completed() {
        for (PatternLockViewListener l : listeners) l.onComplete(dots());
    }

    @Override
    protected void cleared() {
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    /**
     * This Dot holds only an id, with no getRow or getColumn, unlike the library's Dot, which
     * offers both.
     */
    public static final class Dot {
        private final int id;

        Dot(int id) {
            this.id = id;
        }

        // row * 3 + column
        public int getId() {
            return id;
        }
    }
}
