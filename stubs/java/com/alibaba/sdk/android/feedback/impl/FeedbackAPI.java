// Stand-in for Aliyun Feedback (com.alibaba.sdk.android.feedback), not served here: the hosted feedback
// screen does not exist, so opening it does nothing.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
    }
}
