// Stand-in for the ad SDK's feedback answer: success with its result, or failure with a code and
// a message.
package com.fenrizo.ads;

public interface AdFeedbackSubmitListener {
    void onSuccess(AdFeedbackSubmitResult result);

    void onFailure(int errorCode, String errorMsg);
}
