/*
 * Plays an AudioClip on its own thread, raised to maximum priority, so that play() runs away from
 * the caller's thread.
 */
package de.lorvito.sendxms;

import java.applet.AudioClip;

final class AudioPlayerThread extends Thread {
  AudioClip clip;
  
  public AudioPlayerThread(AudioClip clip) {
    this.clip = clip;
    setPriority(Thread.MAX_PRIORITY);
  }

  @Override
  public final void run() {
    clip.play();
  }

}
