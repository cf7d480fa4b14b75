// Stand-in for the ad SDK's feedback result: the line number the feedback was stored at.
package com.fenrizo.ads;

public final class AdFeedbackSubmitResult {
    private final int lineNumber;

    public AdFeedbackSubmitResult(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }
}
