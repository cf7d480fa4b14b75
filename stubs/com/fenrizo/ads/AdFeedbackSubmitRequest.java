// Stand-in for the ad SDK's feedback request: the text, the contact and the ad issue.
package com.fenrizo.ads;

public final class AdFeedbackSubmitRequest {
    String feedbackContent;
    String contact;
    String adIssue;

    public static final class Builder {
        private final AdFeedbackSubmitRequest request = new AdFeedbackSubmitRequest();

        public Builder setFeedbackContent(String feedbackContent) {
            request.feedbackContent = feedbackContent;
            return this;
        }

        public Builder setContact(String contact) {
            request.contact = contact;
            return this;
        }

        public Builder setAdIssue(String adIssue) {
            request.adIssue = adIssue;
            return this;
        }

        public AdFeedbackSubmitRequest build() {
            return request;
        }
    }
}
