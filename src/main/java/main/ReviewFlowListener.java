package main;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Opens the review flow once Play grants it; a refused request (no Play Store) is only logged. */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    private final ReviewManager manager;
    private final Activity activity;

    /** which: the caller's request number; every request is handled alike. */
    public ReviewFlowListener(ReviewManager manager, Activity activity, int which) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        } else {
            Log.w("ReviewFlow", "review request failed: " + task.getException());
        }
    }
}
