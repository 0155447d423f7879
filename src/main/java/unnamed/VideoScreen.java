/*
 * Shows one media clip as a scene. paint clears the canvas to black and, on its first call, has
 * the shared VideoPlayer show the clip centred on the canvas. The constructor makes a ScreenAction
 * for this screen the player's listener, and onFinished hides and resets the player and then tells
 * the optional callback. Key input is ignored, while a pointer drag ends playback at once.
 */
package unnamed;

import com.rennolix.efw.manager.WidgetListener;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class VideoScreen
  implements Scene
{
  private String title;
  private String mediaLocator;
  private Canvas canvas;
  private int playState;
  private boolean started;
  private Action listener;
  private WidgetListener callback;
  private boolean looping;

  public VideoScreen(String title, String mediaLocator, Canvas canvas)
  {
    this.title = title;
    this.mediaLocator = mediaLocator;
    this.canvas = canvas;
    this.playState = 0;
    this.started = false;
    this.listener = new ScreenAction(this);
    VideoPlayer.getInstance().setListener(this.listener);
  }

  public final WidgetListener getCallback() {
    return this.callback;
  }

  public final void setCallback(WidgetListener callback) {
    this.callback = callback;
  }

  public final void setLooping(boolean looping) {
    this.looping = looping;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void paint(Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
    try {
      // Video playback is only possible when the MMAPI video control is available.
      Class.forName("javax.microedition.media.control.VideoControl");
      // The started flag makes the player setup run once; later paints only clear the background.
      if (!this.started) {
        this.started = true;
        VideoPlayer.getInstance().setCanvas(this.canvas);
        VideoPlayer.getInstance().setFullScreen(this.looping);
        // Centres the clip: a canvas 240 wide and a video 176 wide give x = 32, and a video larger
        // than the canvas gives a negative offset.
        int x = (this.canvas.getWidth() - VideoPlayer.getInstance().getVideoWidth(this.mediaLocator)) / 2;
        int y = (this.canvas.getHeight() - VideoPlayer.getInstance().getVideoHeight(this.mediaLocator)) / 2;
        VideoPlayer.getInstance().setLocation(x, y);
        VideoPlayer.getInstance().show(this.mediaLocator);
      }
    } catch (ClassNotFoundException localClassNotFoundException) {
      // Without MMAPI video support no clip is played, and the callback is told it has finished.
      if (this.callback != null)
        this.callback.onComplete();
    }
  }

  public final void handleKey(int keyCode)
  {
  }

  public final void dispatchKey(int keyCode)
  {
  }

  /**
   * Hides and resets the player before the callback runs, so the next scene starts with the player
   * cleared.
   */
  public final void onFinished(int playState) {
    VideoPlayer.getInstance().hide(this.mediaLocator);
    VideoPlayer.getInstance().reset();
    if (this.callback != null)
      this.callback.onComplete();
  }

  public final void pointerPressed(int x, int y)
  {
  }

  public final void pointerReleased(int x, int y)
  {
  }

  /**
   * A drag counts as a skip and ends playback with play state 0.
   */
  public final void pointerDragged(int x, int y) {
    onFinished(0);
  }
}
