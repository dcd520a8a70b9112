/* Stand-in for the installer framework: the error of a product action. */
package com.installshield.product;

public class ProductException extends Exception {
}
