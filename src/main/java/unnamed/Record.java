package unnamed;

/**
 * One key and value pair kept in the game's record store.
 */
public final class Record {
    private String key;
    private String value;

    /**
     * A null key or value makes RecordStore.write print an error and store nothing.
     */
    public Record(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
