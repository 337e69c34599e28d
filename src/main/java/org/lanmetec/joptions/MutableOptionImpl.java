package org.lanmetec.joptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MutableOptionImpl implements MutableOption {

  MutableOptionImpl() {
  }

  /**
   * Value, type, choices and free choice are taken from the source; choices go into a fresh list,
   * so later addChoices or clearChoices leave the source alone.
   */
  public MutableOptionImpl(Option o) {
    this.value = o.getValue();
    this.type = o.getType();
    this.choices = new ArrayList<>(Arrays.asList(o.getChoices()));
    this.freeChoice = o.getFreeChoice();
  }

  @Override
  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public void setType(Class type) {
    this.type = type;
  }

  @Override
  public void addChoices(String[] choices) {
    this.choices.addAll(Arrays.asList(choices));
  }

  @Override
  public void clearChoices() {
    choices.clear();
  }

  @Override
  public void setFreeChoice(boolean free) {
    freeChoice = free;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public Class getType() {
    return type;
  }

  @Override
  public String[] getChoices() {
    // A new array on every call; changing it does not alter the stored choices.
    return choices.toArray(new String[0]);
  }

  @Override
  public boolean getFreeChoice() {
    return freeChoice;
  }

  private String value;
  private Class type;
  private List<String> choices = new ArrayList<>();
  private boolean freeChoice;

}
