/* Stand-in for the installer framework: one entry of an options file template. */
package com.installshield.wizard;

public class OptionsTemplateEntry {
    private final String title;
    private final String doc;
    private final String option;

    public OptionsTemplateEntry(String title, String doc, String option) {
        this.title = title;
        this.doc = doc;
        this.option = option;
    }

    /** The entry as an options file holds it: title and doc as comments, then the option. */
    public String toString() {
        return "### " + title + "\n# " + doc + "\n" + option;
    }
}
