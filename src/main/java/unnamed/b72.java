package unnamed;

/** Makes the events that report ad state. */
public interface b72 {
    ca3 a();
}
