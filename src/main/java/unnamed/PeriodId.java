package unnamed;

/** Names a period of a media timeline. */
public interface PeriodId {
}
