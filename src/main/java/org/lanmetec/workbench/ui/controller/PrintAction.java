package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.printing.PrintTemplateCreator;
import org.lanmetec.workbench.printing.RecordPrinter;
import org.lanmetec.workbench.printing.RecordPrinterImpl;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.view.MetaRecordCreator;

/**
 * Prints the record and optionally closes the dialog.
 */
public class PrintAction extends AbstractAction {

    /**
     * The configuration of the user interface.
     */
    private final UIConfig config;

    /**
     * Creates the meta record.
     */
    private final MetaRecordCreator metaRecordCreator;

    /**
     * Provides the templates to print.
     */
    private final PrintTemplateCreator templates;

    /**
     * Close the dialog <code>dialog</code> after printing.
     */
    private final boolean closeDialog;

    /**
     * The dialog.
     */
    private final JDialog dialog;

    /**
     * Constructor.
     *
     * @param c
     *            The user interface configuration.
     * @param recordCreator
     *            The record creator.
     * @param templateCreator
     *            The printtemplate creator.
     * @param close
     *            Close the dialog <code>d</code> after printing.
     * @param d
     *            The dialog.
     */
    public PrintAction(final UIConfig c, final MetaRecordCreator recordCreator,
            final PrintTemplateCreator templateCreator,
            final boolean close, final JDialog d) {
        this.config = c;
        this.metaRecordCreator = recordCreator;
        this.templates = templateCreator;
        this.closeDialog = close;
        this.dialog = d;
        super.putValue(Action.NAME, c.getResource("print"));
        putValue(Action.SMALL_ICON, new ImageIcon(PrintAction.class
                .getResource("/res/Print24.gif")));
    }

    @Override
    public void actionPerformed(final ActionEvent arg0) {
        final RecordPrinter printer = new RecordPrinterImpl();
        // The record is created before the templates are fetched, even when no templates turn out
        // to exist.
        final MetaRecord record = metaRecordCreator.createMetaRecord();
        try {
            final Sequence printTemplates = templates.templates();
            // null means no print templates. An error is shown and the dialog is left as it is.
            if (printTemplates == null) {
                config.getMainView().error(
                        config.getResource("no_printtemplates"));
                return;
            }
            printer.printRecord(record, config, printTemplates);
            // Hides the dialog only when closeDialog is set. Otherwise setVisible(true) keeps it
            // shown.
            dialog.setVisible(!(closeDialog));
        } catch (IOException e) {
            // On failure the error is logged and shown, and the dialog keeps its state.
            config.getMainModel().logException(e);
            config.getMainView().error(
                    config.getResource("error_printing_record"), e);
        }

    }

}
