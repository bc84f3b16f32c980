/* Stand-in for Qiniu PLDroidPlayer 1.x (not served by a registry): the media controller contract. */
package com.pili.pldroid.player;

public interface IMediaController {

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
