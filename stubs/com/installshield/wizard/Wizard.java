/*
 * Stand-in for the installer framework: the wizard of one run, and the launcher that does the
 * host's part. Usage: Wizard STEP [NAME=VALUE...] [STEP [NAME=VALUE...]]...
 * A STEP is CLASS[:VERB]; the NAME=VALUE arguments after it set that bean's properties before the
 * step runs. A class named twice is the same bean, and every step runs in this one JVM, in order.
 * Verbs: a WizardAction "execute"; a ProductAction "install" or "uninstall"; a condition "evaluate",
 * which prints "CLASS: description -> result"; a WizardPanel "show", "execute" or "options"; the
 * CDEDesktopManager "create" or "remove" with folder, item, title, command, icon and help.
 */
package com.installshield.wizard;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.platform.common.desktop.cde.CDEDesktopItem;
import com.installshield.wizard.platform.common.desktop.cde.CDEDesktopManager;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;

import java.awt.GraphicsEnvironment;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Wizard {
    private final WizardServices services = new WizardServices();
    private final WizardLog wizardLog = new WizardLog();
    private final Map<String, Object> beans = new HashMap<String, Object>();
    private AWTWizardUI userInterface;

    public WizardServices getServices() {
        return services;
    }

    public WizardLog getWizardLog() {
        return wizardLog;
    }

    /** The bean a step of this run made of that class, or null. */
    public Object getBean(String className) {
        return beans.get(className);
    }

    public static void main(String[] args) {
        System.exit(new Wizard().run(args));
    }

    /** Runs the steps in order; 0 when all ran, 1 when a build was canceled or a bean threw. */
    public int run(String[] args) {
        startProcessesAndScreenAsThisMachine();
        try {
            for (int i = 0; i < args.length; ) {
                String[] step = args[i++].split(":", 2);
                Map<String, String> given = new LinkedHashMap<String, String>();
                for (; i < args.length && args[i].contains("="); i++) {
                    String[] property = args[i].split("=", 2);
                    given.put(property[0], property[1]);
                }
                Object bean = beans.get(step[0]);
                boolean first = bean == null;
                if (first) {
                    bean = step[0].equals(CDEDesktopManager.class.getName())
                            ? new CDEDesktopManager(services)
                            : Class.forName(step[0]).getDeclaredConstructor().newInstance();
                    beans.put(step[0], bean);
                }
                if (!(bean instanceof CDEDesktopManager)) {
                    setProperties(bean, given);
                }
                if (first && !build(bean)) {
                    System.err.println("The build of " + step[0] + " was canceled.");
                    return 1;
                }
                runStep(bean, step.length > 1 ? step[1] : "", given);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        } finally {
            if (userInterface != null) {
                userInterface.dispose();
            }
        }
    }

    /**
     * A run may give a Windows os.name for the beans to read, as on the host's Windows machines;
     * this machine's process launcher and screen are set up first, under this machine's own name,
     * so that the beans can still start programs and show windows.
     */
    private static void startProcessesAndScreenAsThisMachine() {
        String osName = System.getProperty("os.name");
        if (osName.regionMatches(true, 0, "window", 0, 6) && File.separatorChar == '/') {
            System.setProperty("os.name", "Linux");
            try {
                Class.forName("java.lang.ProcessImpl");
                if (!GraphicsEnvironment.isHeadless()) {
                    GraphicsEnvironment.getLocalGraphicsEnvironment();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("os.name", osName);
            }
        }
    }

    /** Calls the bean's build as the framework's builder would; false when the build was canceled. */
    private boolean build(Object bean) {
        WizardBuilderSupport support = new WizardBuilderSupport(this);
        if (bean instanceof WizardBean) {
            ((WizardBean) bean).setWizard(this);
            ((WizardBean) bean).build(support);
        } else if (bean instanceof WizardBeanCondition) {
            WizardBean owner = new WizardBean();
            owner.setWizard(this);
            ((WizardBeanCondition) bean).setWizardBean(owner);
            ((WizardBeanCondition) bean).build(support);
        } else if (bean instanceof ProductAction) {
            ((ProductAction) bean).setServices(services);
            ((ProductAction) bean).build(new ProductBuilderSupport());
        }
        return !support.isBuildCanceled();
    }

    private void runStep(Object bean, String verb, Map<String, String> given) throws Exception {
        String name = bean.getClass().getName();
        if (bean instanceof CDEDesktopManager) {
            CDEDesktopManager manager = (CDEDesktopManager) bean;
            CDEDesktopItem item = manager.createCDEDesktopItem(given.get("folder"), given.get("item"), given.get("title"),
                    given.get("command"), given.get("icon"), given.get("help"));
            if (verb.equals("remove")) {
                manager.removeDesktopItem(item);
            } else if (verb.equals("create")) {
                manager.createDesktopItem(item);
            } else {
                throw new IllegalArgumentException("CDEDesktopManager has no verb " + verb);
            }
            manager.refreshDesktop();
        } else if (bean instanceof WizardPanel && (verb.isEmpty() || verb.equals("show"))) {
            if (userInterface == null) {
                userInterface = new AWTWizardUI();
            }
            userInterface.show((WizardPanel) bean);
        } else if (bean instanceof WizardPanel && verb.equals("options")) {
            for (OptionsTemplateEntry entry : ((WizardPanel) bean).getOptionsTemplateEntries(1)) {
                System.out.println(entry);
            }
        } else if (bean instanceof WizardPanel && verb.equals("execute")) {
            ((WizardPanel) bean).execute(new WizardBeanEvent(bean, null));
        } else if (bean instanceof WizardAction && (verb.isEmpty() || verb.equals("execute"))) {
            ((WizardAction) bean).execute(new WizardBeanEvent(bean, null));
        } else if (bean instanceof ProductAction && (verb.isEmpty() || verb.equals("install"))) {
            ((ProductAction) bean).install(new ProductActionSupport());
        } else if (bean instanceof ProductAction && verb.equals("uninstall")) {
            ((ProductAction) bean).uninstall(new ProductActionSupport());
        } else if (verb.isEmpty() || verb.equals("evaluate")) {
            Method evaluate = findMethod(bean.getClass(), "evaluateTrueCondition");
            evaluate.setAccessible(true);
            boolean result = (Boolean) evaluate.invoke(bean);
            if (((Integer) bean.getClass().getMethod("getEvaluate").invoke(bean)) == 2) {
                result = !result;
            }
            System.out.println(name + ": " + bean.getClass().getMethod("describe").invoke(bean) + " -> " + result);
        } else {
            throw new IllegalArgumentException(name + " has no verb " + verb);
        }
    }

    /** Sets each NAME=VALUE through the bean's property of that name, ignoring case; String, int or boolean. */
    private static void setProperties(Object bean, Map<String, String> given) throws Exception {
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (Map.Entry<String, String> property : given.entrySet()) {
            PropertyDescriptor found = null;
            for (PropertyDescriptor descriptor : descriptors) {
                if (descriptor.getName().equalsIgnoreCase(property.getKey()) && descriptor.getWriteMethod() != null) {
                    found = descriptor;
                }
            }
            if (found == null) {
                throw new IllegalArgumentException(bean.getClass().getName() + " has no property " + property.getKey());
            }
            Class<?> type = found.getPropertyType();
            String value = property.getValue();
            found.getWriteMethod().invoke(bean, type == int.class ? (Object) Integer.valueOf(value)
                    : type == boolean.class ? (Object) Boolean.valueOf(value) : value);
        }
    }

    private static Method findMethod(Class<?> type, String name) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 0) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + " has no " + name + " and no verb for it");
    }
}
