/* Stand-in for the installer framework: captions whose "&" marks the mnemonic letter. */
package com.installshield.util;

public class MnemonicString {
    /** The caption without the "&" that marks its mnemonic. */
    public static String stripMn(String s) {
        int mark = s.indexOf('&');
        return mark < 0 ? s : s.substring(0, mark) + s.substring(mark + 1);
    }
}
