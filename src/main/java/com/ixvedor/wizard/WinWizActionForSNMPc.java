/*
 * Turns the wizard's yes/no choice into the FOR_SNMPC system property that the product condition
 * reads.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class WinWizActionForSNMPc extends WizardAction {
  public WinWizActionForSNMPc() {
  }

 public String getForSnmpc(){
  return  ForSnmpc;
 }

 public void setForSnmpc(String ForSnmpc1){
  ForSnmpc = ForSnmpc1;
 }

 private String ForSnmpc="NO";
 public void execute(WizardBeanEvent event) {
  // The match is case-sensitive: the default "NO", or anything other than exactly "Yes", stores
  // "FALSE".
  if(ForSnmpc.equals("Yes")){
   System.setProperty("FOR_SNMPC","TRUE");
  }
  else{
   System.setProperty("FOR_SNMPC","FALSE");
  }
 }
}
