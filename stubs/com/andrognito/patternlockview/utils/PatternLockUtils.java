// Stand-in for the andrognito pattern-lock library's PatternLockUtils (not served): a pattern as its dot indexes
// (row*3+column) joined with no separator, e.g. "0125".
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public final class PatternLockUtils {
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder s = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) s.append(dot.getId());
        return s.toString();
    }
}
