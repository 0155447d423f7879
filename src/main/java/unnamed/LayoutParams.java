package unnamed;

/**
 * Defaults cover the whole screen on layer 1 with a full 360 degree arc.
 */
public final class LayoutParams {
	int layer;
	int left, top, width, height;
	int arcStart;
	int arcExtent;
	FixedVector listener;
	
	public LayoutParams() {
		// Default layer.
		layer = 1;
		
		left = 0;
		top = 0;
		width = Screen.getInstance().getWidth();
		height = Screen.getInstance().getHeight();
		arcStart = 0;
		arcExtent = 360;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getLeft() {
		return left;
	}
	
	public final int getTop() {
		return top;
	}
	
	public final void setBounds(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
	
	public final void setListener(FixedVector listener) {
		this.listener = listener;
	}
	
	public final void setArc(int arcStart, int arcExtent) {
		this.arcStart = arcStart;
		this.arcExtent = arcExtent;
	}
	
	public final void setLayer(int layer) {
		// Only values above 11 are rejected; no lower bound is checked.
		if (layer > 11) {
			throw new IllegalArgumentException();
		}
		this.layer = layer;
	}
}
