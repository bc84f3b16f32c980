/* Stand-in for Qiniu PLDroidCameraStreaming 1.x (not served by a registry): the stream status callback. */
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus);
}
