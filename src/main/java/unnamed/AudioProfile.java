package unnamed;

import android.os.Build;

import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/** Audio profile for a specific audio format. */
public final class AudioProfile {

  /**
   * Default audio profile: format 2 with the channel masks for 1 to 10 channels on API 33 and
   * above, otherwise a maximum of 10 channels.
   */
  public static final AudioProfile DEFAULT;

  static {
    // From API 33 each channel count from 1 to 10 contributes one mask, so maxChannelCount becomes
    // the largest bit count among those masks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ImmutableSetBuilder channelMasks = new ImmutableSetBuilder(4);
      for (int channelCount = 1; channelCount <= 10; channelCount++) {
        channelMasks.add(ChannelConfigs.forChannelCount(channelCount));
      }
      DEFAULT = new AudioProfile(channelMasks.build(), 2);
    } else {
      DEFAULT = new AudioProfile(2, 10);
    }
  }

  /** The audio format. */
  public final int encoding;

  /** The supported channel masks, or null if only the maximum channel count is known. */
  public final ImmutableSet channelMasks;

  /** The maximum supported number of channels. */
  public final int maxChannelCount;

  public AudioProfile(Set channelMasks, int encoding) {
    this.encoding = encoding;
    this.channelMasks = ImmutableSet.copyOf(channelMasks);
    // maxChannelCount is the highest number of set bits in any mask. For example, masks 0x4 and
    // 0xC give 2. An empty set gives 0.
    Iterator iterator = this.channelMasks.iterator();
    int maxChannelCount = 0;
    while (iterator.hasNext()) {
      maxChannelCount = Math.max(maxChannelCount, Integer.bitCount((Integer) iterator.next()));
    }
    this.maxChannelCount = maxChannelCount;
  }

  public AudioProfile(int encoding, int maxChannelCount) {
    this.encoding = encoding;
    this.maxChannelCount = maxChannelCount;
    // Null masks mark a profile known only by its channel count. equals and hashCode treat null as
    // an ordinary value.
    this.channelMasks = null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AudioProfile)) {
      return false;
    }
    AudioProfile that = (AudioProfile) o;
    return this.encoding == that.encoding
        && this.maxChannelCount == that.maxChannelCount
        && Objects.equals(channelMasks, that.channelMasks);
  }

  @Override
  public int hashCode() {
    int result = encoding;
    result = 31 * result + maxChannelCount;
    // Null masks hash as 0, which matches Objects.equals treating two nulls as equal.
    result = 31 * result + (channelMasks == null ? 0 : channelMasks.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "AudioProfile[format="
        + this.encoding
        + ", maxChannelCount="
        + this.maxChannelCount
        + ", channelMasks="
        + this.channelMasks
        + "]";
  }
}
