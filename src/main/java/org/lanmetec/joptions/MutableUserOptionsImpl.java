/*
 * Holds options in a map keyed by name, plus a list of keys in the order they were added, which
 * keyNames walks. The copy constructor copies each option of a source through MutableOptionImpl.
 * Equality and hash code depend only on the map, not on the name or key order.
 */
package org.lanmetec.joptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MutableUserOptionsImpl implements MutableUserOptions {

  MutableUserOptionsImpl() {
  }

  MutableUserOptionsImpl(UserOptions source) {
    Iterator<String> it = source.keyNames();
    while (it.hasNext()) {
      String key = it.next();
      Option o = source.getOption(key);
      // Copied so that edits to this set leave the source's options unchanged.
      Option optionCopy = new MutableOptionImpl(o);
      properties.put(key, optionCopy);
      keys.add(key);
    }
  }

  @Override
  public void addOption(String key, Option o) {
    properties.put(key, o);
    // A key added twice replaces its map entry but appears twice in the key list, so keyNames then
    // yields it twice while size counts it once.
    keys.add(key);
  }

  @Override
  public int size() {
    return properties.size();
  }

  @Override
  public Iterator<String> keyNames() {
    // Wrapped so callers cannot remove keys through the iterator.
    return Collections.unmodifiableList(keys).iterator();
  }

  @Override
  public Option getOption(String key) {
    return properties.get(key);
  }

  @Override
  public Option getOption(String key, Option def) {
    Option ret = properties.get(key);
    return ret == null ? def : ret;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public int hashCode() {
    return properties.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return o != null
        && o instanceof MutableUserOptionsImpl
        && ((MutableUserOptionsImpl) o).properties.equals(properties);
  }

  private Map<String, Option> properties = new HashMap<>();
  private List<String> keys = new ArrayList<>();
  private String name;
}
