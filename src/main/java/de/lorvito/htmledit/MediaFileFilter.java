/*
 * Decides which files a Swing file chooser lists, and which label it shows for the filter, both
 * chosen by the kind given at construction. Directories always pass so the user can still browse.
 * Other files are matched by a fixed suffix or, for two kinds, by the editor panel's MIME type
 * lists through findByExtension.
 */
package de.lorvito.htmledit;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class MediaFileFilter
  extends FileFilter {

  // ===========================================================================

  final HtmlEditorPanel  editor;

  /**
   * Compared against the HtmlEditorPanel constants in accept and getDescription. A value matching
   * none of them makes accept reject every file and getDescription return null.
   */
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
    // The editor supplies both the MIME type lists read in accept and the resource bundle read in
    // getDescription.
    this.editor = editor;
    this.kind = kind;
  }

  // ===========================================================================

  @Override
  public final boolean accept(File f) {
    // Checked before the kind, so folders are listed for every kind, even an unknown one.
    if (f.isDirectory())
      return(true);

    // Matching is by lowercased name suffix, so "PIC.GIF" passes IMAGE. IMAGE and IMAGE_OUTLOOK
    // accept the same suffixes. AUDIO_OUTLOOK and VIDEO defer to the editor's extension lists.
    // Unknown kinds reject every file.
    switch (kind) {
      case HtmlEditorPanel.TEXT:
        if (f.getName().toLowerCase().endsWith(".xms"))
          return(true);
        return(false);
      case HtmlEditorPanel.IMAGE:
        if (f.getName().toLowerCase().endsWith(".png"))
          return(true);
        if (f.getName().toLowerCase().endsWith(".gif"))
          return(true);
        return(false);
      case HtmlEditorPanel.AUDIO:
        if (f.getName().toLowerCase().endsWith(".mid"))
          return(true);
        if (f.getName().toLowerCase().endsWith(".midi"))
          return(true);
        return(false);
      case HtmlEditorPanel.IMAGE_OUTLOOK:
        if (f.getName().toLowerCase().endsWith(".png"))
          return(true);
        if (f.getName().toLowerCase().endsWith(".gif"))
          return(true);
        return(false);
      case HtmlEditorPanel.AUDIO_OUTLOOK:
        // The file passes when findByExtension returns a non-null match from the audio list. VIDEO
        // below does the same with the video list.
        if (HtmlEditorPanel.findByExtension(editor.audioMimeTypes, f) != null)
          return(true);
        return(false);
      case HtmlEditorPanel.VIDEO:
        if (HtmlEditorPanel.findByExtension(editor.videoMimeTypes, f)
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
    // The label comes from the editor's resource bundle, and a key missing there makes getString
    // throw MissingResourceException.
    switch (kind) {
      case HtmlEditorPanel.TEXT: return(editor.bundle.getString("xmsFile"));
      case HtmlEditorPanel.IMAGE: return(editor.bundle.getString("smsImages"));
      case HtmlEditorPanel.AUDIO: return(editor.bundle.getString("smsMelodies"));
      case HtmlEditorPanel.IMAGE_OUTLOOK: return(editor.bundle.getString("mmsImages"));
      case HtmlEditorPanel.AUDIO_OUTLOOK: return(editor.bundle.getString("mmsMelodies"));
      case HtmlEditorPanel.VIDEO: return(editor.bundle.getString("mmsVideos"));
      default: return(null);
    }
  }

  // ===========================================================================
}
