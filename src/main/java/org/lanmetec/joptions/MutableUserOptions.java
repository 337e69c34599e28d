/*
 * Lets a builder name a set of user options and add options under keys.
 */
package org.lanmetec.joptions;

interface MutableUserOptions extends UserOptions {
  void setName(String name);

  void addOption(String key, Option o);
}
