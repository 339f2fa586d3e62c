/*
 * Paints a bitmap fitted inside the box (x, y, width, height), keeping its aspect ratio and
 * centring it along the axis with space to spare. The bitmap comes either from a device's type
 * code, with a fallback, or from a numbered logo choice. paint works on a copied state: it
 * translates to the fitted corner, scales, then draws the bitmap at its own pixel size so the
 * transform does the resizing.
 */
package com.briririx.savvyPanel3;

import graphics.Bitmap;
import graphics.Canvas;

public class ScaledImage implements Paintable {
  private Bitmap image;
  private float x;
  private float y;
  private float width;
  private float height;

  private ScaledImage(Bitmap img, float x, float y, float w, float h) {
    image = img;
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
  }

  /**
   * The file name is the upper-case hex type code plus ".jpg"; for example, type 255 loads
   * "FF.jpg", and a null result falls back to "0.jpg".
   */
  private static Bitmap loadIcon(Device d) {
    Bitmap load = SavvyPanel.loadImage(
            Integer.toHexString(d.getTypeCode()).toUpperCase() + ".jpg");
    if (load == null) {
      return SavvyPanel.loadImage("0.jpg");
    }
    return load;
  }

  private static Bitmap selectImage(int selector) {
    switch (selector) {
      case 1:
        return SavvyPanel.getLogoOrDefault();
      case 2:
        return SavvyPanel.loadLogoImage();
    }
    return SavvyPanel.getDefaultImage();
  }

  public ScaledImage(int logoId, float x, float y, float w, float h) {
    this(selectImage(logoId), x, y, w, h);
  }

  public ScaledImage(Device d, float x, float y, float w, float h) {
    this(loadIcon(d), x, y, w, h);
  }

  @Override
  public void paint(GraphicsState g) {
    if (image == null) {
      return;
    }
    g = g.copy();
    float offX = this.x;
    float offY = this.y;
    float scale;
    float imageWidth = image.getWidth();
    float imageHeight = image.getHeight();
    // Example: a 200x100 image in a 100x100 box gives 2 / 1 = 2 > 1, so scale becomes 0.5 and offY
    // grows by (100 - 50) / 2 = 25. Equal ratios take the height branch, which adds zero.
    if ((imageWidth / width / (imageHeight / height)) > 1) {// the bitmap is relatively wider than this space
      // scale by the width, center in the height
      scale = width / imageWidth;
      offY += (height - scale * imageHeight) / 2;
    } else {
      // scale by the height, center in the width
      scale = height / imageHeight;
      offX += (width - scale * imageWidth) / 2;
    }
    g.translateBy(offX, offY);
    g.scaleBy(scale);

    Canvas canvas = g.applyTransform();
    canvas.drawImage(image, 0, 0, (int) imageWidth, (int) imageHeight);
  }

}
