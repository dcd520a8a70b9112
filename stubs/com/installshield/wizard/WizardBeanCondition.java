/* Stand-in for the installer framework: a condition on a wizard bean; evaluate 1 asks it to be true, 2 false. */
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private int evaluate = 1;
    private WizardBean wizardBean;

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    /** Called by the launcher with the bean the condition belongs to. */
    public void setWizardBean(WizardBean wizardBean) {
        this.wizardBean = wizardBean;
    }

    protected abstract boolean evaluateTrueCondition();

    public abstract String defaultName();

    public abstract String describe();

    public void logEvent(Object source, String type, Object message) {
        wizardBean.logEvent(source, type, message);
    }

    public void build(WizardBuilderSupport support) {
    }
}
