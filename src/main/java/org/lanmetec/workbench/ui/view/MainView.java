/*
 * Main window whose content is a tab pane filled through addTab, with file, database, developer
 * and help menus whose labels and mnemonics come from config resources. info and error queue their
 * dialogs on the event thread and return at once, while confirm blocks until the user answers and
 * reports whether Yes was chosen. showOptions requires setOptionManager to have been called first.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.lanmetec.joptions.OptionManager;
import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.ExitAction;
import org.lanmetec.workbench.ui.controller.InfoAction;
import org.lanmetec.workbench.ui.controller.ReconnectAction;
import org.lanmetec.workbench.ui.controller.ShowDeveloperHelpAction;
import org.lanmetec.workbench.ui.controller.ShowFeedbackDialogAction;
import org.lanmetec.workbench.ui.controller.ShowHelpAction;
import org.lanmetec.workbench.ui.controller.ShowOptionsAction;
import org.lanmetec.workbench.ui.controller.ShowTextAction;

/**
 * The main view
 */
public final class MainView extends JFrame {
    private final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Written by the dialog runnable on the event thread and read by the calling thread; volatile
     * makes the answer visible across the two.
     */
    private volatile int selection;
    private OptionManager optionManager;
    private final UIConfig config;

    public MainView(UIConfig config) {
	super("Workbench");
	this.config = config;
	this.setContentPane(tabbedPane);
	// Closing the window ends the application.
	this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	this.setJMenuBar(buildMenu(config));
    }

    private JMenuBar buildMenu(UIConfig config) {
	final JMenuBar bar = new JMenuBar();
	JMenu fileMenu = new JMenu(config.getResource("file"));
	// Each mnemonic is the first character of its resource string, so each of these resources must
	// be non-empty.
	fileMenu.setMnemonic(config.getResource("file_m").charAt(0));
	ShowOptionsAction action = new ShowOptionsAction(config);
	JMenuItem item = new JMenuItem(action);
	item.setMnemonic('o');
	fileMenu.add(item);
	ExitAction exitAction = new ExitAction(config);
	item = new JMenuItem(exitAction);
	item.setMnemonic(config.getResource("exit_m").charAt(0));
	fileMenu.add(item);

	JMenu databaseMenu = new JMenu(config.getResource("database"));
	databaseMenu.setMnemonic(config.getResource("database_m").charAt(0));
	ReconnectAction reconnectAction = new ReconnectAction(config);
	item = new JMenuItem(reconnectAction);
	item.setMnemonic(config.getResource("reconnect_m").charAt(0));
	databaseMenu.add(item);

	JMenu helpMenu = new JMenu(config.getResource("help"));
	helpMenu.setMnemonic(config.getResource("help_m").charAt(0));
	ShowHelpAction helpAction = new ShowHelpAction(config);
	item = new JMenuItem(helpAction);
	item.setMnemonic(config.getResource("help_m").charAt(0));
	helpMenu.add(item);

	// F1 anywhere in the window fires the same help action as the menu item.
	KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
	this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
		keyStroke, "HELP");
	this.getRootPane().getActionMap().put("HELP", helpAction);

	InfoAction infoAction = new InfoAction(config);
	item = new JMenuItem(infoAction);
	item.setMnemonic(config.getResource("info_m").charAt(0));
	helpMenu.add(item);

	JMenu developerMenu = new JMenu(config.getResource("developer"));
	developerMenu.setMnemonic(config.getResource("developer_m").charAt(0));
	ShowTextAction showoutAction = new ShowTextAction(config);
	item = new JMenuItem(showoutAction);
	item.setMnemonic(config.getResource("show_out_m").charAt(0));
	developerMenu.add(item);

	ShowDeveloperHelpAction devhelpAction = new ShowDeveloperHelpAction(
		config);
	item = new JMenuItem(devhelpAction);
	item.setMnemonic(config.getResource("help_for_developers_m").charAt(0));
	developerMenu.add(item);

	final ShowFeedbackDialogAction feedbackAction = new ShowFeedbackDialogAction(
		config);
	item = new JMenuItem(feedbackAction);
	item.setMnemonic(config.getResource("feedback_m").charAt(0));
	developerMenu.add(item);
	// Menus appear in the order added here, so developer sits before help although it is built
	// after it.
	bar.add(fileMenu);
	bar.add(databaseMenu);
	bar.add(developerMenu);
	bar.add(helpMenu);
	return bar;
    }

    /**
     * componentName becomes the tab title.
     */
    public void addTab(String componentName, JPanel panel) {
	tabbedPane.add(componentName, panel);
    }

    /**
     * Callable from any thread; the dialog is shown later on the event thread, and this method
     * does not wait for it.
     */
    public void info(final String text) {
	SwingUtilities.invokeLater(new Runnable() {

	    public void run() {
		JOptionPane.showMessageDialog(MainView.this, text, "information",
			JOptionPane.INFORMATION_MESSAGE);
	    }
	});
    }

    /**
     * Passes text and cause to SwingTools.exceptionDialog on the event thread without waiting.
     */
    public void error(final String text, final Throwable cause) {
	SwingUtilities.invokeLater(new Runnable() {

	    public void run() {
		SwingTools.exceptionDialog(MainView.this, text, cause);
	    }
	});
    }

    public void error(final String text) {
	SwingUtilities.invokeLater(new Runnable() {

	    public void run() {
		JOptionPane.showMessageDialog(MainView.this, text, "error",
			JOptionPane.ERROR_MESSAGE);
	    }
	});
    }

    public boolean confirm(final String text) {
	// Reset to No before each call, so an earlier answer is not reported again.
	selection = JOptionPane.NO_OPTION;
	Runnable runnable = new Runnable() {

	    public void run() {
		selection = JOptionPane.showConfirmDialog(MainView.this, text,
			"confirm", JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
	    }
	};
	// Off the event thread it waits with invokeAndWait; on it, the dialog runs directly, because
	// invokeAndWait may not be called from the event thread.
	if (!SwingUtilities.isEventDispatchThread())
	    try {
		SwingUtilities.invokeAndWait(runnable);
	    } catch (InterruptedException e) {
		config.getMainModel().logException(e);
		// An interrupted wait or a failure inside the dialog is logged and then rethrown as an
		// AssertionError.
		throw new AssertionError(e);
	    } catch (InvocationTargetException e) {
		config.getMainModel().logException(e);
		throw new AssertionError(e);
	    }
	else
	    runnable.run();
	// Closing the dialog gives CLOSED_OPTION, which counts as No.
	return selection == JOptionPane.YES_OPTION;
    }

    public void showOptions() {
	optionManager.showDialog(this);
    }

    public void setOptionManager(OptionManager optionManager) {
	this.optionManager = optionManager;
    }
}
