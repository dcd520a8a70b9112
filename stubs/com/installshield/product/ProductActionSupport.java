/* Stand-in for the installer framework: what a product action is handed at install time; its status text is printed. */
package com.installshield.product;

public class ProductActionSupport {
    private final OperationState operationState = new OperationState();

    public OperationState getOperationState() {
        return operationState;
    }

    public static class OperationState {
        public void setStatusDescription(String description) {
            System.out.println(description);
        }

        public void setStatusDetail(String detail) {
            System.out.println(detail);
        }
    }
}
