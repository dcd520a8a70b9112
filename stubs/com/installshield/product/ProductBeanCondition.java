/* Stand-in for the installer framework: a condition on a product bean; evaluate 1 asks it to be true, 2 false. */
package com.installshield.product;

public abstract class ProductBeanCondition {
    private int evaluate = 1;

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    protected abstract boolean evaluateTrueCondition();

    public abstract String defaultName();

    public abstract String describe();
}
