package com.ixvedor.product;

import com.installshield.product.ProductBeanCondition;

public class WinProdConditionForSNMPc extends ProductBeanCondition{

 /** Return the String value of this install condition for display purposes.
  * @return the String value of this install condition used for display purposes.
  */
 public String defaultName(){
  return "Module for SNMPc";
 }

 /** Return a description of this install condition.
  * @return a description of this install condition.
  */
 public String describe(){
  // An evaluate setting of 1 means the condition is expected to be true.
  if( getEvaluate() == 1){
   return "For SNMPC";
  }
  else{
   return "Not For SNMPC";
  }
 }

 /** Perform a check to see if this condition is true.
  * @return true if this condition is satisfied; false otherwise.
  */
 protected boolean evaluateTrueCondition(){
  String strForSNMPc;
  strForSNMPc = System.getProperty("FOR_SNMPC");
  // FOR_SNMPC is unset when WinWizActionForSNMPc has not run; that counts as false.
  if("TRUE".equals(strForSNMPc)){
   return true;
  }
  else{
   return false;
  }
 }

}
