/*
 * Starts the application and wires configuration, database access and the main window together.
 * main installs a crash dialog for uncaught exceptions and schedules run on the Swing event
 * thread. run fills a UIConfigImpl, which controllers read, by loading the bundled options, then
 * scheme.xml and the database factories built from those options. It then creates a table model
 * and a tab for the DataSchemes in turn, preloading each with its auto-load records. Logger
 * output, and also console output when no arguments are given, is collected in an in-memory stream
 * read through getOutData.
 */
package org.lanmetec.workbench.ui.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.joptions.OptionManager;
import org.lanmetec.joptions.OptionManagerFactory;
import org.lanmetec.joptions.Options;
import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.data.ConditionFactory;
import org.lanmetec.workbench.data.DataManager;
import org.lanmetec.workbench.data.DataManagerFactory;
import org.lanmetec.workbench.data.DataManagerFactoryImpl;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.DataSchemeFactoryImpl;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaDataManagerFactory;
import org.lanmetec.workbench.data.MetaDataManagerFactoryImpl;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.data.MetaSchemeFactory;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.view.MainView;
import org.lanmetec.workbench.ui.view.SchemeTablePanel;

/**
 * MainModel provides the main method, the main data flow logic and the main
 * controller logic of the application.
 */
public final class MainModel implements Runnable {

    private static final boolean TRIAL_MODE = false;
    /**
     * Millisecond timestamp that initialiseTrialMode compares with the current time.
     */
    private static final long TRIAL_EXPIRATION = 1158326320421L;

    private UIConfig config;

    /**
     * Shared sink for both loggers and, when redirected, for System.out and System.err; getOutData
     * returns its text.
     */
    private final StringOutputStream out = new StringOutputStream();
    private final StringOutputStream log = new StringOutputStream();
    private final Logger throwableLogger =
            Logger.getLogger("org.kwitte.workbench.exceptions");

    private final Logger generalLogger = Logger.global;
    private final boolean redirectOut;

    /**
     * 2 * 60 * 1000 = 120000 ms, the two minutes named in the trial exit message.
     */
    private static final int TRIAL_TIME = 2 * 60 * 1000; // milliseconds

    /**
     * Redirection happens before the handlers are added, so anything printed from here on also
     * lands in out.
     */
    private MainModel(final boolean redirectOut) {
        this.redirectOut = redirectOut;
        if (redirectOut) {
            redirectOutput();
        }
        // Both loggers write into the same out stream, so exception traces and general messages
        // interleave in getOutData.
        this.generalLogger.addHandler(new StreamHandler(out, new SimpleFormatter()));
        this.generalLogger.setLevel(Level.ALL);
        this.throwableLogger.addHandler(new StreamHandler(out, new SimpleFormatter()));
        this.throwableLogger.setLevel(Level.ALL);
    }

    private void redirectOutput() {
        System.setOut(new PrintStream(out));
        System.setErr(new PrintStream(out));
    }

    
    /**
     * Logs the full stack trace text at info level into out; it neither rethrows nor shows
     * anything.
     */
    public void logException(final Throwable throwable) {
        throwableLogger.info(errorText(throwable));
    }

    public String getOutData() {
        // StreamHandlers hold their records until flushed.
        for (Handler handler : generalLogger.getHandlers()) {
            handler.flush();
        }
        for (Handler handler : throwableLogger.getHandlers()) {
            handler.flush();
        }
        return out.toString();
    }

    public String getLogData() {
        return log.toString();
    }

    /**
     * Any command-line argument turns redirection off and leaves output on the console; with none,
     * output is captured.
     */
    public static void main(final String[] args) {
        setUncaughtExceptionHandler();
        // The handler is installed first and applies to all threads, so failures while building
        // the UI on the event thread still reach the error dialog.
        SwingUtilities.invokeLater(new MainModel(args.length == 0));
    }


    private static void setUncaughtExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable e) {
                        // The trace goes to System.err, which after redirection is the out buffer,
                        // before the dialog is shown.
                        e.printStackTrace();
                        final String message = "<html>Unexpected internal program error.<br>Please file a report.</html>";
                        SwingTools.exceptionDialog(message, e);
                    }
                }
        );
    }

    /**
     * Each call builds a complete new configuration and window; the database retry path below
     * calls it again from scratch.
     */
    public void run() {
        final UIConfigImpl uiconfig = new UIConfigImpl();
        final MainView view = new MainView(uiconfig);
        // The model back-reference and view are set before reading options, because the error
        // paths there call uiconfig.getMainModel().logException, and getResource throws
        // AssertionError while no view is set.
        config = uiconfig;
        uiconfig.view = view;
        uiconfig.model = this;

        // Internal options must come first: readExternalConfiguration builds its connection string
        // from getOption, which reads the uiconfig.options set here.
        final OptionManager optionManager = readInternalConfiguration(uiconfig,
                                                                      view);
        final Sequence<DataScheme> seq = readExternalConfiguration(uiconfig);
        for (DataScheme dataScheme : seq) {
            final MetaScheme metaScheme = MetaSchemeFactory.getMetaScheme(dataScheme);
            final MetaSchemeTableModel model =
                    MetaSchemeTableModelFactory.getMetaSchemeTableModel(metaScheme);
            // The model is registered before loading, so it stays listed and still gets a tab if
            // loading fails and the user declines the retry.
            uiconfig.models.add(model);
            try {
                loadDefaultRecords(metaScheme, model, uiconfig);
            } catch (IOException e) {
                uiconfig.getMainModel().logException(e);
                final DataScheme firstDataScheme =
                        metaScheme.getDataSchemes().get(0);
                SwingTools.exceptionDialog(
                        "error loading default records for scheme " +
                        firstDataScheme.getName() + "; <autoloadcondition>: " +
                        firstDataScheme.getAutoLoadCondition(), e);
                
                final int confirm =
                        JOptionPane.showConfirmDialog(null, "Change database settings and try again?",
                                "database error",
                                                      JOptionPane.YES_NO_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE);
                if (confirm == JOptionPane.YES_OPTION) {
                    // After the options dialog the whole setup restarts; return ends this attempt,
                    // whose view has not been packed or shown.
                    optionManager.showDialog();
                    run();
                    return;
                }
            }
            final SchemeTablePanel tablePanel =
                    new SchemeTablePanel(uiconfig, model);
            view.addTab(metaScheme.getName(), tablePanel);
        }

        view.pack();
        view.setVisible(true);
        // initialiseTrialMode runs only when TRIAL_MODE is true, and only after the window is
        // visible.
        if (TRIAL_MODE) {
            initialiseTrialMode(view);
        }
    }

    /**
     * Reads options/scheme.xml relative to the working directory; a missing or unreadable file
     * ends the program with status 1 after an error dialog.
     */
    private Sequence<DataScheme> readExternalConfiguration(UIConfigImpl uiconfig) {
        Sequence<DataScheme> seq = null;
        // initialise scheme config
        try {
            final FileInputStream schemeIn =
                    new FileInputStream("options/scheme.xml");
            if (schemeIn == null) {
                JOptionPane.showMessageDialog(null,
                                              "file missing: scheme.xml",
                                              "error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }

            seq = new DataSchemeFactoryImpl().createDataScheme(schemeIn);
        } catch (IOException e) {
            uiconfig.getMainModel().logException(e);
            SwingTools.exceptionDialog("error reading file: scheme.xml", e);
            System.exit(1);
        }

        uiconfig.metaFactory = new MetaDataManagerFactoryImpl(
                uiconfig.getOption("driver"), "jdbc:mysql://" +
                uiconfig.getOption("host") + "/" +
                uiconfig.getOption("databasename") + "?" + "user=" +
                uiconfig.getOption("username") + "&password=" +
                uiconfig.getOption("password"));
        uiconfig.factory = new DataManagerFactoryImpl(
                uiconfig.getOption("driver"), "jdbc:mysql://" +
                uiconfig.getOption("host") + "/" +
                uiconfig.getOption("databasename") + "?" + "user=" +
                uiconfig.getOption("username") + "&password=" +
                uiconfig.getOption("password"));
        
        // seq is null only if reading failed, and that path has already called System.exit; the
        // check keeps the return non-null.
        if (seq == null) {
            throw new AssertionError();
        }
        return seq;
    }

    /**
     * Loads the option definitions bundled at /res/options.xml, with labels from res/options,
     * hands the manager to the view and stores its values as uiconfig.options; an IOException
     * becomes an AssertionError that aborts run.
     */
    private OptionManager readInternalConfiguration(UIConfigImpl uiconfig,
                                                    MainView view) {
        try {
            {
                // read save file
                final InputStream in =
                        MainModel.class.getResourceAsStream("/res/options.xml");
                if (in == null) {
                    JOptionPane.showMessageDialog(null,
                                                  "file missing: options.xml",
                                                  "error", 
                                                  JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                }

                final ResourceBundle bundle =
                        ResourceBundle.getBundle("res/options");
                final OptionManager manager =
                        OptionManagerFactory.createOptionManager(in,
                                    MainModel.class, bundle);
                uiconfig.options = manager.getOptions();

                view.setOptionManager(manager);
                return manager;
            }
        } catch (IOException e) {
            uiconfig.getMainModel().logException(e);
            throw new AssertionError(e);
        }
    }

    private void loadDefaultRecords(final MetaScheme metaScheme,
                                    final MetaSchemeTableModel model,
                                    final UIConfigImpl uiconfig)
                                                             throws IOException {
        final String autoLoadCondition =
                metaScheme.getDataSchemes().get(0).getAutoLoadCondition();

        // Only the first DataScheme's condition is used. An empty condition loads nothing;
        // otherwise the condition is sent as raw SQL to the scheme's MetaDataManager and each
        // record found is appended to the model in order.
        if (autoLoadCondition.length() != 0) {
            final MetaDataManager manager =
                    uiconfig.getMetaDataManager(metaScheme);
            final Sequence<MetaRecord> records =
                    manager.find(ConditionFactory.rawSQLCondition(autoLoadCondition));
            for (MetaRecord metaRecord : records) {
                model.addRecord(metaRecord);
            }
        }
    }

    /**
     * Renders the throwable's full printStackTrace output, causes included, as one string.
     */
    private String errorText(final Throwable throwable) {
        final StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Past the expiration timestamp the program exits at once, before any timer starts; otherwise
     * a Swing timer ends it later.
     */
    private void initialiseTrialMode(final MainView view) {
        // finish program on expiration date
        if (System.currentTimeMillis() > TRIAL_EXPIRATION) {
            JOptionPane.showMessageDialog(view, "trial mode - expired",
                                          "trial", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }

        // finish program after TRIAL_TIME
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                JOptionPane.showMessageDialog(view,
                                              "trial mode - exiting after 2 minutes",
                                              "trial", JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }
        };
        // The Timer repeats by default, but its first firing shows the message and exits, so it
        // acts once, 120 s after the window is shown.
        new Timer(TRIAL_TIME, actionListener).start();
    }

    /**
     * Configuration shared through the UIConfig interface; its fields are filled in by run and the
     * two read methods, so a getter called earlier returns null or throws NullPointerException.
     */
    private static class UIConfigImpl implements UIConfig {

        private MainView view;
        private MainModel model;
        private MetaDataManagerFactory metaFactory;
        private Options options;
        private DataManagerFactory factory;
        private List<MetaSchemeTableModel> models = new ArrayList<MetaSchemeTableModel>();
        /**
         * Loaded when the instance is created; getResource looks keys up here.
         */
        ResourceBundle resourceBundle = ResourceBundle.getBundle("res/resources");

        public MainView getMainView() {
            return this.view;
        }

        public MainModel getMainModel() {
            return this.model;
        }

        public MetaDataManager getMetaDataManager(final MetaScheme scheme)
                throws IOException {
            return metaFactory.getMetaDataManager(scheme);
        }

        public MetaDataManagerFactory getMetaDataManagerFactory() {
            return metaFactory;
        }

        /**
         * Copies the current list into a new array on each call, so the sequence keeps
         * registration order and does not change with later additions.
         */
        public Sequence<MetaSchemeTableModel> getMetaSchemeTableModels() {
            return ArraySequenceImpl.getArraySequence().
                    getSequence(models.toArray(new MetaSchemeTableModel[]{}));
        }

        /**
         * A missing key throws AssertionError while no view exists; once the view is set, it
         * reports the error and returns the key itself as the text, e.g. "store" for a missing
         * "store".
         */
        public String getResource(final String string) {
            try {
                return resourceBundle.getString(string);
            } catch (MissingResourceException missing) {
                if (view == null) {
                    throw new AssertionError(missing);
                }
                view.error("internal program error - please report to " +
                        "supplier", missing);
                return string;
            }
        }

        public DataManager getDataManager(DataScheme dataScheme) throws IOException {
            return factory.getDataManager(dataScheme);
        }

        /**
         * Returns the option value's toString; options must already be loaded, or getOption is
         * called on null.
         */
        public String getOption(final String option) {
            return options.getOption(option).toString();
        }

    }
}
