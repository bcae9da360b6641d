/*
 * Holds a BufferedImage together with its label and the Bitmap it belongs to; all three fields are
 * final and set only in the constructor.
 */
package de.lorvito.sendxms;

import java.awt.image.BufferedImage;

final class LabeledImage {
  final Bitmap owner;
  
  private final BufferedImage image;
  
  private final String label;
  
  public LabeledImage(Bitmap owner,
      BufferedImage image,
      String label) {
    super();
    this.owner = owner;
    this.image = image;
    this.label = label;
  }

  public final BufferedImage getImage() {
    return image;
  }

  public final String getLabel() {
    return label;
  }

}
