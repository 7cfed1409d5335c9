/*
 * Keeps a tiled background layer: a fixed number of pattern slots, each with its own offset, all
 * moved by one shared scroll offset and repeated across the drawing area while shown.
 */
import java.awt.Graphics;
import java.awt.image.ImageObserver;

class BackGround{
   int width,height;
   boolean show;
   int offx,offy;
   int maxnum;
   SpritePattern sp[];
   int x0[],y0[];
   public int Priority;
   
   BackGround(int w,int h,int max)
   {
      int i;
      width = w;
      height = h;
      show = false;
      offx = offy = 0;
      
      // パターン用の領域を確保する
      sp = new SpritePattern[max];
      x0 = new int[max];
      y0 = new int[max];
      // 領域をクリアしておく
      for (i = 0 ; i < max ; i++){
         sp[i] = null;
         x0[i] = y0[i] = 0;
      }
      maxnum = max;
      // The drawing loop compares this value with sprite plane indices, and this large default
      // puts the layer beneath every plane.
      Priority = 65535;
   }
   
   void Show()
   {
      show = true;
   }
   
   void Hide()
   {
      show = false;
   }
   
   boolean SetBGPattern(int index,int x,int y,SpritePattern pt)
   {
      if (index >= maxnum) return false;
      x0[index] = x;
      y0[index] = y;
      sp[index] = pt;
      return true;
   }

   boolean SetBGPattern(int index,SpritePattern pt)
   {
      if (index >= maxnum) return false;
      sp[index] = pt;
      return true;
   }
   
   void Scroll(int dx,int dy)
   {
      // The offset replaces the previous one rather than adding to it.
      offx = dx;
      offy = dy;
   }
   
   void Display(Graphics g,int w,int h,ImageObserver ob)
   {
      int x,y,xi,yi;
      if (show){
         // Slots are drawn from the highest index down, so slot 0 ends up on top.
         for (int i = maxnum - 1 ; i >=0 ; i--){
            if (sp[i] == null) continue;
            x = offx + x0[i];
            y = offy + y0[i];
            while (x < 0) x += width;
            while (y < 0) y += height;
            while (x > 0) x -= width;
            while (y > 0) y -= height;
            // The loops above need positive width and height. They move the start into
            // -width+1..0, so width 100 and x 250 become -50, and tiles from there cover the area
            // from its left edge.
            for (yi = y ; yi < h ; yi += height){
               for (xi = x ; xi < w ; xi += width){
                  g.drawImage(sp[i].getImage(),xi,yi,ob);
               }
            }
         }
      }
   }
}
