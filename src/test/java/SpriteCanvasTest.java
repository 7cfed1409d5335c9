/*
 * Drives SpriteCanvas as a program does: Create with a component that can make an offscreen image,
 * as a showing window can, then Draw() and paint on a BufferedImage screen, as AWT would after
 * repaint(), and reads the screen's pixels.
 */
import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;
import org.junit.Test;

/**
 * JUnit makes a new instance for each test method, so every test starts with its own blank screen
 * and builds its own canvas.
 */
public class SpriteCanvasTest
{
	static final int W = 100,H = 100;
	/**
	 * Colours are 24-bit RGB with no alpha byte, so they compare directly with what at() returns.
	 */
	static final int BLACK = 0x000000,RED = 0xff0000,GREEN = 0x00ff00,BLUE = 0x0000ff,WHITE = 0xffffff;

	/**
	 * Acts as the visible surface: paint() draws the canvas into it and at() reads it back; its W
	 * by H size matches the size passed to Create.
	 */
	BufferedImage screen = new BufferedImage(W,H,BufferedImage.TYPE_INT_RGB);

	// The caller's part: a component that makes offscreen images, as a showing window does.
	static class Window extends Canvas
	{
		/**
		 * A plain Canvas that is not showing has no peer, so its createImage gives null; the first
		 * test expects Create to fail for such a component.
		 */
		public Image createImage(int w,int h)
		{
			return new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		}
	}

	static BufferedImage image(int w,int h,int rgb)
	{
		BufferedImage img = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0,0,w,h);
		return img;
	}

	// Four patterns: 0 red 20x20, 1 green 20x20, 2 a 20x20 tile green left and blue right, 3 unset;
	// a black background colour erases each frame.
	SpriteCanvas canvas(Window cn)
	{
		SpriteCanvas sc = new SpriteCanvas();
		assertTrue(sc.Create(4,4,W,H,cn));
		// The tile starts all blue, then a 10x20 green block covers its left half, so columns 0..9
		// are green and 10..19 are blue.
		BufferedImage tile = image(20,20,BLUE);
		tile.getGraphics().drawImage(image(10,20,GREEN),0,0,null);
		assertTrue(sc.Define(0,image(20,20,RED)));
		assertTrue(sc.Define(1,image(20,20,GREEN)));
		assertTrue(sc.Define(2,tile));
		sc.SetBGColor(Color.BLACK);
		return sc;
	}

	void paint(SpriteCanvas sc)
	{
		Graphics g = screen.getGraphics();
		// This only copies whatever frame the canvas holds; it builds no new frame.
		sc.paint(g);
		g.dispose();
	}

	void frame(SpriteCanvas sc)
	{
		sc.Draw();
		paint(sc);
	}

	int at(int x,int y)
	{
		// getRGB returns ARGB with an opaque 0xff alpha, which the mask drops so results equal the
		// colour constants.
		return screen.getRGB(x,y) & 0xffffff;
	}

	@Test
	public void createNeedsAComponentThatMakesOffscreenImages()
	{
		SpriteCanvas sc = new SpriteCanvas();
		// Before Create, each of these calls is expected to return false rather than throw.
		assertFalse(sc.Define(0,image(20,20,RED)));
		assertFalse(sc.Show());
		assertFalse(sc.Move(0,0,0));
		assertFalse(sc.CreateBackground(1,new int[]{20},new int[]{20},new int[]{1}));
		assertFalse(sc.BGScroll(0,1,1));
		assertFalse(new SpriteCanvas().Create(4,4,W,H,new Canvas()));
		assertTrue(sc.Create(4,4,W,H,new Window()));
		assertEquals(new Dimension(W,H),sc.getSize());
	}

	@Test
	public void patternsAreStoredForPlanesAndNullOrOutOfRangeIsRefused()
	{
		SpriteCanvas sc = canvas(new Window());
		assertFalse(sc.Define(0,null));
		assertFalse(sc.Define(4,image(20,20,GREEN)));
		// Pattern 3 is never defined, so Set and Move naming it are refused.
		assertFalse(sc.Set(0,3));
		assertFalse(sc.Move(0,0,0,3));
		assertTrue(sc.Set(0,0));
		assertTrue(sc.Move(0,10,10));
		assertTrue(sc.Show());
		frame(sc);
		assertEquals(RED,at(10,10));
	}

	@Test
	public void movedPlaneShowsAtItsPlaceAndHideShowWorkOnRanges()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.Move(0,30,40,0);
		sc.Move(3,70,70,1);
		assertTrue(sc.Show());
		frame(sc);
		assertEquals(RED,at(30,40));
		// A 20x20 sprite at 30,40 covers x 30..49 and y 40..59, so 49,59 is its last red pixel and
		// x 29 and x 50 lie just outside it.
		assertEquals(RED,at(49,59));
		assertEquals(BLACK,at(29,40));
		assertEquals(BLACK,at(50,59));
		assertEquals(GREEN,at(70,70));

		// A range whose start is past its end, or whose end is past plane 3, is refused.
		assertFalse(sc.Hide(1,0));
		assertFalse(sc.Hide(0,4));
		assertFalse(sc.Show(1,0));
		assertFalse(sc.Show(0,4));
		assertTrue(sc.Hide(3,3));
		frame(sc);
		assertEquals(RED,at(30,40));
		assertEquals(BLACK,at(70,70));

		assertTrue(sc.Hide());
		frame(sc);
		assertEquals(BLACK,at(30,40));
		assertEquals(BLACK,at(70,70));
		assertTrue(sc.Show(0,3));
		frame(sc);
		assertEquals(RED,at(30,40));
		assertEquals(GREEN,at(70,70));
	}

	@Test
	public void planeZeroIsOnTopAndClearEmptiesAPlane()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.Move(0,0,0,0);
		sc.Move(1,10,10,1);
		sc.Show();
		frame(sc);
		// Sprite 0 covers 0..19 and sprite 1 covers 10..29; the overlap at 15,15 reads red, so
		// plane 0 is drawn over plane 1.
		assertEquals(RED,at(15,15));
		assertEquals(GREEN,at(25,25));

		assertTrue(sc.Clear(0));
		assertFalse(sc.Clear(4));
		sc.Show();
		frame(sc);
		assertEquals(BLACK,at(5,5));
		assertEquals(GREEN,at(15,15));
	}

	@Test
	public void onlyAPaintAfterDrawRendersAFrame()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.Move(0,0,0,0);
		sc.Show();
		frame(sc);
		// Without a Draw, paint still shows the old frame, with the sprite at 0,0.
		sc.Move(0,50,50);
		paint(sc);
		assertEquals(RED,at(0,0));
		assertEquals(BLACK,at(50,50));
		frame(sc);
		assertEquals(BLACK,at(0,0));
		assertEquals(RED,at(50,50));
		sc.Move(0,0,0);
		paint(sc);
		assertEquals(RED,at(50,50));
	}

	@Test
	public void backgroundColourAndImageFillTheFrameUnderTheSprites()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.SetBGColor(new Color(BLUE));
		sc.Move(0,0,0,0);
		sc.Show();
		frame(sc);
		// 99,99 lies outside the sprite, so it shows the background colour.
		assertEquals(BLUE,at(99,99));
		assertEquals(RED,at(0,0));
		sc.SetBGImage(image(W,H,WHITE));
		frame(sc);
		assertEquals(WHITE,at(99,99));
		assertEquals(RED,at(0,0));
	}

	@Test
	public void tiledBackgroundCoversTheAreaScrollsWithWrapAndCanBeEmptiedOrHidden()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.SetBGColor(new Color(WHITE));
		assertTrue(sc.CreateBackground(1,new int[]{20},new int[]{20},new int[]{2}));
		assertTrue(sc.SetBGPattern(0,0,2));
		assertFalse(sc.SetBGPattern(0,2,2));
		assertFalse(sc.SetBGPattern(1,0,2));
		assertTrue(sc.BGShow());
		frame(sc);
		// 85 mod 20 = 5 falls in the green half and 99 mod 20 = 19 in the blue half, showing that
		// the tile repeats across the whole area.
		assertEquals(GREEN,at(0,0));
		assertEquals(BLUE,at(10,0));
		assertEquals(GREEN,at(85,95));
		assertEquals(BLUE,at(99,99));

		// With the layer moved to x 25, screen x 0 shows tile column (0-25) mod 20 = 15, which is
		// blue, and x 5 shows column 0, which is green.
		assertTrue(sc.BGScroll(0,25,0));
		frame(sc);
		assertEquals(BLUE,at(0,0));
		assertEquals(GREEN,at(5,0));
		// The offset is set, not added: at -45, x 5 shows column 50 mod 20 = 10, which is blue; an
		// added total of -20 would give column 5, which is green.
		assertTrue(sc.BGScroll(0,-45,0));
		frame(sc);
		assertEquals(GREEN,at(0,0));
		assertEquals(BLUE,at(5,0));

		// Pattern -1 empties the cell, letting the white background colour through.
		assertTrue(sc.SetBGPattern(0,0,-1));
		frame(sc);
		assertEquals(WHITE,at(0,0));
		assertTrue(sc.SetBGPattern(0,1,50,0,2));
		frame(sc);
		assertEquals(BLUE,at(0,0));
		assertEquals(GREEN,at(5,0));
		assertTrue(sc.BGHide());
		frame(sc);
		assertEquals(WHITE,at(0,0));
	}

	@Test
	public void backgroundPriorityPutsTheLayerOverPlanesFromThatIndexOn()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.CreateBackground(1,new int[]{20},new int[]{20},new int[]{1});
		sc.SetBGPattern(0,0,2);
		sc.BGShow();
		sc.Move(1,0,0,0);
		sc.Move(2,50,50,0);
		sc.Show();
		frame(sc);
		assertEquals(RED,at(15,15));
		assertEquals(RED,at(55,55));
		// The layer now covers planes 2 and up: at 55,55 the tile column is 55 mod 20 = 15, which
		// is blue. Plane 1 still stays above it. Layer 1 does not exist.
		assertTrue(sc.SetBGPriority(0,2));
		assertFalse(sc.SetBGPriority(1,2));
		frame(sc);
		assertEquals(RED,at(15,15));
		assertEquals(BLUE,at(55,55));
	}

	@Test
	public void clipModeErasesTheOldAreaAndCopiesOnlyWhatChanged()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.SetClipMode(true);
		sc.SetBGColor(new Color(BLUE));
		sc.Move(0,0,0,0);
		sc.Show();
		frame(sc);
		// A mark on the screen where nothing changes stays, as clip mode copies only the changes.
		screen.setRGB(90,90,WHITE);
		// The sprite's old area must be erased to blue and its new area copied, while 90,90 is
		// left untouched.
		sc.Move(0,30,0);
		frame(sc);
		assertEquals(BLUE,at(5,5));
		assertEquals(RED,at(35,5));
		assertEquals(WHITE,at(90,90));
	}

	@Test
	public void clipModeCopiesTheWholeAreaWhenThePatternChangesSize()
	{
		SpriteCanvas sc = canvas(new Window());
		sc.Define(0,image(40,40,RED));
		sc.Define(1,image(10,10,GREEN));
		sc.SetClipMode(true);
		sc.SetBGColor(Color.BLACK);
		sc.Move(0,0,0,0);
		sc.Show();
		frame(sc);
		assertEquals(RED,at(39,39));
		sc.Move(0,20,20,1);
		frame(sc);
		// 35,35 was inside the old 40x40 sprite but lies outside the new 10x10 one at 20,20, so
		// the full old area must be erased.
		assertEquals(BLACK,at(35,35));
		assertEquals(GREEN,at(20,20));
		assertEquals(GREEN,at(29,29));
		sc.Move(0,20,20,0);
		frame(sc);
		assertEquals(RED,at(55,55));
	}

	static class HandlerWindow extends Window implements SpriteEventHandler
	{
		int frames;

		/**
		 * Each call flips the square between white and green and reports it through rv_rc as the
		 * area that changed.
		 */
		public boolean handleSpriteEvent(SpriteEvent se)
		{
			frames++;
			se.g.setColor(new Color(frames % 2 == 1 ? WHITE : GREEN));
			se.g.fillRect(80,90,10,10);
			se.rv_rc = new Rectangle(80,90,10,10);
			return true;
		}
	}

	@Test
	public void drawEventsLetTheComponentDrawIntoEachFrameInFullAndClipMode()
	{
		HandlerWindow cn = new HandlerWindow();
		SpriteCanvas sc = canvas(cn);
		sc.SetClipMode(true);
		sc.SetBGColor(new Color(BLUE));
		frame(sc);
		assertEquals(WHITE,at(85,95));
		frame(sc);
		assertEquals(GREEN,at(85,95));
		// One event is expected for each Draw, and none for a paint.
		assertEquals(2,cn.frames);
	}

	@Test
	public void paintShowsLoadingUntilTheTrackedImageIsLoaded() throws InterruptedException
	{
		SpriteCanvas sc = canvas(new Window());
		int pix[] = new int[20 * 20];
		// The 0xff alpha makes the pixels opaque.
		Arrays.fill(pix,0xff000000 | RED);
		Image img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(20,20,pix,0,20));
		MediaTracker mt = new MediaTracker(sc);
		mt.addImage(img,1);
		// Registers tracker ID 1 with the canvas so that paint waits on it.
		sc.WaitLoadImage(mt,1);
		sc.Define(3,img);
		sc.Move(0,50,50,3);
		sc.Show();
		frame(sc);
		assertEquals(BLACK,at(55,55));
		// Counts non-black pixels in the top-left 60x14 strip, where the test expects the loading
		// notice to appear.
		int lit = 0;
		for (int y = 0 ; y < 14 ; y++)
			for (int x = 0 ; x < 60 ; x++)
				if (at(x,y) != BLACK) lit++;
		assertTrue(lit > 0);
		mt.waitForID(1);
		// After the image has loaded, a paint with no new Draw is expected to show the red sprite.
		paint(sc);
		assertEquals(RED,at(55,55));
	}
}
