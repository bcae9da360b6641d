/*
 * Holds a black-and-white pixel grid, tells observers about each change, and loads and saves it as
 * image files. Frames are stacked vertically in the grid as frameCount equal row slices. Loading
 * parses a 1-bit BMP by hand and otherwise decodes MNG, PNG or GIF through the AWT toolkit and
 * ImageIO, with loadFrame copying each decoded frame into its slice. When a loaded size differs
 * from the grid, some modes ask the window's editor to switch mode and the loader runs its check
 * again. Saving renders each frame through the window's grid and preview panels and encodes the
 * preview buffer.
 */
package de.lorvito.sendxms;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Bitmap extends Observable {
	int				rows, columns;
	int				colorIndex0, colorIndex1, xorMask;
	public int		mode;
	/**
	 * Indexed [row][column]. Cells hold Color.black or Color.white, and setPixel and invert
	 * compare them by reference, so another Color instance with black's value does not count as
	 * black.
	 */
	Color			pixels[][];
	SendXmsFrame	window		= null;
	/**
	 * frameCount splits the rows into equal slices, one per frame; currentFrame counts from 1, as
	 * save walks it from 1 to frameCount.
	 */
	public int		imageWidth	= 72, imageHeight = 14, frameScale = 4, frameCount = 1, currentFrame = 1;

	/**
	 * resize runs before any observer can be added, so this first whole-grid notification reaches
	 * no one.
	 */
	public Bitmap(final SendXmsFrame w) {
		window = w;
		mode = 5;
		resize(32, 32);
	}

	/**
	 * The argument order is columns, then rows. The old grid is discarded and the new one is
	 * filled with white, followed by one unmarked update covering the whole size.
	 */
	public final void resize(final int c, final int r) {
		rows = r;
		columns = c;
		pixels = new Color[rows][columns];
		for (int i = 0; i < rows; ++i)
			for (int j = 0; j < columns; ++j) {
				pixels[i][j] = Color.white;
			}
		setChanged();
		notifyObservers(CellUpdate.unmarked(rows, columns));
	}

	/**
	 * Any cell not identical to Color.black becomes black, and black becomes white. One whole-grid
	 * notification follows instead of one per cell.
	 */
	public final void invert() {
		for (int i = 0; i < rows; ++i)
			for (int j = 0; j < columns; ++j) {
				pixels[i][j] = (pixels[i][j] == Color.black) ? Color.white : Color.black;
			}
		setChanged();
		notifyObservers(CellUpdate.unmarked(rows, columns));
	}

	/**
	 * Coordinates outside the grid read as white instead of throwing.
	 */
	public final Color getPixel(final int row, final int col) {
		if (row < 0 || row >= rows || col < 0 || col >= columns)
			return Color.white;
		return pixels[row][col];
	}

	/**
	 * Writes and notifies only when the cell is in range and differs by reference. Repeating the
	 * same color sends no update, and out-of-range writes are dropped without notice.
	 */
	public final void setPixel(final int row, final int col, final Color color) {
		if (row >= 0 && row < rows && col >= 0 && col < columns && pixels[row][col] != color) {
			pixels[row][col] = color;
			setChanged();
			notifyObservers(CellUpdate.marked(row, col));
		}
	}

	/**
	 * Copies one decoded frame into its slice of the grid, and returns false after setting a
	 * status error. The image is first drawn into a 1-bit BufferedImage; a pixel becomes black
	 * only when getRGB returns exactly -16777216, and anything else becomes white. Copying is
	 * clipped to the smaller of slice and image, so a larger image is cut and a smaller one leaves
	 * the rest of the slice untouched.
	 */
	private boolean loadFrame(final Image i, int frameIndex) {
		// 0 means the size is still to be checked, and -1 ends the loop.
		int state = 0;
		while (state >= 0) {
			try {
				// Only frame 0 may switch the editor to the image's size in modes 6, 9 and 10.
				// Later frames must already match.
				if (state == 0 && (i.getWidth(null) != columns || i.getHeight(null) != rows / frameCount)) {
					if (frameIndex != 0) {
						window.setStatus("invalid image format", true);
						return (false);
					}
					// In any mode other than 6, 9 and 10, a mismatched first frame is not
					// rejected; it is drawn clipped below.
					if (mode == 6) {
						imageWidth = i.getWidth(null);
						imageHeight = i.getHeight(null);
						// State 99 marks that the editor was switched. Any exception after this
						// is swallowed, and the loop retries the draw without the size check.
						state = 99;
						window.bitmapEditor.setMode(6);
						window.bitmapEditor.wait();
					} else if (mode == 9) {
						// The previous frame count becomes frameScale, and the image is then
						// loaded as a single frame.
						frameScale = frameCount;
						frameCount = 1;
						imageWidth = i.getWidth(null);
						imageHeight = i.getHeight(null);
						state = 99;
						window.bitmapEditor.setMode(9);
						window.bitmapEditor.wait();
					} else if (mode == 10) {
						frameScale = 1;
						frameCount = 1;
						imageWidth = i.getWidth(null);
						imageHeight = i.getHeight(null);
						state = 99;
						window.bitmapEditor.setMode(10);
						window.bitmapEditor.wait();
					}
				}
				final BufferedImage ii = new BufferedImage(i.getWidth(null), i.getHeight(null), BufferedImage.TYPE_BYTE_BINARY);
				ii.createGraphics().drawImage(i, null, null);
				// Slice height uses integer division; 42 rows and 3 frames give 14-row slices.
				final int rows = Math.min(this.rows / frameCount, ii.getHeight());
				final int columns = Math.min(this.columns, ii.getWidth());
				for (int j = 0; j < rows; ++j)
					for (int k = 0; k < columns; ++k) {
						// Frame i starts at row i * rows / frameCount. With 42 rows and 3 frames,
						// frame 1 lands on rows 14 to 27.
						setPixel(frameIndex * this.rows / frameCount + j, k, (ii.getRGB(k, j) == -16777216 ? Color.black : Color.white));
					}
				state = -1;
			} catch (final Exception e) {
				if (state != 99) {
					window.setStatus("invalid image format", true);
					return (false);
				}
			}
		}
		return (true);
	}

	/**
	 * Tries the file as a 1-bit BMP first. The three readers consume the same stream in order, and
	 * each returns 0 on success, so a later one runs only if the earlier ones passed. If any of
	 * them fails, state stays 1 and the file is read again from the start as MNG, PNG or GIF,
	 * chosen by its leading signature bytes. An exception in that second stage returns without a
	 * status message.
	 */
	public final void load(final String filename) {
		int state = 1;
		final de.lorvito.animation.MngEncoder encoder = new de.lorvito.animation.MngEncoder();
		try {	// first try to read the file as a 1-bit bmp
			final FileInputStream imageStream = new FileInputStream(filename);
			try {
				if (readBmpSignature(imageStream) == 0)
					if (readBmpHeader(imageStream) == 0)
						if (readPixelData(imageStream) == 0) {
							state = 0;
							window.setStatus("", false);
						}
			} finally {
				imageStream.close();
			}
		} catch (final Exception e) {
			window.setStatus("unable to open file", true);
			return;
		}

		if (state == 1)
			try {	// otherwise read it as mng, png or gif
				final File f = new File(filename);
				// A single read fills at most 65536 bytes, and l is the count actually read. The
				// MNG and PNG paths decode from this buffer, while the GIF path reopens the file
				// through ImageIO.
				final byte[] b = new byte[65536];
				final MediaTracker tracker = new MediaTracker(window);
				final FileInputStream is = new FileInputStream(filename);
				final int l = is.read(b);
				is.close();

				// Input starting with the MNG signature holds several frames after that header. Its
				// frame count must equal frameCount.
				if (de.lorvito.animation.MngEncoder.matchBytes(b, 0, encoder.mngSignature, encoder.mngSignature.length)) {
					// Drops the signature, so countFrames and extractFrame see only the data after
					// it.
					final byte[] b2 = new byte[l - encoder.mngSignature.length];
					System.arraycopy(b, encoder.mngSignature.length, b2, 0, l - encoder.mngSignature.length);
					final int n = de.lorvito.animation.MngEncoder.countFrames(b2);
					if (n != frameCount) {
						window.setStatus("invalid image format", true);
						return;
					}
					for (int i = 0; i < n; ++i) {
						byte[] frame;
						if ((frame = encoder.extractFrame(b2)) == null) {
							window.setStatus("invalid image format", true);
							return;
						}
						final Image img = Toolkit.getDefaultToolkit().createImage(frame);

						tracker.addImage(img, 0);
						// Blocks until the toolkit has decoded the image, so loadFrame sees the
						// real width and height rather than -1.
						tracker.waitForAll();
						if (tracker.isErrorAny()) {
							window.setStatus("invalid image format", true);
							return;
						}
						if (!loadFrame(img, i))
							return;
						// Removing the image keeps later waitForAll and isErrorAny calls from
						// covering earlier frames.
						tracker.removeImage(img);
					}
				} else if (de.lorvito.animation.MngEncoder.matchBytes(b, 0, encoder.pngSignature, encoder.pngSignature.length)) {
					final Image img = Toolkit.getDefaultToolkit().createImage(b);
					tracker.addImage(img, 0);
					tracker.waitForAll();
					if (tracker.isErrorAny()) {
						window.setStatus("invalid image format", true);
						return;
					}
					// A PNG is treated as one frame and written into slice 0.
					loadFrame(img, 0);
					tracker.removeImage(img);
				} else {
					// Any other data goes to the GIF reader; an exception from it ends the load
					// without a status message.
					final ImageInputStream iis = ImageIO.createImageInputStream(f);
					final ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
					reader.setInput(iis, false);
					// Each entry is a fully composed frame, so it can be copied like a standalone
					// image.
					final LabeledImage[] img_arr = readGifFrames(reader);
					iis.close();

					// The GIF must hold exactly frameCount frames. Unlike a size mismatch, a wrong
					// count cannot switch the editor's mode.
					if (img_arr.length != frameCount) {
						window.setStatus("invalid image format", true);
						return;
					}
					for (int i = 0; i < frameCount; ++i) {
						tracker.addImage(img_arr[i].getImage(), 0);
						tracker.waitForAll();
						if (tracker.isErrorAny()) {
							window.setStatus("invalid image format", true);
							return;
						}
						if (!loadFrame(img_arr[i].getImage(), i))
							return;
						tracker.removeImage(img_arr[i].getImage());
					}
				}
			} catch (final Exception e) {
				return;
			}
	}

	/**
	 * Modes 7, 8 and 9 write every frame as an animation, an MNG when the name ends in .mng and a
	 * GIF otherwise. All other modes write only the current preview buffer as a PNG. Exceptions
	 * are swallowed with no status message.
	 */
	public final void save(final String filename, final boolean append) {
		try {
			switch (mode) {
			case 7:
			case 8:
			case 9: {
				if (filename.endsWith(".mng")) {
					final FileOutputStream imageStream = new FileOutputStream(filename);
					// The frame size given to the encoder is one slice of the grid: columns by
					// rows / frameCount.
					final de.lorvito.animation.MngEncoder enc = new de.lorvito.animation.MngEncoder(columns, rows / frameCount, frameCount);
					enc.setCompressionLevel(0);
					// The encoder calls follow a fixed order: signature, header, loop start, one
					// image per frame, loop end, end.
					enc.begin(enc.mngSignature);
					enc.writeHeader();
					enc.writeLoop();

					// Frames are taken from the rendered previewPanel image, so each one is
					// selected and repainted before encoding. The previous frame is restored at
					// the end.
					final int n = window.gridPanel.bitmap.currentFrame;
					for (int i = 1; i <= frameCount; ++i) {
						window.gridPanel.bitmap.currentFrame = i;
						window.bitmapEditor.mouseMoved(null);
						window.gridPanel.paint(window.gridPanel.getGraphics());
						window.previewPanel.paint(window.previewPanel.getGraphics());
						enc.setImage(window.previewPanel.buffer);
						enc.writeImage();
					}

					enc.writeEndLoop();
					enc.writeEnd();
					// The whole file is assembled in memory and written in one call.
					final byte[] buffer = enc.getBytes();
					imageStream.write(buffer);

					window.gridPanel.bitmap.currentFrame = n;
					window.bitmapEditor.mouseMoved(null);
					window.gridPanel.paint(window.gridPanel.getGraphics());
					window.previewPanel.paint(window.previewPanel.getGraphics());
					imageStream.flush();
					imageStream.close();
				} else {
					ImageOutputStream output;
					// With append set, a name not ending in .gif gets .gif added; with append
					// false the name is used unchanged.
					if (!append || filename.endsWith(".gif"))
						output = new FileImageOutputStream(new File(filename));
					else
						output = new FileImageOutputStream(new File(filename + ".gif"));
					// Frame 1 is rendered first so that the writer can be created with the preview
					// buffer's image type, and that type is then used for every frame.
					final int n = window.gridPanel.bitmap.currentFrame;
					window.gridPanel.bitmap.currentFrame = 1;
					window.bitmapEditor.mouseMoved(null);
					window.gridPanel.paint(window.gridPanel.getGraphics());
					window.previewPanel.paint(window.previewPanel.getGraphics());
					final de.lorvito.animation.GifSequenceWriter writer = new de.lorvito.animation.GifSequenceWriter(output, ((BufferedImage) window.previewPanel.buffer).getType());
					for (int i = 1; i <= frameCount; ++i) {
						window.gridPanel.bitmap.currentFrame = i;
						window.bitmapEditor.mouseMoved(null);
						window.gridPanel.paint(window.gridPanel.getGraphics());
						window.previewPanel.paint(window.previewPanel.getGraphics());
						writer.writeFrame(((RenderedImage) window.previewPanel.buffer));
					}
					writer.close();
					output.flush();
					output.close();
					window.gridPanel.bitmap.currentFrame = n;
					window.bitmapEditor.mouseMoved(null);
					window.gridPanel.paint(window.gridPanel.getGraphics());
					window.previewPanel.paint(window.previewPanel.getGraphics());
				}
				break;
			}
			default: {
				FileOutputStream imageStream;
				// With append set, a name not ending in .png gets .png added.
				if (!append || filename.endsWith(".png"))
					imageStream = new FileOutputStream(filename);
				else
					imageStream = new FileOutputStream(filename + ".png");
				// Encodes whatever the preview panel last rendered, at compression level 9; the
				// grid itself is not read here.
				final de.lorvito.animation.MngEncoder enc = new de.lorvito.animation.MngEncoder(window.previewPanel.buffer);
				enc.setCompressionLevel(9);
				enc.begin(enc.pngSignature);
				enc.writeImage();
				imageStream.write(enc.getBytes());
				imageStream.flush();
				imageStream.close();
				break;
			}
			}
		} catch (final Exception ex) {
			return;
		}
	}

	/**
	 * Reads 1-bit rows bottom-up, so the first row in the file fills the last grid row. Each byte
	 * is XORed with xorMask from readBmpHeader, then its bits are taken most significant first,
	 * and bits past the last column are skipped. Example: 72 columns give byteW 9 and padding 3,
	 * so each row is 12 bytes and its last 24 bits go unused. Returns 0, or -1 after a status
	 * message.
	 */
	private int readPixelData(final FileInputStream imageStream) {
		int result = 0;
		try {
			// bmp rows are padded to a multiple of 4 bytes
			final int byteW = (int) Math.ceil(1.0 * columns / 8.0);
			int padding = 4 - byteW % 4;
			if (padding == 4)
				padding = 0;
			final int paddedW = byteW + padding;
			for (int j = rows - 1; j >= 0; --j) {
				int n = 0;
				for (int i = 0; i < paddedW; ++i) {
					final byte b = (byte) (imageStream.read() ^ xorMask), m = 1;
					for (int k = 7; k >= 0; --k) {
						if (n < columns) {
							if ((b & (m << k)) != 0)
								setPixel(j, n, Color.black);
							else
								setPixel(j, n, Color.white);
							n++;
						}
					}
				}
			}
		} catch (final Exception ex) {
			result = -1;
			window.setStatus("invalid bitmap format", true);
		}
		return (result);
	}

	/**
	 * Accepts only streams whose first two bytes are 66 and 77. It then skips the remaining 12
	 * bytes of the file header: size, two reserved words and data offset. The offset is not used;
	 * pixel data is read right after the 48 bytes that readBmpHeader consumes.
	 */
	private static int readBmpSignature(final FileInputStream imageStream) {
		int result = 0;
		try {
			final int c1 = imageStream.read(), c2 = imageStream.read();
			if (c1 == 66 && c2 == 77) {
				readUint32(imageStream);
				readUint16(imageStream);
				readUint16(imageStream);
				readUint32(imageStream);
			} else
				result = -1;
		} catch (final Exception ex) {
			result = -1;
		}
		return (result);
	}

	/**
	 * Consumes 48 bytes: the 40-byte info header and two 4-byte palette entries, kept in
	 * colorIndex0 and colorIndex1. Returns 0 when the size matches the grid and the image has one
	 * plane, 1 bit, no compression and a pure black-and-white palette; otherwise it returns -1
	 * after a status message. A size mismatch in modes 6, 9 and 10 makes the editor change mode.
	 * State 99 then makes the loop skip rereading and check again against the new rows and
	 * columns.
	 */
	private int readBmpHeader(final FileInputStream imageStream) {
		int width = 0, height = 0, state = 1;
		// modes 9 and 10 read the number of stored frames from the colors-used field
		int storedFrames = 0;
		int planes = 0, bitsPerPixel = 0, compression = 0, n = 0;
		// 255 inverts each byte in readPixelData. With entry 0 at 0 and entry 1 at 16777215, a
		// stored 0 bit becomes a set bit and is drawn black.
		xorMask = 255;
		while (state > 0) {
			try {
				if (state < 99) {
					n = readUint32(imageStream);
					width = readUint32(imageStream);
					height = readUint32(imageStream);
					planes = readUint16(imageStream);
					bitsPerPixel = readUint16(imageStream);
					compression = readUint32(imageStream);
					readUint32(imageStream);
					readUint32(imageStream);
					readUint32(imageStream);
					readUint32(imageStream);
					storedFrames = readUint32(imageStream);
					colorIndex0 = readUint32(imageStream);
					colorIndex1 = readUint32(imageStream);
				}
				state = 0;
				if (width == columns && height == rows)
					if (planes != 1) {
						state = -1;
						window.setStatus("unsupported bitmap format", true);
					} else if (bitsPerPixel != 1) {
						state = -1;
						window.setStatus("unsupported color depth", true);
					} else if (compression != 0) {
						state = -1;
						window.setStatus("unsupported bitmap compression", true);
					} else {
						// When entry 0 is not 0, the two entries are swapped and the mask is
						// cleared. The check below then requires the stored entry 1 to be 0, and a
						// stored set bit, meaning index 1, is drawn black directly.
						if (colorIndex0 != 0) {
							n = colorIndex1;
							colorIndex1 = colorIndex0;
							colorIndex0 = n;
							xorMask = 0;
						}
						if (colorIndex0 != 0 || colorIndex1 != 16777215) {
							state = -1;
							window.setStatus("not black/white", true);
						}
					}
				else {
					switch (mode) {
					case 6: {
						// Mode 6 accepts widths that are multiples of 8 with at most 128 bytes of
						// pixels; 72 by 14 gives 9 * 14 = 126.
						if (width > 0 && height > 0 && width % 8 == 0 && (width / 8 * height <= 128)) {
							imageWidth = width;
							imageHeight = height;
							window.bitmapEditor.setMode(6);
							state = 99;
							window.bitmapEditor.wait();
						} else {
							state = -1;
							window.setStatus("invalid bitmap size", true);
						}
						break;
					}
					case 7:
					case 8: {
						// Modes 7 and 8 never switch size. The image must already match the grid,
						// so reaching this branch always fails.
						if (width > 0 && height > 0 && width % 8 == 0 && width == columns && height == rows) {} else {
							state = -1;
							window.setStatus("invalid bitmap size", true);
						}
						break;
					}
					case 9: {
						// storedFrames becomes frameScale, and each frame's height is the image
						// height divided by it; 42 rows with 3 frames give imageHeight 14. A value
						// of 0 makes the division throw before state reaches 99, which ends as
						// invalid bitmap format.
						frameScale = storedFrames;
						imageWidth = width;
						imageHeight = height / storedFrames;
						window.bitmapEditor.setMode(9);
						state = 99;
						window.bitmapEditor.wait();
						break;
					}
					case 10: {
						frameScale = storedFrames;
						imageWidth = width;
						imageHeight = height / storedFrames;
						window.bitmapEditor.setMode(10);
						state = 99;
						window.bitmapEditor.wait();
						break;
					}
					default: {
						state = -1;
						window.setStatus("invalid bitmap size", true);
					}
					}
				}
			} catch (final Exception ex) {
				if (state != 99) {
					state = -1;
					window.setStatus("invalid bitmap format", true);
				}
			}
		}
		return (state);
	}

	/**
	 * Combines two bytes little-endian, low byte first; bytes 1 and 0 give 1. An exception yields
	 * 0.
	 */
	private static int readUint16(final FileInputStream imageStream) {
		int result = 0;
		try {
			final int b[] = { 0, 0 };
			b[0] = imageStream.read();
			b[1] = imageStream.read();
			result = (b[1] << 8) | b[0];
		} catch (final Exception ex) {}
		return (result);
	}

	/**
	 * Same for four bytes; bytes 40, 0, 0, 0 give 40. A top byte of 128 or more makes the result
	 * negative once shifted by 24.
	 */
	private static int readUint32(final FileInputStream imageStream) {
		int result = 0;
		try {
			final int b[] = { 0, 0, 0, 0 };
			b[0] = imageStream.read();
			b[1] = imageStream.read();
			b[2] = imageStream.read();
			b[3] = imageStream.read();
			result = (b[3] << 24) | (b[2] << 16) | (b[1] << 8) | b[0];
		} catch (final Exception ex) {}
		return (result);
	}

	/**
	 * Decodes every GIF frame into a full-screen composite, so each array entry looks as that
	 * frame would appear when shown. master accumulates the drawn frames, and after each frame a
	 * copy is stored, labelled with its disposal method. The disposal method then decides what
	 * master starts from for the next frame. The logical screen size comes from stream metadata,
	 * or from the first frame when the metadata lacks it.
	 */
	private LabeledImage[] readGifFrames(final ImageReader reader) throws IOException {
		final ArrayList<LabeledImage> frames = new ArrayList<>(2);
		int width = -1, height = -1;
		final IIOMetadata metadata = reader.getStreamMetadata();
		if (metadata != null) {
			final IIOMetadataNode globalRoot = (IIOMetadataNode) metadata.getAsTree(metadata.getNativeMetadataFormatName());
			final NodeList globalScreenDescriptor = globalRoot.getElementsByTagName("LogicalScreenDescriptor");
			if (globalScreenDescriptor != null && globalScreenDescriptor.getLength() > 0) {
				final IIOMetadataNode screenDescriptor = (IIOMetadataNode) globalScreenDescriptor.item(0);
				if (screenDescriptor != null) {
					width = Integer.parseInt(screenDescriptor.getAttribute("logicalScreenWidth"));
					height = Integer.parseInt(screenDescriptor.getAttribute("logicalScreenHeight"));
				}
			}
		}

		BufferedImage master = null;
		Graphics2D masterGraphics = null;
		// No frame count is requested; reading stops when read throws IndexOutOfBoundsException
		// past the last frame.
		for (int frameIndex = 0;; frameIndex++) {
			BufferedImage image;
			try {
				image = reader.read(frameIndex);
			} catch (final IndexOutOfBoundsException io) {
				break;
			}
			if (width == -1 || height == -1) {
				width = image.getWidth();
				height = image.getHeight();
			}

			final IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(frameIndex).getAsTree("javax_imageio_gif_image_1.0");
			final IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
			final int delay = Integer.valueOf(gce.getAttribute("delayTime"));
			final String disposal = gce.getAttribute("disposalMethod");

			int x = 0;
			int y = 0;
			// The first frame is drawn at 0,0, and ImageDescriptor offsets apply only to later
			// frames.
			if (master == null) {
				master = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				masterGraphics = master.createGraphics();
				masterGraphics.setBackground(new Color(0, 0, 0, 0));
			} else {
				final NodeList children = root.getChildNodes();
				for (int nodeIndex = 0; nodeIndex < children.getLength(); nodeIndex++) {
					final Node nodeItem = children.item(nodeIndex);
					if (nodeItem.getNodeName().equals("ImageDescriptor")) {
						final NamedNodeMap map = nodeItem.getAttributes();
						x = Integer.valueOf(map.getNamedItem("imageLeftPosition").getNodeValue());
						y = Integer.valueOf(map.getNamedItem("imageTopPosition").getNodeValue());
					}
				}
			}
			masterGraphics.drawImage(image, x, y, null);

			// A deep copy, because master keeps changing as later frames are drawn.
			final BufferedImage copy = new BufferedImage(master.getColorModel(), master.copyData(null), master.isAlphaPremultiplied(), null);
			frames.add(new LabeledImage(this, copy, disposal));

			if (disposal.equals("restoreToPrevious")) {
				BufferedImage from = null;
				// Looks back for the latest frame whose disposal is not restoreToPrevious and
				// restarts master from its stored composite.
				for (int i = frameIndex - 1; i >= 0; i--)
					if (!frames.get(i).getLabel().equals("restoreToPrevious") || frameIndex == 0) {
						from = frames.get(i).getImage();
						break;
					}
				// With no such frame, master goes back to the empty screen.
				master = from == null ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
					: new BufferedImage(from.getColorModel(), from.copyData(null), from.isAlphaPremultiplied(), null);
				masterGraphics = master.createGraphics();
				masterGraphics.setBackground(new Color(0, 0, 0, 0));
			} else if (disposal.equals("restoreToBackgroundColor"))
				masterGraphics.clearRect(x, y, image.getWidth(), image.getHeight());
		}

		// The reader is disposed here, so the caller cannot use it again.
		reader.dispose();

		return frames.toArray(new LabeledImage[frames.size()]);
	}
}
