/*
 * Shows text read-only in a modal dialog titled "log"; an Ok button and the Escape key share one
 * action that hides it. Callers must show the dialog themselves.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A simple modal text view for showing long log messages.
 */
public final class TextView extends JDialog
{	
	public TextView(final Frame frame,String text)
	{
		// Passing true makes the dialog modal to the given frame.
		super(frame, "log",true);
		setLayout(new BorderLayout(0, 10));

		JTextArea logTextArea = new JTextArea(text);
		logTextArea.setEditable(false);
		JScrollPane logTextAreaSp = new JScrollPane(logTextArea);
		add(logTextAreaSp,BorderLayout.CENTER);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				
		AbstractAction closeAction = new AbstractAction()
		{
			{
				putValue(Action.NAME, "Ok");
			}		
			public void actionPerformed(ActionEvent e)
			{
				// Hiding the dialog ends the block on the caller's setVisible(true) call.
				setVisible(false);
			}
		};

		JButton closeButton = new JButton(closeAction);
		add(closeButton,BorderLayout.SOUTH);

		// Bind ESCAPE
		KeyStroke closeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW lets Escape fire whether the text area or the button holds focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(closeKeyStroke,"ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", closeAction);
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		// Sizes the dialog to the preferred sizes of the text area and the button.
		pack();
	}
}
