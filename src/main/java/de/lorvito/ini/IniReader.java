/*
 * Reads an INI file one entry per call. open chooses the charset: a UTF-8 byte order mark wins,
 * and otherwise a first line of the form '; encoding = name' overrides the constructor's encoding.
 * Each readNext call returns RESULT_SECTION or RESULT_PAIR and updates section, key and value for
 * the getters, or closes the file and returns RESULT_END. open must succeed before readNext is
 * called.
 */
package de.lorvito.ini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class IniReader {
  private String section = "";
  private String key = "";
  private String value = "";
  private File file;
  private FileInputStream inputStream;
  private BufferedReader reader;
  private String encoding = "UTF-8";
  public final int RESULT_OK = 0;
  public final int RESULT_PAIR = 1;
  public final int RESULT_SECTION = 2;
  public final int RESULT_END = -1;

  public IniReader(String filename, String encoding) {
    this.encoding = new String(encoding);
    file = new File(filename);
  }

  /**
   * Returns RESULT_OK with reader ready for readNext, or RESULT_END if the file is missing,
   * unreadable or cannot be reopened.
   */
  public final int open() {
    if (file.exists() == true && file.isFile() == true && file.canRead() == true) {
      int r;
      // Keeps the constructor's encoding for the fallback in the catch block, since encoding may
      // be replaced below.
      String e = new String(encoding);

      try {
        byte[] bom = new byte[3];

        inputStream = new FileInputStream(file.getCanonicalPath());
        inputStream.read(bom, 0, 3);
        // With a BOM the stream is already past its three bytes, so reading starts at the text.
        if (bom[0] == (byte)0xef && bom[1] == (byte)0xbb && bom[2] == (byte)0xbf) {
          reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        }
        else {
          String s;

          // r = 1 means reopen. It is cleared only when the declared encoding equals the current
          // one, and reading then continues after the declaration line.
          r = 1;
          inputStream.close();
          inputStream = new FileInputStream(file.getCanonicalPath());
          reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
          s = reader.readLine();
          if (s != null) {
            s = s.replace('\t', ' ').trim();
            if (s.charAt(0) == ';') {
              s = s.substring(1).trim();
              // An empty first line, or a comment shorter than eight characters, throws in charAt
              // or substring; the catch then reopens the file with the constructor's encoding.
              if (s.substring(0, 8).compareToIgnoreCase("encoding") == 0) {
                s = s.substring(8).trim();
                if (s.charAt(0) == '=') {
                  s = s.substring(1).trim();
                  if (encoding.compareToIgnoreCase(s) == 0) {
                    r = 0;
                  }
                  else {
                    encoding = new String(s);
                  }
                }
              }
            }
          }
          // Reopening restarts at line one; readNext drops a re-read declaration line as a
          // comment.
          if (r == 1) {
            reader.close();
            inputStream.close();
            inputStream = new FileInputStream(file.getCanonicalPath());
            reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
          }
        }
      }
      catch(Exception e1) {
        try {
          inputStream.close();
          inputStream = new FileInputStream(file.getCanonicalPath());
          reader = new BufferedReader(new InputStreamReader(inputStream, e));
        }
        catch(Exception e2) {
          return(RESULT_END);
        }
      }
      return(RESULT_OK);
    }
    return(RESULT_END);
  }

  public final int readNext() {
    String s;
    String v;

    try {
      while ((s = reader.readLine()) != null) {
        int c;

        // Everything from the first semicolon on is a comment, so values cannot contain ';'.
        if ((c = s.indexOf(';')) >= 0) {
          s = s.substring(0, c);
        }
        v = s.replace('\t', ' ').trim();
        if (v.length() > 0) {
          int e;

          if (v.charAt(0) == '[' && v.charAt(v.length() - 1) == ']') {
            // Entering a section clears key and value.
            section = v.substring(1, v.length() - 1);
            key = "";
            value = "";
            return(RESULT_SECTION);
          }
          // Splits at the first '=' without trimming around it, so 'a = b' gives key 'a ' and
          // value ' b'. A line without '=' sets only value and keeps key from the previous pair.
          if ((e = v.indexOf('=')) >= 0) {
            key = v.substring(0, e);
            value = v.substring(e + 1, v.length());
          }
          else {
            value = v;
          }
          return(RESULT_PAIR);
        }
      }
    }
    catch(IOException e) {
      close();
      return(RESULT_END);
    }
    // End of input closes the streams, so later calls return RESULT_END once readLine fails on the
    // closed reader.
    close();
    return(RESULT_END);
  }

  public final void close() {
    try {
      reader.close();
      inputStream.close();
    }
    catch(IOException e) {
    }
  }

  public final String getSection() {
    return(section);
  }

  public final String getKey() {
    return(key);
  }

  public final String getValue() {
    return(value);
  }
}
