package com.ixvedor;

import com.installshield.wizard.Wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the message dialogs of a run as a person would: reads each one's title and message, then
 * presses its first button. As a main class it prints "DIALOG title: message" for each and then
 * runs the launcher with the arguments given.
 */
public class DialogWatcher extends Thread {
    private final BlockingQueue<String> shown = new LinkedBlockingQueue<String>();
    /**
     * Windows are compared by identity and never removed, so each dialog object is answered at
     * most once, even while its click is still pending.
     */
    private final Set<Window> answered = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());

    public static DialogWatcher start(boolean print) {
        DialogWatcher watcher = new DialogWatcher(print);
        // Daemon, so the watcher never keeps the JVM alive after the run ends.
        watcher.setDaemon(true);
        watcher.start();
        return watcher;
    }

    private final boolean print;

    private DialogWatcher(boolean print) {
        this.print = print;
    }

    /** The next dialog's "title: message", waiting up to ten seconds for it. */
    public String next() throws InterruptedException {
        // poll returns null when ten seconds pass with no dialog.
        String dialog = shown.poll(10, TimeUnit.SECONDS);
        if (dialog == null) {
            throw new AssertionError("no dialog was shown");
        }
        return dialog;
    }

    public void run() {
        try {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && answered.add(window)) {
                        answer((JDialog) window);
                    }
                }
                // The open windows are rescanned every 50 ms.
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            return;
        }
    }

    private void answer(JDialog dialog) {
        List<JOptionPane> panes = find(dialog, JOptionPane.class);
        // A dialog without an option pane yields "title: " with an empty message.
        String text = dialog.getTitle() + ": " + (panes.isEmpty() ? "" : panes.get(0).getMessage());
        if (print) {
            System.out.println("DIALOG " + text);
            // Flushed so the DIALOG line precedes whatever the run prints next.
            System.out.flush();
        }
        shown.add(text);
        // The click runs on the event thread. get(0) throws if the dialog has no button.
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class).get(0).doClick());
    }

    /** The components of that type inside the container, in the order they were added. */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            // Swing components are Containers, so the search reaches every level. A matching
            // container is both collected and searched.
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    public static void main(String[] args) {
        start(true);
        Wizard.main(args);
    }
}
