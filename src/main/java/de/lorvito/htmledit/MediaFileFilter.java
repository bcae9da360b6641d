package de.lorvito.htmledit;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter whose accepted names and description are both selected by the integer kind.
 */
final class MediaFileFilter
  extends FileFilter {

  // ===========================================================================

  final HtmlEditorPanel  editor;

  private int            kind;   /* 0 == XMS file
                                       1 == SMS images (PNG/GIF)
                                       2 == SMS melodies (MID/MIDI)
                                       3 == MMS images (PNG/GIF)
                                       4 == MMS melodies
                                       5 == MMS videos
                                   */

  // ===========================================================================

  /** Creates a new instance of MediaFileFilter */
  public MediaFileFilter(HtmlEditorPanel editor, int kind) {
    super();
    this.editor = editor;
    this.kind = kind;
  }

  // ===========================================================================

  @Override
  public final boolean accept(File f) {
    // Directories are always accepted so the chooser can still browse into folders.
    if (f.isDirectory())
      return(true);

    // Matching is by lowercased name suffix, so "PIC.GIF" passes kind 1. Kinds 1 and 3 accept the
    // same suffixes. Kinds 4 and 5 defer to the editor's extension lists. Unknown kinds reject
    // every file.
    switch (kind) {
      case 0:
        if (f.getName().toLowerCase().endsWith(".xms"))
          return(true);
        return(false);
      case 1:
        if (f.getName().toLowerCase().endsWith(".png"))
          return(true);
        if (f.getName().toLowerCase().endsWith(".gif"))
          return(true);
        return(false);
      case 2:
        if (f.getName().toLowerCase().endsWith(".mid"))
          return(true);
        // ".midi" needs its own check because "song.midi" does not end in ".mid".
        if (f.getName().toLowerCase().endsWith(".midi"))
          return(true);
        return(false);
      case 3:
        if (f.getName().toLowerCase().endsWith(".png"))
          return(true);
        if (f.getName().toLowerCase().endsWith(".gif"))
          return(true);
        return(false);
      case 4:
        if (HtmlEditorPanel.findByExtension(editor.emsExtensions, f) != null)
          return(true);
        return(false);
      case 5:
        if (HtmlEditorPanel.findByExtension(editor.mmsExtensions, f)
            != null)
          return(true);
        return(false);
      default:
        return(false);
    }
  }

  // ===========================================================================

  @Override
  public final String getDescription() {
    // Uses the same kind numbering as accept; an unknown kind yields null.
    switch (kind) {
      case 0: return(editor.bundle.getString("xmsFile"));
      case 1: return(editor.bundle.getString("smsImages"));
      case 2: return(editor.bundle.getString("smsMelodies"));
      case 3: return(editor.bundle.getString("mmsImages"));
      case 4: return(editor.bundle.getString("mmsMelodies"));
      case 5: return(editor.bundle.getString("mmsVideos"));
      default: return(null);
    }
  }

  // ===========================================================================
}
