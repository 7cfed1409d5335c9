/*
 * Holds one registered image; Define ignores null, keeping the previous image and returning false.
 */
import java.awt.Image;

class SpritePattern{
   Image image;

   SpritePattern()
   {
      image = null;
   }

   boolean Define(Image img)
   {
      if (img != null){
         image = img;
         return true;
      }
      else
         return false;
   }

   Image getImage()
   {
      return image;
   }
}
