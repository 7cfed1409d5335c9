/*
 * Holds one sprite's image, position and visibility, plus a snapshot of what was drawn in the last
 * frame. The controller draws it with Display. After a full redraw, Update records the snapshot.
 * In incremental mode, ClearBackground erases the old area and DisplayClip copies the changed area
 * to the screen and updates the snapshot.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class SpritePlane{
   int x,y;
   boolean show;
   Image image;
   int oldx,oldy;
   boolean oldshow;
   int width,height;
   int oldwidth,oldheight;

   SpritePlane()
   {
      x = 0;
      y = 0;
      oldshow = false;
      show = false;
      image = null;
      // A size of -1 means unknown. It is read from the image when next needed and stays -1 while
      // the image cannot report it yet.
      width = height = -1;
   }

   /**
    * Leaves the cached size unchanged.
    */
   boolean Clear()
   {
      image = null;
      x = y = 0;
      oldshow = false;
      show = false;
      return true;
   }

   void Show()
   {
      show = true;
   }

   void Hide()
   {
      show = false;
   }

   void Set(Image img)
   {
      image = img;
      width = height = -1;
   }

   boolean Move(int dx,int dy)
   {
      x = dx;
      y = dy;
      return true;
   }

   boolean Move(int dx,int dy,Image img)
   {
      x = dx;
      y = dy;
      image = img;
      width = height = -1;
      return true;
   }

   void Display(Graphics g,ImageObserver ob)
   {
      if (show && image != null){
         g.drawImage(image,x,y,ob);
      }
   }

   void ClearBackground(Graphics g,Image bgimg,Color bg,ImageObserver ob)
   {
      if (oldshow){
         if (bg != null){
            g.fillRect(oldx,oldy,oldwidth,oldheight);
         }
         if (bgimg != null){
            Graphics g2 = g.create();
            g2.clipRect(oldx,oldy,oldwidth,oldheight);
            g2.drawImage(bgimg,0,0,ob);
            g2.dispose();
         }
      }
   }

   void DisplayClip(Graphics g,Image all,int ox,int oy,ImageObserver ob)
   {
      int nx = 0,ny = 0,nwidth = 0,nheight = 0;
      boolean make = true;
      Graphics g2;
      if (image == null) return;
      if (width == -1) width = image.getWidth(ob);
      if (height == -1) height = image.getHeight(ob);
      // Picks the area to copy: nothing if hidden both times, the new area if just shown, and the
      // old area if just hidden, to restore what lay under it.
      if (!oldshow){
         // 前は非表示
         if (!show){
            // 現在も非表示
            // なんもしない
            oldshow = false;
            return;
         }
         else{
            nx = x;
            ny = y;
            nwidth = width;
            nheight = height;
         }
      }
      else{
         // 前は表示中
         if (!show){
            // 現在は非表示
            // 旧平面の位置を保持する（背面の状態を取り戻すため）
            nx = oldx;
            ny = oldy;
            nwidth = oldwidth;
            nheight = oldheight;
         }
         else{
            int sx = 0,sy = 0,swidth = 0,sheight = 0;
            // 現在も表示中
            // 平面の包囲四角形を取得
            if (oldx < x){
               if (oldx + oldwidth < x)
                  make = false;
               else{
                  sx = oldx;
                  swidth = Math.max(x + width,oldx + oldwidth) - oldx;
               }
            }
            else{
               if (x + width < oldx)
                  make = false;
               else{
                  sx = x;
                  swidth = Math.max(x + width,oldx + oldwidth) - x;
               }
            }
            if (oldy < y){
               if (oldy + oldheight < y)
                  make = false;
               else{
                  sy = oldy;
                  sheight = Math.max(y + height,oldy + oldheight) - oldy;
               }
            }
            else{
               if (y + height < oldy)
                  make = false;
               else{
                  sy = y;
                  sheight = Math.max(y + height,oldy + oldheight) - y;
               }
            }
            // If either axis has a gap, the old and new areas are copied separately below.
            if (!make){
               // 重なりあわない時は旧平面のみ新位置にコピーする
               sx = oldx;
               sy = oldy;
               swidth = oldwidth;
               sheight = oldheight;
            }
            nx = sx;
            ny = sy;
            nwidth = swidth;
            nheight = sheight;
         }
      }
      g2 = g.create();
      g2.clipRect(ox + nx,oy + ny,nwidth,nheight);
      g2.drawImage(all,ox,oy,ob);
      g2.dispose();
      if (!make){
         g2 = g.create();
         g2.clipRect(ox + x,oy + y,width,height);
         g2.drawImage(all,ox,oy,ob);
         g2.dispose();
      }
      // The snapshot now matches what the screen shows.
      oldx = x;
      oldy = y;
      oldshow = show;
      oldwidth = width;
      oldheight = height;
   }

   void Update(ImageObserver ob)
   {
      // Without an image nothing was drawn, so there is nothing to erase next time.
      if (image == null){
         oldshow = false;
         return;
      }
      if (width == -1) width = image.getWidth(ob);
      if (height == -1) height = image.getHeight(ob);
      oldx = x;
      oldy = y;
      oldshow = show;
      oldwidth = width;
      oldheight = height;
   }
}
