/*
 * Adds setters to Option so a builder can fill an option in step by step.
 */
package org.lanmetec.joptions;

interface MutableOption extends Option {

  // modifications

  void setValue(String value);

  void setType(Class type);

  void addChoices(String[] choices);

  void clearChoices();

  void setFreeChoice(boolean freeChoice);

}
