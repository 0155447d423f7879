package unnamed;

/**
 * A widget that can take the focus ring, be selected, and take keys and pointer presses.
 */
public interface CheckBox {
    void setFocusRing(boolean focusRing);

    boolean isFocusRing();

    void setSelected(boolean selected);

    boolean isSelected();

    void handleKey(int keyCode);

    void handlePointer(int x, int y);
}
