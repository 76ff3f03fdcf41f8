/*
 * Maps a channel count to an AudioFormat output mask for configuring playback.
 */
package unnamed;

import android.media.AudioFormat;

/** The AudioFormat channel masks of the standard speaker layouts. */
public final class ChannelConfigs {
    private ChannelConfigs() {
    }

    /** The mask for channelCount channels, or CHANNEL_INVALID where no layout has that many. */
    public static int forChannelCount(int channelCount) {
        // Counts with no predefined constant are built by adding a centre channel to the next
        // smaller layout: 3 is stereo plus front centre, 5 is quad plus front centre, and 7 is 5.1
        // plus back centre. A count of 9, 0, a negative count or anything above 10 gives
        // CHANNEL_INVALID.
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            case 3:
                return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4:
                return AudioFormat.CHANNEL_OUT_QUAD;
            case 5:
                return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6:
                return AudioFormat.CHANNEL_OUT_5POINT1;
            case 7:
                return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            case 10:
                return AudioFormat.CHANNEL_OUT_5POINT1POINT4;
            default:
                return AudioFormat.CHANNEL_INVALID;
        }
    }
}
