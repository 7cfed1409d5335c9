/*
 * Builds sprite planes and tiled backgrounds into an offscreen image and copies that image to a
 * target graphics. Images sit in a pattern table by index, and planes and backgrounds take their
 * images from it. Display either redraws everything or, in clip mode with no backgrounds, erases
 * and copies only the areas sprites left or entered. When the component given to Create implements
 * SpriteEventHandler, each render sends it a draw event on the offscreen graphics and keeps the
 * rectangle it returns.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class SpriteControl
{
	// ユーザーが作るイメージデータを保持
	SpritePattern pt[];
	// 表示用のイメージデータを保持
	SpritePlane pl[];
	// ユーザーが作れるイメージデータの数
	int ptmax;
	// 表示平面の数
	int plmax;
	// 表示平面のサイズ
	int width,height;
	// オフスクリーン用
	Image offimg;
	Graphics offscr;
	// 背景色
	Color bgcolor;
	// クリッピングモード
	boolean clipmode;
	// 背景イメージ
	Image bgimage;
	// 初更新判別
	boolean initial;

	BackGround bg[];
   // 背景数
   int bgmax;
	//SpriteEventHandler
	SpriteEventHandler seh;
	//SpriteEvent
	SpriteEvent se;
	// イベントハンドラが返した描画領域
	Rectangle rcDraw;

	SpriteControl()
	{
		bgmax = 0;
		seh = null;
		se = null;
		rcDraw = null;
	}

	SpriteControl(int ptmax,int plmax,int w,int h,Component cn)
	{
		bgmax = 0;
		seh = null;
		se = null;
		rcDraw = null;
		Create(ptmax,plmax,w,h,cn);
	}

   boolean Create(int ptmax,int plmax,int w,int h,Component cn)
	{
		int i;
		this.ptmax = ptmax;
		this.plmax = plmax;
		
		//イメージ登録領域の確保
		pt = new SpritePattern[this.ptmax];
		pl = new SpritePlane[this.plmax];
		for (i = 0 ; i < this.ptmax ; i++)
			pt[i] = new SpritePattern();

		for (i = 0 ; i < this.plmax ; i++)
			pl[i] = new SpritePlane();

		width = w;
		height = h;

		// AWT returns null here while the component is not displayable, and Create then returns
		// false.
		offimg = cn.createImage(this.width,this.height);
		if (offimg == null){
			return false;
		}
		offscr = offimg.getGraphics();
		if (offscr == null){
			return false;
		}
		bgcolor = null;
		clipmode = false;
		bgimage = null;
		initial = false;
		bg = null;
		// Only such a component receives draw events; otherwise seh stays null and no event is
		// sent.
		if (cn instanceof SpriteEventHandler){
			seh = (SpriteEventHandler)cn;
			se = new SpriteEvent();
		}
		return true;
	}

	/**
	 * Replaces any earlier backgrounds, and each of the three arrays needs at least bgmax entries.
	 * Once bg is non-null, even as an empty array, Display always takes the full-redraw path.
	 */
	boolean CreateBackground(int bgmax,int w[],int h[],int max[])
	{
		this.bgmax = bgmax;
		bg = new BackGround[this.bgmax];
		for (int i = 0 ; i < this.bgmax ; i++){
			bg[i] = new BackGround(w[i],h[i],max[i]);
		}
		return true;
	}

	// イメージデータ登録関数
	boolean Define(int index,Image img)
	{
		if (index < ptmax)
			return pt[index].Define(img);
		else
			return false;
	}

   // 平面消去関数
   boolean Clear(int plane)
	{
		if (plane < plmax)
			return pl[plane].Clear();
		else
			return false;
	}

   // 表示フラグセット
   boolean Show()
	{
		return Show(0,plmax - 1);
	}

   /**
    * The range includes both ends. A reversed range or an end past the last plane changes nothing
    * and returns false.
    */
   boolean Show(int pl0,int pl1)
	{
		int i;
		if (pl0 > pl1) return false;
		if (pl1 >= plmax) return false;
		for (i = pl0 ; i <= pl1 ; i++){
			pl[i].Show();
		}
		return true;
	}

   // 非表示フラグセット
   boolean Hide()
	{
		return Hide(0,plmax - 1);
	}

   boolean Hide(int pl0,int pl1)
	{
		int i;
		if (pl0 > pl1) return false;
		if (pl1 >= plmax) return false;
		for (i = pl0 ; i <= pl1 ; i++){
			pl[i].Hide();
		}
		return true;
	}

   boolean Set(int plane,int pattern)
	{
		Image img;
		img = pt[pattern].getImage();
		if (img == null)
			return false;
		pl[plane].Set(img);
		return true;
	}

   boolean Move(int plane,int x,int y)
	{
		if (plane < plmax)
			return pl[plane].Move(x,y);
		else
			return false;
	}

   boolean Move(int plane,int x,int y,int pattern)
	{
		Image img;
		img = pt[pattern].getImage();
		if (img == null)
			return false;
		if (plane < plmax)
			return pl[plane].Move(x,y,img);
		else
			return false;
	}

	boolean BGShow()
	{
		return BGShow(0,bgmax - 1);
	}

	boolean BGShow(int bg0,int bg1)
	{
		int i;
		if (bg0 > bg1) return false;
		if (bg1 >= bgmax) return false;
		for (i = bg0 ; i <= bg1 ; i++)
			bg[i].Show();
		return true;
	}

	boolean BGHide()
	{
		return BGHide(0,bgmax - 1);
	}

	boolean BGHide(int bg0,int bg1)
	{
		int i;
		if (bg0 > bg1) return false;
		if (bg1 >= bgmax) return false;
		for (i = bg0 ; i <= bg1 ; i++)
			bg[i].Hide();
		return true;
	}

	boolean SetBGPattern(int bgno,int index,int x,int y,int pattern)
	{
		if (bgno >= bgmax || pattern >= ptmax)
			return false;
		// A pattern of -1 empties the slot.
		return bg[bgno].SetBGPattern(index,x,y,pattern == -1 ? null : pt[pattern]);
	}

	boolean SetBGPattern(int bgno,int index,int pattern)
	{
		if (bgno >= bgmax || pattern >= ptmax)
			return false;
		return bg[bgno].SetBGPattern(index,pattern == -1 ? null : pt[pattern]);
	}

	boolean SetBGPriority(int bgno,int priority)
	{
		if (bgno < bgmax){
			bg[bgno].Priority = priority;
			return true;
		}
		else
			return false;
	}

	boolean BGScroll(int bgno,int dx,int dy)
	{
		if (bgno < bgmax){
			bg[bgno].Scroll(dx,dy);
			return true;
		}
		else
			return false;
	}

	void Display(Graphics g,ImageObserver ob)
	{
		Display(g,0,0,ob);
	}

	void Display(Graphics g,int x,int y,ImageObserver ob)
	{
		int i,j,k;
		Graphics g2;
		// The incremental path needs clip mode, one earlier full render and no backgrounds. Old
		// sprite areas and the last handler rectangle are erased only when a background colour or
		// image is set.
		if (clipmode & initial && bg == null){
			// 旧位置に背景をコピー
			if (bgcolor != null)
				offscr.setColor(bgcolor);
			if ((bgimage != null) || (bgcolor != null)){
				for (i = plmax - 1 ; i >= 0 ; i--){
					pl[i].ClearBackground(offscr,bgimage,bgcolor,ob);
				}
				if (rcDraw != null){
					if (bgcolor != null)
						offscr.fillRect(rcDraw.x,rcDraw.y,rcDraw.width,rcDraw.height);
					if (bgimage != null){
						g2 = offscr.create();
						g2.clipRect(rcDraw.x,rcDraw.y,rcDraw.width,rcDraw.height);
						g2.drawImage(bgimage,0,0,ob);
						g2.dispose();
					}
				}
			}

			// オフスクリーンに平面を書き込む
			for (i = plmax - 1 ; i >= 0 ; i--){
				// Planes are drawn from the highest index down, so plane 0 lands on top.
				pl[i].Display(offscr,ob);
			}
			// SpriteEvent.DRAW送信
			if (seh != null){
				se.id = se.SE_DRAW;
				se.g = offscr;
				// A handler that returns true must set rv_rc. That area goes to the screen at once
				// and is erased again on the next incremental frame.
				if (seh.handleSpriteEvent(se)){
					// 描画領域を得る
					rcDraw = se.rv_rc;
					g2 = g.create();
					g2.clipRect(x + rcDraw.x,y + rcDraw.y,rcDraw.width,rcDraw.height);
					g2.drawImage(offimg,x,y,ob);
					g2.dispose();
				}
				else
					rcDraw = null;
			}
			// 背景ではなくなったところを新位置に書き出す
			for (i = 0 ; i < plmax ; i++){
				// Each plane copies the area it left or entered from the buffer to the screen,
				// then records its state for the next frame.
				pl[i].DisplayClip(g,offimg,x,y,ob);
			}
		}
		else{
			// 背景色をオフスクリーンに書き出す
			if (bgcolor != null){
				offscr.setColor(bgcolor);
				offscr.fillRect(0,0,width,height);
			}

			// 背景イメージをオフスクリーンに書き出す
			if (bgimage != null){
				offscr.drawImage(bgimage,0,0,ob);
			}
			// 背景、スプライトの表示
			j = bgmax - 1;
			k = plmax - 1;
			while ((j >= 0) || (k >= 0)){
				// Merges backgrounds and planes back to front, where a background of priority p
				// goes after planes p and above. Four planes and one background of priority 2 draw
				// planes 3 and 2, then the background, then planes 1 and 0.
				while (k < (j >= 0 ? bg[j].Priority : -1)){
					bg[j--].Display(offscr,width,height,ob);
				}
				while (k >= (j >= 0 ? bg[j].Priority : 0)){
					pl[k].Display(offscr,ob);
					// Update records what was drawn, so a later incremental frame knows what to
					// erase.
					pl[k--].Update(ob);
				}
			}
			// SpriteEvent.DRAW送信
			if (seh != null){
				se.id = se.SE_DRAW;
				se.g = offscr;
				if (seh.handleSpriteEvent(se)){
					// 描画領域を得る
					rcDraw = se.rv_rc;
				}
				else
					rcDraw = null;
			}
			// 画面に書き出す
			g.drawImage(offimg,x,y,ob);
			// Later frames may now take the incremental path.
			initial = true;
		}
	}

	public void SetBGColor(Color co)
	{
		bgcolor = co;
		// Clearing initial makes the next Display a full redraw and the next Draw repaint the
		// background.
		initial = false;
	}

	public void SetClipMode(boolean mode)
	{
		clipmode = mode;
	}

	public void SetBGImage(Image img)
	{
		bgimage = img;
		initial = false;
	}

	public void Draw(Graphics g,ImageObserver ob)
	{
		Draw(g,0,0,ob);
	}

	/**
	 * Copies the buffer, painting the background colour and image and sending a draw event first
	 * only when initial is false. Planes are not drawn here.
	 */
	public void Draw(Graphics g,int x,int y,ImageObserver ob)
	{
		if (!initial){
			if (bgcolor != null){
				offscr.setColor(bgcolor);
				offscr.fillRect(0,0,width,height);
			}
			if (bgimage != null){
				offscr.drawImage(bgimage,0,0,ob);
			}
			initial = true;
			if (seh != null){
				se.id = se.SE_DRAW;
				se.g = offscr;
				if (seh.handleSpriteEvent(se)){
					// 描画領域を得る
					rcDraw = se.rv_rc;
				}
				else
					rcDraw = null;
			}
		}
		g.drawImage(offimg,x,y,ob);
	}

}
