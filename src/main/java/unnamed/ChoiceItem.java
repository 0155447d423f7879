/*
 * Turns the button into a cycling chooser whose shown text is the caption, a space and the current
 * item. Each setSelected call first runs the button's action and listener. It then steps to the
 * next text item or, when frames are set, to the next image, which becomes the focused background.
 */
package unnamed;

public final class ChoiceItem extends ActionItem {
    private String[] items;
    private String[] rawItems;
    private int index;
    private String caption;
    private String sourceText;
    private AnimatedTiles[] frames;

    public ChoiceItem(String id) {
        super(id);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int i) {
        index = i;
        this.setText(caption);
    }

    public final String getSourceText() {
        return sourceText;
    }

    /**
     * Requires that setItems has already run and that index is in range, since the current item is
     * appended here; setIndex and setItems both call this to rebuild the text.
     */
    public final void setText(String t) {
        caption = t;
        super.setText(new StringBuffer().append(caption).append(" ").append(items[index]).toString());
    }

    public final void setRawText(String text, boolean notifyLayout) {
        sourceText = text;
        this.setText(Localization.get(sourceText));
    }

    public final String[] getItems() {
        return items;
    }

    public final void setItems(String[] text, boolean notifyLayout) {
        rawItems = text;
        String[] translated = new String[rawItems.length];
        for(int k = 0; k < text.length; ++k) {
            translated[k] = Localization.get(rawItems[k]);
        }
        items = translated;
        this.setText(caption);
    }

    public final AnimatedTiles[] getFrames() {
        return frames;
    }

    public final void setFrames(AnimatedTiles[] frames) {
        this.frames = frames;
    }

    public final String[] getRawItems() {
        return rawItems;
    }

    public final void setSelected(boolean pressed) {
        // The action and actionPerformed run before the index moves, so they see the previous
        // choice.
        super.setSelected(pressed);
        if(frames == null) {
            // Cycle through the text choices
            index = ++index % items.length;
            this.setText(caption);
            if(listener != null) {
                listener.valueChanged();
            }
        } else {
            // Cycle through the image choices
            index = ++index % frames.length;
            // Only the focused background changes, so the chosen image shows only while the item
            // is focused, and the text is left as it was.
            focusedBackground = frames[index];
            if(listener != null) {
                listener.valueChanged();
            }
        }
    }
}
