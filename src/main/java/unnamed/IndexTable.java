/*
 * Supplies the background's tile indices in row-major order, eight per row, so the entry for
 * column c of row r is BACKGROUND_TILES[r * 8 + c].
 */
package unnamed;

/**
 * The background's 64 tile indices, laid out as an 8x8 grid.
 */
public interface IndexTable {

    public static final int[] BACKGROUND_TILES = new int[]{1, 10, 11, 12, 12, 11, 10, 2,
                                               14, 7, 5, 7, 5, 5, 5, 17,
                                               15, 5, 5, 5, 7, 6, 5, 18,
                                               16, 5, 8, 5, 5, 7, 5, 19,
                                               14, 5, 5, 5, 6, 5, 5, 17,
                                               15, 5, 6, 5, 5, 5, 8, 18,
                                               16, 5, 5, 7, 5, 6, 5, 19,
                                               3, 21, 22, 23, 22, 21, 22, 4};
}
