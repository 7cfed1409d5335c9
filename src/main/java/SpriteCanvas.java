/*
 * An AWT canvas that owns one sprite controller and passes sprite, plane and background calls on
 * to it, with the boolean calls returning false while no controller exists. Draw marks the next
 * paint as a rendered frame, and any other paint only copies the controller's offscreen buffer. An
 * optional media tracker holds drawing back until its images are loaded.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class SpriteCanvas extends Canvas
{
	SpriteControl sc;
	boolean drawall;
	MediaTracker mt;
	int id;

	SpriteCanvas()
	{
		sc = null;
		mt = null;
	}

	SpriteCanvas(int ptmax,int plmax,int w,int h,Component cn)
	{
		sc = null;
		mt = null;
		Create(ptmax,plmax,w,h,cn);
	}

	/**
	 * Makes a new controller on each call and resizes the canvas first, so its size matches the
	 * offscreen buffer. Returns false when the component cannot supply an offscreen image or its
	 * graphics.
	 */
	boolean Create(int ptmax,int plmax,int w,int h,Component cn)
	{
		sc = new SpriteControl();
		resize(w,h);
		drawall = true;
		return sc.Create(ptmax,plmax,w,h,cn);
	}

	boolean CreateBackground(int bgmax,int w[],int h[],int max[])
	{
		if (sc != null){
			sc.CreateBackground(bgmax,w,h,max);
			return(true);
		}
		return(false);
	}

	/**
	 * Stores the tracker and id only and adds no images to the tracker.
	 */
	void WaitLoadImage(MediaTracker mt,int id)
	{
		this.mt = mt;
		this.id = id;
	}

	boolean Define(int ptno,Image img)
	{
		if (sc != null){
			return sc.Define(ptno,img);
		}
		else
			return false;
	}

	boolean Clear(int plno)
	{
		if (sc != null){
			return sc.Clear(plno);
		}
		else
			return false;
	}

	boolean Show()
	{
		if (sc != null){
			return sc.Show();
		}
		else
			return false;
	}

	boolean Show(int bgno,int plno)
	{
		if (sc != null){
			return sc.Show(bgno,plno);
		}
		else
			return false;
	}

	boolean Hide()
	{
		if (sc != null){
			return sc.Hide();
		}
		else
			return false;
	}

	boolean Hide(int bgno,int plno)
	{
		if (sc != null){
			return sc.Hide(bgno,plno);
		}
		else
			return false;
	}

	boolean Set(int plno,int ptno)
	{
		if (sc != null){
			return sc.Set(plno,ptno);
		}
		else
			return false;
	}

	boolean Move(int plno,int x,int y)
	{
		if (sc != null){
			return sc.Move(plno,x,y);
		}
		else
			return false;
	}

	boolean Move(int plno,int x,int y,int ptno)
	{
		if (sc != null){
			return sc.Move(plno,x,y,ptno);
		}
		else
			return false;
	}

	boolean BGShow()
	{
		if (sc != null){
			return sc.BGShow();
		}
		else
			return false;
	}

	boolean BGShow(int bgno,int plno)
	{
		if (sc != null){
			return sc.BGShow(bgno,plno);
		}
		else
			return false;
	}

	boolean BGHide()
	{
		if (sc != null){
			return sc.BGHide();
		}
		else
			return false;
	}

	boolean BGHide(int bgno,int plno)
	{
		if (sc != null){
			return sc.BGHide(bgno,plno);
		}
		else
			return false;
	}

	boolean SetBGPattern(int bgno,int index,int x,int y,int ptno)
	{
		if (sc != null){
			return sc.SetBGPattern(bgno,index,x,y,ptno);
		}
		else
			return false;
	}

	boolean SetBGPattern(int bgno,int index,int ptno)
	{
		if (sc != null){
			return sc.SetBGPattern(bgno,index,ptno);
		}
		else
			return false;
	}

	boolean SetBGPriority(int bgno,int priority)
	{
		if (sc != null){
			return sc.SetBGPriority(bgno,priority);
		}
		else
			return false;
	}

	boolean BGScroll(int bgno,int dx,int dy)
	{
		if (sc != null){
			return sc.BGScroll(bgno,dx,dy);
		}
		else
			return false;
	}

	void Display(Graphics g)
	{
		if (sc != null){
			sc.Display(g,this);
		}
	}

	/**
	 * The next paint renders a frame through Display and then sets the flag back, so later system
	 * repaints only copy the buffer.
	 */
	void Draw()
	{
		drawall = false;
		repaint();
	}

	/**
	 * Calls paint directly, which skips the default clearing of the canvas so each frame is drawn
	 * over the last.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if (mt != null){
			// While the tracked images are incomplete, only a loading message is drawn and drawall
			// keeps its value, so a pending frame is rendered later.
			if (!mt.checkID(id)){
				g.drawString("Loading...",0,12);
				return;
			}
		}
		if (drawall){
			if (sc != null){
				sc.Draw(g,0,0,this);
			}
		}
		else{
			drawall = true;
			Display(g);
		}
	}

	public void SetBGColor(Color co)
	{
		sc.SetBGColor(co);
	}

	public void SetClipMode(boolean mode)
	{
		sc.SetClipMode(mode);
	}

	public void SetBGImage(Image img)
	{
		sc.SetBGImage(img);
	}
}
