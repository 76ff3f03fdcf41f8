package unnamed;

/** What a load asked for. */
public interface LoadInfo {
}
