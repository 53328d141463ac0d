// Stand-in for Vitamio's MediaPlayer (not served here): Android's own player does the work, and
// each listener is called back with this player.
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer extends android.media.MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public MediaPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        super.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    /**
     * Vitamio's info 704 asks for its own audio track; Android's player has its own and never
     * sends it.
     */
    public long audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long bufferSize) {
    }
}
