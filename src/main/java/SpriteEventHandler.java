/**
 * Implemented by a component that draws into each rendered frame.
 */
public interface SpriteEventHandler
{
	public boolean handleSpriteEvent(SpriteEvent se);
}
