/*
 * Exercises the bitmap editor of the shared frame's Picture tab by dispatching synthetic mouse
 * events at grid cells and clicking items of the grid's popup menu. setUp waits until the grid
 * shows with a positive cell size and the preview has a buffer, since every press is placed from
 * offsetX, offsetY and cellSize. Tests switch modes, draw, save, clear and reload files, then read
 * results back through the bitmap's pixels, the frame counter label, the status label and the
 * journal. Tests that set modes or carriers directly put back mode 5 in a finally block, so later
 * tests find the editor as setUp expects it.
 */
package de.lorvito.sendxms;

import static de.lorvito.sendxms.Program.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Test;

/**
 * The picture editor in the Grafik tab, driven with the mouse and its popup menu.
 */
public class PictureEditorTest {
  SendXmsFrame f;
  GridPanel grid;

  @Before
  public void setUp() throws Exception {
    f = frame();
    grid = f.gridPanel;
    showMessageTab("Picture");
    waitFor("the grid", () -> grid.isShowing() && grid.cellSize > 0 && f.previewPanel.buffer != null);
  }

  void mode(int m) throws Exception {
    // The popup item is found by the text the editor itself gives the mode, and the wait covers
    // the grid and preview being rebuilt for the new size.
    popupItem(grid, 1, 1, f.bitmapEditor.describe(m));
    waitFor("mode " + m, () -> grid.cellSize > 0 && f.previewPanel.buffer != null && f.bitmap.mode == m);
  }

  void press(int column, int row, int id) throws Exception {
    // Aims at the centre of the cell; with offset 4 and cellSize 10, column 3 gives x = 4 + 30 + 5
    // = 39.
    run(() -> grid.dispatchEvent(mouse(grid, id, grid.offsetX + column * grid.cellSize + grid.cellSize / 2,
        grid.offsetY + row * grid.cellSize + grid.cellSize / 2, false)));
  }

  void nextFrame() throws Exception {
    // A left press on the preview advances one frame and wraps after the last, so four presses in
    // a four-frame animation return to the start frame.
    run(() -> f.previewPanel.dispatchEvent(mouse(f.previewPanel, MouseEvent.MOUSE_PRESSED, 2, 2, false)));
  }

  /**
   * Takes row first and column second, the reverse of press; the pixel is compared with
   * Color.black by identity.
   */
  boolean black(int row, int column) {
    return f.bitmap.getPixel(row, column) == Color.black;
  }

  /**
   * Frames are stacked vertically in one bitmap; mode 7 has 32 rows and 4 frames, so each frame is
   * 8 rows high and row 3 of frame 2 is bitmap row 11.
   */
  int frameHeight() {
    return f.bitmap.rows / f.bitmap.frameCount;
  }

  /** Saves through the popup, clears, loads back through the popup and returns the file. */
  File saveClearLoad(String name, String saved) throws Exception {
    // The chosen name and the file checked may differ, as "pic5" must produce "pic5.png"; clearing
    // before the load makes sure the checked pixels come from the file.
    popupItem(grid, 1, 1, "Save");
    chooseFile(new File(WORK, name));
    File file = new File(WORK, saved);
    assertTrue(saved, file.length() > 0);
    popupItem(grid, 1, 1, "Clear");
    popupItem(grid, 1, 1, "Load");
    chooseFile(file);
    return file;
  }

  @Test
  public void drawnCellsAreSentAsAPicture() throws Exception {
    mode(5);
    // A press toggles the cell, so the second press clears it again, while a drag onto the next
    // cell paints it.
    press(3, 4, MouseEvent.MOUSE_PRESSED);
    assertTrue(black(4, 3));
    press(3, 4, MouseEvent.MOUSE_PRESSED);
    assertFalse(black(4, 3));
    press(3, 4, MouseEvent.MOUSE_PRESSED);
    press(4, 4, MouseEvent.MOUSE_DRAGGED);
    assertTrue(black(4, 3) && black(4, 4));
    clearJournal();
    toNumber("0170123");
    send();
    assertTrue(journal().toString(), journal().get(0).contains("XMS=[PICTURE EMS5 32x32]"));
  }

  @Test
  public void everyModeHasItsSizeAndFields() throws Exception {
    // Columns and rows for modes 0 to 10, indexed by mode; mode 5, for example, is 32 by 32.
    int[][] sizes = { {72, 14}, {72, 14}, {78, 21}, {72, 28}, {16, 16}, {32, 32}, {72, 14}, {8, 32}, {16, 64}, {72, 56}, {72, 14} };
    try {
      for (int m = 0; m <= 10; m++) {
        int mode = m;
        run(() -> f.bitmapEditor.setMode(mode));
        assertEquals(sizes[m][0], f.bitmap.columns);
        assertEquals(sizes[m][1], f.bitmap.rows);
        // The MCC, MNC and carrier controls must be visible only in modes 1 and 2, the text field
        // only in modes 3 to 9.
        assertEquals(m == 1 || m == 2, f.mccField.isVisible() && f.mncField.isVisible() && f.carrierCombo.isVisible());
        assertEquals(m >= 3 && m <= 9, f.bitmapTextField.isVisible());
      }
    } finally {
      run(() -> f.bitmapEditor.setMode(5));
    }
  }

  @Test
  public void anOperatorLogoNeedsValidCodes() throws Exception {
    clearJournal();
    toNumber("0170123");
    run(() -> {
      f.bitmapEditor.setMode(1);
      f.carrierCombo.setSelectedIndex(0);
      // "26" has two digits, so the send stops at validation: no send thread starts and the
      // journal stays empty.
      f.mccField.setText("26");
      f.mncField.setText("01");
      f.sendItem.doClick();
    });
    try {
      assertEquals("invalid MCC (3 digits)!", f.statusLabel.getText().trim());
      assertTrue(f.sendThread == null && journal().isEmpty());
      // Choosing carrier 3 fills the MCC from the CARRIERS table and locks the field against
      // editing.
      run(() -> f.carrierCombo.setSelectedIndex(3));
      assertFalse(f.mccField.isEnabled());
      assertEquals(CarrierComboBox.CARRIERS[3].mcc, f.mccField.getText());
      waitFor("the preview", () -> f.previewPanel.buffer != null);
      send();
      assertTrue(journal().toString(), journal().get(0).contains("XMS=[OPERATORLOGO 72x14]"));
    } finally {
      run(() -> {
        f.carrierCombo.setSelectedIndex(0);
        f.bitmapEditor.setMode(5);
      });
    }
  }

  @Test
  public void picturesAreSavedAndLoadedAsPng() throws Exception {
    // Rows 0 to 3 stay empty so that the table can still be indexed by mode.
    int[][] sizes = { {}, {}, {}, {}, {16, 16}, {32, 32}, {72, 14} };
    for (int m = 4; m <= 6; m++) {
      mode(m);
      assertEquals(sizes[m][0], f.bitmap.columns);
      assertEquals(sizes[m][1], f.bitmap.rows);
      press(1, 2, MouseEvent.MOUSE_PRESSED);
      File png = saveClearLoad("pic" + m, "pic" + m + ".png");
      BufferedImage image = ImageIO.read(png);
      assertEquals(sizes[m][0], image.getWidth());
      // The cell at column 1, row 2 must be opaque black at x 1, y 2, while x 2, y 1 stays opaque
      // white, which shows the axes are not swapped.
      assertEquals(0xff000000, image.getRGB(1, 2));
      assertEquals(0xffffffff, image.getRGB(2, 1));
      assertTrue("mode " + m, black(2, 1));
      assertFalse(black(1, 2));
    }
  }

  @Test
  public void animationsAreSavedAndLoadedAsGifAndMng() throws Exception {
    for (int m = 7; m <= 9; m++) {
      mode(m);
      assertEquals(4, f.bitmap.frameCount);
      nextFrame();
      press(2, 3, MouseEvent.MOUSE_PRESSED);
      // The cell was drawn in the second frame, so its bitmap row is one frame height plus 3.
      int row = frameHeight() + 3;
      assertTrue(black(row, 2));
      File gif = saveClearLoad("anim" + m, "anim" + m + ".gif");
      assertTrue("gif, mode " + m, black(row, 2));
      ImageReader reader = ImageIO.getImageReadersBySuffix("gif").next();
      try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
        reader.setInput(in);
        // The GIF must carry the NETSCAPE2.0 application extension with loop count 0, which GIF
        // readers take as endless looping.
        IIOMetadataNode loop = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0"))
            .getElementsByTagName("ApplicationExtension").item(0);
        assertEquals("NETSCAPE2.0", loop.getAttribute("applicationID") + loop.getAttribute("authenticationCode"));
        assertArrayEquals(new byte[] { 1, 0, 0 }, (byte[]) loop.getUserObject());
      }
      // Row 3 belongs to the first frame, which must have stayed empty.
      assertFalse(black(3, 2));
      // Passing the name with its .mng suffix selects the MNG format for the second round trip.
      saveClearLoad("anim" + m + ".mng", "anim" + m + ".mng");
      assertTrue("mng, mode " + m, black(row, 2));
    }
  }

  /** Loads a 1-bit BMP, white but for the cell x, y, whose palette entries have the reserved byte 0, as the format asks. */
  void loadBmp(int width, int height, int x, int y) throws Exception {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
    image.getGraphics().fillRect(0, 0, width, height);
    image.setRGB(x, y, 0xff000000);
    File bmp = new File(WORK, "pic.bmp");
    ImageIO.write(image, "bmp", bmp);
    // The file is patched after ImageIO writes it and before the editor reads it, so the loader
    // sees the adjusted palette.
    byte[] data = Files.readAllBytes(bmp.toPath());
    data[57] = 0;
    data[61] = 0;
    Files.write(bmp.toPath(), data);
    popupItem(grid, 1, 1, "Load");
    chooseFile(bmp);
  }

  @Test
  public void aOneBitBitmapIsLoadedAndAWrongSizeIsRefused() throws Exception {
    mode(5);
    // A 32 by 32 image fits mode 5 and a 16 by 16 one is refused; in mode 7, 8 by 32 fits and 8 by
    // 128 is refused.
    loadBmp(32, 32, 3, 5);
    assertTrue(black(5, 3));
    assertFalse(black(3, 5));
    loadBmp(16, 16, 0, 0);
    assertEquals("invalid bitmap size", f.statusLabel.getText().trim());

    mode(7);
    loadBmp(8, 32, 2, 17);
    assertTrue(black(17, 2));
    assertFalse(black(1, 2));
    loadBmp(8, 128, 0, 0);
    assertEquals("invalid bitmap size", f.statusLabel.getText().trim());

    // A GIF saved in mode 8 must be refused when loaded in mode 4.
    mode(8);
    popupItem(grid, 1, 1, "Save");
    chooseFile(new File(WORK, "four"));
    mode(4);
    popupItem(grid, 1, 1, "Load");
    chooseFile(new File(WORK, "four.gif"));
    assertEquals("invalid image format", f.statusLabel.getText().trim());
  }

  @Test
  public void invertClearCopyStepAndPlay() throws Exception {
    mode(7);
    press(0, 0, MouseEvent.MOUSE_PRESSED);
    // Invert flips every cell, so the drawn cell at 0,0 turns white and all others, up to the last
    // cell at row 31, column 7, turn black.
    popupItem(grid, 1, 1, "Invert");
    assertFalse(black(0, 0));
    assertTrue(black(1, 0) && black(31, 7));
    popupItem(grid, 1, 1, "Clear");
    assertFalse(black(1, 0) || black(31, 7));
    press(1, 1, MouseEvent.MOUSE_PRESSED);
    nextFrame();
    assertEquals("2/4", onEdt(f.imageBottom::getText));
    // Frame 2 receives frame 1's cell at row 1, which lands on bitmap row 9 because each frame is
    // 8 rows high.
    popupItem(grid, 1, 1, "Copy previous frame");
    assertTrue(black(9, 1));
    assertFalse(black(9, 2));
    nextFrame();
    nextFrame();
    nextFrame();
    assertEquals(1, f.bitmap.currentFrame);
    nextFrame();
    // Playback must end on the frame it started from, here 2/4.
    popupItem(grid, 1, 1, "Play animation");
    assertTrue(f.bitmapEditor.timer.isRunning());
    waitFor("the animation's end", () -> !f.bitmapEditor.timer.isRunning());
    assertEquals("2/4", onEdt(f.imageBottom::getText));
    nextFrame();
    // Clear brings the counter back to the first frame.
    popupItem(grid, 1, 1, "Clear");
    assertEquals("1/4", onEdt(f.imageBottom::getText));
    popupItem(grid, 1, 1, "Play animation");
    waitFor("frame 2", () -> f.bitmap.currentFrame > 1);
    // The item is fetched while the animation still plays and clicked after it ends; the counter
    // must stay at 1/4.
    AbstractButton copy = popup(grid, 1, 1, "Copy previous frame");
    waitFor("the animation's end", () -> !f.bitmapEditor.timer.isRunning());
    run(copy::doClick);
    assertEquals("1/4", onEdt(f.imageBottom::getText));
    popupItem(grid, 1, 1, "Play animation");
    // Switching mode must stop a running animation.
    mode(8);
    assertFalse(f.bitmapEditor.timer.isRunning());
  }
}
