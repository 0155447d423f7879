/*
 * Holds the layout settings of one element: a type code, a bounding rectangle, an arc range and an
 * optional curve. The constructor reads the Screen singleton for its size, so Screen must exist
 * before any LayoutParams is built.
 */
package unnamed;

/**
 * Defaults cover the whole screen as type 1 (free) with a full 360 degree arc.
 */
public final class LayoutParams {
	int type;
	int left, top, width, height;
	int arcStart;
	int arcEnd;
	/**
	 * Stays null until setCurve is called.
	 */
	FixedVector curve;
	
	public LayoutParams() {
		// Default type.
		type = 1;
		
		left = 0;
		top = 0;
		width = Screen.getInstance().getWidth();
		height = Screen.getInstance().getHeight();
		arcStart = 0;
		arcEnd = 360;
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
	
	public final void setCurve(FixedVector curve) {
		this.curve = curve;
	}
	
	public final void setArc(int arcStart, int arcEnd) {
		this.arcStart = arcStart;
		this.arcEnd = arcEnd;
	}
	
	public final void setType(int type) {
		// Any type above 11 throws before the field is written, so a rejected call keeps the
		// previous type.
		if (type > 11) {
			throw new IllegalArgumentException();
		}
		this.type = type;
	}
}
