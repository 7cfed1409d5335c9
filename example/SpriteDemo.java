/*
 * The library's start: a window holding a SpriteCanvas, with patterns drawn in code, a background
 * colour, one scrolling tiled background layer and three moving sprites, drawn about 30 times a
 * second. The window is the component handed to Create and writes the frame count into each frame.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

public class SpriteDemo extends Frame implements SpriteEventHandler
{
	static final int W = 320,H = 240;
	int frames;

	SpriteDemo()
	{
		super("SpriteDemo");
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}

	public boolean handleSpriteEvent(SpriteEvent se)
	{
		se.g.setColor(Color.white);
		se.g.drawString("frame " + frames,4,14);
		se.rv_rc = new Rectangle(0,0,120,20);
		return true;
	}

	static BufferedImage Ball(int size,Color co)
	{
		BufferedImage img = new BufferedImage(size,size,BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(co);
		g.fillOval(0,0,size,size);
		return img;
	}

	public static void main(String args[]) throws InterruptedException
	{
		SpriteDemo demo = new SpriteDemo();
		SpriteCanvas canvas = new SpriteCanvas();
		canvas.setSize(W,H);
		demo.add(canvas);
		demo.pack();
		demo.setVisible(true);
		if (!canvas.Create(4,3,W,H,demo)){
			System.err.println("no offscreen image");
			System.exit(1);
		}
		BufferedImage tile = new BufferedImage(32,32,BufferedImage.TYPE_INT_ARGB);
		Graphics g = tile.getGraphics();
		g.setColor(new Color(40,60,120));
		g.fillRect(0,0,16,16);
		g.fillRect(16,16,16,16);
		canvas.Define(0,tile);
		canvas.Define(1,Ball(24,Color.red));
		canvas.Define(2,Ball(32,Color.yellow));
		canvas.Define(3,Ball(16,Color.green));
		canvas.SetBGColor(new Color(20,30,60));
		canvas.CreateBackground(1,new int[]{32},new int[]{32},new int[]{1});
		canvas.SetBGPattern(0,0,0);
		canvas.BGShow();
		for (int i = 0 ; i < 3 ; i++)
			canvas.Set(i,i + 1);
		canvas.Show();
		for (;;){
			int t = demo.frames++;
			canvas.BGScroll(0,-t,-t / 2);
			canvas.Move(0,(t * 3) % W,100 + (int)(60 * Math.sin(t / 10.0)));
			canvas.Move(1,140 + (int)(100 * Math.cos(t / 20.0)),100 + (int)(80 * Math.sin(t / 20.0)));
			canvas.Move(2,W - (t * 2) % W,40);
			canvas.Draw();
			Thread.sleep(33);
		}
	}
}
