package unnamed;

/**
 * Source of raw bytes for a numeric resource id.
 */
public interface DataProvider {

    /**
     * Returns the data stored under the given id.
     */
    public byte[] getData(int resId);
}
