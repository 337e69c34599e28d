/*
 * Builds and shows a modal dialog that copies one selected record from a source scheme's table
 * model into a new-record form for a target scheme. The constructor only labels the action with
 * the target scheme's name and an icon. actionPerformed does the work: it fills a NewRecordPanel
 * from the record, adds prototype buttons for configured templates whose data scheme matches the
 * target, and blocks until the dialog is closed. createRecordString turns one template's fifteen
 * field options into the comma-separated string handed to each ApplyPrototypeAction.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.view.NewRecordPanel;

/**
 * ShowTransferRecordDialog transfers data of a retrieved MetaRecord to another
 * MetaScheme.
 */
public final class ShowTransferRecordDialog extends AbstractAction {

    private final UIConfig config;
    private final MetaRecord selectedRecord;
    /**
     * The source model supplies the scheme the record is read with and part of the title; the
     * target model backs the form and decides which templates get buttons.
     */
    private final MetaSchemeTableModel sourceTableModel;
    private final MetaSchemeTableModel targetTableModel;

    public ShowTransferRecordDialog(final UIConfig config,
                                    final MetaRecord record,
                                    final MetaSchemeTableModel sourceTableModel,
                                    final MetaSchemeTableModel targetTableModel) {
        this.config = config;
        this.selectedRecord = record;
        this.sourceTableModel = sourceTableModel;
        this.targetTableModel = targetTableModel;
        // The target scheme's name is the menu text, so in a submenu of several targets each entry
        // names where the record goes.
        final String scheme = targetTableModel.getScheme().getName();
        this.putValue(Action.NAME, scheme);
        final URL imageResource = getClass().getResource("/res/Export24.gif");
        this.putValue(Action.SMALL_ICON, new ImageIcon(imageResource));
    }

    public void actionPerformed(final ActionEvent e) {
        final String name = config.getResource("transfer_record_from");
        final String sourceName = sourceTableModel.getScheme().getName();
        final String toLabel = config.getResource("to");
        final String targetName = targetTableModel.getScheme().getName();
        // The title joins four parts with single spaces: with resource texts "Transfer record
        // from" and "to" and schemes "A" and "B" it reads "Transfer record from A to B".
        final JDialog transferDialog = new JDialog(config.getMainView(),
                                                 name + " " + sourceName + " " + toLabel
                                                 + " " + targetName);
        
        // close on ESC-key
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                                        0, false);
        final AbstractAction action = new AbstractAction() {
           public void actionPerformed(final ActionEvent actionEvent) {
               transferDialog.dispose();
           } 
        };
        // WHEN_IN_FOCUSED_WINDOW lets ESC dispose the dialog whichever child component holds the
        // focus.
        final InputMap inMap = transferDialog.getRootPane().getInputMap(
                                                        JComponent.WHEN_IN_FOCUSED_WINDOW);   
        inMap.put(stroke, "ESCAPE");
        transferDialog.getRootPane().getActionMap().put("ESCAPE", action);
        
        final NewRecordPanel newRecordPanel =
                new NewRecordPanel(targetTableModel, config, transferDialog);
        // The panel is built on the target model, and the record is passed together with the
        // source scheme it came from.
        newRecordPanel.receiveMetaRecord(selectedRecord, sourceTableModel.
                getScheme());
        // The focus order comes from the panel, so Tab moves through its fields even though
        // buttons are added beside it.
        transferDialog.setFocusTraversalPolicy(newRecordPanel.getPolicy());
        final GridBagLayout layout = new GridBagLayout();
        transferDialog.setLayout(layout);
        final GridBagConstraints cons = new GridBagConstraints();

        cons.gridy = 0;
        cons.gridx = 0;
        // Only template slots 'a' and 'b' are checked, since the loop stops before 'c'; each
        // matching slot gets one button, stacked down column 0 from row 0.
        for (char character = 'a'; character < 'c'; character++) {
            final String dataScheme = config.getOption("datascheme" + character);
            final DataScheme currentDataScheme = targetTableModel.getScheme().
                    getDataSchemes().get(0);
            final String currentDataSchemeName = currentDataScheme.getName();
            // equals is called on the option value, so a slot whose option text differs from the
            // target's first data scheme name in any character, including case, gets no button.
            if (dataScheme.equals(currentDataSchemeName)) {
                final String recordString = createRecordString(character);
                // The button label comes from the option "name" plus the slot letter, e.g.
                // "namea".
                final ApplyPrototypeAction applyAction = new ApplyPrototypeAction(
                        targetTableModel.getScheme(), config.getOption("name"
                        + character), newRecordPanel, recordString);
                transferDialog.add(new JButton(applyAction), cons);
                cons.gridy++;
            }
        }
        
        // The panel goes in column 1, one row below the row after the last button: with one
        // matching slot the button sits at row 0, gridy is 1 after it and 2 here; with no match
        // the panel lands at row 1.
        cons.gridx = 1;
        cons.gridy++;
        cons.fill = GridBagConstraints.BOTH;
        transferDialog.add(newRecordPanel, cons);
        transferDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        transferDialog.pack();
        // Modality is set before setVisible, so setVisible blocks here until the dialog is
        // disposed, for example by ESC or the close box.
        transferDialog.setModal(true);
        transferDialog.setVisible(true);
    }

    /**
     * Reads the options field1 to field15 for the slot, e.g. "field1a" to "field15a", and writes
     * each followed by a comma, so the result ends in a comma and holds fifteen separators.
     */
    private String createRecordString(final char character) {
        final StringBuilder recordString = new StringBuilder();

        for (int i = 1; i <= 15; i++) {
            final String fieldString = config.getOption("field" + i + character);
            // Commas inside a value become semicolons so they cannot be read as separators: values
            // "x,y" and "z" for the first two fields start the string as "x;y,z,".
            recordString.append(fieldString.replaceAll(",", ";"));
            recordString.append(",");
        }
        return recordString.toString();
    }
}
