/*
 * Writes a sequence of images into one looping animated GIF, using the first GIF ImageWriter that
 * ImageIO finds. The constructor builds a single metadata tree once. That tree holds a graphic
 * control extension, a comment extension and a NETSCAPE looping extension. The constructor then
 * binds the writer to the caller's stream and opens the sequence. writeFrame attaches that same
 * metadata to every frame, and close ends the sequence, so calls go constructor, then writeFrame
 * any number of times, then close. The stream passed in is not closed here.
 */
package de.lorvito.animation;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public final class GifSequenceWriter {
  protected ImageWriter writer;
  protected ImageWriteParam writeParam;
  protected IIOMetadata metadata;

  public GifSequenceWriter(ImageOutputStream outputStream, int imageType) throws IOException {
    Iterator iterator;

    // Only the first writer registered for the gif suffix is used; if there is none, the
    // constructor throws IIOException.
    iterator = ImageIO.getImageWritersBySuffix("gif");
    if (iterator.hasNext()) {
      writer = (ImageWriter) iterator.next();
    }
    else {
      throw new IIOException("No GIF Image Writers Exist");
    }
    writeParam = writer.getDefaultWriteParam();
    ImageTypeSpecifier imageTypeSpecifier;

    imageTypeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(imageType);
    // Default metadata for the given BufferedImage type constant is edited as a DOM tree in the
    // writer's native format and written back by setFromTree below.
    metadata = writer.getDefaultImageMetadata(imageTypeSpecifier, writeParam);
    String metaFormatName = metadata.getNativeMetadataFormatName();
    IIOMetadataNode root;

    root = (IIOMetadataNode) metadata.getAsTree(metaFormatName);
    IIOMetadataNode graphicsControlExtensionNode;

    graphicsControlExtensionNode = getOrCreateNode(root, "GraphicControlExtension");
    graphicsControlExtensionNode.setAttribute("disposalMethod", "none");
    graphicsControlExtensionNode.setAttribute("userInputFlag", "FALSE");
    graphicsControlExtensionNode.setAttribute("transparentColorFlag", "FALSE");
    // GIF delays are in hundredths of a second, so 20 shows each frame for 0.2 seconds.
    graphicsControlExtensionNode.setAttribute("delayTime", Integer.toString(20));
    graphicsControlExtensionNode.setAttribute("transparentColorIndex", "0");
    IIOMetadataNode commentsNode;

    commentsNode = getOrCreateNode(root, "CommentExtensions");
    commentsNode.setAttribute("CommentExtension", "Created by Sample Author");
    IIOMetadataNode appEntensionsNode;

    appEntensionsNode = getOrCreateNode(root, "ApplicationExtensions");
    IIOMetadataNode child;

    child = new IIOMetadataNode("ApplicationExtension");
    child.setAttribute("applicationID", "NETSCAPE");
    child.setAttribute("authenticationCode", "2.0");
    // Sub-block 1, then the loop count as 16-bit little-endian; 0 loops for ever.
    child.setUserObject(new byte[]{ 1, 0, 0 });
    appEntensionsNode.appendChild(child);
    // The edited tree is stored into metadata here, and every frame written later reuses this one
    // metadata object.
    metadata.setFromTree(metaFormatName, root);
    writer.setOutput(outputStream);
    // Passing null gives the sequence default stream metadata.
    writer.prepareWriteSequence(null);
  }

  public final void writeFrame(RenderedImage image) throws IOException {
    writer.writeToSequence(new IIOImage(image, null, metadata), writeParam);
  }

  public final void close() throws IOException {
    writer.endWriteSequence();
  }

  /**
   * Returns the first direct child of root whose name matches nodeName ignoring case, so repeated
   * calls for one name share a node; with no match, a new empty node is appended to root and
   * returned.
   */
  private static IIOMetadataNode getOrCreateNode(IIOMetadataNode root, String nodeName) {
    int length;
    IIOMetadataNode metadataNode;

    length = root.getLength();
    for (int i = 0; i < length; i++) {
      if (root.item(i).getNodeName().compareToIgnoreCase(nodeName) == 0) {
        metadataNode = (IIOMetadataNode) root.item(i);
        return(metadataNode);
      }
    }
    metadataNode = new IIOMetadataNode(nodeName);
    root.appendChild(metadataNode);
    return(metadataNode);
  }
}
