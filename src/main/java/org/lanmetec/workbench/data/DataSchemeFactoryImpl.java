/*
 * Reads an XML document of scheme definitions into DataScheme objects. createDataScheme parses the
 * stream with a DOM parser. parseSchemes, parseScheme and parseDataColumn then walk the element
 * tree and fill mutable schemes and columns through the shared fields scheme and column, which
 * hold the scheme and the column being filled at that moment. A scheme may name another scheme
 * that is defined later in the document, so names are collected first and linked to scheme objects
 * only after the whole document is read. The private mutable interfaces let the parser set values
 * that callers see only through the read-only DataScheme and DataColumn views.
 */
package org.lanmetec.workbench.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DataSchemeFactoryImpl implements DataSchemeFactory {
  /**
   * Holds the scheme being parsed. parseSchemes sets it before it calls parseScheme, and both
   * parseScheme and parseDataColumn write into it, so those methods work only after it is set.
   */
  private MutableDataScheme scheme;
  /**
   * Holds the parsed schemes by name and is used to resolve associated and backup scheme names.
   * Its entries stay across calls on the same instance, so a second call also returns the schemes
   * read earlier.
   */
  private Map<String, MutableDataScheme> schemes = new HashMap<String, MutableDataScheme>();
  /**
   * Keeps scheme names in document order, because the HashMap keeps no order, and the result
   * follows this list. A repeated name replaces the map entry but is listed again, so the later
   * scheme is returned once for each occurrence.
   */
  private List<String> schemesKeys = new ArrayList<String>();
  private static final String PRINT_TEMPLATE_SEPARATOR = ",";

  /**
   * Maps each backup scheme name to the scheme that named it. If two schemes name the same backup,
   * only the one parsed last keeps it.
   */
  private final Map<String, MutableDataScheme> backupSchemeNameToSourceScheme = new HashMap<String, MutableDataScheme>();

  private MutableDataColumn column;
  /**
   * Maps the text of a type element to a Java class. The lookup is exact, so "int" gives
   * Integer.class but "Int" is rejected.
   */
  private Map<String, Class> types = new HashMap<String, Class>();

  public DataSchemeFactoryImpl() {
    types.put("int", Integer.class);
    types.put("string", String.class);
    types.put("string[]", String[].class);
    types.put("date", Date.class);
    types.put("boolean", Boolean.class);
  }

  public Sequence<DataScheme> createDataScheme(final InputStream inputStream)
      throws IOException {
    if (inputStream == null)
      throw new NullPointerException();
    DOMParser domParser = new DOMParser();

    try
    {
      // do not resolve external entities
      domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      domParser.parse(new InputSource(inputStream));
      this.parseSchemes(domParser.getDocument().getDocumentElement());
    } catch (SAXException e) {
      // SAX parse errors come out as IOException, the only checked exception the interface
      // declares. The cause survives only as text in the message.
      throw new IOException("error reading scheme: " + e);
    }

    {
      List<MutableDataScheme> result = new ArrayList<MutableDataScheme>();
      // Associated schemes are linked only at this point, once every scheme is in the map, so a
      // column may refer to a scheme defined later in the document. A name with no matching scheme
      // leaves the association null.
      for (String key : schemesKeys) {
        MutableDataScheme scheme = schemes.get(key);
        for (MutableDataColumn column : scheme.getMutableDataColumns()) {
          column.setAssociatedDataScheme(schemes.get(column.getAssociatedDataSchemeName()));
        }
        result.add(scheme);
      }

      // Backup names are resolved after the associations are set. An unknown backup name fails the
      // whole call with IOException, even though the associations are already linked by then.
      for (String backupSchemeName : backupSchemeNameToSourceScheme.keySet()) {
        MutableDataScheme backupSourceScheme = backupSchemeNameToSourceScheme.get(backupSchemeName);
        DataScheme associatedBackupScheme = schemes.get(backupSchemeName);
        if (associatedBackupScheme == null){
          throw new IOException("Scheme " + backupSourceScheme.getName() + " has specified " +
                                "associated Scheme " + backupSchemeName + ", but " +
                                "there is no such scheme specification in scheme.xml");
        }
        backupSourceScheme.setBackupScheme(associatedBackupScheme);
      }
      // The array is built in schemesKeys order, so the schemes come back in document order.
      return ArraySequenceImpl.getArraySequence().getSequence(result.toArray(new DataScheme[0]));


    }
  }

  private void parseSchemes(final Node from) throws IOException {
    NodeList nodes = from.getChildNodes();
    // Only direct children of the root named datascheme, in any letter case, are read. Text nodes
    // and other elements are skipped.
    for(int f = 0; f < nodes.getLength(); f++)
      if(nodes.item(f).getNodeName().equalsIgnoreCase("datascheme")){
        // A fresh scheme goes into the shared field before parsing. It is then stored under the
        // name read from its name element, and that key is null if the element is missing.
        scheme = new MutableDataSchemeImpl();
        parseScheme(nodes.item(f));
        schemes.put(scheme.getName(), scheme);
        schemesKeys.add(scheme.getName());
      }
  }

  private void parseScheme(final Node from)throws IOException {
    NodeList nodes = from.getChildNodes();
    // Child elements are matched without regard to case. Unknown elements and whitespace text
    // nodes fall through every branch and are ignored. A repeated name, mail condition or
    // auto-load condition keeps the last value, while each printtemplate adds one more entry.
    for(int f = 0; f < nodes.getLength(); f++)
      if(nodes.item(f).getNodeName().equalsIgnoreCase("name"))
        scheme.setName(parseContent(nodes.item(f)));
      else if(nodes.item(f).getNodeName().equalsIgnoreCase("datacolumn"))
        parseDataColumn(nodes.item(f));
      else if(nodes.item(f).getNodeName().equalsIgnoreCase("mailcondition"))
        scheme.setMailCondition(parseContent(nodes.item(f)));
      else if(nodes.item(f).getNodeName().equalsIgnoreCase("autoloadcondition"))
        scheme.setAutoLoadCondition(parseContent(nodes.item(f)));
      else if(nodes.item(f).getNodeName().equalsIgnoreCase("printtemplate"))
        scheme.addPrintTemplate(parseContent(nodes.item(f)).split(PRINT_TEMPLATE_SEPARATOR));
      else if(nodes.item(f).getNodeName().equalsIgnoreCase("backupdatascheme")) {
        // The backup is recorded here by name only, because the scheme it names may not be parsed
        // yet.
        String backupSchemeName = parseContent(nodes.item(f));
        backupSchemeNameToSourceScheme.put(backupSchemeName, scheme);
      }
  }

  private void parseDataColumn(final Node from)throws IOException {
    column = new MutableDataColumnImpl();
    NodeList nodes = from.getChildNodes();
    // The element names are tested by separate if statements, so their order does not matter and a
    // repeated element overrides the earlier value.
    for(int f = 0; f < nodes.getLength(); f++) {
      if(nodes.item(f).getNodeName().equalsIgnoreCase("type")) {
        String typeName = parseContent(nodes.item(f));
        Class type = types.get(typeName);
        if(type != null) {
          column.setType(type);
        }
        else{
          // Any type name missing from the types map fails the whole parse, for example "integer"
          // or "Date".
          throw new IOException("invalid scheme format");
        }
      }
      if(nodes.item(f).getNodeName().equalsIgnoreCase("columnname")) {
        String colname = parseContent(nodes.item(f));
        column.setName(colname);
      }
      if(nodes.item(f).getNodeName().equalsIgnoreCase("choices")) {
        String choicestring = parseContent(nodes.item(f));
        // Choices are split like print templates, so "red,green" gives two choices, and spaces
        // around the commas are kept.
        column.setChoices(choicestring.split(","));
      }
      // The hidden and small flags are set by the mere presence of the element; its content is
      // never read.
      if(nodes.item(f).getNodeName().equalsIgnoreCase("hidden")) {
        column.setHidden(true);
      }
      if(nodes.item(f).getNodeName().equalsIgnoreCase("small")) {
        column.setSmall(true);
      }
      if(nodes.item(f).getNodeName().equalsIgnoreCase("associateddatascheme")) {
        String schemeName = parseContent(nodes.item(f));
        column.setAssociatedDataSchemeName(schemeName);
      }
      if(nodes.item(f).getNodeName().equalsIgnoreCase("nameinassociatedscheme")) {
        String name = parseContent(nodes.item(f));
        column.setNameInAssociatedDataScheme(name);
      }
      if(nodes.item(f).getNodeName().equalsIgnoreCase("requiredforupdate")) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text, such
        // as "yes", gives false.
        boolean required = Boolean.parseBoolean(parseContent(nodes.item(f)));
        column.setRequiredForUpdate(required);
      }

      if(nodes.item(f).getNodeName().equalsIgnoreCase("indirectlyinvisible")) {
        boolean invisible = Boolean.parseBoolean(parseContent(nodes.item(f)));
        column.setIndirectlyHidden(invisible);
      }

      if(nodes.item(f).getNodeName().equalsIgnoreCase("textareaheight")) {
        // A value such as "5" sets the height to 5. Text that is not a whole number, such as
        // "5px", fails the parse with IOException. Without this element the height stays 0.
        String text = parseContent(nodes.item(f));
        try {
          column.setTextAreaHeight(Integer.parseInt(text));
        }
        catch(NumberFormatException e) {
          throw new IOException("invalid value for textareaheight: " + text);
        }
      }
    }
    // The column is added only after all of its child elements are read, and it goes to the scheme
    // held in the shared field.
    scheme.addColumn(column);
  }

  private String parseContent(final Node from) {
    // Takes the value of the first child node, normally the element's text, with surrounding
    // whitespace removed, so "<name> orders </name>" gives "orders". The element must have at
    // least one child node.
    return from.getChildNodes().item(0).getNodeValue().trim();
  }

  /**
   * Gives write access to a column while parsing. The associated scheme is kept as a name until
   * createDataScheme links the scheme object.
   */
  private interface MutableDataColumn extends DataColumn {
    void setIndirectlyHidden(boolean invisible);
    void setTextAreaHeight(int integer);
    void setType(Class aClass);
    void setRequiredForUpdate(boolean b);
    void setName(String name);
    void setAssociatedDataScheme(DataScheme dataScheme);
    void setAssociatedDataSchemeName(String schemeName);
    void setNameInAssociatedDataScheme(String name);
    String getAssociatedDataSchemeName();
    void setChoices(String[] strings);
    void setQualifiedName(String qualifiedName);
    void setHidden(boolean b);
    void setSmall(boolean b);
  }

  /**
   * Gives the parser write access to a scheme. It also exposes the columns as MutableDataColumn,
   * so the linking step can set their associations.
   */
  private interface MutableDataScheme extends DataScheme {

    void addPrintTemplate(String[] strings);

    void addColumn(MutableDataColumn column);

    Sequence<MutableDataColumn> getMutableDataColumns();

    void setName(String name);

    void setMailCondition(String mailCondition);

    void setAutoLoadCondition(String autoLoadCondition);

    void setBackupScheme(DataScheme dataScheme);
  }

  private static class MutableDataColumnImpl implements MutableDataColumn {
    private Class type;
    private boolean isRequiredForUpdate;
    private String name;
    private DataScheme associatedDataScheme;
    private String nameInScheme;
    private String qualifiedName;
    public String associatedSchemeName;
    private String choices[];
    private boolean hidden;
    private boolean small;
    private boolean indirectlyHidden;

    private int textAreaHeight;

    public void setIndirectlyHidden(final boolean indirectlyHidden) {
      this.indirectlyHidden = indirectlyHidden;
    }

    public void setTextAreaHeight(int textAreaHeight) {
      this.textAreaHeight = textAreaHeight;
    }

    public int getTextAreaHeight() {
      return textAreaHeight;
    }

    public Class getType() {
      return type;
    }

    public boolean isRequiredForUpdate() {
      return isRequiredForUpdate;
    }

    public String getName() {
      return name;
    }

    public String getQualifiedName() {
      return qualifiedName;
    }

    public DataScheme getAssociatedDataScheme() {
      return associatedDataScheme;
    }

    public String getNameInAssociatedDataScheme() {
      return nameInScheme;
    }

    public Sequence<String> getChoices() {
      return ArraySequenceImpl.getArraySequence().getSequence(choices);
    }

    public boolean isHidden() {
      return hidden;
    }

    public boolean isSmall() {
      return small;
    }

    @Override
    public boolean isIndirectlyHidden() {
      return indirectlyHidden;
    }


    public String toString()
    { return this.name + " " + this.type;
    }

    public void setType(final Class type) {
      this.type = type;
    }

    public void setRequiredForUpdate(final boolean required) {
      this.isRequiredForUpdate = required;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public void setAssociatedDataScheme(final DataScheme associatedDataScheme) {
      this.associatedDataScheme = associatedDataScheme;
    }

    public void setAssociatedDataSchemeName(final String associatedSchemeName) {
      this.associatedSchemeName = associatedSchemeName;
    }

    public void setNameInAssociatedDataScheme(final String nameInAssociatedDataScheme) {
      this.nameInScheme = nameInAssociatedDataScheme;
    }

    public String getAssociatedDataSchemeName() {
      return associatedSchemeName;
    }

    /**
     * The array is cloned, so later changes to the caller's array do not affect the column.
     */
    public void setChoices(final String[] newChoices) {
      this.choices = newChoices.clone();
    }

    public void setQualifiedName(final String qualifiedName) {
      this.qualifiedName = qualifiedName;
    }

    public void setHidden(final boolean hidden) {
      this.hidden = true;
    }

    public void setSmall(boolean small) {
      this.small = small;
    }
  }

  private static class MutableDataSchemeImpl implements MutableDataScheme {
    private List<String[]> printTemplates = new ArrayList<String[]>();
    private List<MutableDataColumn> dataColumns = new ArrayList<MutableDataColumn>();
    private String name;
    /**
     * Both conditions default to the empty string when the document has no such element, while the
     * name stays null.
     */
    private String mailCondition = "";
    private String autoLoadCondition = "";
    private DataScheme backupScheme;

    public void addPrintTemplate(final String[] strings) {
      // Only the outer array is cloned; the strings inside it are immutable.
      printTemplates.add(strings.clone());
    }

    public int getLength() {
      return dataColumns.size();
    }

    public Sequence<DataColumn> getColumns(){
      // Each call builds a new array from the current column list, so the returned sequence does
      // not show columns added later.
      return ArraySequenceImpl.getArraySequence().getSequence(dataColumns.toArray(new DataColumn[0]));
    }

    public void addColumn(MutableDataColumn column) {
      dataColumns.add(column);
    }

    public Sequence<MutableDataColumn> getMutableDataColumns() {
      return ArraySequenceImpl.getArraySequence().getSequence(dataColumns.toArray(new MutableDataColumn[0]));
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public void setMailCondition(final String mailCondition) {
      this.mailCondition = mailCondition;
    }

    public String getMailCondition() {
      return mailCondition;
    }

    public DataScheme getBackupScheme() {
      return backupScheme;
    }

    public void setBackupScheme(final DataScheme backupScheme) {
      this.backupScheme = backupScheme;
    }

    public void setAutoLoadCondition(final String autoLoadCondition) {
      this.autoLoadCondition = autoLoadCondition;
    }

    public String getAutoLoadCondition() {
      return this.autoLoadCondition;
    }

    public Iterator<String[]> printTemplates() {
      // The iterator comes from an unmodifiable view, so calling remove on it throws
      // UnsupportedOperationException. The arrays it returns are the stored ones.
      return Collections.unmodifiableList(printTemplates).iterator();
    }



    public String toString() {
      // Lists each column as its name and type followed by " | ", for example "id class
      // java.lang.Integer | ".
      StringBuilder result = new StringBuilder();
      for(MutableDataColumn col : dataColumns) {
        result.append(col);
        result.append(" | ");
      }
      return result.toString();
    }
  }
}
