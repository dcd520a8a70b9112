/*
 * Stand-in for the installer framework: the wizard's window. It shows one panel at a time above
 * Next and Cancel; Next asks the panel's queryExit and on true runs exited and lets the run go on,
 * Cancel ends the run with status 1.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class AWTWizardUI {
    private final JFrame frame = new JFrame();
    private final JButton next = new JButton("Next");
    private final NavigationController navigation = new NavigationController();
    /** The screen of each panel built so far; null for an ExtendedWizardPanel, which holds its own. */
    private final Map<WizardPanel, DefaultAWTWizardPanelImpl> screens = new HashMap<WizardPanel, DefaultAWTWizardPanelImpl>();
    private final SynchronousQueue<Object> exits = new SynchronousQueue<Object>();
    private WizardPanel shown;
    private Container shownScreen;
    private WizardBeanEvent event;

    public AWTWizardUI() {
        JButton cancel = new JButton("Cancel");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(next);
        buttons.add(cancel);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setSize(600, 420);
        next.addActionListener(e -> next());
        cancel.addActionListener(e -> System.exit(1));
    }

    public NavigationController getNavigationController() {
        return navigation;
    }

    /**
     * Shows the panel and returns once Next has let it go; its screen is built the first time.
     * What a panel throws on Next is thrown here.
     */
    public void show(WizardPanel panel) throws Exception {
        event = new WizardBeanEvent(panel, this);
        if (!panel.queryEnter(event)) {
            return;
        }
        SwingUtilities.invokeAndWait(() -> {
            if (!screens.containsKey(panel)) {
                if (panel instanceof ExtendedWizardPanel) {
                    ((ExtendedWizardPanel) panel).createUI(event);
                    screens.put(panel, null);
                } else {
                    screens.put(panel, screenOf(panel));
                    screens.get(panel).initialize(event);
                }
            }
            DefaultAWTWizardPanelImpl impl = screens.get(panel);
            if (shownScreen != null) {
                frame.getContentPane().remove(shownScreen);
            }
            shown = panel;
            shownScreen = impl == null ? ((ExtendedWizardPanel) panel).getContentPane() : impl.getContentPane();
            frame.getContentPane().add(shownScreen, BorderLayout.CENTER);
            frame.setTitle(panel.resolveString(panel.getDescription()));
            next.setEnabled(true);
            frame.validate();
            frame.setVisible(true);
            if (impl != null) {
                impl.entering(event);
            }
            panel.entered(event);
        });
        Object exit = exits.take();
        if (exit instanceof Throwable) {
            throw new Exception(shown.getClass().getName() + " failed on Next", (Throwable) exit);
        }
    }

    public void dispose() {
        frame.dispose();
    }

    /** Lets the shown panel go when its queryExit agrees; Next stays off until the next panel shows. */
    private void next() {
        Object exit = shown;
        try {
            if (!shown.queryExit(event)) {
                return;
            }
            next.setEnabled(false);
            shown.exited(event);
        } catch (RuntimeException | Error e) {
            exit = e;
        }
        exits.offer(exit);
    }

    /** The screen class named as the panel's class + "AWTImpl", else + "SwingImpl". */
    private static DefaultAWTWizardPanelImpl screenOf(WizardPanel panel) {
        for (String suffix : new String[] {"AWTImpl", "SwingImpl"}) {
            try {
                Class<?> type = Class.forName(panel.getClass().getName() + suffix);
                DefaultAWTWizardPanelImpl impl = (DefaultAWTWizardPanelImpl) type.getDeclaredConstructor().newInstance();
                impl.setPanel(panel);
                return impl;
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make the screen of " + panel.getClass().getName(), e);
            }
        }
        throw new IllegalStateException("no screen for " + panel.getClass().getName());
    }

    /** The wizard's navigation buttons. */
    public class NavigationController {
        public JButton next() {
            return next;
        }
    }
}
