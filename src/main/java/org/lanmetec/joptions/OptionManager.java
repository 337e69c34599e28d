package org.lanmetec.joptions;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Representation of the manager for user options. This contains all configuration that the user has defined.
 * To print a GUI, this is the object you need to call.
 */
public interface OptionManager {

  void showDialog();

  /**
   * The overloads take either a Frame or a Dialog as owner.
   */
  void showDialog(final Frame parent);

  void showDialog(final Dialog parent);

  Options getOptions();
}
