package unnamed;

/**
 * Constant index tables; the weight arrays hold 9 or 10 entries and the frame sequences 9, 12 or
 * 14, so callers must keep indices within each array's own length.
 */
public abstract interface LookupTables
{
  public static final int[] columnWeightsA = { 6, 6, 6, 7, 7, 7, 8, 8, 8 };
  public static final int[] columnWeightsB = { 7, 7, 7, 8, 8, 8, 6, 6, 6 };
  public static final int[] columnWeightsC = { 8, 8, 8, 7, 7, 7, 6, 6, 6 };
  public static final int[] rowWeightsD = { 10, 10, 11, 11, 12, 12, 11, 11, 10, 10 };
  public static final int[] rowWeightsE = { 14, 14, 15, 15, 16, 16, 15, 15, 14, 14 };
  public static final int[] rowWeightsF = { 19, 19, 18, 18, 17, 17, 18, 18, 19, 19 };
  public static final int[] rowWeightsG = { 23, 23, 22, 22, 21, 21, 22, 22, 23, 23 };
  public static final int[] rowWeightsH = { 12, 12, 11, 11, 10, 10, 11, 11, 12, 12 };
  public static final int[] rowWeightsI = { 16, 16, 15, 15, 14, 14, 15, 15, 16, 16 };
  public static final int[] rowWeightsJ = { 17, 17, 18, 18, 19, 19, 18, 18, 17, 17 };
  public static final int[] rowWeightsK = { 21, 21, 22, 22, 23, 23, 22, 22, 21, 21 };
  public static final int[] heroFrames = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3 };
  public static final int[] heroMoveFrames = { 4, 5, 6, 7, 4, 5, 6, 7, 4, 5, 6, 7 };
  /**
   * Shorter than its siblings: 9 entries against 12, so indices 9-11 valid for heroFrames,
   * heroMoveFrames and enemyFrames are out of range here.
   */
  public static final int[] heroTimerFrames = { 8, 8, 9, 9, 10, 10, 11, 11, 11 };
  public static final int[] enemyFrames = { 3, 3, 3, 0, 0, 0, 2, 2, 2, 1, 1, 1 };
  public static final int[] bonusFrames = { 3, 3, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 3, 3 };
}
