package org.lanmetec.joptions;

/**
 * Read-only view of one option; the value is kept as a string beside its type.
 */
interface Option {

  /**
   * @return value encoded as String.
   */
  String getValue();

  /**
   * @return type of value.
   */
  Class getType();

  /**
   * @return all possible choices
   */
  String[] getChoices();

  /**
   * @return true: user can also write in other choices.
   */
  boolean getFreeChoice();

}
