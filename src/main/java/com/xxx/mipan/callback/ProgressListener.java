package com.xxx.mipan.callback;

/**
 * 进度回调接口
 */
public interface ProgressListener {

    /**
     * @param progress 进度
     */
    void onProgress(double progress);

    /**
     * 取消任务
     */
    void onCancel();

}
