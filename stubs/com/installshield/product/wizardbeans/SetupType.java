/* Stand-in for the installer framework: one setup type of the product, such as typical or custom. */
package com.installshield.product.wizardbeans;

public class SetupType {
    private final String id;
    private final String displayName;
    private final String description;

    public SetupType(String id, String displayName, String description) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public boolean equals(Object other) {
        return other instanceof SetupType && ((SetupType) other).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
