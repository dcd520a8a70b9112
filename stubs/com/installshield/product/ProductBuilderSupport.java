/* Stand-in for the installer framework: what a product action's build step records. */
package com.installshield.product;

import java.util.ArrayList;
import java.util.List;

public class ProductBuilderSupport {
    private final List<String> required = new ArrayList<String>();

    public void putRequiredService(String name) {
        required.add(name);
    }
}
