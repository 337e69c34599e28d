package org.lanmetec.workbench.data;

import java.util.Iterator;

import net.welnetor.adt.sequence.Sequence;

/**
 * DataScheme is a datastructure, consisting
 * of multiple {@link org.lanmetec.workbench.data.DataColumn}.
 */
public interface DataScheme {
  int getLength();
  Sequence<DataColumn> getColumns();
  String getName();
  String getMailCondition();
  /**
   * Null when the scheme names no backup scheme.
   */
  DataScheme getBackupScheme();
  String getAutoLoadCondition();
  Iterator<String[]> printTemplates();
}
