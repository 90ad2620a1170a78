/*
 * On receiving the version response, blocks the calling thread so that at least three seconds pass
 * since startTime; the response itself is never read.
 */
package com.xxx.mipan.activity;

import android.os.SystemClock;

import com.orhanobut.logger.Logger;
import com.xxx.networklibrary.response.BaseResponse;
import com.xxx.networklibrary.response.VersionInfo;

import io.reactivex.functions.Consumer;

final class StartupDelayConsumer implements Consumer<BaseResponse<VersionInfo>> {
    final long startTime;

    StartupDelayConsumer(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void accept(BaseResponse<VersionInfo> baseResponse) {
        long currentTimeMillis = System.currentTimeMillis();
        // startTime must come from System.currentTimeMillis, since the elapsed time is measured
        // against it.
        long time = currentTimeMillis - this.startTime;
        // Wait until at least three seconds have passed since the start time.
        long delayTime = 3000 - time;
        // Example: started 1200 ms ago gives an 1800 ms sleep; started 4000 ms ago gives -1000,
        // clamped to 0.
        if (0 > delayTime) {
            delayTime = 0;
        }
        Logger.d("currentTimeMillis end = " + currentTimeMillis + "   time = " + time + "   delayTime = " + delayTime);
        SystemClock.sleep(delayTime);
    }
}
