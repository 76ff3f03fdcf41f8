package unnamed;

/** An event being built: o adds a key and value, p sends it. */
public interface ca3 {
    void o(String key, String value);

    void p();
}
