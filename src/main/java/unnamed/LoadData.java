package unnamed;

/** What a load delivered. */
public interface LoadData {
}
