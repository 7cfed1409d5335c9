/*
 * Carries one event to a handler: its id, drawing graphics and returned rectangle.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

public class SpriteEvent
{
	public final int SE_DRAW = 1;
	//イベントID
	public int id;
	//描画用Graphics
	public Graphics g;
	//SpriteEventHandlerからの戻り値用Rectangle
	public Rectangle rv_rc;
}
