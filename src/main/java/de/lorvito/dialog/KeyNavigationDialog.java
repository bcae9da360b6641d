/*
 * Modal dialog that puts its key listener on itself and on every descendant component. Escape then
 * hides it wherever focus is, and Enter goes to handleEnterKey for subclasses. Container listeners
 * keep that coverage current as components are added or removed.
 */
package de.lorvito.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

public class KeyNavigationDialog extends JDialog implements ContainerListener, KeyListener {
  public KeyNavigationDialog(Frame frame, String title) {
    super(frame, title, true);
    registerKeyListeners(this);
  }

  /**
   * Removing before adding stops a component registered twice, e.g. a re-added subtree, from
   * receiving each key event twice.
   */
  private void registerKeyListeners(Component component) {
    component.removeKeyListener(this);
    component.addKeyListener(this);
    if (component instanceof Container) {
      Container container;

      container = (Container) component;
      container.removeContainerListener(this);
      container.addContainerListener(this);
      Component[] components = container.getComponents();
      for (int i = 0; i < components.length; i++) {
        registerKeyListeners(components[i]);
      }
    }
  }

  private void unregisterKeyListeners(Component component) {
    component.removeKeyListener(this);
    if (component instanceof Container) {
      Container container;

      container = (Container) component;
      container.removeContainerListener(this);
      Component[] components = container.getComponents();
      for (int i = 0; i < components.length; i++) {
        unregisterKeyListeners(components[i]);
      }
    }
  }

  public void componentAdded(ContainerEvent e) {  //register key listeners on the added child component
    registerKeyListeners(e.getChild());
  }

  public void componentRemoved(ContainerEvent e) {  //remove key listeners from the removed child component
    unregisterKeyListeners(e.getChild());
  }

  public void keyPressed(KeyEvent e) {
    int key;

    // Escape only hides the dialog; disposing it is left to callers or subclasses.
    if ((key = e.getKeyCode()) == KeyEvent.VK_ESCAPE) {
      setVisible(false);
    }
    else {
      if (key == KeyEvent.VK_ENTER) {
        handleEnterKey(e);
      }
    }
  }

  public void keyReleased(KeyEvent e) {

  }

  public void keyTyped(KeyEvent e) {

  }

  /**
   * Hook for Enter that does nothing here; being package-private, it can be overridden only by
   * subclasses in this package.
   */
  void handleEnterKey(KeyEvent e) {

  }
}
